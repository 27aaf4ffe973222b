package alnovio;

import android.widget.ImageView;

/**
 * Buddy row holder plus the triangle view, set in initHolderViews.
 */
class FriendViewHolder extends BuddyRowHolder  {
	public ImageView triangleView;
	
	final FriendsListAdapter2 owner;
	
	FriendViewHolder(FriendsListAdapter2 owner){
		super(owner);
		this.owner = owner;
	}
}
