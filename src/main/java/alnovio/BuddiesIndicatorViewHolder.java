/*
 * Holds the indicator layout, its text view and config for BuddiesIndicatorPresenter.
 */
package alnovio;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class BuddiesIndicatorViewHolder {
    public RelativeLayout buddiesLayout;
    TextView  buddiesText;
    public BuddiesIndicatorConfig buddiesData;
}
