/*
 * Shows the call amount in a bubble above the call button using two image-and-label pairs: a
 * glowing pair for normal mode and a plainer pair for precheck mode. isSetupNeeded creates both
 * pairs hidden, and setupContent adds the images before the labels. updatePanel shows at most one
 * pair according to the call button's PanelMode, after laying out that pair's text. The group
 * takes no touch input and sizes both pairs by the normal bubble image.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class BetBubble extends AnimatedGroup
{
	private AnimatedImage normalBubble;
	private WrappedLabel normalLabel;
	private AnimatedImage precheckBubble;
	private WrappedLabel precheckLabel;
	/**
	 * Holds the last updateTime passed to updatePanel; it is stored even when the call button is
	 * hidden.
	 */
	private long lastUpdate;
	private DpSkin atlas;

	public BetBubble()
	{
		// The bubble never receives touch input, so it doesn't block the buttons beneath it.
		setTouchable(Touchable.disabled);
	}

	@Override
	public boolean isSetupNeeded()
	{
		atlas = GameAssetManager.resolveCurrent().getAtlas("BottomBar/bottom_bar.atlas");
		createBubbles();
		createPrecheckBubble();
		return true;
	}

	private void createBubbles()
	{
		normalBubble = new AnimatedImage(atlas, "bottombar_bubble_on");
		normalBubble.setVisible(false);
		BitmapFont glowFont = GameAssetManager.resolveCurrent().getCompositeRegion("bottom_bar_font.fnt", "bottom_bar_font_glow.png");
		LabelStyle labelStyle = new LabelStyle(glowFont, glowFont.getColor());
		normalLabel = new WrappedLabel("", labelStyle, true);
		normalLabel.setVisible(false);
	}

	private void createPrecheckBubble()
	{
		precheckBubble = new AnimatedImage(atlas, "bottombar_bubble_off");
		precheckBubble.setVisible(false);
		// The precheck label uses a size-27 TrueType font with a fixed colour, unlike the glow
		// bitmap font of the normal label.
		NamedTexture font = GameAssetManager.resolveCurrent().getRegion("Roboto-Bold.ttf", 27);
		LabelStyle labelStyle = new LabelStyle(font, Color.valueOf("eadaab"));
		precheckLabel = new WrappedLabel("", labelStyle);
		precheckLabel.setVisible(false);
	}

	@Override
	public void setupContent()
	{
		addChild(normalBubble);
		addChild(precheckBubble);
		addChild(normalLabel);
		addChild(precheckLabel);
	}

	@Override
	public float getContentX()
	{
		return getX();
	}

	@Override
	public float getContentY()
	{
		return getY();
	}

	public long getLastUpdate()
	{
		return lastUpdate;
	}

	public void updatePanel(CallButton callButton, long updateTime, String text)
	{
		lastUpdate = updateTime;
		// While the call button is hidden, only lastUpdate changes.
		if (callButton.isVisible())
		{
			// An updateTime of 0 hides the whole group, yet the switch below still sets each
			// child's visibility.
			if (updateTime == 0)
			{
				setVisible(false);
			}
			PanelMode mode = callButton.getPanelMode();
			// PANEL_MODE_HIDDEN matches no case and leaves every child as it was.
			switch (mode)
			{
				case PANEL_MODE_NORMAL:
					layoutLabel(mode, normalLabel, text);
					precheckBubble.setVisible(false);
					precheckLabel.setVisible(false);
					normalBubble.setVisible(true);
					normalLabel.setVisible(true);
					break;
				case PANEL_MODE_PRECHECK:
					layoutLabel(mode, precheckLabel, text);
					normalBubble.setVisible(false);
					normalLabel.setVisible(false);
					precheckBubble.setVisible(true);
					precheckLabel.setVisible(true);
					break;
				case PANEL_MODE_DISABLED:
					precheckBubble.setVisible(false);
					precheckLabel.setVisible(false);
					normalBubble.setVisible(false);
					normalLabel.setVisible(false);
					break;
			}
		}
	}

	@Override
	public float getWidth()
	{
		// Both bubble images are measured by normalBubble, so layoutLabel centres either label
		// against the same box.
		return normalBubble.getWidth();
	}

	@Override
	public float getHeight()
	{
		return normalBubble.getHeight();
	}

	private void layoutLabel(PanelMode mode, WrappedLabel label, String text)
	{
		label.setText(text);
		// Half of getWidth() minus half the label's getGlyphLayout().width; e.g. 120 / 2 - 60 / 2 = 30.
		label.setX(getWidth() / 2 - label.getGlyphLayout().width / 2);
		switch (mode)
		{
			case PANEL_MODE_NORMAL:
				float factor;
				// Large screens use 0.63 of getHeight() and others 0.76; e.g. getHeight() 100 and J().b 20 give 76
				// - 10 = 66.
				switch (ScreenConfig.getSizeClass())
				{
					case SCREEN_SIZE_L:
						factor = 0.63F;
						break;
					default:
						factor = 0.76F;
						break;
				}
				label.setY(factor * getHeight() - label.getGlyphLayout().height / 2);
				break;
			case PANEL_MODE_PRECHECK:
				// Precheck uses 0.75 on every screen size; for example, getHeight() 100 and glyph
				// height 20 give 75 - 10 = 65.
				label.setY(getHeight() * 0.75F - label.getGlyphLayout().height / 2);
				break;
		}
	}
}
