/*
 * Builds a popup dialog from a ServerPopupInfo. onCreate runs a fixed chain of setup steps, and
 * each step either loads a local resource or queues a URL image request. flushPendingRequests then
 * sends the whole batch to an ImageQueue at once and shows a progress indicator. Load events
 * return through onDispatchEvent: a PROGRESS event sets the image or background, or stores a
 * button bitmap; COMPLETE combines the stored button bitmaps into drawables; FAILURE reveals the
 * view for that URL without its image. Subclasses supply layout and styling through abstract
 * hooks. onStop posts a DialogCleanupTask that hides the background and recycles the bitmaps.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;

/**
 * Base class for popup dialogs whose background, image and button images may be loaded from URLs.
 */
public abstract class GameDialog extends BaseImmersiveDialog implements EventHandler {

	protected int primaryDownResId;
	protected int primaryUpResId;
	/**
	 * These hold the second button's loaded default and pressed images. storeLoadedBitmap fills
	 * them and COMPLETE combines them into secondaryDrawable.
	 */
	protected Bitmap primaryDownBitmap;
	protected Bitmap primaryUpBitmap;
	/**
	 * These hold the first button's loaded default and pressed images until COMPLETE builds
	 * primaryDrawable, which needs both.
	 */
	protected Bitmap primaryUpBitmapSource;
	protected Bitmap primaryDownBitmapSource;
	protected int secondaryDownResId;
	protected int secondaryUpResId;
	protected Bitmap backgroundBitmap;
	/**
	 * A value below zero means no local background; setupBackground only loads it when the value
	 * is greater than -1.
	 */
	protected int backgroundResId;
	protected Drawable extraButtonDrawable;
	protected int extraDownResId;
	protected int extraUpResId;
	protected int headerResId;
	protected int footerResId;
	protected int imageResId;
	protected Bitmap imageBitmap;
	protected int fallbackResId;
	protected int descriptionResId;
	protected int secondaryFallbackResId;
	protected int spareResId;
	protected ButtonDrawable primaryDrawable;
	protected ButtonDrawable secondaryDrawable;
	protected ServerPopupInfo dialogData;
	protected ActivityHost hostContext;
	private ImageQueue eventDispatcher;
	protected Button primaryButton;
	protected Button secondaryButton;
	protected ImageView imageView;
	protected RelativeLayout backgroundLayout;
	/**
	 * Requests are filled during the setup steps and sent as one batch by flushPendingRequests.
	 */
	private ArrayList<ImageRequest> pendingRequests;
	protected boolean stopped;

	{
		// The initializer runs after the superclass constructor and before initialize, so the list
		// exists before any setup step queues into it.
		pendingRequests = new ArrayList<ImageRequest>();
		stopped = false;
	}

	@Override
	public GameMessage createContentView() {
		return getData();
	}

	public GameDialog(ActivityHost hostContext, ServerPopupInfo dialogData) {
		super(hostContext.getHostActivity(), DrawableIds.secondDrawableId);

		this.initialize(hostContext, dialogData);
	}

	/**
	 * Registers this dialog for all four load event types; onDispatchEvent passes them on to
	 * dispatchEventStatus.
	 */
	protected void initialize(ActivityHost host, ServerPopupInfo popupInfo) {

		this.dialogData = popupInfo;
		this.hostContext = host;
		// Each initialize creates a fresh queue with this dialog as listener. releaseResources
		// releases it.
		eventDispatcher = new ImageQueue();
		eventDispatcher.addListener(LoadEventType.FAILURE, this);
		eventDispatcher.addListener(LoadEventType.PROGRESS, this);
		eventDispatcher.addListener(LoadEventType.COMPLETE, this);
		eventDispatcher.addListener(LoadEventType.COMPLETE_WITH_FAILURE, this);

	}

	public ServerPopupInfo getData() {
		return dialogData;
	}

	@Override
	public void onDispatchEvent(DispatchEvent event) {
		// Only macro type 8 is handled; events of any other type fall through and are ignored.
		switch (event.getDispatchMacroType()) {
			case 8: // load events
				dispatchEventStatus((LoadEvent) event);
				break;
		}
	}

	private void dispatchEventStatus(LoadEvent event) {
		LoadEventType eventType = event.getType();
		switch (eventType) {
			case PROGRESS:
				ImageRequest imageRequestResponseObj = event.request;
				// URLs are tested in the order image, background, buttons. A URL used for both the
				// image and the background therefore fills only the image.
				if (imageRequestResponseObj.url.equals(dialogData.imageUrl)) {
					imageBitmap = (Bitmap) imageRequestResponseObj.result.data;
					onImageLoaded();
				} else if (imageRequestResponseObj.url.equals(dialogData.backgroundImageUrl)) {
					backgroundBitmap = (Bitmap) imageRequestResponseObj.result.data;
					backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
							getContext().getResources(), backgroundBitmap));
					backgroundLayout.setVisibility(View.VISIBLE);
				} else {
					storeLoadedBitmap(imageRequestResponseObj);
				}
				break;
			case COMPLETE:
			case COMPLETE_WITH_FAILURE:
				// The drawable is built only when both the default and the pressed bitmap arrived.
				// A URL button missing either keeps the invisible state and null background that
				// setupButtons gave it.
				if (primaryButton != null && primaryUpBitmapSource != null
						&& primaryDownBitmapSource != null) {
					primaryDrawable = new ButtonDrawable(ButtonState.PRESSED, primaryUpBitmapSource,
							primaryDownBitmapSource);
					primaryButton.setBackgroundDrawable(primaryDrawable);

					ViewGroup.LayoutParams layoutparams = primaryButton.getLayoutParams();
					// The drawable derives the width from the button's current layout height. The
					// new width takes effect when the button is next laid out.
					layoutparams.width = (int) primaryDrawable.getScaledWidth(true, layoutparams.height);
					primaryButton.setVisibility(View.VISIBLE);
				}
				if (secondaryButton != null && primaryUpBitmap != null && primaryDownBitmap != null) {
					secondaryDrawable = new ButtonDrawable(ButtonState.PRESSED, primaryUpBitmap,
							primaryDownBitmap);
					secondaryButton.setBackgroundDrawable(secondaryDrawable);

					ViewGroup.LayoutParams layoutParams = secondaryButton.getLayoutParams();
					layoutParams.width = (int) secondaryDrawable.getScaledWidth(true, layoutParams.height);
					secondaryButton.setVisibility(View.VISIBLE);
				}
				// This hides the indicator that flushPendingRequests showed, once the batch is
				// done.
				findViewById(EventCategory.progressIndicator).setVisibility(View.INVISIBLE);
				break;

			case FAILURE:
				// On a failure, the view for that URL is shown without its image, so it does not
				// stay invisible.
				showPendingViews(event);
				break;
		}
	}

	protected void showPendingViews(LoadEvent event) {
		if (event != null && event.request != null) {
			ImageRequest imageRequestObj = event.request;
			if (imageRequestObj.url.equals(dialogData.imageUrl)) {
				imageView.setVisibility(View.VISIBLE);
			} else if (imageRequestObj.url.equals(dialogData.backgroundImageUrl)) {
				backgroundLayout.setVisibility(View.VISIBLE);
			} else {
				ButtonInfo firstbutton = dialogData.getFirstButton();
				// Only a failed default image reveals a button; a failed pressed image leaves the
				// button hidden.
				if (firstbutton != null && imageRequestObj.url.equals(firstbutton.defaultImageUrl)) {
					primaryButton.setVisibility(View.VISIBLE);
				} else {
					ButtonInfo secondaryButton = dialogData.getSecondButton();
					if (secondaryButton != null
							&& imageRequestObj.url.equals(secondaryButton.defaultImageUrl)) {
						this.secondaryButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * The first and second buttons are checked independently, so a URL shared by both buttons
	 * fills the fields of both.
	 */
	protected void storeLoadedBitmap(ImageRequest imageObj) {
		ButtonInfo button = dialogData.getFirstButton();
		if (button != null) {
			if (imageObj.url.equals(button.defaultImageUrl)) {
				primaryUpBitmapSource = (Bitmap) imageObj.result.data;
			} else if (imageObj.url.equals(button.pressedImageUrl)) {
				primaryDownBitmapSource = (Bitmap) imageObj.result.data;
			}
		}
		button = dialogData.getSecondButton();
		if (button != null) {
			if (imageObj.url.equals(button.defaultImageUrl)) {
				primaryUpBitmap = (Bitmap) imageObj.result.data;
			} else if (imageObj.url.equals(button.pressedImageUrl)) {
				primaryDownBitmap = (Bitmap) imageObj.result.data;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			// the search key is swallowed
			result = true;
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back closes the dialog only when isPaused() or closeable is true. Otherwise it is
			// consumed, so the dialog stays open.
			if (dialogData.isPaused() || dialogData.closeable) {
				dialogData.criticalPopup = true;
				// If the popup's own task is set, it runs. Otherwise a sale-related popup runs the
				// second button's action, as a click on it would.
				if (dialogData.button != null) {
					dialogData.button.runWithChildren();
					GameDialog.this.dismiss();
				} else {
					if (dialogData.saleRelated) {
						isActionAvailable(dialogData.getSecondButton());
					}
					GameDialog.this.dismiss();
				}
			} else {
				result = true;
			}
		}

		// Only keys not handled above reach the base dialog's key handling.
		if (!result) {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Builds the button's task for the host and runs it with its children. It returns false for a
	 * null button or a null task, and otherwise returns the run's result.
	 */
	protected boolean isActionAvailable(ButtonInfo buttonObj) {
		if (buttonObj != null) {
			ChainedTask action = buttonObj.createAction(hostContext);
			if (action != null) {
				return action.runWithChildren();
			}
		}
		return false;
	}

	protected void releaseResources() {
		eventDispatcher.release();

		// Each field is set to null after recycling, so a repeated call skips what it already
		// recycled.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

		if (imageBitmap != null) {
			imageBitmap.recycle();
			imageBitmap = null;
		}

		if (primaryDrawable != null) {
			primaryDrawable.recycle();
			primaryDrawable = null;
		}

		if (secondaryDrawable != null) {
			secondaryDrawable.recycle();
			secondaryDrawable = null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// While the dialog shows, the volume keys adjust the music stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		if (dialogData != null) {
			// initViews must run first so that the later findViewById calls find the layout's
			// views.
			initViews();
			setupViews();
			setupBackground();
			setupExtraButton();
			setupHeaderView();
			setupFooterView();
			setupTitleView();
			setupDescriptionView();
			setupImage();
			setupButtons();
			// This must come last so the batch holds every request that the setup steps queued.
			flushPendingRequests();
		}
	}

	private void flushPendingRequests() {
		if (!pendingRequests.isEmpty()) {
			// Copies the queued requests into an array and loads them in one call. The indicator
			// appears only when something was queued.
			ImageRequest[] requests = new ImageRequest[pendingRequests.size()];
			pendingRequests.toArray(requests);
			eventDispatcher.load(null, -1, requests);
			findViewById(EventCategory.progressIndicator).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleanup is handed to the application's post call instead of running inside onStop.
		BaseApplication.getInstance().post(new DialogCleanupTask(this));
		stopped = true;
	}

	protected void setupBackground() {
		backgroundLayout = (RelativeLayout) findViewById(EventCategory.backgroundLayout);
		ScaledBitmapLoader screenMng = BaseApplication.getInstance().getScreen();
		// A URL takes precedence over a resource. The layout stays invisible until a PROGRESS or
		// FAILURE event arrives for that URL.
		if (dialogData.backgroundImageUrl != null) {
			addPendingRequest(dialogData.backgroundImageUrl, SaveMode.SAVE_TO_DB);
			backgroundLayout.setVisibility(View.INVISIBLE);
		} else {
			// A local background is loaded only if no bitmap is set yet. For example, with
			// backgroundResId -1 the layout keeps whatever background it already has.
			if (backgroundBitmap == null && backgroundResId > -1) {
				backgroundBitmap = screenMng.loadBitmap(backgroundResId, false);
				backgroundLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
			}
		}
	}

	protected void setupButtons() {
		// A drawable that already exists is kept. Otherwise the button takes its images from URLs
		// when a default URL is present, or from resource ids when it is not.
		if (primaryDrawable == null && dialogData.getFirstButton() != null) {
			if (dialogData.getFirstButton().defaultImageUrl != null) {
				addPendingRequest(dialogData.getFirstButton().defaultImageUrl, SaveMode.SAVE_TO_DB);
				addPendingRequest(dialogData.getFirstButton().pressedImageUrl, SaveMode.SAVE_TO_DB);
				// Hidden until COMPLETE builds the drawable or a failure of the default image
				// reveals it.
				findViewById(EventCategory.firstButton).setVisibility(View.INVISIBLE);
			} else {
				primaryDrawable = new ButtonDrawable(ButtonState.PRESSED, primaryDownResId,
						primaryUpResId, true);
			}
		}

		if (secondaryDrawable == null && dialogData.getSecondButton() != null) {
			if (dialogData.getSecondButton().defaultImageUrl != null) {
				addPendingRequest(dialogData.getSecondButton().defaultImageUrl, SaveMode.SAVE_TO_DB);
				addPendingRequest(dialogData.getSecondButton().pressedImageUrl, SaveMode.SAVE_TO_DB);
				findViewById(EventCategory.secondButton).setVisibility(View.INVISIBLE);
			} else {
				secondaryDrawable = new ButtonDrawable(ButtonState.PRESSED, secondaryDownResId,
						secondaryUpResId, true);
			}
		}

		if (dialogData.getFirstButton() != null) {
			primaryButton = (Button) findViewById(EventCategory.firstButton);
			primaryButton.setText(dialogData.getFirstButton().text);
			stylePrimaryButton(primaryButton);
			// For a URL button the drawable is still null here, so the button has no background
			// until COMPLETE replaces it.
			primaryButton.setBackgroundDrawable(primaryDrawable);
			primaryButton.setOnClickListener(new PrimaryButtonClickListener(this));
		} else {
			// GONE removes a missing button from the layout, whereas INVISIBLE would keep its
			// space.
			findViewById(EventCategory.firstButton).setVisibility(View.GONE);
		}

		if (dialogData.getSecondButton() != null) {
			secondaryButton = (Button) findViewById(EventCategory.secondButton);
			secondaryButton.setText(dialogData.getSecondButton().text);
			styleSecondaryButton(secondaryButton);
			secondaryButton.setBackgroundDrawable(secondaryDrawable);
			secondaryButton.setOnClickListener(new SecondaryButtonClickListener(this));
		} else {
			findViewById(EventCategory.secondButton).setVisibility(View.GONE);
		}
	}

	protected void setupExtraButton() {
		Button extraButton = (Button) findViewById(EventCategory.closeButton);

		// The layout may lack a close button; in that case this step does nothing.
		if (extraButton != null) {
			// Shown only when isPaused() is true; otherwise hidden while keeping its space.
			if (!dialogData.isPaused()) {
				extraButton.setVisibility(View.INVISIBLE);
			} else {
				// The drawable is built and the button styled only once. If there is no preset
				// drawable and extraUpResId is below zero, the button gets a null background and
				// no styling.
				if (extraButtonDrawable == null && extraUpResId > -1) {
					extraButtonDrawable = new ButtonDrawable(ButtonState.PRESSED, extraUpResId,
							extraDownResId, true);
					styleExtraButton(extraButton);
				}
				extraButton.setBackgroundDrawable(extraButtonDrawable);
				extraButton.setOnClickListener(new ExtraButtonClickListener(this));
			}
		}
	}

	protected void setupTitleView() {
		TextView titleTextView = (TextView) findViewById(EventCategory.text);

		// No text is set here; the styling hook is the only thing applied when text exists.
		if (dialogData.text != null) {
			styleTitleText(titleTextView);
		} else {
			titleTextView.setVisibility(View.GONE);
		}

	}

	protected void setupDescriptionView() {
		TextView descriptionTextView = (TextView) findViewById(EventCategory.description);

		// Unlike the title, header and footer steps, this one tolerates a layout without the view.
		if (descriptionTextView != null) {
			if (dialogData.subText != null) {
				styleDescriptionText(descriptionTextView);
			} else {
				descriptionTextView.setVisibility(View.GONE);
			}
		}
	}

	protected abstract void styleDescriptionText(TextView descriptionTextView);

	protected void setupImage() {
		imageView = (ImageView) findViewById(EventCategory.image);

		if (dialogData.imageUrl != null) {
			// The main image uses DONT_SAVE, while background and button images use SAVE_TO_DB.
			addPendingRequest(dialogData.imageUrl, SaveMode.DONT_SAVE);
			imageView.setVisibility(View.INVISIBLE);
		} else {
			// A resource image loads synchronously and calls onImageLoaded during setup. Without
			// an image the view is GONE rather than INVISIBLE.
			if (imageResId >= 0) {
				imageBitmap = BaseApplication.getInstance().getScreen()
						.loadBitmap(imageResId, false);
				onImageLoaded();
			} else {
				imageView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * This only queues the request; nothing loads until flushPendingRequests.
	 */
	protected final void addPendingRequest(String url, SaveMode saveMode) {
		pendingRequests.add(new ImageRequest(url, this, saveMode, BitmapLoader.class));
	}

	/**
	 * Called once imageBitmap holds the picture, either during setupImage or later from a PROGRESS
	 * event.
	 */
	protected abstract void onImageLoaded();

	protected void setupFooterView() {
		TextView footerTextView = (TextView) findViewById(EventCategory.subtitle);

		if (dialogData.subtitle != null) {
			styleFooterText(footerTextView);
		} else {
			footerTextView.setVisibility(View.GONE);
		}
	}

	protected void setupHeaderView() {
		TextView headerTextView = (TextView) findViewById(EventCategory.title);

		if (dialogData.title != null) {
			styleHeaderText(headerTextView);
		} else {
			headerTextView.setVisibility(View.GONE);
		}
	}

	protected abstract void styleHeaderText(TextView text);

	/**
	 * Runs right after initViews and before every other setup step.
	 */
	protected abstract void setupViews();

	protected abstract void stylePrimaryButton(Button button);

	protected abstract void styleSecondaryButton(Button button);

	protected abstract void styleExtraButton(Button button);

	protected abstract void styleTitleText(TextView text);

	protected abstract void styleFooterText(TextView text);

	/**
	 * onCreate calls this first. The setup steps that follow look up their views in this layout.
	 */
	@Override
	protected void initViews() {
		this.setContentView(LayoutIds2.popupDialog);
	}
}
