/*
 * Caches a friend row's views plus the picture URL and position it last bound, which
 * ImageDownloadTask compares before it shows a bitmap.
 */
package alnovio;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class  FriendRowHolder {
	final FriendsListAdapter adapter;
	TextView nameText;
	CheckBox checkBox;
	LinearLayout mainLayout;
	ImageView avatarImage; 
	String url;
	int position;
	
	FriendRowHolder(FriendsListAdapter ad) {
		adapter=ad;
	}
}
