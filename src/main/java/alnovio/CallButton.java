/*
 * Call button in the middle-right of the bar. Its action first dismisses a showing raiser panel,
 * then gets the current GameTurn, tracks a Call bet event with the turn's endActionTime and sends
 * the bet action. Its size comes from the mid-right glow region of the bottom bar atlas, and it
 * uses the glow font in normal mode.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class CallButton extends ActionButton
{
	@Override
	public BottomBarAction getAction()
	{
		return BottomBarAction.CALL;
	}

	@Override
	protected void performAction()
	{
		RaiserPanel raiserPanel = GdxActivityHelper.getGameFragment().getOverlayWindow();
		if (raiserPanel != null && raiserPanel.isShowing())
		{
			raiserPanel.dismiss();
		}
		// gameTurn is dereferenced for tracking before the bet is sent, so the analytics call
		// always comes first.
		GameTurn gameTurn = StageManager.INSTANCE.getHoldemController().notifyLocks();
		PokerTableActions pokerActions = TelletiaPokerApplication.applyScreenSize().stopServices();
		AnalyticsTracker.trackBetAction(null, AnalyticsBetAction.Call, gameTurn.endActionTime);
		pokerActions.sendBetAction();
	}

	@Override
	protected String getButtonKey()
	{
		return "BOTTOM_BAR_CALL_BUTTON";
	}

	@Override
	protected String getGlowFontPath()
	{
		return "bottom_bar_font_glow.png";
	}

	@Override
	protected DpImageButtonConfig getButtonStyle()
	{
		DpImageButtonConfig config = new DpImageButtonConfig();
		config.skin = atlas;
		config.upName = "bottombar_btn_mid_right_glow";
		config.downName = "bottombar_btn_mid_right_normal";
		config.checkedName = "bottombar_btn_mid_right_disabled";
		return config;
	}

	@Override
	public float getWidth()
	{
		return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", "bottombar_btn_mid_right_glow").width;
	}

	@Override
	public float getHeight()
	{
		return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", "bottombar_btn_mid_right_glow").height;
	}
}
