/*
 * Top bar group with a chip or gold-buying view chosen from the player status config, a loading
 * button, a secondary button and a navigator overlay button, all drawn from the top bar atlas.
 * isSetupNeeded builds the children and setupContent adds them, so isSetupNeeded must run first.
 * refreshView queues a view swap when the chosen type changes. showScreenshot flashes a white
 * cover, captures the frame buffer, and sends it through ScreenshotTaskRunner to
 * ScreenshotDecodeTask.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.Pixmap;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.badlogic.gdx.Gdx;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class TopBarPanel extends AnimatedGroup {

	private DpSkin atlas;

	protected NavigatorButton overlay;

	ToggleButtonBase loadingPanel;

	private ToggleButtonBase secondaryPanel;

	/**
	 * Set in the background by ScreenshotDecodeTask and read once its work finishes. It is null
	 * when the conversion failed.
	 */
	protected Bitmap screenshot;

	/**
	 * Replaced by startQueuedActions; ChildSwitchListener swaps the old view for the new one.
	 */
	AnimatedGroup currentView;

	public TopBarPanel() {
		// Loaded at construction. isSetupNeeded fetches the atlas again before it builds the
		// children.
		atlas = runDeferredActions();
	}

	protected DpSkin runDeferredActions() {
		return GameAssetManager.resolveCurrent().getAtlas("topbar/top_bar.atlas");
	}

	void startQueuedActions() {
		currentView = createCurrentView();
	}

	protected AnimatedGroup createCurrentView() {
		final AnimatedGroup child;
		// The chosen type is stored so refreshView can compare later calls against it.
		viewType = getViewType();

		// 1 gives the overlay, 2 gives refill, and 0 or any other value gives the chip button.
		switch (viewType) {
		case VIEW_TYPE_OVERLAY:
			child = new BuyGoldOverlay(atlas);
			break;
		case VIEW_TYPE_REFILL:
			child = new BuyGoldButton(atlas);
			break;
		case VIEW_TYPE_BANK:
		default:
			child = new ChipButton(atlas);
		}
		return child;
	}

	/**
	 * Stays -1 until the first view is built. A refreshView call before setup therefore always
	 * queues a switch.
	 */
	private int viewType = -1;

	private static final int VIEW_TYPE_REFILL = 2;
	private static final int VIEW_TYPE_OVERLAY = 1;
	private static final int VIEW_TYPE_BANK = 0;

	/**
	 * Falls back to the bank type unless the loader exists and has a player status config.
	 */
	private int getViewType() {
		int buyActionType = VIEW_TYPE_BANK;
		GameAssetLoader main = TelletiaPokerApplication.applyScreenSize().initPopups();
		// The type is the static buyButtonSegment, read only once the loader and its config object
		// both exist.
		if (main != null && main.getPlayerStatusConfig() != null) {
			main.getPlayerStatusConfig();
			buyActionType = PlayerStatusConfig.buyButtonSegment;
		}
		return buyActionType;
	}

	public void refreshView() {
		/*
		 * swap the current view when the view type has changed
		 */
		final int currentType = getViewType();
		if (viewType != currentType) {
			// The switch runs later, as a queued action, and does nothing if no view has been
			// built yet.
			queueAction(new ChildSwitchListener(this));
		}
	}

	private void initLoadingPanel() {
		loadingPanel = createEventHandler();
	}

	protected CameraButton createEventHandler() {
		return new CameraButton(atlas);
	}

	private void initSecondaryPanel() {
		secondaryPanel = createSecondaryPanel();
	}

	protected SoundButton createSecondaryPanel() {
		return new SoundButton(atlas);
	}

	private void initOverlay() {
		overlay = new NavigatorButton();
		overlay.addListener(createOverlayListener());
		// Top-right corner: with a screen width of 800 and a button width of 60, x is 740. y sits
		// one padding below the top edge.
		overlay.setPosition(ScreenConfig.width - overlay.getWidth(),
				ScreenConfig.height - (overlay.getHeight() + ToggleButtonBase.padding));
	}

	private BigPotIndicator panel;

	public void showScreenshot() {
		// The flash starts first; the frame buffer is then captured at full screen size from the
		// origin.
		flashScreen();
		//render stage to image
		Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getWidth(),
				Gdx.graphics.getHeight());
		//decode and show image
		Gdx.app.postRunnable(new ScreenshotTaskRunner(this, pixmap));
	}

	private void flashScreen() {
		AnimatedImage flashEffect = createFlashEffect();
		addChild(flashEffect);
		flashEffect.layout();
		//
		RunnableAction onFinish = Actions.run(new FlashEffectRunner(this, flashEffect));
		//
		float flashAnimDuration = 0.15f;
		SequenceAction flashAnimation = Actions.sequence(Actions.fadeIn(flashAnimDuration), Actions.fadeOut(flashAnimDuration));
		flashEffect.addAction(Actions.sequence(flashAnimation, onFinish));
	}

	protected AsyncTask<Pixmap, Void, Void> createDecodeTask() {
		return new ScreenshotDecodeTask(this);
	}

	protected ScreenshotDismissListener createDismissCallback() {
		return new ScreenshotDismissCallback(this);
	}

	private AnimatedImage createFlashEffect() {
		AnimatedImage flashCover = new AnimatedImage(atlas, "screenshotFlash");
		flashCover.setSize(ScreenConfig.width, ScreenConfig.height);
		Color color = new Color(Color.WHITE);
		// Alpha starts at 0 so the fade-in begins from invisible. Touch is disabled so the cover
		// does not catch taps.
		color.a = 0.0f;
		flashCover.setColor(color);
		flashCover.setTouchable(Touchable.disabled);
		return flashCover;
	}

	private OverlayActionListener createOverlayListener() {
		return new OverlayActionListener(this);
	}

	@Override
	public boolean isSetupNeeded() {
		// Loads the atlas again so every child built below uses the current atlas.
		atlas = GameAssetManager.resolveCurrent().getAtlas("topbar/top_bar.atlas");

		initLoadingPanel();
		initSecondaryPanel();

		// Must run before setupContent, which adds currentView.
		startQueuedActions();

		initOverlay();

		return true;
	}

	@Override
	public void setupContent() {
		addChild(currentView);
		addChild(loadingPanel);
		addChild(secondaryPanel);
		addChild(panel);
		addChild(overlay);
	}

	@Override
	public float getContentX() {
		return getX();
	}

	@Override
	public float getContentY() {
		return getY();
	}

	public void dismissOverlay() {
		if (overlay != null) {
			// The overlay starts its queued actions only when it has a menu.
			if (overlay.hasMenu()) {
				overlay.startQueuedActions();
			}
		}
	}

	@Override
	public void dispose() {
		// Disposes the loading button and the current view before the parent's own disposal.
		if (loadingPanel != null) {
			disposeObject(loadingPanel);
		}
		if (currentView != null) {
			disposeObject(currentView);
		}
		super.dispose();
	}

}
