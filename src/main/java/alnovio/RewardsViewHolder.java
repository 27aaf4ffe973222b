/*
 * Holds the views of the rewards skin: tab buttons, pager and container, plus tabPadding, which
 * the action rows use to size their label padding.
 */
package alnovio;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class RewardsViewHolder {

    protected Button[] tabButtons;
    protected View rootView;
    protected int tabPadding;
    protected float tabWidth;
    protected ViewPager pager;
    protected LinearLayout tabContainer;

    protected RewardsViewHolder() {}
}
