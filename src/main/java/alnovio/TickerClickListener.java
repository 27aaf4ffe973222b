/*
 * On a ticker tap, marks the shared sale data's origin as the ticker, builds a
 * LimitedTimeSaleDialog from that data, sends a HIDE_TICKER event to the activity and then shows
 * the dialog.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.fragments.channelsaletopmenu.ChannelSaleTopMenuFragmentLogic;

public class TickerClickListener implements View.OnClickListener {
    public TickerClickListener(ChannelSaleTopMenuFragmentLogic logic) {
        this.logic = logic;
    }

    final ChannelSaleTopMenuFragmentLogic logic;

    @Override
    public void onClick(View view) {
        // The origin is set before the dialog is built, so the dialog receives the marked data.
        ChannelSaleTopMenuFragmentLogic.accessSaleData(logic).origin = "ticker_origin";
        LimitedTimeSaleDialog dialog = new LimitedTimeSaleDialog(logic.getBaseActivity(), logic.getBaseActivity(), ChannelSaleTopMenuFragmentLogic.accessSaleData(logic));
        logic.getBaseActivity().showEvent(new TickerEvent(TickerEventType.HIDE_TICKER));
        dialog.show();
    }
}
