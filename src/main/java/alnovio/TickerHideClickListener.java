/*
 * Handles a tap on the sale ticker: it marks the limited-time sale data as coming from the ticker,
 * builds the sale dialog from that data, sends a hide-ticker event to the activity, and then shows
 * the dialog.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.fragments.channeltopmenu.ChannelTopMenuFragmentLogic;

public class TickerHideClickListener implements View.OnClickListener {
    final ChannelTopMenuFragmentLogic logic;

    public TickerHideClickListener(ChannelTopMenuFragmentLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onClick(View v) {
        ChannelTopMenuFragmentLogic.getLimitedTimeSaleData(logic).origin = "ticker_origin";
        LimitedTimeSaleDialog shopPopup = new LimitedTimeSaleDialog(logic.getBaseActivity(), logic.getBaseActivity(),ChannelTopMenuFragmentLogic.getLimitedTimeSaleData(logic));
        TickerEvent tickerEvent = new TickerEvent(TickerEventType.HIDE_TICKER);
        logic.getBaseActivity().showEvent(tickerEvent);
        shopPopup.show();
    }
}
