/*
 * Click handler that builds the floating bar login data's connect action against the current
 * activity and runs it with its children, logging a login click keyed by the activity's layout id.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.fragments.channelsaletopmenu.ChannelSaleTopMenuFragmentLogic;

public class PurchaseClickListener implements View.OnClickListener {
    public PurchaseClickListener(ChannelSaleTopMenuFragmentLogic logic) {
        this.logic = logic;
    }

    final ChannelSaleTopMenuFragmentLogic logic;

    @Override
    public void onClick(View view) {
        // The click is tracked before the floating bar's connect action runs.
        AnalyticsTracker.trackLoginClick(logic.getBaseActivity().getLayoutId());
        logic.getViews().loginData.connectAction.createAction(logic.getBaseActivity()).runWithChildren();
    }
}
