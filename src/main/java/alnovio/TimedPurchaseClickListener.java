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
        // Tracked with screen code 3, then the same billing dialog as the plain purchase click
        // opens.
        AnalyticsTracker.trackScreenClick(3, logic.getBaseActivity().getLayoutId());
        IapBillingPackageType iapBillingPackageType = logic.getViewHolder().buyHolder.buyButton.createDialog(logic.getBaseActivity());
        iapBillingPackageType.show();
    }
}
