package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.Pixmap;

import com.telletia.infra.application.BaseApplication;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.graphics.Texture;

/**
 * A friend's card on the league map: the player image inside a ring, with an info panel (name
 * label and join button) that slides out from under it. infoOpen is true only while that panel is
 * shown.
 */
public class LeagueFriendCard extends AnimatedGroup {

	private GameAssetManager assets;

	private DpSkin atlas;

	private AssetEntry playerData;

	private AnimatedImage playerImage;

	AnimatedImage openButton;

	private AnimatedImage onlineLight;

	private AnimatedImage ringImage;

	WrappedLabel nameLabel;

	private float angle;

	private LabelStyle font;

	AnimatedLabelGroup joinButton;

	boolean infoOpen;

	public LeagueFriendCard(PlayerInfoItem playerData) {
		assets = GameAssetManager.getCurrent();
		atlas = assets.getAtlas("LeagueMap/league_map.atlas",
				StorageLocation.LOCAL);
		// The card reads status, imageUrl, id, the redirect fields and name from the entry, so
		// the item passed in must be an AssetEntry or this cast throws.
		this.playerData = (AssetEntry) playerData;
	}

	@Override
	public boolean isSetupNeeded() {
		// Order matters. openButton must exist first because the ring, join button, name label and
		// player image lay out from it. The ring must exist before the player image, and the
		// player image before the online light.
		addOpenButton();
		addRingImage();
		addJoinButton();
		addNameLabel();
		addPlayerImage();
		addOnlineLight();
		createEventHandler();
		// Starts the card closed: the info parts are hidden and infoOpen is false.
		runDeferredActions();
		return true;
	}

	/*
	 * Registers the open and close animations of the friend info panel
	 */
	private void createEventHandler() {
		addAnimation(0.03f,
				"LeagueMap/Animations/FriendInfo/friendInfoOpenAnimation.atlas",
				DrawLayer.IN_FRONT);
		addAnimationListener("LeagueMap/Animations/FriendInfo/friendInfoOpenAnimation.atlas",
				new FriendInfoOpenListener(this));
		addAnimation(0.03f,
				"LeagueMap/Animations/FriendInfo/friendInfoCloseAnimation.atlas",
				DrawLayer.IN_FRONT);
		addAnimationListener("LeagueMap/Animations/FriendInfo/friendInfoCloseAnimation.atlas",
				new FriendInfoCloseListener(this));
	}

	@Override
	public void setupContent() {
		addChild(playerImage);
		addChild(openButton);
		addChild(ringImage);
		addChild(joinButton);
		addChild(nameLabel);
		addChild(onlineLight);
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
		return ringImage.getWidth();
	}

	@Override
	public float getHeight() {
		return ringImage.getHeight();
	}

	/**
	 * A release on the ring closes an open panel and opens a closed one.
	 */
	public void startQueuedActions() {
		if (infoOpen) {
			closeFriendInfo();
		} else {
			playOpenAnimation();
		}
	}

	@Override
	protected void onEventReceived(DispatchEvent event) {
		switch (event.getDispatchMacroType()) {
		// events of type 7 carry the downloaded player image
		case 7:
			onPixmapResult((ImageLoadEvent) event);
			break;
		default:
			break;
		}
		// The event always reaches the superclass, whatever its type.
		super.onEventReceived(event);
	}

	/*
	 * Creates the ring around the player image. Tapping it opens or closes the
	 * friend info panel
	 */
	private void addRingImage() {
		ringImage = new AnimatedImage(atlas, "friend_image_ring");
		// The ring's offset is a 3.5th of the gap between the two getWidth() values. For example, 200 and
		// 60 give 40.
		ringImage.setX((openButton.getWidth() - ringImage.getWidth()) / 3.5f);
		ringImage.setY(openButton.getHeight() - ringImage.getHeight());
		ringImage.addListener(new FriendCardToggleListener(this));
	}

	/*
	 * Creates the online light next to the player image, unless the friend's
	 * status is 1
	 */
	private void addOnlineLight() {
		if (playerData.status != 1) {
			onlineLight = new AnimatedImage(atlas, "friend_online_light");
			onlineLight.setX(playerImage.getX() - onlineLight.getWidth());
			onlineLight.setY((playerImage.getY() + playerImage.getHeight()) * 0.95f);
		}
	}

	/*
	 * Creates placeholder player avatar image while we download the actual
	 * player image
	 */
	private void addPlayerImage() {
		playerImage = new AnimatedImage(atlas, "default_image_man");
		layoutPlayerImage();
		// The placeholder stays until onPixmapResult accepts an image for this player id.
		BitmapHelper.saveToDatabase(playerData.imageUrl,
				"PixmapPlayerImage", playerData.id, getEventHandler());
	}

	/*
	 * Inserts the player's name into the name label
	 */
	private void addNameLabel() {
		nameLabel = new WrappedLabel(playerData.name, getFont());
		GlyphLayout prefSize = nameLabel.getGlyphLayout();
		// For example, openButton.getWidth() 300 and text width 20 give x = 132 + (165 - 20) / 2 = 204.5.
		float minX = openButton.getWidth() * 0.44f;
		float maxX = openButton.getWidth() * 0.55f;
		nameLabel.setX(minX + ((maxX - prefSize.width) / 2));
		nameLabel.setY((openButton.getHeight() / 1.9f) - prefSize.height);
	}

	/*
	 * Creates the Join Table Button used to join the player at his/her current
	 * table. The button is disabled unless the friend's status is 3
	 */
	private void addJoinButton() {
		DpImageButtonConfig config = new DpImageButtonConfig();
		config.skin = atlas;
		// Only status 3 enables joining. Any other status shows the disabled image and calls
		// d(true).
		boolean joinDisabled = playerData.status != 3;
		if (joinDisabled) {
			config.upName = "friend_data_btn_join_disabled";
		} else {
			config.upName = "friend_data_btn_join";
			config.downName = "friend_data_btn_join_press";
		}
		joinButton = new AnimatedLabelGroup(config, getFont(),
				WrappedLabel.localize("LEAGUEMAP_JOIN"));
		joinButton.setX(openButton.getWidth() * 0.02f);
		joinButton.setY((openButton.getHeight() - joinButton.getHeight()) / 2);
		if (joinDisabled) {
			joinButton.setEnabled(false);
		}
		joinButton.addListener(new JoinClickListener(this));
	}

	/*
	 * Sets up the background of the friend info panel
	 */
	private void addOpenButton() {
		openButton = new AnimatedImage(atlas, "friend_data_open");
	}

	/**
	 * The style is built on the first call and reused afterwards, always white at size 18.
	 */
	private LabelStyle getFont() {
		NamedTexture font = assets.getRegion("Roboto-Regular.ttf", 18,
				StorageLocation.LOCAL);
		if (this.font == null) {
			this.font = new LabelStyle(font,
					Color.valueOf("ffffff"));
		}
		return this.font;
	}

	/*
	 * Closes the info panels of the other cards and plays the slide out
	 * animation that drags out the info panel from under the player's avatar
	 * image
	 */
	private void playOpenAnimation() {
		((FriendsListPanel) getParent()).startQueuedActions();
		// The parent FriendsListPanel has just hidden its cards' panels. infoOpen turns true only
		// when the open animation ends.
		toFront();
		playAnimation("LeagueMap/Animations/FriendInfo/friendInfoOpenAnimation.atlas");
	}

	/*
	 * Plays the slide back animation that tucks in the info panel under the
	 * player's avatar image
	 */
	public void closeFriendInfo() {
		// Plays only while open. The close listener hides the parts when the animation starts.
		if (infoOpen) {
			playAnimation("LeagueMap/Animations/FriendInfo/friendInfoCloseAnimation.atlas");
		}
	}

	/*
	 * Hides the contents of the info panel and marks it closed
	 */
	public void runDeferredActions() {
		// Also runs when the close animation starts and when the panel hides open cards.
		openButton.setVisible(false);
		joinButton.setVisible(false);
		nameLabel.setVisible(false);
		infoOpen = false;
	}

	public float getAngle() {
		return angle;
	}

	public void updateEffect(float angle) {
		this.angle = angle;
	}

	private void onPixmapResult(ImageLoadEvent event) {
		switch (event.getStatus()) {
		case SUCCEEDED:
			ImageRequest request = event.payload;
			// Images for other players are ignored. The request's "PixmapPlayerImage" must equal
			// this player id and the content must be Pixmap.
			if (request != null
					&& request.getProperty("PixmapPlayerImage") != null
					&& playerData != null
					&& request.getProperty("PixmapPlayerImage")
							.equals(playerData.id)
					&& request.result.data instanceof Pixmap) {
				applyImageResult(request.url, (Pixmap) request.result.data);
			}
			break;
		default:
			break;
		}
	}

	private void applyImageResult(String path, Pixmap imageData) {
		// onPixmapResult only passes content that passed the instanceof check, so null never comes
		// from there.
		if (imageData == null) {
			BaseApplication.reportError(new Throwable(),
					new String[] { "FAILED Download - Player's Image, URL=" + path });
		} else {
			applyPlayerImage(new Texture(imageData));
		}
	}

	private void applyPlayerImage(Texture image) {
		if (image != null) {
			// The new image is inserted only if the old one was already a child. Before
			// setupContent, only the field changes and setupContent adds the new image.
			boolean removed = false;
			if (getChildren() != null
					&& getChildren().contains(playerImage, true)) {
				removed = true;
			}
			if (removed) {
				removeActor(playerImage);
			}
			playerImage = new AnimatedImage(image);
			layoutPlayerImage();
			if (removed) {
				addActorBefore(openButton, playerImage);
			}
		}
	}

	private void layoutPlayerImage() {
		// Both sizes are 50.7% of the ring's getWidth(). For example, a ring of 100 gives 50.7.
		playerImage.setWidth(ringImage.getWidth() * 0.507f);
		playerImage.setHeight(ringImage.getWidth() * 0.507f);
		playerImage.setX((openButton.getWidth() - playerImage.getWidth()) / 3);
		playerImage.setY((openButton.getHeight() - playerImage.getHeight()) / 2);
	}

	@Override
	public void dispose() {
		super.dispose();
		// joinButton is null if setup never ran.
		if (joinButton != null) {
			joinButton.dispose();
		}
	}

	/*
	 * Switches to the friend's table host when it is known, then opens the
	 * friend's table
	 */
	final void joinTable() {
		// params stays null unless redirectAddress is set and redirectPort is positive. In that case navigation
		// gets no table params and no host switch happens.
		TableParams params = null;
		if (playerData.redirectAddress != null
				&& playerData.redirectPort > 0) {
			ServerSwitchManager
					.getInstance()
					.switchHost(
							playerData.redirectAddress,
							playerData.redirectPort,
							playerData.redirectMessage);
			params = TableParamsBuilder
					.createFromConfig(playerData.redirectPort);
		}
		SendDataEvent request = SendDataEvent.create(
				1,
				playerData.id);
		GdxActivityHelper.getChannelMenu()
				.getEventDispatcher().leaveTableAndNavigate(request, params);
	}

}
