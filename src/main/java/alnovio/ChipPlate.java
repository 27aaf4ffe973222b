package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

/**
 * The plate under a chip's status icon, showing the status name. Selected chips use chip_plate2
 * and a larger white label.
 */
public class ChipPlate extends AnimatedGroup {

	private AnimatedImage plateImage;

	/**
	 * Label in the middle of the plate that displays the name of the status
	 */
	private WrappedLabel chipLabel;

	private DpSkin atlas;

	private boolean selected;

	private PlayerStatus status;

	public ChipPlate(PlayerStatus status, boolean selected) {
		atlas = GameAssetManager.getCurrent()
				.getAtlas("LeagueMap/league_map.atlas",
						StorageLocation.LOCAL);
		this.status = status;
		this.selected = selected;
	}

	@Override
	public boolean isSetupNeeded() {
		// The image must exist before the label, since getWidth() and getHeight() come from it.
		createPlateImage();
		startQueuedActions();
		return true;
	}

	/**
	 * Add the label
	 */
	private void startQueuedActions() {
		chipLabel = createLabel(status.statusName);
		GlyphLayout prefSize = chipLabel.getGlyphLayout();
		// For example, a plate of 200 by 60 and text of 80 by 30 place the label at (60, 10).
		chipLabel.setX((getWidth() / 2) - (prefSize.width / 2));
		chipLabel.setY((getHeight() / 2) - (prefSize.height / 1.5f));
	}

	private void createPlateImage() {
		if (selected) {
			plateImage = new AnimatedImage(atlas,
					"chip_plate2");
		} else {
			plateImage = new AnimatedImage(atlas,
					"chip_plate1");
		}
	}

	@Override
	public void setupContent() {
		addChild(plateImage);
		addChild(chipLabel);
	}

	@Override
	public float getContentX() {
		return (getParent().getWidth() - getWidth()) / 2;
	}

	@Override
	public float getContentY() {
		// Hangs the plate below the chip's origin by 48% of its own getHeight().
		return -(getHeight() * 0.48f);
	}

	@Override
	public float getWidth() {
		return plateImage.getWidth();
	}

	@Override
	public float getHeight() {
		return plateImage.getHeight();
	}

	/**
	 * Sizes and colors the label by whether the status is selected
	 */
	private WrappedLabel createLabel(String text) {
		// Selected labels are 36 and white; the others are 30 and b4bbcc.
		int size = selected ? 36
				: 30;
		Color color = selected ? Color.valueOf(
				"ffffff")
				: Color.valueOf("b4bbcc");
		NamedTexture font = GameAssetManager.getCurrent()
				.getRegion("Britannic_Bold.ttf",
						size, StorageLocation.LOCAL);
		return new WrappedLabel(text,
				new LabelStyle(font, color));
	}
}
