/*
 * Each press logs a buy click and shows, on the game's host screen, a fragment built for the
 * channel menu with 5 stored under the key from isFirstFragment(). This is the same flow the
 * buy-gold button uses.
 */
package alnovio;

import android.os.Bundle;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

/**
 * Top bar chip button that opens the payments screen.
 *
 */
public class ChipButton extends ToggleButtonBase {
	//region Constructors----------------------------------------------------------------------------------------------------------------

	public ChipButton(DpSkin skin) {
		super(skin);
	}

    //endregion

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
		return "top_button_normal";
	}

	@Override
	protected String runDeferredActions() {
		return "top_button_normal_press";
	}

	@Override
	protected String iconName() {
		return "topbar_icon_chip";
	}

	@Override
	public float getContentX() {
		// At 86% of the width, e.g. x = 1651.2 on a 1920-wide screen; y sits one padding below the
		// top after its own height.
		return ScreenConfig.width * .86f;
	}

	@Override
	public float getContentY() {
		return ScreenConfig.height - (getHeight() + padding);
	}
}
