/*
 * Action list for the first gifts tab: action 5 selects the mail invite channel and sets the
 * invite count to 1; every other action goes to ActionListAdapter.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class GiftListAdapter extends ActionListAdapter {

	public GiftListAdapter(RewardsFragment fragment) {
		super(fragment);
	}

	@Override
	public void buildMenuItems() {
		super.buildMenuItems();		
	}

	@Override
	protected void performAction(int position, int action) {
		switch (action) {
		case 5:
			fragment.getMenuActivity().setInviteChannel(InviteChannel.MAIL);
			BaseApplication.getInstance().getDataStore().setInviteCount(1);
			break;
		default:
			super.performAction(position, action);
		}
	} 
	
	
}
