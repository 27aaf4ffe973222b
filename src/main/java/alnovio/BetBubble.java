package alnovio;

public class BetBubble extends AnimatedGroup
{
	private AnimatedImage normalBubble;
	private WrappedLabel normalLabel;
	private AnimatedImage precheckBubble;
	private WrappedLabel precheckLabel;
	/**
	 * Set by every updatePanel call, even when the call button's l() is false.
	 */
	private long lastUpdate;
	private DpSkin atlas;

	public BetBubble()
	{
		a(nf.disabled);
	}

	@Override
	public boolean isSetupNeeded()
	{
		// The atlas must load before createBubbles and createPrecheckBubble read it.
		atlas = GameAssetManager.resolveCurrent().getAtlas("BottomBar/bottom_bar.atlas");
		createBubbles();
		createPrecheckBubble();
		return true;
	}

	private void createBubbles()
	{
		normalBubble = new AnimatedImage(atlas, "bottombar_bubble_on");
		normalBubble.a(false);
		ImageTextureData glowFont = GameAssetManager.resolveCurrent().getCompositeRegion("bottom_bar_font.fnt", "bottom_bar_font_glow.png");
		ol labelStyle = new ol(glowFont, glowFont.a());
		normalLabel = new WrappedLabel("", labelStyle, true);
		normalLabel.a(false);
	}

	private void createPrecheckBubble()
	{
		precheckBubble = new AnimatedImage(atlas, "bottombar_bubble_off");
		precheckBubble.a(false);
		NamedTexture font = GameAssetManager.resolveCurrent().getRegion("Roboto-Bold.ttf", 27);
		ol labelStyle = new ol(font, ColorParser.a("eadaab"));
		precheckLabel = new WrappedLabel("", labelStyle);
		precheckLabel.a(false);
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
		return m();
	}

	@Override
	public float getContentY()
	{
		return n();
	}

	public long getLastUpdate()
	{
		return lastUpdate;
	}

	/**
	 * Always records updateTime; the bubbles change only when callButton.l() is true.
	 */
	public void updatePanel(CallButton callButton, long updateTime, String text)
	{
		lastUpdate = updateTime;
		if (callButton.l())
		{
			// An updateTime of 0 also calls a(false) on the whole bubble.
			if (updateTime == 0)
			{
				a(false);
			}
			// At most one bubble and label pair is shown per mode; PANEL_MODE_HIDDEN matches no
			// case and leaves them as they were.
			PanelMode mode = callButton.getPanelMode();
			switch (mode)
			{
				case PANEL_MODE_NORMAL:
					layoutLabel(mode, normalLabel, text);
					precheckBubble.a(false);
					precheckLabel.a(false);
					normalBubble.a(true);
					normalLabel.a(true);
					break;
				case PANEL_MODE_PRECHECK:
					layoutLabel(mode, precheckLabel, text);
					normalBubble.a(false);
					normalLabel.a(false);
					precheckBubble.a(true);
					precheckLabel.a(true);
					break;
				case PANEL_MODE_DISABLED:
					precheckBubble.a(false);
					precheckLabel.a(false);
					normalBubble.a(false);
					normalLabel.a(false);
					break;
			}
		}
	}

	@Override
	public float o()
	{
		return normalBubble.o();
	}

	@Override
	public float p()
	{
		return normalBubble.p();
	}

	private void layoutLabel(PanelMode mode, WrappedLabel label, String text)
	{
		label.setText(text);
		// Half of o() minus half the label's J().a; e.g. 120 / 2 - 60 / 2 = 30.
		label.b(o() / 2 - label.J().a / 2);
		switch (mode)
		{
			case PANEL_MODE_NORMAL:
				float factor;
				// Large screens use 0.63 of p() and others 0.76; e.g. p() 100 and J().b 20 give 76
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
				label.c(factor * p() - label.J().b / 2);
				break;
			case PANEL_MODE_PRECHECK:
				// Pre-check uses 0.75 on every screen size; e.g. 75 - 10 = 65.
				label.c(p() * 0.75F - label.J().b / 2);
				break;
		}
	}
}
