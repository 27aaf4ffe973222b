/*
 * Base for popups that load their images before showing. setPopupData either builds the background
 * at once or asks ImageQueue to load one image per text line. Load events come back through
 * onDispatchEvent: each PROGRESS event passes its request to handleItem, and a finished batch
 * dispatches POPUP_READY to the channel menu. isSetupNeeded then builds the background and both
 * buttons, and setupContent adds them as children. showAnimated slides the popup in through
 * EnterAnimationCallback, and hideAnimated slides it out and disposes it.
 */
package alnovio;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;

import java.util.ArrayList;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public abstract class BasePopup extends AnimatedGroup implements Popup, EventHandler {
	protected AnimatedImage background;
	private GameAssetManager textureLoader = GameAssetManager.resolveCurrent();
	
	protected DpSkin atlasRegion;
	
	protected AnimatedLabelGroup closeButton;
	
	private DpImageButton okButton;
	private Pixmap heroActor;
	protected ImageQueue eventDispatcher;
	protected GamePopup gameData;

	/**
	 * Loads the popup atlas and subscribes to image-load events before any data is set.
	 */
	public BasePopup() {
		if (atlasRegion == null) {
			atlasRegion = textureLoader.getAtlas("InGamePopups/Generic/peneric_popup.atlas");
		}
		registerListeners();
	}

	/**
	 * The order matters. getWidth and getHeight read the background, so it must exist before the
	 * buttons are placed, and closeButton is positioned against okButton. It always returns true,
	 * which TitledPopup relies on to build its own parts.
	 */
	@Override
	public boolean isSetupNeeded() {
		runDeferredActions();
		buildCloseButton();
		startQueuedActions();
		return true;
	}

	@Override
	public void setupContent() {
		addChild(background);
		addChild(okButton);
		addChild(closeButton);
	}

	@Override
	public float getContentX() {
		return getX();
	}

	@Override
	public float getContentY() {
		return getY();
	}

	/**
	 * Width and height come from the background, so they require runDeferredActions to have run.
	 */
	@Override
	public float getHeight() {
		return background.getHeight();
	}

	@Override
	public float getWidth() {
		return background.getWidth();
	}
	
	private void registerListeners() {
		eventDispatcher = new ImageQueue();
		eventDispatcher.registerListener(LoadEventType.FAILURE, this);
		eventDispatcher.registerListener(LoadEventType.PROGRESS, this);
		eventDispatcher.registerListener(LoadEventType.COMPLETE, this);
		eventDispatcher.registerListener(LoadEventType.COMPLETE_WITH_FAILURE, this);
	}

	/**
	 * The cast depends on macro type 5 always carrying a UiEvent and 8 a LoadEvent; other types
	 * are ignored.
	 */
	@Override
	public void onDispatchEvent(DispatchEvent message) {
		switch (message.getDispatchMacroType()) {
		case 5:
			handleUiEvent((UiEvent) message);
			break;
		case 8:
			handleLoadEvent((LoadEvent) message);
			break;
		default:
			break;
		}
	}

	protected void handleUiEvent(UiEvent event) {
	}

	/**
	 * A completed batch counts as ready even with failures, and FAILURE events alone are ignored.
	 * The channel menu answers POPUP_READY through PopupManager, which shows the popup.
	 */
	protected void handleLoadEvent(LoadEvent event) {
		switch (event.getType()) {
		case PROGRESS:
			handleItem(event.request);
			break;
		case COMPLETE_WITH_FAILURE:
		case COMPLETE:
			final DPBaseMenuActivity channelMenu = GdxActivityHelper.getChannelMenu();
			if (channelMenu != null) {
				channelMenu.dispatch(new PopupEvent(PopupEventType.POPUP_READY));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * okButton holds the x-image button, placed two of its widths from the right edge and centered
	 * vertically; releasing it resumes the stage scheduler.
	 */
	private void buildCloseButton() {
		okButton = new DpImageButton(atlasRegion, "add_btton_x", "add_btton_x_press");
		okButton.setX(getWidth() - okButton.getWidth() * 2);
		okButton.setY((getHeight() - okButton.getHeight()) / 2);
		
		okButton.addListener(new CloseButtonListener(this));
	}
	
	/**
	 * closeButton holds the ok-style button, placed 1.2 of its own widths left of okButton, so
	 * buildCloseButton must run first.
	 */
	protected void startQueuedActions() {
        closeButton = new AnimatedLabelGroup(createOkButtonConfig());
	    closeButton.setX(okButton.getX() - closeButton.getWidth() * 1.2f);
	    closeButton.setY((getHeight() - closeButton.getHeight()) / 2);
	    closeButton.addListener(new PopupOkButtonListener(this));
	}
	
    protected DpImageButtonConfig createOkButtonConfig() {
        DpImageButtonConfig config = new DpImageButtonConfig();
        config.upName = "add_btton_ok";
        config.downName = "add_btton_ok_press";
        config.skin = atlasRegion;
        return config;
    }
	
    /**
     * With no image to load, the popup is reported ready immediately instead of waiting for a
     * COMPLETE event.
     */
    public void showPopupData(GamePopup gameData) {
    	ArrayList<ImageRequest> requests = buildPopupItems(gameData, true, this);
    	if (!requests.isEmpty()) {
    		ImageRequest[] requestArray = new ImageRequest[requests.size()];
    		for (int i = 0; i < requestArray.length; i++) {
				requestArray[i] = requests.get(i);
			}
    		eventDispatcher.load("BlockVersionId", -1, requestArray);
    	} else {
    		final DPBaseMenuActivity channelMenu = GdxActivityHelper.getChannelMenu();
    		if (channelMenu != null) {
    			channelMenu.dispatch(new PopupEvent(PopupEventType.POPUP_READY));
    		}
    	}
	}

	/**
	 * For popups that are queued but not shown. Builds the same requests with no handler and
	 * persist off, and passes each one to the telemetry tracker.
	 */
	public static void addPopupButtons(GamePopup gameData) {
		ArrayList<ImageRequest> items = buildPopupItems(gameData, false, null);
		
		final EventTracker tracker = TelletiaPokerApplication.applyScreenSize().getTelemetry();
		
		for(ImageRequest request:items) {
			tracker.track(request);
		}
	}

	/**
	 * Each text line is taken as an image url; persist follows isCurrent.
	 */
	protected static ArrayList<ImageRequest> buildPopupItems(GamePopup gameData, boolean isCurrent, EventHandler handler) {
		ArrayList<ImageRequest> items = new ArrayList<ImageRequest>();
		for (String url : gameData.getTextLines()) {
			ImageRequest request = new ImageRequest(url, handler, SaveMode.SAVE_TO_DB, BufferedPixmapLoader.class);
			request.persist = isCurrent;
			items.add(request);
		}		
		return items;
	}
	
    /**
     * Keeps the pixmap whose url matches the background url; gameData must be set, which
     * setPopupData does before loading starts.
     */
    protected void handleItem(ImageRequest loadedImage) {
		if (loadedImage.url.equals(gameData.backgroundImageUrl)) {
			heroActor = (Pixmap) loadedImage.result.data;
		} 
    }

	/**
	 * A lastShownId other than -1 skips loading: the background is built straight away and
	 * readiness is dispatched at once.
	 */
	@Override
	public void setPopupData(GamePopup data) {
		gameData = data;
		if (gameData.lastShownId != -1) {
			runDeferredActions();
			GdxActivityHelper.getChannelMenu().dispatch(new PopupEvent(PopupEventType.POPUP_READY));
		} else {
			showPopupData(gameData);
		}
	}
	
	/**
	 * A loaded hero image forces the background to be rebuilt from it and re-added; otherwise the
	 * atlas background is created only once.
	 */
	protected void runDeferredActions() {
		if (heroActor != null) {
			if (background != null) {
				background.remove();
			}
			this.background = new AnimatedImage(new Texture(heroActor));
			addChild(background);
		} else {
			if (background == null) {
				this.background = new AnimatedImage(atlasRegion, "general_add_bg");
			}
		}
	}

	/**
	 * The slide-in is handed to queueAction as an EnterAnimationCallback.
	 */
	@Override
	public void showAnimated() {
		queueAction(new EnterAnimationCallback(this));
	}

	/**
	 * Detaches the popup, releases the load queue and drops the pixmap reference before the
	 * parent's dispose.
	 */
	@Override
	public void dispose() {
		remove();
		if (eventDispatcher != null) {
			eventDispatcher.release();
		}
		if (heroActor != null) {
			heroActor = null;
		}
		super.dispose();
	}

	/**
	 * Slides the popup to y = screen height over 0.5 seconds, then DismissRunnable disposes it.
	 */
	@Override
	public void hideAnimated() {
		addAction(Actions.sequence(Actions.moveTo(getX(), ScreenConfig.height, 0.5f), Actions.run(new DismissRunnable(this))));
	}
	
	/**
	 * When true, the entry animation ends by waiting gameData.displayTime milliseconds and then
	 * resuming the stage scheduler.
	 */
	protected abstract boolean createEventHandler();

}
