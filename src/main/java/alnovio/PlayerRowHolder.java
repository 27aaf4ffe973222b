/*
 * Groups the views of one player row so HallOfFameRowAdapter can rebind recycled rows through the
 * view tag without repeating findViewById lookups.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.infra.ui.components.EnhancedTextView;

/**
 * Class to hold the row UI elements together
 */
class PlayerRowHolder {
	final HallOfFameRowAdapter owner;
	TextView nameText;		
	ImageView avatarImage;
	ImageView ribbonImage;
	ImageView achievementIcon;		
	TextView positionText;
	TextView rankText;
	EnhancedTextView experienceText;

	PlayerRowHolder(HallOfFameRowAdapter owner) {
		this.owner = owner;
	}
}
