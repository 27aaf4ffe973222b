package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/*
 * A chip of the league map that shows one status, its rank range and the
 * friends in it
 */
public class StatusChip extends AnimatedGroup {

	/**
	 * The chip graphic behind the status icon
	 */
	private PlayerChip portrait;

	/**
	 * A label under the plate. Displays the rank range of the status
	 */
	WrappedLabel nameLabel;

	/**
	 * The z-index saved when the chip was selected
	 */
	private int savedIndex = -1;

	LeagueStatusPanel progressBar;

	ChipPlate plate;

	private FriendsListPanel friendsPanel;

	/**
	 * The atlas of the status icons
	 */
	private DpSkin atlas;
	/**
	 * Used to get access to the assets
	 */
	private GameAssetManager assets;

	/**
	 * Whether the chip is the user's current status
	 */
	boolean selected;

	private PlayerStatus status;

	private AnimatedImage statusIcon;

	public StatusChip(PlayerStatus data, boolean isSelected) {
		assets = GameAssetManager.getCurrent();
		atlas = assets
				.getAtlas("Statuses/statuses.atlas",
						StorageLocation.LOCAL);
		selected = isSelected;
		status = data;
		setTouchable(Touchable.childrenOnly);
	}

	@Override
	public boolean isSetupNeeded() {
		// The portrait comes first because the progress bar lays out from it. The plate comes
		// before the label, whose layout waits on the plate.
		addPortrait();
		addStatusIcon();
		addPlate();
		addStatusLabel();
		addFriendsPanel();
		addProgressBar();
		return true;
	}

	@Override
	public void setupContent() {
		addChild(portrait);
		addChild(progressBar);
		addChild(plate);
		addChild(nameLabel);
		addChild(statusIcon);
		addChild(friendsPanel);
	}

	@Override
	public float getContentX() {
		return 0;
	}

	@Override
	public float getContentY() {
		return 0;
	}

	@Override
	public float getWidth() {
		return getChipWidth();
	}

	@Override
	public float getHeight() {
		return getChipHeight();
	}

	/**
	 * Every chip's size is the "player_chip_back" drawable's, so panels can size themselves
	 * statically before any chip exists.
	 */
	public static float getChipWidth() {
		DpSkin atlas = GameAssetManager.getCurrent()
				.getAtlas("LeagueMap/league_map.atlas",
						StorageLocation.LOCAL);
		return atlas
				.getDrawableByDefault("player_chip_back").getMinWidth();
	}

	public static float getChipHeight() {
		DpSkin atlas = GameAssetManager.getCurrent()
				.getAtlas("LeagueMap/league_map.atlas",
						StorageLocation.LOCAL);
		return atlas
				.getDrawableByDefault("player_chip_back").getMinHeight();
	}

	/**
	 * Restores the z-index saved when the chip was selected
	 */
	public void runDeferredActions() {
		// -1 means nothing is saved. Clearing it makes later calls do nothing until the next
		// selection.
		if (savedIndex >= 0) {
			setZIndex(savedIndex);
			savedIndex = -1;
		}
	}

	/**
	 * Closes the status panel of this chip
	 */
	public void deselect() {
		if (progressBar != null) {
			progressBar.hideContents();
		}
	}

	/**
	 * Refreshes the contents of the friend list panel
	 */
	public void createEventHandler() {
		friendsPanel.refreshCards();
	}

	private void addProgressBar() {
		progressBar = new LeagueStatusPanel(
				status);
		progressBar.setX(portrait.getX());
	}

	/**
	 * Creates the label with the rank range of the status under the plate
	 */
	private void addStatusLabel() {

		nameLabel = createLabel(
				status.minRankLevel + " - " + status.maxRankLevel);
		// Deferred until the plate is ready, because the label's position depends on the plate's
		// size.
		plate.queueAction(new ChipLabelLayoutAction(this));
	}

	/**
	 * Loads the status icon into the center of the chip
	 */
	private void addStatusIcon() {
		String indexName = StatusesAssets.normalize(
				String.valueOf(status.statusId));
		statusIcon = new AnimatedImage(
				atlas,
				indexName);
		// Centers the icon within the chip's fixed size.
		statusIcon.setX((getWidth() - statusIcon.getWidth()) / 2);
		statusIcon.setY((getHeight() - statusIcon.getHeight()) / 2);
		statusIcon.addListener(new ChipTapListener(this));
	}

	/**
	 * Called when the chip is tapped. Deselects the other chips, brings this
	 * chip to the front and opens its status panel
	 */
	final void onSelected() {
		getStatusesPanel().onChipSelected(this);
		// Only the first selection saves the z-index. Repeated taps keep the original until it is
		// restored.
		if (savedIndex < 0) {
			savedIndex = getZIndex();
		}
		progressBar.startQueuedActions();
		toFront();
	}

	private StatusesPanel getStatusesPanel() {
		// The chip must sit exactly four parents below the StatusesPanel, or this cast fails.
		return (StatusesPanel) getParent().getParent().getParent().getParent();
	}

	/**
	 * Loads the status plate under the status icon
	 */
	private void addPlate() {
		plate = new ChipPlate(status, selected);
		plate.addListener(new ChipTapListenerAlt(this));
	}

	/**
	 * Loads the chip graphic
	 */
	private void addPortrait() {
		portrait = new PlayerChip(selected);
	}

	private WrappedLabel createLabel(String text) {
		NamedTexture font = assets
				.getRegion(
						"Roboto-Regular.ttf",
						24,
						StorageLocation.LOCAL);
		return new WrappedLabel(text,
				new LabelStyle(font, Color.valueOf(
						"bfdef0")));
	}

	/**
	 * Adds the panel with the friends of this status
	 */
	private void addFriendsPanel() {
		// The panel's dataId becomes statusId + 200.
		friendsPanel = new FriendsListPanel(getWidth(), getHeight(), status.statusId);
	}

	@Override
	public void dispose() {
		super.dispose();
		if (portrait != null) {
			portrait.dispose();
		}
		if (plate != null) {
			plate.dispose();
		}
		if (progressBar != null) {
			progressBar.dispose();
		}
		if (friendsPanel != null) {
			friendsPanel.dispose();
		}
	}
}
