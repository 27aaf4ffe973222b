/*
 * Click handler that opens the menu screen numbered by menuId as a popup. For ids 3 and 9 it also
 * adds a payment extra and records an analytics event.
 */
package alnovio;

import android.os.Bundle;
import android.view.View;

import com.telletia.holdem.fragments.channelbottommenu.ChannelBottomMenuFragmentLogic;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class ChannelMenuPaymentClickListener implements View.OnClickListener {

	final ChannelBottomMenuFragmentLogic logic;
	private int menuId;

	public ChannelMenuPaymentClickListener(ChannelBottomMenuFragmentLogic logic, int menuId) {
		this.logic = logic;
		this.menuId = menuId;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		switch (menuId) {
			// Ids 3 and 9 share one block. Id 9 stores 6 under the payment extra key and tracks
			// the diamond banner; id 3 stores 5 and tracks the gold banner. Any other id opens
			// with an empty Bundle.
			case 3: 
			case 9: {
				args.putInt(BasePaymentsActivity.getExtraKey(),
						menuId == 9 ? 6 : 5);
				
				if (menuId == 3)
					AnalyticsTracker.trackGetGoldBanner();
				
				else if (menuId == 9)
					AnalyticsTracker.trackGetDiamondBanner();
			}
		}
		FragmentBuilder builder = MenuScreenNavigator.createBuilder(logic, menuId);
		builder.setArguments(args);
		logic.showPopup(builder.build());
	}
}
