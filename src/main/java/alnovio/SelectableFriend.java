package alnovio;

/**
 * Pairs a friend's info with the flag the adapter sets while it is selected.
 */
public class SelectableFriend {
	public boolean selected=false;
	public final FriendInfo info;
	public SelectableFriend(FriendInfo input){
		info=input;
	}

}
