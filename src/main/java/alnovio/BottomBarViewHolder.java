/*
 * Holds the bottom bar's widgets. BottomBarFragment.onBind assigns them, and every field is null
 * until then.
 */
package alnovio;

import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

public class BottomBarViewHolder {

	public Button freeGoldButton;
	public TextView freeGoldText;
	public Button leaderboardButton;
	public TextView leaderboardText;
	public Button settingsButton;

	public ViewFlipper flipper;
}
