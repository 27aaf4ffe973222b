/*
 * Friends-list adapter on top of BuddyListAdapter. Clicking a row opens a friend dialog, each row
 * shows action buttons chosen by the buddy's status, and a triangle marker is sized from the
 * avatar. When an avatar finishes loading, the open friend dialog also takes it if it shows that
 * same player.
 */
package alnovio;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

public class FriendsPageAdapter extends BuddyListAdapter {
	public FriendsPageAdapter(BaseFragment host, int flag) {
		super(host, flag);
	}

	/**
	 * Public and set from outside; onImageLoaded uses it only when it is non-null and visible.
	 */
	public PlayerInfoDialog friendDialog;

	@Override
	protected View.OnClickListener createRowClickListener(int listFlag, int position) {
		return new ShowFriendDialogClickListener(this, position);
	}

	@Override
	protected void bindButtons(int player, PlayerInfoItem buddy, BuddyRowHolder buddyViewHolder, BaseDataStore store) {
		// Both buttons are made visible first, so that a button hidden by an earlier bind of the
		// same holder shows again. The branches below hide one again where needed.
		buddyViewHolder.button1Layout.setVisibility(View.VISIBLE);
		buddyViewHolder.button2Layout.setVisibility(View.VISIBLE);
		
		// Status 1: button 1 is join-table when online status is 3; otherwise it is gift,
		// or hidden if the buddy is featured. Button 2 is always message. Status 2 gets accept and
		// reject. Every other status shows no buttons.
		switch (buddy.status) {
			case 1: {
				if (buddy.onlineStatus == 3) {
					setupButton(player, 1,
						buddyViewHolder.button1Layout, buddyViewHolder.button1Text,
						store.translate("BUTTON_JOIN_TABLE"));
					buddyViewHolder.button1Layout.setBackgroundDrawable(new ButtonDrawable(
						ButtonState.PRESSED, 220,
						219, true));
					// The join button loses its icon, but the gift branch leaves button1Icon in
					// whatever state the holder already had.
					buddyViewHolder.button1Icon.setVisibility(View.GONE);
				} else {
					if(!buddy.featured){
						setupButton(player, 8,
								buddyViewHolder.button1Layout, buddyViewHolder.button1Text,
								store.translate("BUTTON_GIFT"));
						buddyViewHolder.button1Layout.setBackgroundDrawable(new ButtonDrawable(
								ButtonState.PRESSED, 111,
								110, true));	
					}else{
						buddyViewHolder.button1Layout.setVisibility(View.GONE);
					}
					
				}
				
				setupButton(player, 100,
					buddyViewHolder.button2Layout, buddyViewHolder.button2Text,
					"MESSAGE");
				buddyViewHolder.button2Layout.setBackgroundDrawable(new ButtonDrawable(
						ButtonState.PRESSED, 129,
						128, true));
				break;
			}

			case 2: {
				buddyViewHolder.button1Icon.setVisibility(View.GONE);
				
				// Poker - Accept Invite
				setupButton(player, 3,
						buddyViewHolder.button1Layout, buddyViewHolder.button1Text,
						store.translate("BUTTON_ACCEPT"));
				buddyViewHolder.button1Layout.setBackgroundDrawable(new ButtonDrawable(
						ButtonState.PRESSED, 129,
						128, true));
				
				buddyViewHolder.button2Icon.setVisibility(View.GONE);

				// Poker - Reject Invite
				setupButton(player, 4,
					buddyViewHolder.button2Layout, buddyViewHolder.button2Text,
					store.translate("BUTTON_REJECT"));
				buddyViewHolder.button2Layout.setBackgroundDrawable(new ButtonDrawable(
					ButtonState.PRESSED, 171,
					170, true));
				
				break;
			}

			default: {
				buddyViewHolder.button1Layout.setVisibility(View.GONE);
				buddyViewHolder.button2Layout.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	protected void onImageLoaded(ImageLoadEvent event) { 
		// The parent's handling runs first; the dialog update below is extra work done only in
		// this adapter.
		super.onImageLoaded(event);
		
		ImageRequest request = event.request;
		switch (event.getResult()) {
		case SUCCEEDED:
			// Only a visible dialog whose player id equals the request's PlayerId parameter gets
			// the avatar. An image for another player, or a request without that parameter, leaves
			// the dialog alone.
			if (friendDialog!=null && friendDialog.isVisible()) {
				String requestId = friendDialog.getPlayerId();
				if (requestId != null && requestId.equals(request.getParam("PlayerId"))) {
					// The bitmap is read from playerImageCache under the request key, not taken
					// from the event.
					friendDialog.setAvatar(this.playerImageCache.get(request.key));
				}
			}
			// A FAILURE result leaves the dialog unchanged.
			break;
		}
	}
	
	@Override
	protected void bindRow(int player, PlayerInfoItem buddy, BuddyRowHolder buddyViewHolder) {
		super.bindRow(player, buddy, buddyViewHolder);
		
		// This cast holds because createHolder makes every holder a FriendViewHolder.
		FriendViewHolder holder = (FriendViewHolder) buddyViewHolder;
		
		ImageView triangle = holder.triangleView;
		Bitmap bmp = TelletiaPokerApplication.applyScreenSize().getScreen().loadBitmap(248, true);
		triangle.setImageBitmap(bmp);
		ViewGroup.LayoutParams layoutParams = triangle.getLayoutParams();
		// The triangle's height is 15% of the avatar layout's height, so a 100 px avatar gives 15
		// px. The width is then scaled from the bitmap to match that height.
		layoutParams.height = (int) (holder.playerImageLayout.getLayoutParams().height * 0.15);
		layoutParams.width = BitmapUtils.scaleFromBitmap(true, bmp, layoutParams.height); 
	}
	
	@Override
	protected void initHolderViews(View v, BuddyRowHolder buddyViewHolder) {
		super.initHolderViews(v, buddyViewHolder);
		((FriendViewHolder) buddyViewHolder).triangleView = (ImageView) v.findViewById(R.id.PlayerTriangle);
	}
	
	@Override
	protected BuddyRowHolder createHolder() {
		return new FriendViewHolder(this);
	}
}
