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
        // The click is tracked before the billing dialog is created from the buy button and shown.
        AnalyticsTracker.trackLoginClick(logic.getBaseActivity().getLayoutId());
        IapBillingPackageType iapBillingPackageType = logic.getViewHolder().buyHolder.buyButton.createDialog(logic.getBaseActivity());
        iapBillingPackageType.show();
    }
}
