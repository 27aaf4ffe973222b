/*
 * Builds the bottom bar from a static background, an oscillating glow background, eight action
 * buttons and a bet bubble. The buttons are stored in an array indexed by each BottomBarAction's
 * value, and the bubble is anchored above the call button. isSetupNeeded creates everything and
 * setupContent adds the children, backgrounds first and bubble last. The layout starts invisible
 * with mode PANEL_MODE_HIDDEN, and its size comes from the glow background. dispose releases each
 * non-null button before the group itself.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ActionButtonBarLayout extends AnimatedGroup
{
	private DpSkin atlas;
	private AnimatedImage normalBackground;
	private AnimatedImage glowBackground;
	private ActionButton[] buttons;
	private BetBubble betBubble;
	/**
	 * Set to PANEL_MODE_HIDDEN during setup and not changed anywhere in this class.
	 */
	private PanelMode panelMode;

	@Override
	public boolean isSetupNeeded()
	{
		atlas = GameAssetManager.resolveCurrent().getAtlas("BottomBar/bottom_bar.atlas");
		panelMode = PanelMode.PANEL_MODE_HIDDEN;
		// The eight slots match values 0 to 7; NONE, at -1, has no slot.
		buttons = new ActionButton[8];
		// The order matters: the bubble is built last because it reads the call button's position
		// and size.
		createNormalBackground();
		createGlowBackground();
		createButtons();
		createBetBubble();
		return true;
	}

	@Override
	public void setupContent()
	{
		addChild(normalBackground);
		addChild(glowBackground);
		addChild(getButton(BottomBarAction.CHAT));
		addChild(getButton(BottomBarAction.FOLD));
		addChild(getButton(BottomBarAction.CHECK_FOLD));
		addChild(getButton(BottomBarAction.CALL));
		addChild(getButton(BottomBarAction.RAISE));
		addChild(getButton(BottomBarAction.CHECK));
		addChild(getButton(BottomBarAction.BET));
		addChild(getButton(BottomBarAction.CONFIRM));
		addChild(betBubble);
	}

	@Override
	public float getContentX()
	{
		return 0F;
	}

	@Override
	public float getContentY()
	{
		return 0F;
	}

	@Override
	public float getHeight()
	{
		// 88% of the glow background's getHeight(), scaled by the screen scale; e.g. 100 * 0.88 * 1.5 =
		// 132.
		return glowBackground.getHeight() * 0.88F * ScreenConfig.getScreenScale();
	}

	@Override
	public float getWidth()
	{
		// Width is the glow background's unscaled width, while getHeight applies the screen scale.
		return glowBackground.getWidth();
	}

	private void createButtons()
	{
		// Buttons are laid out from both edges. CHAT is at 0, FOLD follows it and CHECK_FOLD
		// overlays FOLD, while RAISE sits at the right edge with CONFIRM and BET stacked on it.
		// For example, ScreenConfig.width 1280 and a raise width of 200 put RAISE at 1080, and a
		// call width of 150 puts CALL at 930.
		buttons[BottomBarAction.CHAT.getValue()] = new ChatButton();
		buttons[BottomBarAction.FOLD.getValue()] = new FoldButton2();
		ActionButton foldButton = getButton(BottomBarAction.FOLD);
		// FOLD starts exactly where CHAT ends.
		foldButton.setX(getButton(BottomBarAction.CHAT).getWidth());
		buttons[BottomBarAction.CHECK_FOLD.getValue()] = new CheckFoldButton();
		getButton(BottomBarAction.CHECK_FOLD).setX(foldButton.getX());
		// CHECK_FOLD shares FOLD's spot, so it starts hidden and only one of the two shows.
		getButton(BottomBarAction.CHECK_FOLD).setVisible(false);
		buttons[BottomBarAction.RAISE.getValue()] = new RaiseButton();
		ActionButton raiseButton = getButton(BottomBarAction.RAISE);
		// RAISE, CONFIRM and BET share one b() value, ScreenConfig.width minus RAISE's getWidth().
		raiseButton.setX(ScreenConfig.width - raiseButton.getWidth());
		buttons[BottomBarAction.CONFIRM.getValue()] = new ConfirmButton();
		getButton(BottomBarAction.CONFIRM).setX(ScreenConfig.width - raiseButton.getWidth());
		getButton(BottomBarAction.CONFIRM).setVisible(false);
		buttons[BottomBarAction.CALL.getValue()] = new CallButton();
		ActionButton callButton = getButton(BottomBarAction.CALL);
		// CALL and CHECK both take RAISE's getX() minus their own getWidth().
		callButton.setX(raiseButton.getX() - callButton.getWidth());
		buttons[BottomBarAction.BET.getValue()] = new BetButton();
		getButton(BottomBarAction.BET).setX(ScreenConfig.width - raiseButton.getWidth());
		getButton(BottomBarAction.BET).setVisible(false);
		buttons[BottomBarAction.CHECK.getValue()] = new CheckButton2();
		ActionButton checkButton = getButton(BottomBarAction.CHECK);
		checkButton.setX(raiseButton.getX() - checkButton.getWidth());
		checkButton.setVisible(false);
		// The whole layout starts invisible.
		setVisible(false);
	}

	private void createBetBubble()
	{
		ActionButton callButton = getButton(BottomBarAction.CALL);
		betBubble = new BetBubble();
		// E.g. call button getX() 200 and getWidth() 140 give 200 + 140 / 3.5 = 240.
		betBubble.setX(callButton.getX() + callButton.getWidth() / 3.5F);
		// This drawable's top height feeds the vertical offset on the next line.
		final Drawable bubbleRegion = atlas.getDrawableByDefault("bottombar_bubble_on");
		// Averages the call button's getHeight() with the bubble drawable's c(), then adds getY(); e.g. (80 +
		// 40) / 2 + 10 = 70.
		betBubble.setY((callButton.getHeight() + bubbleRegion.getTopHeight()) / 2F + callButton.getY());
	}

	private void createNormalBackground()
	{
		normalBackground = new AnimatedImage(atlas, "bottombar_bg_normal");
	}

	private void createGlowBackground()
	{
		glowBackground = new AnimatedImage(atlas, "bottombar_bg_glow");
		// Centring the origin makes the oscillation act around the image's middle instead of its
		// lower-left corner.
		glowBackground.setOrigin(glowBackground.getWidth() / 2F, glowBackground.getHeight() / 2F);
		Action oscillation = TransitionFactory.createOscillation(1F);
		glowBackground.addAction(oscillation);
	}

	/**
	 * Every case reads the slot of the same action, so the result equals
	 * buttons[action.getValue()]. NONE falls to default and yields null rather than indexing -1.
	 */
	private ActionButton getButton(BottomBarAction action)
	{
		ActionButton button;
		switch (action)
		{
			case CALL:
				button = buttons[BottomBarAction.CALL.getValue()];
				break;
			case BET:
				button = buttons[BottomBarAction.BET.getValue()];
				break;
			case CHAT:
				button = buttons[BottomBarAction.CHAT.getValue()];
				break;
			case CHECK:
				button = buttons[BottomBarAction.CHECK.getValue()];
				break;
			case CHECK_FOLD:
				button = buttons[BottomBarAction.CHECK_FOLD.getValue()];
				break;
			case CONFIRM:
				button = buttons[BottomBarAction.CONFIRM.getValue()];
				break;
			case FOLD:
				button = buttons[BottomBarAction.FOLD.getValue()];
				break;
			case RAISE:
				button = buttons[BottomBarAction.RAISE.getValue()];
				break;
			default:
				button = null;
				break;
		}
		return button;
	}

	@Override
	public void dispose()
	{
		// Null before setup; in that case only the superclass is disposed.
		if (buttons != null)
		{
			for (ActionButton button : buttons)
			{
				if (button != null)
				{
					button.dispose();
				}
			}
		}
		super.dispose();
	}
}
