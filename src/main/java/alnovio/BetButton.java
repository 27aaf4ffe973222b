/*
 * Bet variant of the raise button that keeps RaiseButton's behaviour but reports BET and uses its
 * own label key. It draws from the right-edge button images and takes its width and height from
 * the glow region.
 */
package alnovio;

public class BetButton extends RaiseButton
{
	@Override
	public BottomBarAction getAction()
	{
		return BottomBarAction.BET;
	}

	@Override
	protected String getButtonKey()
	{
		return "BOTTOM_BAR_BET_BUTTON";
	}

	@Override
	protected DpImageButtonConfig getButtonStyle()
	{
		DpImageButtonConfig config = new DpImageButtonConfig();
		config.skin = atlas;
		config.upName = "bottombar_btn_right_glow";
		config.downName = "bottombar_btn_right_normal";
		config.checkedName = "bottombar_btn_right_disabled";
		return config;
	}

	@Override
	public float getWidth()
	{
		return atlas.getRegionByDefault("bottombar_btn_right_glow").getRegionWidth();
	}

	@Override
	public float getHeight()
	{
		return atlas.getRegionByDefault("bottombar_btn_right_glow").getRegionHeight();
	}
}
