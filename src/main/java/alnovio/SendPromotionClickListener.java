/*
 * Sends the empty-gifts link to the buddies tab by running the click listener set on the third tab
 * button, so the tab switch goes the same way as a tap on that tab.
 */
package alnovio;

import android.view.View;

class SendPromotionClickListener implements android.view.View.OnClickListener {
    final RewardsFragment fragment;
    final RewardsViewHolder views;

    SendPromotionClickListener(RewardsFragment fragment, RewardsViewHolder views) {
        this.fragment = fragment;
        this.views = views;
    }

    @Override
    public void onClick(View view) {
        views.tabButtons[2].performClick();
    }
}
