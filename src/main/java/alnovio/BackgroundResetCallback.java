/*
 * When an animation ends and the logic has a coin animation, stops the floating bar icon's current
 * frame animation, installs the coin animation as the icon background and schedules its restart
 * with false.
 */
package alnovio;

import com.telletia.holdem.fragments.channelsaletopmenu.ChannelSaleTopMenuFragmentLogic;

public class BackgroundResetCallback implements AnimationEndListener {
    public BackgroundResetCallback(ChannelSaleTopMenuFragmentLogic logic) {
        this.logic = logic;
    }

    final ChannelSaleTopMenuFragmentLogic logic;

    @Override
    public void onAnimationEnd() {
        if(ChannelSaleTopMenuFragmentLogic.accessCoinAnimation(logic) != null) {
            // The cast needs the current background to be an AnimatedFrameDrawable; any other
            // drawable throws ClassCastException.
            AnimatedFrameDrawable iconBackground = (AnimatedFrameDrawable)logic.getViews().floatingBarIcon.getBackground();
            iconBackground.stop();
            logic.getViews().floatingBarIcon.setBackgroundDrawable(null);
            logic.getViews().floatingBarIcon.setBackgroundDrawable(ChannelSaleTopMenuFragmentLogic.accessCoinAnimation(logic));
            ChannelSaleTopMenuFragmentLogic.accessCoinAnimation(logic).scheduleRestart(false);
        }
    }
}
