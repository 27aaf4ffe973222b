package alnovio;

import android.os.CountDownTimer;

import com.telletia.holdem.fragments.channelsaletopmenu.ChannelSaleTopMenuFragmentLogic;

public class SaleCountDownTimer2 extends CountDownTimer {
    public SaleCountDownTimer2(ChannelSaleTopMenuFragmentLogic logic, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.logic = logic;
    }

    final ChannelSaleTopMenuFragmentLogic logic;

    @Override
    public void onTick(long l) {
        // Shows the remaining time on every tick.
        String time = ChannelSaleTopMenuFragmentLogic.formatTimeOf(logic, l);
        logic.getViewHolder().timeView.setText(time);
    }

    @Override
    public void onFinish() {
        String time = ChannelSaleTopMenuFragmentLogic.formatTimeOf(logic, 0L);
        logic.getViewHolder().timeView.setText(time);
        ChannelSaleTopMenuFragmentLogic.sendSaleEndedOf(logic, ChannelSaleTopMenuFragmentLogic.remainingMillisOf(logic));
    }
}
