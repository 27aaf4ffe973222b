package alnovio;

import android.view.View;

import com.telletia.holdem.fragments.channelsaletopmenu.ChannelSaleTopMenuFragmentLogic;

public class TimedPurchaseClickListener implements View.OnClickListener {
    public TimedPurchaseClickListener(ChannelSaleTopMenuFragmentLogic logic) {
        this.logic = logic;
    }

    final ChannelSaleTopMenuFragmentLogic logic;

    @Override
    public void onClick(View view) {
        // Tracked with screen code 3, then the same connect action as the plain click runs.
        AnalyticsTracker.trackScreenClick(3, logic.getBaseActivity().getLayoutId());
        logic.getViews().loginData.connectAction.createAction(logic.getBaseActivity()).runWithChildren();
    }
}
