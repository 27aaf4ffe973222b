/*
 * Friends row holder that adds a triangle image and keeps a reference to its owning adapter.
 */
package alnovio;

import android.widget.ImageView;

class FriendViewHolder extends BuddyRowHolder  {
	public ImageView triangleView;
	
	final FriendsPageAdapter owner;
	
	FriendViewHolder(FriendsPageAdapter owner){
		super(owner);
		this.owner = owner;
	}
}
