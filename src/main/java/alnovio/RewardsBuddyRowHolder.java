/*
 * Caches the views of one buddy row, so RewardsBuddyListAdapter's getView can refill a recycled
 * row without looking its views up again. bindRowViews fills the fields, layoutRow sizes them and
 * populateRow sets their content.
 */
package alnovio;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RewardsBuddyRowHolder {
	
	final RewardsBuddyListAdapter adapter;
	
	//player general (connected to all rows)
	public FrameLayout playerImageLayout;
	ImageView playerImage;
	ImageView achievementIcon;
	TextView playerName;
	TextView dateLabel;
	TextView dateValue;
	LinearLayout descriptionLayout;
	TextView serverName;
	ImageView onlineIcon;
	
	//row based
	ProgressBar loadingBar;
	
	//invite button
	RelativeLayout sendInviteLayout;
	ImageView sendInviteIcon;
	TextView sendInviteText;
	
	//hidden button or response message
	RelativeLayout hiddenButton;
	ImageView hiddenButtonIcon;
	TextView hiddenButtonText;
	/**
	 * Takes the invite button's place to show a disabled buddy's note.
	 */
	TextView systemMessage;
	
	RelativeLayout titleInfoLayout;

	
	RewardsBuddyRowHolder(RewardsBuddyListAdapter a){
		adapter = a;
	}
	

}
