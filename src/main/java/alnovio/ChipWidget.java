/*
 * Chip widget showing an amount, either in a pot or as a bet next to a seat, chosen by the key.
 * isSetupNeeded builds the chip image for the largest denomination not above the amount. Where a
 * label applies, it also builds an amount label on a stretched background. setupContent adds the
 * chip image last. startQueuedActions and playCloseAnimations fade the label in or out and play
 * the matching open or close animations.
 */
package alnovio;

import java.util.Locale;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class ChipWidget extends AnimatedGroup {
	/**
	 * Static and reassigned by every constructor, so all chips share the last atlas fetched.
	 */
	public static DpSkin chipAtlas;
	public static final int chipValues[] = { 1, 5, 25, 100, 500, 1000, 5000,
			10000, 25000, 100000, 500000, 1000000, 5000000, 10000000,
			50000000, 100000000, 500000000, 1000000000 };

	// ui
	private AnimatedImage chipImage;
	private AnimatedImage labelBackground;
	private Label amountLabel;
	private BitmapFont font;
	private LabelStyle labelStyle;

	private GameAssetManager assets = GameAssetManager.resolveCurrent();
	private String amountText;
	/**
	 * "potChip" marks a pot chip; any other value is taken as a player name for the seat lookup.
	 */
	private String key;

	public ChipWidget(String amount) {
		this(amount, "potChip");
	}

	public ChipWidget(String amount, String key) {
		chipAtlas = assets.getAtlas("Chips/chips.atlas",
				StorageLocation.LOCAL);
		this.amountText = amount;
		this.key = key;
	}

	@Override
	public boolean isSetupNeeded() {
		createEventHandler();

		// A label is made only for player chips and for pot chips inside a non-main PotDisplay, so
		// the parent must be set before setup; a main-pot chip shows just the image.
		if (isPot() == false
				|| (isPot() == true && isSidePot() == true)) {
			createLabel();
			createLabelBackground();
		}

		return true;
	}

	@Override
	public void setupContent() {
		if (labelBackground != null) {
			addChild(labelBackground);
			addChild(amountLabel);
		}
		addChild(chipImage);
	}

	public void startQueuedActions() {
		if (labelBackground != null) {
			labelBackground.addAction(Actions.fadeIn(0.6f));
			amountLabel.addAction(Actions.fadeIn(0.6f));

			playAnimation("Chips/Animations/chip_label_open_animation.atlas");
		}
		playAnimation("Chips/Animations/chip_open_animation.atlas");
	}

	public void playCloseAnimations() {

		if (labelBackground != null) {
			labelBackground.addAction(Actions.fadeOut(0.6f));
			amountLabel.addAction(Actions.fadeOut(0.6f));

			playAnimation("Chips/Animations/chip_label_close_animation.atlas");
		}
		playAnimation("Chips/Animations/chip_close_animation.atlas");
	}

	@Override
	public float getContentX() {
		// Pot chips keep their x; player chips take PotLayer's seat position and fall back to
		// their own x when no seat has that name.
		float x = 0;

		if (isPot() == true) {
			x = getX();
		} else {
			SeatManager seatManager = StageManager.INSTANCE
					.getSeatManager();
			PlayerSeat playerSeat = seatManager.findSeat(key);

			if (playerSeat == null) {
				x = getX();
			} else {
				x = PotLayer.seatX(playerSeat.getState(),
						playerSeat.getWidth(), this.getWidth());
			}

		}

		return x;
	}

	@Override
	public float getContentY() {
		float y = 0;

		if (isPot() == true) {
			y = getY();
		} else {
			SeatManager seatManager = StageManager.INSTANCE
					.getSeatManager();
			PlayerSeat playerSeat = seatManager.findSeat(key);

			if (playerSeat == null) {
				y = getY();
			} else {
				y = PotLayer.seatY(playerSeat.getState(),
						playerSeat.getHeight(), this.getHeight());
			}
		}

		return y;
	}

	@Override
	public float getWidth() {
		float chipWidth = 0;
		float backgroundWidth = 0;

		if (chipImage != null) {
			chipWidth = chipImage.getWidth();
		}
		if (labelBackground != null) {
			backgroundWidth = labelBackground.getWidth();
		}
		return chipWidth + backgroundWidth;
	}

	@Override
	public float getHeight() {
		float r = 0;

		if (chipImage != null) {
			r = chipImage.getHeight();
		}

		return r;
	}

	public String getPlayerName() {
		return key;
	}

	public long getAmount() {
		return Long.valueOf(amountText);
	}

	/**
	 * Needs chipImage, font and labelStyle, which isSetupNeeded sets up before createLabel calls
	 * this.
	 */
	public void setAmountText(String amount) {
		try {
			amount = NumberUtils.formatCompactCount(Long.valueOf(amount));
		} catch (Exception e) {
			// not a number: the text is shown as it is
		}

		GlyphLayout layout = new GlyphLayout(font, amount);

		// On the first call no background exists yet, so layoutLabel runs only on later calls.
		if (amountLabel == null) {
			amountLabel = new WrappedLabel(amount, labelStyle);
		} else {
			amountLabel.setText(amount);
			layoutLabel();
		}

		// The label sits right of the chip with a gap of 5% of the text width and is centered on
		// the chip's height; chip width 40 and text width 60 give x 43.
		amountLabel.setX(chipImage.getWidth() + 0.05f
				* layout.width);
		amountLabel.setY(chipImage.getHeight() * 0.5f
				- amountLabel.getHeight() / 2);
	}

	private void createEventHandler() {
		// The image name is the rounded amount in compact form, lower-cased with the English
		// locale so the name does not change with the device language.
		String chipImageName = NumberUtils
				.formatCompactCount(roundToChipValue(Long.valueOf(amountText)))
				.toLowerCase(Locale.ENGLISH);

		chipImage = new AnimatedImage(chipAtlas, chipImageName);
	}

	private void createLabel() {
		font = assets.getRegion(
				"Roboto-Regular.ttf", 24, StorageLocation.LOCAL, false);
		labelStyle = new LabelStyle(font, Color.WHITE);
		setAmountText(amountText);

		addAnimation(0.03f,
				"Chips/Animations/chip_open_animation.atlas",
				DrawLayer.IN_FRONT);
		addAnimation(0.03f,
				"Chips/Animations/chip_close_animation.atlas",
				DrawLayer.IN_FRONT);

		amountLabel.setColor(1, 1, 1, 0);
	}

	private void createLabelBackground() {
		SizeSet sizes = ChipsAssets.sizes;

		labelBackground = new AnimatedImage(chipAtlas, "chip_bg_narrow", sizes);
		layoutLabel();

		addAnimationFull(0.03f, "Chips/Animations/chip_label_open_animation.atlas",
				DrawLayer.BEHIND, getContentX() + labelBackground.getX(),
				getContentY() + labelBackground.getY(),
				labelBackground.getWidth(), labelBackground.getHeight());

		addAnimationFull(0.03f,
				"Chips/Animations/chip_label_close_animation.atlas",
				DrawLayer.IN_FRONT, getContentX() + labelBackground.getX(),
				getContentY() + labelBackground.getY(),
				labelBackground.getWidth(), labelBackground.getHeight());

		labelBackground.setColor(1, 1, 1, 0);
	}

	/**
	 * The background spans 1.3 times the text plus chip width and 1.1 times the chip height, moved
	 * left by 8% of that width and centered on the chip; text 60 and chip 40 give a 130-wide
	 * background at chip x - 8.
	 */
	private void layoutLabel() {

		float widthOfLabel = amountLabel.getGlyphLayout().width
				+ chipImage.getWidth();

		labelBackground.setSize(widthOfLabel * 1.3f, chipImage.getHeight()
				* 1.1f);

		labelBackground.setX(chipImage.getX() - widthOfLabel * 0.08f);
		labelBackground.setY(chipImage.getHeight() / 2
				- labelBackground.getHeight() / 2);
	}

	private boolean isPot() {
		return key.equals("potChip");
	}

	private boolean isSidePot() {
		boolean isSidePot = false;

		if (getParent() instanceof PotDisplay
				&& ((PotDisplay) getParent()).potType != PotType.MAIN_POT) {
			isSidePot = true;
		}

		return isSidePot;
	}

	/**
	 * Returns the largest value not above the amount, falling back to 1: 730 gives 500, 3 gives 1,
	 * and 0 or a negative amount also gives 1.
	 */
	private long roundToChipValue(long amount) {
		long roundedValue = 0;

		for (int i = chipValues.length - 1; i > 0; i--) {
			if (amount >= chipValues[i]) {
				roundedValue = chipValues[i];
				break;
			} else {
				roundedValue = chipValues[0];
			}
		}

		return roundedValue;
	}
}
