/*
 * A chained task whose work sends the buddy id through the data store as a key number of 2; it
 * holds the parent listener without reading it.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class ContactDeleteFriendCallback extends ChainedTask {
	
	final ContactActionListener parentListener;
	final String buddyId;
	
	ContactDeleteFriendCallback(ContactActionListener listener, String buddyId) {
		this.parentListener = listener;
		this.buddyId = buddyId;
	}
	
	@Override
	protected boolean doWork() {
		BaseApplication.getInstance().getDataStore().sendKeyNumber(buddyId, 2);
		return false;
	}
	
}
