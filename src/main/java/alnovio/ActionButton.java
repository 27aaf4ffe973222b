/*
 * Abstract base for the bottom-bar action buttons. isSetupNeeded builds a background from the
 * subclass's getButtonStyle and a localized label from getButtonKey and getGlowFontPath. When the
 * constructor asks for it, it also builds a touch-disabled three-state checkbox just left of the
 * label. setPanelMode switches the font, the background's disabled flag and the checkbox between
 * modes, and setup ends by applying the stored mode. ActionButtonClickListener reads the
 * package-private background and checkbox fields, and both it and refresh end in performAction
 * followed by updateTurnState. isSetupNeeded must run before setPanelMode, setFont or
 * updateEffect, since those dereference label and background.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public abstract class ActionButton extends AnimatedGroup
{
	protected DpSkin atlas;
	protected BitmapFont font;
	protected WrappedLabel label;
	ImageButton background;
	BottomBarToggleGroup checkbox;
	/**
	 * Fixed at construction; when false, the checkbox is never created and stays null.
	 */
	private boolean hasCheckbox;
	/**
	 * Starts as PANEL_MODE_NORMAL; isSetupNeeded reapplies whatever mode is stored here.
	 */
	private PanelMode panelMode;

	public ActionButton()
	{
		// The no-argument form always builds a checkbox.
		this(true);
	}

	/**
	 * @param hasCheckbox True if a pre-check checkbox is created for this button,<br/>
	 * false otherwise.
	 */
	public ActionButton(boolean hasCheckbox)
	{
		this.hasCheckbox = hasCheckbox;
		panelMode = PanelMode.PANEL_MODE_NORMAL;
	}

	@Override
	public boolean isSetupNeeded()
	{
		atlas = GameAssetManager.resolveCurrent().getAtlas("BottomBar/bottom_bar.atlas");
		background = new DpImageButton(getButtonStyle());
		// createLabel runs while checkbox is still null, so the label gets its no-checkbox x
		// position during setup.
		label = createLabel(getGlowFontPath(), label, WrappedLabel.localize(getButtonKey()));
		if (hasCheckbox)
		{
			checkbox = new BottomBarToggleGroup("checkbox_marked", "checkbox_normal", "checkbox_disabled");
			checkbox.setTouchable(Touchable.disabled);
			// Placed from the label's getX(), so the label must be built first.
			checkbox.setPosition(label.getX() - checkbox.getWidth(), 0F);
			// Stays hidden until PANEL_MODE_PRECHECK makes it visible.
			checkbox.setVisible(false);
			// A button whose background is already disabled shows the checkbox's disabled face
			// from the start.
			if (background.isDisabled())
			{
				checkbox.showThirdButton();
			}
		}
		// The listener keeps this button and, on release, routes to either the checkbox or
		// performAction.
		addListener(new ActionButtonClickListener(this));
		// Applying the stored mode here makes the font, background and checkbox agree with it from
		// the first frame.
		setPanelMode(panelMode);
		return true;
	}

	@Override
	public void setupContent()
	{
		addChild(background);
		addChild(label);

		addChild(checkbox);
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

	/**
	 * Returns true if the PreCheck Button is checked, false otherwise
	 */
	public boolean isCheckboxChecked()
	{
		// Returns false when no checkbox exists; otherwise reports whether the state built from
		// checkbox_marked is selected.
		return checkbox != null && checkbox.isFirstSelected();
	}

	public void createEventHandler()
	{
		// Only a checked checkbox is toggled; an unchecked or missing one is left as is.
		if (isCheckboxChecked())
		{
			checkbox.onToggleSelected();
		}
	}

	/**
	 * Sets the panel mode of the button and updates its font, background and checkbox.
	 * 
	 * @param mode The {@link PanelMode} of the button.
	 */
	public void setPanelMode(PanelMode mode)
	{
		panelMode = mode;
		// 40% of the background's getHeight() minus half the label's getHeight(); e.g. 100 * 0.4 - 30 / 2 = 25.
		label.setY(background.getHeight() * 0.4F - label.getHeight() / 2F);
		// PANEL_MODE_HIDDEN matches no case, so it only records the mode and re-places the label
		// vertically.
		switch (panelMode)
		{
			case PANEL_MODE_DISABLED:
				setFont("bottom_bar_font_disable.png");
				background.setDisabled(true);
				// The disabled face appears only when the checkbox was already visible, that is,
				// when the button was in precheck mode.
				if (checkbox != null && hasCheckbox && checkbox.isVisible())
				{
					checkbox.showThirdButton();
				}
				break;
			case PANEL_MODE_NORMAL:
				setFont(getGlowFontPath());
				background.setDisabled(false);
				if (checkbox != null)
				{
					checkbox.setVisible(false);
				}
				break;
			case PANEL_MODE_PRECHECK:
				setFont("bottom_bar_font_normal.png");
				if (checkbox != null)
				{
					// Precheck shows the checkbox in its second face and uses the normal font
					// instead of the glow font.
					checkbox.setVisible(true);
					checkbox.showSecondButton();
				}
				background.setDisabled(false);
				break;
		}
	}

	public void refresh()
	{
		if (checkbox != null)
		{
			// The checkbox is reset first, then the parent's deferred actions run before this
			// button's own action and turn update.
			checkbox.showSecondButton();
		}
		((ActionButtonBar) getParent()).runDeferredActions();
		performAction();
		updateTurnState();
	}

	public Label getLabel()
	{
		return label;
	}

	void updateTurnState()
	{
		if (isActiveAction())
		{
			PlayerSeat seat = StageManager.INSTANCE.getSeatManager().getActiveSeat();
			if (seat != null)
			{
				seat.hideBetBar();
			}
		}
	}

	/**
	 * True only for CALL, CHECK, CONFIRM, FOLD and CHECK_FOLD; BET, RAISE, CHAT and NONE leave the
	 * active seat's bet bar showing.
	 */
	private boolean isActiveAction()
	{
		boolean active = false;
		BottomBarAction action = getAction();
		switch (action)
		{
			case CALL:
			case CHECK:
			case CONFIRM:
			case FOLD:
			case CHECK_FOLD:
				active = true;
				break;
		}
		return active;
	}

	private WrappedLabel createLabel(String fontPath, WrappedLabel oldLabel, String text)
	{
		// The font is kept in the field, so a later setFont replaces it.
		font = GameAssetManager.resolveCurrent().getCompositeRegion("bottom_bar_font.fnt", fontPath);
		LabelStyle labelStyle = new LabelStyle(font, font.getColor());
		WrappedLabel newLabel = new WrappedLabel(text, labelStyle, 38.0F, true);
		newLabel.setTouchable(Touchable.disabled);
		// freeWidth is getWidth() minus the label's getGlyphLayout().width; e.g. 200 - 80 = 120, so CALL without a
		// checkbox sits at 120 / 1.5 = 80.
		float freeWidth = getWidth() - newLabel.getGlyphLayout().width;
		// The divisor sets how far right the label sits. With freeWidth 120 and no visible
		// checkbox, CHECK_FOLD gives about 109, FOLD gives 40 and other actions give 60, which
		// centres the label.
		switch (getAction())
		{
			case CALL:
			case CHECK:
				if (checkbox != null && checkbox.isVisible())
				{
					newLabel.setX(freeWidth / 1.3f);
				}
				else
				{
					newLabel.setX(freeWidth / 1.5f);
				}
				break;
			case FOLD:
				if (checkbox != null && checkbox.isVisible())
				{
					newLabel.setX(freeWidth / 2.8f);
				}
				else
				{
					newLabel.setX(freeWidth / 3f);
				}
				break;
			case CHECK_FOLD:
				if (checkbox != null && checkbox.isVisible())
				{
					newLabel.setX(freeWidth / 1.3f);
				}
				else
				{
					newLabel.setX(freeWidth / 1.1f);
				}
				break;
			default:
				newLabel.setX(freeWidth / 2.0f);
				break;
		}
		// Keeps an existing checkbox flush against the label's left edge.
		if (checkbox != null)
		{
			checkbox.setPosition(newLabel.getX() - checkbox.getWidth(), 0F);
		}
		return newLabel;
	}

	protected void setFont(String fontPath)
	{
		font = GameAssetManager.resolveCurrent().getCompositeRegion("bottom_bar_font.fnt", fontPath);
		LabelStyle labelStyle = new LabelStyle(font, font.getColor());
		label.setStyle(labelStyle);
	}

	/**
	 * Sets the font size of the label
	 * 
	 * @param f The new font size.
	 */
	public void updateEffect(float f)
	{
		label.setFontSize(f);
	}

	public PanelMode getPanelMode()
	{
		return panelMode;
	}

	/**
	 * Each subclass returns one fixed action, which chooses the label offset, whether the bet bar
	 * is hidden and how clicks are dispatched.
	 */
	public abstract BottomBarAction getAction();

	protected abstract String getButtonKey();

	/** Get button images */
	protected abstract DpImageButtonConfig getButtonStyle();

	/** Get font path for glow button */
	protected abstract String getGlowFontPath();

	/** Perform button's logic */
	protected abstract void performAction();
}
