/*
 * Shows a server-described popup whose background and button images are downloaded before its
 * content is revealed. Subclasses build the views through the abstract create methods; loadData
 * calls them in a fixed order and then applies the layout. onStart then prepares the content, sets
 * close-button visibility and click listeners, and queues image requests keyed by role. While
 * those requests run, the content frame's first child is hidden behind a spinner layer. Loader
 * events come back through onDispatchEvent to handleResponse, which stores each bitmap by key and,
 * on completion, builds pressed-state drawables and reveals the content. onStop releases the
 * loader, requests and drawables and clears popupData.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;

public abstract class AbstractPopupDialog extends BaseImmersiveDialog implements EventHandler {

	PopupData popupData;
	protected BaseActivity activity;
	protected ImageQueue loader;

	/**
	 * Filled by addRequest and addSaveRequest, submitted as one batch in onStart, and cancelled
	 * and cleared in release.
	 */
	private ArrayList<ImageRequest> requests = new ArrayList<ImageRequest>();
	private View rootView;
	View closeButton, positiveButton, negativeButton;
	private FrameLayout loadingLayer;
	private FrameLayout.LayoutParams loadingLayoutParams;
	/**
	 * Posted by updateCloseButton with the close button's delay, so the button becomes visible
	 * later.
	 */
	private Runnable showCloseButtonTask = new CloseButtonShowTask(this);

	private Bitmap backgroundBitmap;
	/**
	 * Held until a completion event; a button drawable is built only when both its default and its
	 * pressed bitmap have arrived.
	 */
	private Bitmap positiveDefaultBitmap, positivePressedBitmap;
	private Bitmap negativeDefaultBitmap, negativePressedBitmap;
	private Bitmap closeDefaultBitmap, closePressedBitmap;
	private ButtonDrawable positiveDrawable, negativeDrawable, closeDrawable;

	protected abstract void onFailure(LoadEvent event);
	protected abstract void onProgress(LoadEvent event);
	protected abstract void onComplete(LoadEvent event);
	protected abstract void onCompleteWithFailure(LoadEvent event);
	protected abstract void releaseViews();
	protected abstract void applyLayout();
	protected abstract View createBackgroundView();
	protected abstract View createPositiveButton();
	protected abstract View createNegativeButton();
	protected abstract View createCloseButton();
	protected abstract void onLoadingHidden();
	protected abstract void loadTexts();
	protected abstract void prepareContent();

	@Override
	public GameMessage createContentView() {
		return getData();
	}

	protected boolean shouldDismiss(final View clickedButton) {
		return true;
	}

	public PopupData getData() {
		return popupData;
	}

	/**
	 * The loader is created here, before any view, so this dialog is already registered for all
	 * four load event types when requests are submitted.
	 */
	public AbstractPopupDialog(final BaseActivity activity, final PopupData data, final int theme) {
		super(activity, theme);
		this.activity = activity;
		this.popupData = data;
		initLoader();
	}

	@Override
	protected void onStart() {
		super.onStart();
		onCoinsFinished();
	}			

	@Override
	protected final void loadData() {

		// Order matters: the background and buttons must exist before initLoadingView copies the
		// root background and before applyLayout places them.
		rootView = createBackgroundView();
		positiveButton = createPositiveButton();
		negativeButton = createNegativeButton();
		closeButton = createCloseButton();

		initLoadingView();

		applyLayout();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {

		// The search key is consumed with no effect.
		boolean retValue = true;

		if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {				
			//Do Nothing
		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Back acts only when the popup is paused and the close button is absent or
				// visible. Otherwise it is swallowed by returning true without reaching the base
				// class, so a hidden or delayed close button also blocks back.
				if( (popupData != null && popupData.isPaused())
						&& (closeButton == null || closeButton.getVisibility() == View.VISIBLE) ) {
					popupData.criticalPopup = true;
					// Priority is the popup's own button task, then the second button's action for
					// sale popups, else an empty action. Each path dismisses and then still falls
					// through to the base key handling.
					if (popupData.button != null) {
						popupData.button.runWithChildren();
						dismiss();
					} else {
						if (popupData.saleRelated)
							executeAction(popupData.getSecondButton());
						else
							executeAction(new ButtonInfo((ChainedTask) null, ""));
						dismiss();
					}
				} else {
					return retValue;
				}
			}
			retValue = super.onKeyDown(keyCode, event);
		}

		return retValue;
	}

	public View getPositiveButton() {
		return positiveButton;
	}

	public View getCloseButton() {
		return closeButton;
	}

	@Override
	public void onDispatchEvent(DispatchEvent event) {
		// Only dispatch type 8 is handled, and it is cast to LoadEvent; every other type is
		// ignored.
		switch (event.getDispatchMacroType()) {
		case 8:
			handleResponse((LoadEvent) event);
			break;

		default:
			break;
		}
	}

	/**
	 * Relies on the views built by loadData. After release has cleared popupData, the whole setup
	 * is skipped.
	 */
	private void onCoinsFinished() {

		if (popupData != null) {
			prepareContent();				
			updateCloseButton();
			setClickListeners();
			bindButtonImages();

			// With requests pending, the content is hidden and the spinner layer is added;
			// handleResponse removes it on completion. With no requests, the content is shown at
			// once.
			if (hasRequests()) {				
				setLoadingVisible(false);
				submitRequests();
			} else {
				hideLoading();
			}				
		}
	}		

	/**
	 * With shouldHide false, the spinner layer is added on top of the hidden content. With true,
	 * as release uses it, the content is only hidden. In both cases the subclass then releases its
	 * views.
	 */
	private void setLoadingVisible(final boolean shouldHide) {

		final FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);

		layout.getChildAt(0).setVisibility(View.INVISIBLE);				
		
		if (!shouldHide) {
			layout.addView(loadingLayer, loadingLayoutParams);
			loadingLayer.bringToFront();
		}
		
		releaseViews();
	}

	/**
	 * Undoes setLoadingVisible(false): drops the spinner layer, shows the first content child
	 * again and notifies the subclass.
	 */
	private void hideLoading() {

		final FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);

		loadingLayer.setVisibility(View.GONE);
		layout.removeView(loadingLayer);

		layout.getChildAt(0).setVisibility(View.VISIBLE);
		onLoadingHidden();
	}		

	protected final void handleResponse(final LoadEvent event) {

		switch (event.getStatus()) {
		case FAILURE:
			onFailure(event);
			break;
		case PROGRESS:
			// PROGRESS arrives once for each finished image; the request key set in
			// bindButtonImages tells its role.
			final ImageRequest request = event.request;
			final String key = request.getKey();
			final Bitmap bitmap = (Bitmap) request.result.data;
			// DENSITY_NONE, so the image is drawn without density scaling.
			bitmap.setDensity(Bitmap.DENSITY_NONE);

			// The background is applied as soon as it arrives, and also to the spinner layer while
			// it shows, so the spinner sits on the real background.
			if (rootView != null && key.equals("background")) {
				backgroundBitmap = bitmap;
				BitmapDrawable drawable = new BitmapDrawable(backgroundBitmap);
				rootView.setBackgroundDrawable(drawable);
				// The cache key is prefixed with this instance's toString, so two dialogs loading
				// the same role keep separate entries.
				getCachedBitmap(this.toString() + "_background", backgroundBitmap);

				if (loadingLayer.isShown())
					loadingLayer.setBackgroundDrawable(drawable);

			} else if (key.equals("positiveButton_default")) {
				positiveDefaultBitmap = bitmap;
				getCachedBitmap(this.toString() + "_positiveButton_default", positiveDefaultBitmap);
			} else if (key.equals("positiveButton_pressed")) {
				positivePressedBitmap = bitmap;
				getCachedBitmap(this.toString() + "_positiveButton_pressed", positivePressedBitmap);
			} else if (key.equals("NegativeButton_default")) {
				negativeDefaultBitmap = bitmap;
				// Negative button bitmaps are cached under "_-2_" names rather than under their
				// request keys.
				getCachedBitmap(this.toString() + "_-2_default", negativeDefaultBitmap);
			} else if (key.equals("NegativeButton_pressed")) {
				negativePressedBitmap = bitmap;
				getCachedBitmap(this.toString() + "_-2_pressed", negativePressedBitmap);
			} else if (key.equals("closeButton_default")) {
				closeDefaultBitmap = bitmap;
				getCachedBitmap(this.toString() + "_closeButton_default", closeDefaultBitmap);
			} else if (key.equals("closeButton_pressed")) {
				closePressedBitmap = bitmap;
				getCachedBitmap(this.toString() + "_closeButton_pressed", closePressedBitmap);
			}
			
			onProgress(event);
			
			break;
		case COMPLETE:
		case COMPLETE_WITH_FAILURE:

			// Both states are needed. With only one, the button keeps whatever background its
			// create method gave it.
			if (positiveDefaultBitmap != null && positivePressedBitmap != null) {
				positiveDrawable = new ButtonDrawable(ButtonState.PRESSED, positiveDefaultBitmap, positivePressedBitmap);
				positiveButton.setBackgroundDrawable(positiveDrawable);
			}

			if (negativeDefaultBitmap != null && negativePressedBitmap != null) {
				negativeDrawable = new ButtonDrawable(ButtonState.PRESSED, negativeDefaultBitmap, negativePressedBitmap);
				negativeButton.setBackgroundDrawable(negativeDrawable);
			}

			if (closeDefaultBitmap != null && closePressedBitmap != null) {
				closeDrawable = new ButtonDrawable(ButtonState.PRESSED, closeDefaultBitmap, closePressedBitmap);
				closeButton.setBackgroundDrawable(closeDrawable);
			}
			
			// Both completion states reveal the content; only the subclass callback differs.
			if (event.getStatus() == LoadEventType.COMPLETE)
				onComplete(event);
			else
				onCompleteWithFailure(event);
			hideLoading();
			break;
		default:
			break;
		}
	}

	private void bindButtonImages() {

		// Every key queued here must match a key tested in handleResponse, or the loaded bitmap is
		// not kept.
		if (popupData.backgroundImageUrl != null) {

			addRequest(popupData.backgroundImageUrl, SaveMode.SAVE_TO_DB, "background");
		}

		final ButtonInfo positiveButton = popupData.getFirstButton();
		if (positiveButton != null && positiveButton.defaultImageUrl != null) {
			// The pressed image is requested whenever a default image URL exists, even when no
			// pressed URL is set.
			addRequest(positiveButton.defaultImageUrl, SaveMode.SAVE_TO_DB, "positiveButton_default");
			addRequest(positiveButton.pressedImageUrl, SaveMode.SAVE_TO_DB, "positiveButton_pressed");
		}

		final ButtonInfo negativeButton = popupData.getSecondButton();
		if (negativeButton != null && negativeButton.defaultImageUrl != null) {
			addRequest(negativeButton.defaultImageUrl, SaveMode.SAVE_TO_DB, "NegativeButton_default");
			addRequest(negativeButton.pressedImageUrl, SaveMode.SAVE_TO_DB, "NegativeButton_pressed");
		}

		PurchaseOffer closeButtonData = null;

		// Handle close button specially
		if (popupData instanceof PopupData) {
			// The close button's data is looked up under id 999.
			closeButtonData = popupData.findButton(999);
		} 

		if (closeButtonData != null && closeButtonData.defaultImageUrl != null) {
			addRequest(closeButtonData.defaultImageUrl, SaveMode.SAVE_TO_DB, "closeButton_default");
			addRequest(closeButtonData.pressedImageUrl, SaveMode.SAVE_TO_DB, "closeButton_pressed");
		}
		
		// Runs after the requests are queued but before they are submitted, so texts load before
		// any image arrives.
		loadTexts();
	}			

	@Override
	public void dismiss() {
		super.dismiss();

		// The loader is stopped after the base dismiss.
		if (loader != null)
			loader.stop();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releasing here clears popupData, so a later onStart does no setup.
		release();
	}	

	public void release() {	

		setLoadingVisible(true);

		if (loader != null) {
			loader.destroy();
			loader = null;
		}				

		if (requests != null) {

			for (ImageRequest request : requests) {															
				request.cancel();
			}

			requests.clear();
		}

		if (positiveDrawable != null) {				
			positiveDrawable.recycle();
			positiveDrawable = null;
		}			

		if (negativeDrawable != null) {					
			negativeDrawable.recycle();
			negativeDrawable = null;
		}

		if (closeDrawable != null) {					
			closeDrawable.recycle();
			closeDrawable = null;
		}

		popupData = null;
		activity = null;		
	}

	protected void addRequest(String url, SaveMode saveMode, String key) {
		ImageRequest request = new ImageRequest(url, this, saveMode, BitmapLoader.class);
		request.setKey(key);
		requests.add(request);
	}

	/**
	 * Same as addRequest with SAVE_TO_DB, but the request is also marked persistent.
	 */
	protected void addSaveRequest(String url, String key) {
		ImageRequest request = new ImageRequest(url, this, SaveMode.SAVE_TO_DB, BitmapLoader.class);
		request.setKey(key);
		request.persistent = true;
		requests.add(request);
	}

	private void submitRequests() {

		// All queued requests go to the loader together as one array.
		if (!requests.isEmpty()) {
			ImageRequest[] array = new ImageRequest[requests.size()];
			requests.toArray(array);
			loader.load(null, -1, array);
		}
	}

	private boolean hasRequests() {
		return (!requests.isEmpty());
	}

	private void initLoader() {
		loader = new ImageQueue();
		loader.addListener(LoadEventType.FAILURE, this);
		loader.addListener(LoadEventType.PROGRESS, this);
		loader.addListener(LoadEventType.COMPLETE, this);
		loader.addListener(LoadEventType.COMPLETE_WITH_FAILURE, this);
	}		

	private void initLoadingView() {

		loadingLayer = new FrameLayout(getContext());		
		loadingLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

		// The spinner layer reuses the root's own background only when no background image will be
		// downloaded; otherwise handleResponse sets the downloaded one.
		if (rootView != null && rootView.getBackground() != null && !hasBackgroundOverride())
			loadingLayer.setBackgroundDrawable(rootView.getBackground());

		ProgressBar loadingView = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleLarge);		

		// These params both center the spinner inside the layer and later place the layer in the
		// content frame.
		loadingLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		loadingLayoutParams.gravity = Gravity.CENTER;

		loadingLayer.addView(loadingView, loadingLayoutParams);
	}

	private boolean hasBackgroundOverride() {
		return (popupData != null && popupData.backgroundImageUrl != null);
	}

	protected boolean executeAction(final ButtonInfo info) {

		// Returns the action's result, or false when info is null or creates no action.
		if (info != null) {
	        final ChainedTask action = info.createAction(activity);
	        
	        if (action != null)
	        	return action.runWithChildren();
		}
		
		return false;
	}

	protected void updateCloseButton() {
		if (closeButton != null) {

			// A popup that is not paused never shows a close button.
			if (popupData.isPaused() == false) {
				closeButton.setVisibility(View.GONE);

			} else {
				PurchaseOffer closeButtonData = popupData.findButton(999);		

				if (closeButtonData != null) {
					// A delay above 0 hides the button now and shows it once showCloseButtonTask
					// fires. -1 hides it with no timer. 0 and other negative delays show it at
					// once, as does a missing button entry.
					if (closeButtonData.visibilityDelay > 0) {
						// Start the timer.
						closeButton.setVisibility(View.INVISIBLE);
						BaseApplication.getInstance().postDelayed(showCloseButtonTask, closeButtonData.visibilityDelay);
					} else if (closeButtonData.visibilityDelay == -1) {
						closeButton.setVisibility(View.INVISIBLE);
					} else {
						closeButton.setVisibility(View.VISIBLE);	
					}
				} else {
					closeButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Listeners are attached only to the buttons the subclass actually created.
	 */
	protected void setClickListeners() {

		if (closeButton != null)
			closeButton.setOnClickListener(new CloseButtonClickListener(this));

		if (positiveButton != null)
			positiveButton.setOnClickListener(new PositiveButtonClickListener(this));

		if (negativeButton != null)
			negativeButton.setOnClickListener(new NegativeButtonClickListener(this));
	}
}
