/*
 * Counts down a sale timer, writing the formatted remaining time into the view holder's sale
 * ticker text on every tick. On finish it writes the text formatted for zero milliseconds, then
 * passes the logic's stored sale remaining time to the sale-ended dispatch.
 */
package alnovio;

import android.os.CountDownTimer;

import com.telletia.holdem.fragments.channeltopmenu.ChannelTopMenuFragmentLogic;

public class ChannelCountdownTimer extends CountDownTimer {
    final ChannelTopMenuFragmentLogic logic;

    public ChannelCountdownTimer(ChannelTopMenuFragmentLogic logic, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.logic = logic;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String timeStr = ChannelTopMenuFragmentLogic.callFormatRemainingTime(logic, millisUntilFinished);
        logic.getViewHolder().saleTickerTimer.setText(timeStr);
    }

    @Override
    public void onFinish() {
        String timeStr = ChannelTopMenuFragmentLogic.callFormatRemainingTime(logic, 0L);
        logic.getViewHolder().saleTickerTimer.setText(timeStr);
        ChannelTopMenuFragmentLogic.callDispatchSaleEnded(logic, ChannelTopMenuFragmentLogic.getSaleRemainingMillis(logic));
    }
}
