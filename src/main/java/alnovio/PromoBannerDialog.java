/*
 * Promo banner popup that layers downloaded images, server styles and per-type resources over its
 * layout dialog base. initialize keeps the server info as PopupData when it is one and starts a
 * store query whose result localizes and refreshes the texts. Close-button and pressed-background
 * images are queued as pending requests, and load events reach dispatchEventStatus. When the
 * background arrives, it can resize the window to the bitmap and restyle the buttons; on
 * completion, it builds and shows the close button's pressed-state drawable. closeButtonDelayed
 * blocks visibility changes until ShowOkButtonTask fires, and dismiss cancels that task.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class PromoBannerDialog extends PopupLayoutDialog {

    /**
     * Built on COMPLETE from defaultBitmap and pressedBitmap, and recycled in releaseResources.
     */
    protected ButtonDrawable closeButtonDrawable;
    protected Bitmap defaultBitmap, pressedBitmap;
    Button closeButtonView;
    private Bitmap pressedBgBitmap;
    Drawable leftButtonDrawable;
    /**
     * Made from the downloaded pressed background; null if that download produced no bitmap.
     */
    Drawable backgroundDrawable;
    Rect ninePatchPadding;
    private Runnable showCloseButtonTask = new ShowOkButtonTask(this);
    /**
     * While true, setCloseButtonVisible does nothing. It is set when a delayed show is posted and
     * cleared by ShowOkButtonTask.
     */
    boolean closeButtonDelayed;
    /**
     * Null unless the server info passed to initialize is a PopupData.
     */
    protected PopupData popupData;

    public PromoBannerDialog(BaseActivity contextHost, ServerPopupInfo serverPopupInfo) {
	super(contextHost, serverPopupInfo);
    }

    @Override
    protected void initialize(ActivityHost contextHost, ServerPopupInfo serverPopupInfo) {
	super.initialize(contextHost, serverPopupInfo);

	if (serverPopupInfo instanceof PopupData) {
	    popupData = (PopupData) serverPopupInfo;
	}

	if (popupData != null) {
	    // The listener's onSuccess localizes popupData and then calls flushPendingRequests to
	    // redraw the texts.
	    ViewUtils.requestPermissionsIfNeeded(((BaseActivity) contextHost), popupData, new PopupDataListener(this));
	}

    }

    /**
     * Fills the title, subtitle and description views from the localized texts, parsing HTML. A
     * null text leaves its view unchanged.
     */
    protected void flushPendingRequests() {

	if (popupData.titleText != null) {
	    TextView titleView = (TextView) findViewById(R.id.Title);
	    titleView.setText(ViewUtils.htmlToSpanned(popupData.titleText.getText()));
	}

	if (popupData.subtitleText != null) {
	    TextView view = (TextView) findViewById(R.id.SubTitle);
	    view.setText(ViewUtils.htmlToSpanned(popupData.subtitleText.getText()));
	}

	if (popupData.descriptionText != null) {
	    TextView view = (TextView) findViewById(R.id.Desc);
	    view.setText(ViewUtils.htmlToSpanned(popupData.descriptionText.getText()));
	}
    }

    @Override
    protected void loadData() {
	super.loadData();

	if (popupData != null) {
	    if (popupData.style != null && popupData.style.backgroundColor != null) {
		// parseColor throws on an unrecognised string; the exception is caught, and the layout
		// keeps its earlier background.
		try {
		    backgroundLayout.setBackgroundColor(Color.parseColor(popupData.style.backgroundColor));
		} catch (Exception e) {
		    /* That color is just wrong... */
		}
	    }

	    // This resize runs only if the background bitmap is already loaded; otherwise it runs when
	    // that image's PROGRESS event arrives.
	    if (popupData.resizeByBg && backgroundBitmap != null) {
		scaleToScreen();
		getWindow().setLayout(fallbackResId, secondaryFallbackResId);
	    }

	    if (popupData.pressedBgUrl != null) {
		// The pressed background is recognised by URL in dispatchEventStatus and turned into
		// backgroundDrawable.
		addPendingRequest(popupData.pressedBgUrl, SaveMode.SAVE_TO_DB);
	    }

	    setupTouchListener();

	}

    }

    private void setupTouchListener() {
	// Touch feedback is attached only for popup type 1010.
	if (getData().popupType == 1010) {
	    backgroundLayout.setOnTouchListener(new TouchFeedbackListener(this));
	}
    }

    @Override
    protected void styleSecondaryButton(Button buttonView) {

	// Type 5 sizes the button from secondaryFallbackResId through sizeButton; every other type
	// keeps the base styling.
	switch (dialogData.popupType) {
	case 5:
	    sizeButton(buttonView, secondaryDrawable, false);
	    break;

	default:
	    super.styleSecondaryButton(buttonView);
	    break;
	}

    }

    /**
     * For secondaryFallbackResId 500: the button is 100 high, the top margin is 25, the bottom margin is 50.
     * A primary button also gets a right margin equal to its own width. Does nothing if the
     * drawable is null.
     */
    private void sizeButton(Button buttonView, ButtonDrawable background, boolean primary) {
	if (background != null) {
	    int buttonHeight = (int) (secondaryFallbackResId * 0.2);
	    int buttonWidth = (int) background.getScaledWidth(true, buttonHeight);

	    // margin is a shared field that sizeButtonToBitmap also overwrites with the same 5% value.
	    margin = (int) (secondaryFallbackResId * 0.05);

	    buttonView.setMinHeight(buttonHeight);
	    buttonView.setMinWidth(buttonWidth);

	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);

	    lp.setMargins(0, margin, 0 + (primary ? buttonWidth : 0), buttonHeight / 2);
	    buttonView.setLayoutParams(lp);
	}
    }

    @Override
    protected void stylePrimaryButton(Button buttonView) {

	switch (dialogData.popupType) {
	case 5:
	    sizeButton(buttonView, primaryDrawable, true);
	    break;

	default:
	    super.stylePrimaryButton(buttonView);
	    break;
	}
    }

    @Override
    protected void styleHeaderText(TextView textView) {
	super.styleHeaderText(textView);

	if (textView != null) {
	    textView.setText(ViewUtils.htmlToSpanned(dialogData.title));

	    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();

	    // Header height is 20% and text size 8% of secondaryFallbackResId, in pixels. For 500, that is 100
	    // and 40.
	    lp.height = (int) (secondaryFallbackResId * 0.2);

	    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (secondaryFallbackResId * 0.08));

	    if (closeButtonView != null) {
		ViewGroup.MarginLayoutParams buttonParams = (ViewGroup.MarginLayoutParams) closeButtonView.getLayoutParams();
		// Padding both sides by the close button's width plus its right margin keeps the centered
		// text clear of the button.
		int horizontalFix = buttonParams.width + buttonParams.rightMargin;
		textView.setPadding(horizontalFix, 0, horizontalFix, 0);
	    }

	    if (popupData != null) {
		// Delays follow the base dialog's rules. -1 hides the button only until a load event calls
		// setCloseButtonVisible(true).
		if (popupData.isPaused()) {
		    PurchaseOffer closeButtonData = popupData.findButton(999);

		    if (closeButtonData != null) {
			if (closeButtonData.visibilityDelay > 0) {
			    setCloseButtonVisible(false);

			    BaseApplication.getInstance().postDelayed(showCloseButtonTask, closeButtonData.visibilityDelay);
			    // Set after hiding, because setCloseButtonVisible is ignored while this flag is
			    // true. The flag then keeps load completion from showing the button early.
			    closeButtonDelayed = true;
			} else if (closeButtonData.visibilityDelay == -1) {
			    setCloseButtonVisible(false);
			}
		    }
		}

		if (popupData.style != null) {
		    ViewUtils.applyTextStyle(textView, popupData.style.titleFontStyle);
		}

	    }
	}

    }

    @Override
    protected void styleFooterText(TextView textView) {
	super.styleFooterText(textView);
	textView.setText(ViewUtils.htmlToSpanned(dialogData.subtitle));

	if (popupData != null && popupData.style != null) {
	    ViewUtils.applyTextStyle(textView, popupData.style.subTitleFontStyle);
	}
    }

    @Override
    protected void styleTitleText(TextView textView) {
	super.styleTitleText(textView);
	textView.setText(ViewUtils.htmlToSpanned(dialogData.text));

	if (popupData != null && popupData.style != null) {
	    ViewUtils.applyTextStyle(textView, popupData.style.bodyFontStyle);
	}
    }

    /**
     * Runs again after a background rescale. Top and right margins are 1.7% of secondaryFallbackResId, so 8
     * for 500.
     */
    @Override
    protected void styleExtraButton(Button buttonView) {
	super.styleExtraButton(buttonView);

	// Kept so the delayed show task and the load handlers can reach the close button.
	closeButtonView = buttonView;

	if (popupData != null) {
	    PurchaseOffer buttonData = popupData.findButton(999);
	    if (buttonData != null && buttonData.defaultImageUrl != null) {
		// A close button with a downloaded image stays hidden until a load event shows it.
		setCloseButtonVisible(false);
	    }
	}

	ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) closeButtonView.getLayoutParams();
	lp.topMargin = lp.rightMargin = (int) (secondaryFallbackResId * 0.017);

    }

    private void dispatchEventStatus(LoadEvent macro) {
	switch (macro.getStatus()) {
	case FAILURE: {
	    // Failure shows the close button so the popup stays closable, unless a delayed show is
	    // pending.
	    setCloseButtonVisible(true);
	    break;
	}

	case COMPLETE: {
	    // If close button is present, SET STATE LIST DRAWABLE
	    if (closeButtonView != null && defaultBitmap != null && pressedBitmap != null) {
		closeButtonDrawable = new ButtonDrawable(ButtonState.PRESSED, defaultBitmap, pressedBitmap);
		closeButtonView.setBackgroundDrawable(closeButtonDrawable);

		ViewGroup.LayoutParams lp = closeButtonView.getLayoutParams();
		// The width follows the new drawable's scaled width for the button's current height.
		lp.width = (int) closeButtonDrawable.getScaledWidth(true, lp.height);
	    }

	    setCloseButtonVisible(true);
	    // Once all images are in, the action buttons are resized to their bitmaps.
	    updateButtonBackgrounds();

	    break;
	}
	case COMPLETE_WITH_FAILURE: {
	    setCloseButtonVisible(true);
	    break;
	}

	case PROGRESS: {
	    ImageRequest request = macro.request;

	    if (request.url.equals(dialogData.backgroundImageUrl)) {
		/* Catch Background loaded url and save as background bitmap to be used in scaling process */
		backgroundBitmap = (Bitmap) request.result.data;

		// Button sizes derive from secondaryFallbackResId, so buttons styled before the resize are
		// restyled with the new dimensions.
		if (popupData != null && popupData.resizeByBg) {
		    scaleToScreen();
		    getWindow().setLayout(fallbackResId, secondaryFallbackResId);

		    // There might be already loaded bitmaps, so scale them accordingly.
		    if (closeButtonView != null) {
			styleExtraButton(closeButtonView);
		    }

		    if (primaryButton != null) {
			stylePrimaryButton(primaryButton);
		    }

		    if (secondaryButton != null) {
			styleSecondaryButton(secondaryButton);
		    }

		}

		// A bitmap with a nine-patch chunk is drawn as a NinePatchDrawable, and the layout is
		// fixed to fallbackResId by secondaryFallbackResId.
		byte[] chunk = backgroundBitmap.getNinePatchChunk();

		if (chunk != null) {
		    NinePatchDrawable npd = new NinePatchDrawable(this.hostContext.getHostActivity().getResources(), backgroundBitmap, chunk, new Rect(), null);
		    backgroundLayout.setBackgroundDrawable(npd);

		    ViewGroup.LayoutParams lp = backgroundLayout.getLayoutParams();
		    lp.width = fallbackResId;
		    lp.height = secondaryFallbackResId;
		}

	    }

	    // The pressed background stops here and skips storeLoadedBitmap; every other image, the
	    // main background included, reaches it.
	    if (popupData != null && request.url.equals(popupData.pressedBgUrl)) {
		pressedBgBitmap = (Bitmap) request.result.data;

		backgroundDrawable = pressedBgBitmap == null ? null : (new BitmapDrawable(getContext().getResources(), pressedBgBitmap));
		break;
	    }

	    storeLoadedBitmap(request);
	}
	}
    }

    /**
     * On WQXGA, both sides grow by about 4/3; a 600x450 bitmap gives 800 by 600. Other resolutions
     * use the bitmap size as is. Both fields are overwritten.
     */
    private void scaleToScreen() {
	ScreenResolution resolution = BaseApplication.getInstance().getScreen().getScreenRes();

	fallbackResId = backgroundBitmap.getWidth();
	secondaryFallbackResId = backgroundBitmap.getHeight();

	switch (resolution) {

	case WQXGA: {
	    fallbackResId = (int) (fallbackResId * 1.3333334F);
	    secondaryFallbackResId = (int) (secondaryFallbackResId * 1.3333334F);
	    break;
	}

	default: /* Do not resize */
	    break;
	}
    }

    /*
     * Check if close button must be shown/hidden, and make the respective changes.
     */
    private void setCloseButtonVisible(boolean value) {
	// Does nothing when there is no close button or a delayed show is pending.
	if (closeButtonView != null && !closeButtonDelayed) {
	    closeButtonView.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
	}
    }

    @Override
    protected void storeLoadedBitmap(ImageRequest request) {
	super.storeLoadedBitmap(request);

	PurchaseOffer closeButtonData = null;

	/* Handle close button */
	if (popupData != null) {
	    closeButtonData = popupData.findButton(999);

	    if (closeButtonData != null) {
		if (request.url.equals(closeButtonData.defaultImageUrl)) {
		    defaultBitmap = (Bitmap) request.result.data;
		} else if (request.url.equals(closeButtonData.pressedImageUrl)) {
		    pressedBitmap = (Bitmap) request.result.data;
		}
	    }
	}
    }

    protected void updateButtonBackgrounds() {

	// Runs only when resizeActionBtns is false. The primary button uses primaryUpBitmapSource, and
	// the secondary uses primaryUpBitmap.
	if (popupData != null && !popupData.resizeActionBtns) {
	    sizeButtonToBitmap(primaryButton, primaryUpBitmapSource);
	    sizeButtonToBitmap(secondaryButton, primaryUpBitmap);
	}
    }

    private void sizeButtonToBitmap(Button buttonView, Bitmap source) {
	if (buttonView != null) {
	    Bitmap bitmap = source;

	    // Without a source bitmap, the button's current ButtonDrawable default bitmap is used.
	    // With neither, sizing is skipped.
	    if (bitmap == null) {
		ButtonDrawable bg = (ButtonDrawable) buttonView.getBackground();

		if (bg != null) {
		    bitmap = bg.getDefaultBitmap();
		} else {
		    bitmap = null;
		}

		if (bitmap == null) {
		    return;
		}
	    }

	    int buttonHeight = bitmap.getHeight();
	    int buttonWidth = bitmap.getWidth();

	    ScreenResolution resolution = BaseApplication.getInstance().getScreen().getScreenRes();

	    switch (resolution) {

	    // On WQXGA, a 90x60 bitmap becomes a 120 by 80 button.
	    case WQXGA: {
		buttonHeight = (int) (buttonHeight * 1.3333334F);
		buttonWidth = (int) (buttonWidth * 1.3333334F);
		break;
	    }

	    default: /* Do not resize */
		break;
	    }

	    // The top margin is 5% of secondaryFallbackResId and the bottom margin is half the button
	    // height; for 500 and a 60-high button, these are 25 and 30.
	    margin = (int) (secondaryFallbackResId * 0.05);

	    buttonView.setMinHeight(buttonHeight);
	    buttonView.setMinWidth(buttonWidth);

	    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) buttonView.getLayoutParams();

	    if (lp == null) {
		lp = new ViewGroup.MarginLayoutParams(buttonWidth, buttonHeight);
	    }

	    lp.setMargins(0, margin, 0, buttonHeight / 2);

	    lp.width = buttonWidth;
	    lp.height = buttonHeight;
	}
    }

    @Override
    protected void setupViews() {
	super.setupViews();

	// Setup the image
	extraUpResId = 107;
	extraDownResId = 106;

	switch (dialogData.popupType) {
	case 2:
	    imageResId = 162;
	    backgroundResId = 155;
	    break;

	case 3:
	case 102:
	case 1008:
	    // Types 3, 102 and 1008 share a background, and the image depends on the application's
	    // currency-conversion setting.
	    imageResId = TelletiaPokerApplication.applyScreenSize().initPopups().isServerCurrencyConverted() ? 209 : 92;
	    backgroundResId = 91;
	    break;

	case 100:
	    imageResId = 201;
	    backgroundResId = 207;
	    break;

	case 101:
	    imageResId = 200;
	    backgroundResId = 199;
	    break;

	default:
	    break;
	}

	// Setup the button backgrounds
	switch (dialogData.popupType) {
	case 2:
	case 3:
	case 6:
	case 102:
	case 1008:
	    primaryDownResId = 218;
	    primaryUpResId = 217;
	    secondaryDownResId = 218;
	    secondaryUpResId = 217;
	    break;

	case 5:
	    primaryDownResId = 136;
	    primaryUpResId = 137;
	    secondaryDownResId = 138;
	    secondaryUpResId = 139;
	    break;

	case 1007:
	case 1010:
	    primaryDownResId = 68;
	    primaryUpResId = 69;
	    secondaryDownResId = 68;
	    secondaryUpResId = 69;
	    extraUpResId = 81;
	    extraDownResId = 82;
	    backgroundResId = 91;
	    break;

	default:
	    primaryDownResId = 167;
	    primaryUpResId = 166;
	    secondaryDownResId = 167;
	    secondaryUpResId = 166;
	    break;
	}
    }

    @Override
    public void onDispatchEvent(DispatchEvent event) {
	super.onDispatchEvent(event);
	// The base handles the event first; type 8 load events then get the banner-specific handling.
	switch (event.getDispatchMacroType()) {
	case 8:
	    dispatchEventStatus((LoadEvent) event);
	    break;
	}
    }

    @Override
    protected void setupButtons() {
	super.setupButtons();

	if (popupData != null) {

	    PurchaseOffer buttonData = popupData.findButton(999);
	    // Both close images are queued when a default URL exists; the pressed one is queued even
	    // when its URL is null.
	    if (buttonData != null && buttonData.defaultImageUrl != null) {
		addPendingRequest(buttonData.defaultImageUrl, SaveMode.SAVE_TO_DB);
		addPendingRequest(buttonData.pressedImageUrl, SaveMode.SAVE_TO_DB);
	    }

	    // This first sizing pass uses whatever bitmaps exist now; it is repeated on COMPLETE.
	    updateButtonBackgrounds();
	}
    }

    @Override
    protected void setupExtraButton() {
	super.setupExtraButton();
	Button closeButton = (Button) findViewById(R.id.CloseBtn);

	if (closeButton != null && popupData != null) {
	    PurchaseOffer buttonData = popupData.findButton(999);
	    // The banner's own click listener is set only when the close entry carries an action.
	    if (buttonData != null && buttonData.action != null) {
		closeButton.setOnClickListener(new PromoBannerCloseClickListener(this, buttonData));
	    }
	}
    }

    @Override
    public void dismiss() {
	// The pending show task is cancelled first, so it cannot touch the close button after
	// dismissal.
	BaseApplication.getInstance().cancelPost(showCloseButtonTask);
	super.dismiss();
    }

    @Override
    protected void releaseResources() {
	super.releaseResources();

	// The close button's bitmaps are cleared only together with the drawable made from them.
	if (closeButtonDrawable != null) {
	    closeButtonDrawable.recycle();
	    closeButtonDrawable = null;
	    defaultBitmap = null;
	    pressedBitmap = null;
	}

	if (pressedBgBitmap != null) {
	    pressedBgBitmap.recycle();
	    pressedBgBitmap = null;
	}

    }
}
