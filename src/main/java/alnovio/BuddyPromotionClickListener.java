/*
 * Click handler for a buddy's invite button: marks the buddy, stores it in the fragment's
 * promotionsById map under its id, redraws the list and sends the buddy's id to the data store.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.application.BaseApplication;

/**
 * Marks a buddy as selected and requests a promotion for it
 *
 *
 */
class BuddyPromotionClickListener implements View.OnClickListener{
	
	final RewardsBuddyListAdapter adapter;
	final PlayerInfoItem buddy;
	
	BuddyPromotionClickListener(RewardsBuddyListAdapter a,PlayerInfoItem b){
		adapter = a;
		buddy = b;
	}



	@Override
	public void onClick(View v) {
			// Setting selectable makes getView show the loading bar in place of this row's invite
			// button on the redraw below.
			buddy.selectable = true;  
			adapter.fragment.promotionsById.put(buddy.id,buddy);
		adapter.notifyDataSetChanged();
		BaseApplication.getInstance().getDataStore().sendKeyNumberText(buddy.id,2,null);
	}
	
	
	


}
