/*
 * Chat button at the far left of the bar, built without a checkbox. After the base setup it adds
 * an icon just left of the label, vertically centred at 30% of the button height. Its action
 * passes the game stage's chat messages to the game fragment when both exist.
 */
package alnovio;

import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class ChatButton extends ActionButton
{
	private AnimatedImage chatIcon;

	public ChatButton()
	{
		super(false);
	}

	@Override
	public boolean isSetupNeeded()
	{
		// The base setup must run first, because it builds the label whose x places the icon.
		super.isSetupNeeded();
		chatIcon = new AnimatedImage(atlas, "bottombar_text_chaticon_glow");
		// For example, label x 60, a 24 by 24 icon and height 80 put the icon at (36, 12).
		chatIcon.setPosition(getLabel().getX() - chatIcon.getWidth(), getHeight() * 0.3F - chatIcon.getHeight() / 2F);
		return true;
	}

	@Override
	public void setupContent()
	{
		super.setupContent();
		addChild(chatIcon);
	}

	@Override
	public BottomBarAction getAction()
	{
		return BottomBarAction.CHAT;
	}

	@Override
	protected void performAction()
	{
		DPGameGdxFragment fragment = GdxActivityHelper.getGameFragment();
		if (fragment != null)
		{
			ScreenStage stage = StageManager.INSTANCE.getStage(StageId.GAME_STAGE);
			if (stage != null)
			{
				fragment.updateTableSeats(stage.getChatMessages());
			}
		}
	}

	@Override
	protected String getButtonKey()
	{
		return "BOTTOM_BAR_CHAT_BUTTON";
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
		config.upName = "bottombar_btn_left_glow";
		config.downName = "bottombar_btn_left_normal";
		config.checkedName = "bottombar_btn_left_disabled";
		return config;
	}

	@Override
	public float getWidth()
	{
		return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", "bottombar_btn_left_glow").width;
	}

	@Override
	public float getHeight()
	{
		return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", "bottombar_btn_left_glow").height;
	}
}
