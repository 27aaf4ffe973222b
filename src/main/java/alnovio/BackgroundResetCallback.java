package alnovio;

import com.telletia.holdem.fragments.channelsaletopmenu.ChannelSaleTopMenuFragmentLogic;

public class BackgroundResetCallback implements AnimationEndListener {
    public BackgroundResetCallback(ChannelSaleTopMenuFragmentLogic logic) {
        this.logic = logic;
    }

    final ChannelSaleTopMenuFragmentLogic logic;

    @Override
    public void onAnimationEnd() {
        // Does nothing when no coin animation exists.
        if(ChannelSaleTopMenuFragmentLogic.coinAnimationOf(logic) != null) {
            // The cast assumes the current background is an AnimatedFrameDrawable. It is stopped
            // before the coin animation replaces it.
            AnimatedFrameDrawable tmpDrawable1 = (AnimatedFrameDrawable)logic.getViewHolder().backgroundView.getBackground();
            tmpDrawable1.stop();
            logic.getViewHolder().backgroundView.setBackgroundDrawable(null);
            logic.getViewHolder().backgroundView.setBackgroundDrawable(ChannelSaleTopMenuFragmentLogic.coinAnimationOf(logic));
            ChannelSaleTopMenuFragmentLogic.coinAnimationOf(logic).scheduleRestart(false);
        }
    }
}
