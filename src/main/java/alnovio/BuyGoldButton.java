/*
 * A top bar button whose press logs a buy click, then shows a fragment on the game's host screen.
 * The fragment is built for the channel menu with 5 stored under the key from
 * BasePaymentsActivity.isFirstFragment(). The other overrides choose its skin regions and its
 * position.
 */
package alnovio;

import android.os.Bundle;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class BuyGoldButton extends ToggleButtonBase {

    public BuyGoldButton(DpSkin skin) {

        super(skin);
    }

    @Override
    protected void startQueuedActions() {
        AnalyticsTracker.trackBuyButtonTest("Clicked");

        Bundle args = new Bundle();
        args.putInt(BasePaymentsActivity.isFirstFragment(), 5);
        FragmentBuilder builder = ScreenFactory.createFragment(GdxActivityHelper.getChannelMenu(), 3);
        builder.setExtras(args);
        GameFragment game = GdxActivityHelper.getGameFragment();
        game.game.getHostScreen().showScreen(builder.build());
    }

    @Override
    protected String getNormalBackground() {
        return "buy_button_normal";
    }

    @Override
    protected String runDeferredActions() {
        return "buy_button_press";
    }

    @Override
    protected String iconName() {
        return unsetIcon;
    }

    @Override
    public float getContentX() {
        // Placed at three quarters of the width, e.g. x = 1440 on a 1920-wide screen.
        return ScreenConfig.width * 0.75f;
    }

    @Override
    public float getContentY() {
        return ScreenConfig.height - (getHeight() + padding * 1.5f);
    }
}
