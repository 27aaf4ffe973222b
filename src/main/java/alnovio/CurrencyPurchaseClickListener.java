/*
 * Opens the payments menu screen (menu id 3) for one of two currency codes, recording the matching
 * analytics click first. The currency goes into the bundle under the key returned by
 * BasePaymentsActivity.isFirstFragment().
 */
package alnovio;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.telletia.holdem.fragments.channeltopmenu.ChannelTopMenuFragmentLogic;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class CurrencyPurchaseClickListener implements View.OnClickListener {
    final ChannelTopMenuFragmentLogic logic;
    int currency;

    public CurrencyPurchaseClickListener(ChannelTopMenuFragmentLogic logic, Activity activity, int currency) {
        this.logic = logic;
        // Only codes 5 and 6 are accepted; any other value, such as 7, makes the constructor
        // throw, so no listener is built for it.
        if (currency != 5 && currency != 6)
            throw new IllegalArgumentException("the currency: " + currency + " should be: " + 5 + " or:" + 6);

        this.currency = currency;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt(BasePaymentsActivity.isFirstFragment(), currency);
        switch (currency) {
            case 5:
                AnalyticsTracker.trackGetGoldClick();
                break;
            case 6:
                AnalyticsTracker.trackGetDiamondClick();
                break;
        }

        FragmentBuilder builder = MenuScreenNavigator.createMenuBuilder(logic, 3);
        builder.setArguments(bundle);
        logic.showPopup(builder.build());
    }
}
