/*
 * Holds the leaderboard screen's views and sizing values. LeaderboardController fills the views in
 * onBind and the sizes in onInit, then reads both when laying out the header and tabs.
 */
package alnovio;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.ui.components.EnhancedTextView;

public class LeaderboardHolder {

	protected RelativeLayout headerLayout;
	protected ImageView headerImage;
	protected TextView headerName, headerLevel, headerPositionTitle,
			headerPosition;
	protected EnhancedTextView headerExperience, headerCredits;
	protected int headerWidth;
	protected float scale;
	protected ViewPager tabsPager;
	protected LinearLayout tabsLayout;
	protected Button[] tabButtons;

	protected LeaderboardHolder() {
	}
}
