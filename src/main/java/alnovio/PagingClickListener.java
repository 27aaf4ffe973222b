/*
 * Loads another page of a buddy list: a tap asks the data store for count entries starting at
 * offset for listType under the host's filter, then sets the host's skipRefresh flag; the adapter
 * creates one for each paging row.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;

class PagingClickListener implements View.OnClickListener {
	private int offset;
	private int count;
	private int listType;
	
	final BuddyListAdapter owner;

	public PagingClickListener(BuddyListAdapter view, int offset, int count, int listType) {
		this.owner = view;
		this.offset = offset;
		this.count = count;
		this.listType = listType;
	}

	@Override
	public void onClick(View v) {
		// Begin paging.
		BaseApplication.getInstance().getDataStore().sendGrid(offset, count, listType, 1, owner.host.filter);
		owner.host.skipRefresh = true;
	}

}
