/*
 * Android countdown that keeps the channel sale's ticker text showing the time left, formatted by
 * the fragment logic, and sends the sale-ended event once it reaches zero.
 */
package alnovio;

import android.os.CountDownTimer;

import com.telletia.holdem.fragments.channelsaletopmenu.ChannelSaleTopMenuFragmentLogic;

public class ChannelSaleCountDownTimer extends CountDownTimer {
    public ChannelSaleCountDownTimer(ChannelSaleTopMenuFragmentLogic logic, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.logic = logic;
    }

    final ChannelSaleTopMenuFragmentLogic logic;

    @Override
    public void onTick(long l) {
        // Shows the remaining time on every tick.
        String time = ChannelSaleTopMenuFragmentLogic.accessFormatTime(logic, l);
        logic.getViews().saleTickerTimer.setText(time);
    }

    @Override
    public void onFinish() {
        String time = ChannelSaleTopMenuFragmentLogic.accessFormatTime(logic, 0L);
        logic.getViews().saleTickerTimer.setText(time);
        // The end event carries the logic's own remaining millis, not the zero just shown.
        ChannelSaleTopMenuFragmentLogic.accessSendSaleEndedEvent(logic, ChannelSaleTopMenuFragmentLogic.accessRemainingMillis(logic));
    }
}
