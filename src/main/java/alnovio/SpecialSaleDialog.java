/*
 * Full-screen sale popup that shows an offer's title, old and new prices, chip amount, saving
 * stamp and buy button, all styled from a SaleDialogPopup. The constructor registers the dialog
 * for the four image-load event types. initViews sets the layout, loadData looks up views and
 * applies theme images, and onStart binds the sale data. Binding queues remote images; while any
 * are queued, the content stays hidden behind a progress bar until the loader reports completion.
 * Completion stores the sale data globally and may start the stamp and glow animations. Dismissing
 * cancels pending work, and detaching from the window frees the loader and bitmaps.
 */
package alnovio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.components.customViews.GradientTextView;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SpecialSaleDialog extends BaseImmersiveDialog implements EventHandler {

    /**
     * Loader for the remote sale images; its events reach this dialog through onDispatchEvent.
     */
    protected ImageQueue imageLoadManager;
    protected BaseActivity activity;
    /**
     * Popup data that supplies the labels, image URLs, button actions and close rules used by this
     * dialog.
     */
    protected SaleDialogPopup saleData;

    protected ImageView background;
    private View titleFrame;
    protected GradientTextView title;
    protected GradientTextView subtitle;
    protected GradientTextView getChipsLabel;
    protected GradientTextView getChipsValue;
    protected GradientTextView wasLabel;
    protected GradientTextView nowOnlyLabel;
    protected GradientTextView wasValue;
    protected GradientTextView nowOnlyValue;
    protected ImageView getChipsImage;
    protected View closeButton;
    protected GradientTextView buyNowButton;
    protected ProgressBar progressBar;
    protected View contentLayout;
    protected Bitmap backgroundBitmap;
    protected Bitmap buyButtonDefaultBitmap;
    protected Bitmap buyButtonPressedBitmap;
    protected ButtonDrawable buyButtonDrawable;
    /**
     * Image requests built by requestSaleImages and submitted together; each request's name
     * decides where handleImageEvent puts its bitmap.
     */
    protected ArrayList<ImageRequest> pendingImages = new ArrayList<ImageRequest>();
    protected ViewGroup wasLayout;
    protected ViewGroup nowOnlyLayout;

    protected ViewGroup stampLayout;
    protected GradientTextView stampPercentageValue;
    protected GradientTextView stampPercentageLabel;
    protected GradientTextView stampAmountValue;
    protected GradientTextView stampAmountLabel;
    protected ViewGroup stampPercentageLayout;
    protected ViewGroup stampAmountLayout;

    /**
     * Glow sequence over the title, chip value and price; it stays null unless supportGlow started
     * it, and dismiss cancels it.
     */
    private AnimationSequence glowAnimation;

    /**
     * A single shared instance, so that dismiss cancels the same runnable that updateCloseButton
     * posted.
     */
    protected Runnable showCloseRunnable = new ShowCloseButtonRunnable(this);

    /**
     * Registers for failure, progress and both completion types so that every load outcome reaches
     * onDispatchEvent.
     */
    public SpecialSaleDialog(Context context, BaseActivity activity, SaleDialogPopup saleData) {
        super(activity, R.style.SalesDialogStyle);
        setNoTitle();

        this.activity = activity;
        this.saleData = saleData;

        imageLoadManager = new ImageQueue();
        imageLoadManager.register(LoadEventType.FAILURE, this);
        imageLoadManager.register(LoadEventType.PROGRESS, this);
        imageLoadManager.register(LoadEventType.COMPLETE, this);
        imageLoadManager.register(LoadEventType.COMPLETE_WITH_FAILURE, this);
    }

    private void setNoTitle() {
        // Android requires window features to be requested before a content view is set, which is
        // why this is called from the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Called after the store query has localized saleData, to refresh the new price, the old price
     * and, only when an old price exists, the saved-amount stamp text.
     */
    void bindSaleTexts() {
        if (saleData.amountStyle != null) {
            nowOnlyValue.setText(saleData.amountStyle.text);
        }
        if (saleData.previousAmountStyle != null) {
            wasValue.setText(saleData.previousAmountStyle.text);
            if (saleData.saveAmountStyle != null) {
                stampAmountValue.setText(saleData.saveAmountStyle.text);
            }
        }
    }

    @Override
    public GameMessage createContentView() {
        return saleData;
    }

    @Override
    protected void initViews() {
        setContentView(ViewUtils.pickForScreenSize(R.layout.special_sale_dialog_layout, R.layout.special_sale_dialog_layout_wqxga));
    }

    @Override
    protected void loadData() {
        background = (ImageView) findViewById(R.id.salesDialogBg);
        titleFrame = findViewById(R.id.salesDialogTitleFrame);
        title = (GradientTextView) findViewById(R.id.salesDialogTitle);
        subtitle = (GradientTextView) findViewById(R.id.salesDialogSubtitle);
        getChipsLabel = (GradientTextView) findViewById(R.id.salesDialogGetChipsLabel);
        getChipsValue = (GradientTextView) findViewById(R.id.salesDialogGetChipsValue);
        getChipsImage = (ImageView) findViewById(R.id.salesDialogGetChipsImage);
        wasLayout = (ViewGroup) findViewById(R.id.salesDialogWasLayout);
        wasLabel = (GradientTextView) findViewById(R.id.salesDialogWasLabel);
        wasValue = (GradientTextView) findViewById(R.id.salesDialogWasValue);
        nowOnlyLayout = (ViewGroup) findViewById(R.id.salesDialogNowOnlyLayout);
        nowOnlyLabel = (GradientTextView) findViewById(R.id.salesDialogNowOnlyLabel);
        nowOnlyValue = (GradientTextView) findViewById(R.id.salesDialogNowOnlyValue);
        closeButton = findViewById(R.id.salesDialogButtonX);
        buyNowButton = (GradientTextView) findViewById(R.id.salesDialogBuyNowButton);
        progressBar = (ProgressBar) findViewById(R.id.salesDialogProgressBar);
        contentLayout = findViewById(R.id.salesDialogContentLayout);

        stampLayout = (ViewGroup) findViewById(R.id.salesDialogStamp_ref);
        stampPercentageValue = (GradientTextView) findViewById(R.id.salesDialogStampSavePercentageValue);
        stampPercentageLabel = (GradientTextView) findViewById(R.id.salesDialogStampSavePercentageLabel);
        stampPercentageLayout = (ViewGroup) findViewById(R.id.salesDialogStampSavePercentageLayout);
        stampAmountLayout = (ViewGroup) findViewById(R.id.salesDialogStampSaveAmountLayout);
        stampAmountValue = (GradientTextView) findViewById(R.id.salesDialogStampSaveAmountValue);
        stampAmountLabel = (GradientTextView) findViewById(R.id.salesDialogStampSaveAmountLabel);

        // The theme images set here are defaults; a remote coin icon or background loaded later
        // replaces them.
        loadImages();
    }

    public void loadImages() {
        loadChipImage();
        loadBackgroundImage();
    }

    protected void loadChipImage() {
        // Null when the current theme has no such image, in which case the layout's own background
        // stays.
        Drawable chip = BitmapResourceLoader.getDrawableForCurrentTheme(getContext(), R.drawable.special_sale_popup_golden_chip);
        if (chip != null) {
            getChipsImage.setBackgroundDrawable(chip);
        }
    }

    protected void loadBackgroundImage() {
        Drawable backgroundDrawable = BitmapResourceLoader.getDrawableForCurrentTheme(getContext(), R.drawable.special_sale_popup_bg_front);
        if (backgroundDrawable != null) {
            background.setBackgroundDrawable(backgroundDrawable);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindSaleData();
    }

    /**
     * Search returns true without reaching the base dialog. Back, when closing is allowed, marks
     * the popup critical and runs the popup's own button with its children if one is set.
     * Otherwise it runs the second button for sale-related popups, or an empty action for others,
     * and dismisses. Back then reaches the base dialog's onKeyDown, like every other key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (event.getKeyCode() != KeyEvent.KEYCODE_SEARCH) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back is swallowed while the dialog may not be closed or the close button is still hidden
                if (!saleData.isPaused() || closeButton != null && closeButton.getVisibility() != View.VISIBLE) {
                    return handled;
                }
                saleData.criticalPopup = true;
                if (saleData.button != null) {
                    saleData.button.runWithChildren();
                    dismiss();
                } else {
                    if (saleData.saleRelated) {
                        executeAction(saleData.getSecondButton());
                    } else {
                        executeAction(new ButtonInfo((ChainedTask)null, ""));
                    }
                    dismiss();
                }
            }

            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onDispatchEvent(final DispatchEvent event) {
        // Only macro type 8 is handled, and its event is cast to a load event; every other type is
        // ignored.
        switch (event.getDispatchMacroType()) {
            case 8:
                handleImageEvent((LoadEvent) event);
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Dismiss only stops pending work; the loader and bitmaps are freed here, when the dialog
        // leaves the window.
        releaseResources();
        super.onDetachedFromWindow();
    }

    @Override
    public void dismiss() {
        // Removes a delayed close-button reveal that has not run yet, so it cannot fire after the
        // dialog is gone.
        BaseApplication.getInstance().cancelPost(showCloseRunnable);
        imageLoadManager.clear();
        if (glowAnimation != null) {
            glowAnimation.cancel();
        }
        super.dismiss();

    }

    /**
     * Fills the views from saleData, hiding the old-price or new-price row when its style is
     * missing, then decides whether the content must wait for remote images.
     */
    protected void bindSaleData() {
        // The SaleDataLoadListener's success path localizes saleData and calls bindSaleTexts to
        // refresh the prices.
        ViewUtils.requestPermissionsIfNeeded(activity, saleData, new SaleDataLoadListener(this));
        ViewUtils.applyLabel(title, saleData.titleStyle);
        ViewUtils.applyLabel(subtitle, saleData.subtitleStyle);
        ViewUtils.applyLabel(getChipsLabel, saleData.getLabelStyle);
        if (saleData.previousAmountStyle == null) {
            wasLayout.setVisibility(View.GONE);
        } else {
            wasLayout.setVisibility(View.VISIBLE);
            ViewUtils.applyLabel(wasValue, saleData.previousAmountStyle);
            ViewUtils.applyLabel(wasLabel, saleData.previousPriceLabelStyle);
        }
        if (saleData.amountStyle == null) {
            nowOnlyLayout.setVisibility(View.GONE);
        } else {
            nowOnlyLayout.setVisibility(View.VISIBLE);
            ViewUtils.applyLabel(nowOnlyValue, saleData.amountStyle);
            ViewUtils.applyLabel(nowOnlyLabel, saleData.currentPriceLabelStyle);
        }
        updateStampLayout();

        ViewUtils.applyLabel(getChipsValue, saleData.creditsStyle);
        // When the credits style did not give the chip value a bitmap shader, the scaled mask
        // drawable is applied instead.
        Shader shader = getChipsValue.getPaint().getShader();
        if (!(shader instanceof BitmapShader)) {
            ViewUtils.setScaledBackground(BaseApplication.getInstance(), getChipsValue, R.drawable.special_sale_popup_maintext_mask);
        }

        // The layout's own button text is kept unless the first button has non-empty text.
        if (saleData.getFirstButton() != null && saleData.getFirstButton().text != null && saleData.getFirstButton().text.length() > 0) {
            buyNowButton.setText(saleData.getFirstButton().text);
        }

        // Hides the stamp even if updateStampLayout just showed it; showContent brings it back
        // through the delayed stamp animation.
        stampLayout.setVisibility(View.GONE);

        updateCloseButton();
        bindClickListeners();
        requestSaleImages();
        // With images queued, the content waits behind the progress bar until a completion event
        // arrives; otherwise it shows at once.
        if (hasPendingImages()) {
            showLoadingState();
            submitPendingImages();
        } else {
            showContent();
        }
    }

    private void showLoadingState() {
        contentLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        stampLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Queues only URLs that are set; the pressed buy-button image is queued whenever the default
     * one is, and each name matches a branch in handleImageEvent.
     */
    private void requestSaleImages() {
        if (saleData.backgroundImageUrl != null) {
            addPendingImage(saleData.backgroundImageUrl, SaveMode.SAVE_TO_DB, "background");
        }

        if (saleData.getFirstButton() != null && saleData.getFirstButton().defaultImageUrl != null) {
            addPendingImage(saleData.getFirstButton().defaultImageUrl, SaveMode.SAVE_TO_DB, "buyButton_default");
            addPendingImage(saleData.getFirstButton().pressedImageUrl, SaveMode.SAVE_TO_DB, "buyButton_pressed");
        }

        if (saleData.stampIconUrl != null) {
            addPendingImage(saleData.stampIconUrl, SaveMode.SAVE_TO_DB, "stampIcon");
        }

        if (saleData.coinIconUrl != null) {
            addPendingImage(saleData.coinIconUrl, SaveMode.SAVE_TO_DB, "coinIcon");
        }
    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(new SpecialSaleCloseClickListener(this));
        buyNowButton.setOnClickListener(new BuyButtonClickListener(this));
    }

    /**
     * While the popup is not paused, the button is gone. Otherwise the button with id 999 decides:
     * a positive delay on a popup with origin "server_origin" hides it and posts the reveal after
     * that delay, -1 keeps it hidden, and any other value, or no such button, shows it at once.
     */
    protected void updateCloseButton() {
        if (!saleData.isPaused()) {
            closeButton.setVisibility(View.GONE);
        } else {
            PurchaseOffer closeOffer = saleData.findButton(999);
            if (closeOffer != null) {
                if (closeOffer.visibilityDelay > 0 && saleData.origin.equals("server_origin")) {
                    closeButton.setVisibility(View.INVISIBLE);
                    BaseApplication.getInstance().postDelayed(showCloseRunnable, closeOffer.visibilityDelay);
                } else if (closeOffer.visibilityDelay == -1) {
                    closeButton.setVisibility(View.INVISIBLE);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                }
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Type 0 shows the percentage stamp and type 1 the amount stamp, each only when its value
     * style exists; other types hide the stamp, and a missing style leaves visibility unchanged.
     */
    protected void updateStampLayout() {//set stamp properties
        switch (saleData.stampType) {
            case 0: {
                if (saleData.savePercentageStyle != null) {
                    ViewUtils.applyLabel(stampPercentageLabel, saleData.savePercentageLabelStyle);
                    ViewUtils.applyLabel(stampPercentageValue, saleData.savePercentageStyle);

                    stampLayout.setVisibility(View.VISIBLE);
                    stampAmountLayout.setVisibility(View.GONE);
                    stampPercentageLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1: {
                if (saleData.saveAmountStyle != null) {
                    ViewUtils.applyLabel(stampAmountLabel, saleData.saveAmountLabelStyle);
                    ViewUtils.applyLabel(stampAmountValue, saleData.saveAmountStyle);

                    stampLayout.setVisibility(View.VISIBLE);
                    stampAmountLayout.setVisibility(View.VISIBLE);
                    stampPercentageLayout.setVisibility(View.GONE);
                }
                break;
            }
            default:
                stampLayout.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private boolean hasStampData() {
        // The stamp animates only when the saving style for its stampType exists.
        return (saleData.stampType == 0 && saleData.savePercentageStyle != null)
                || (saleData.stampType == 1 && saleData.saveAmountStyle != null);
    }

    /**
     * Over 200 ms the stamp scales from 1.5x to 0.95x, fades in from 0.01 to full alpha, and
     * rotates from 359 to 340 degrees about its centre; fillAfter keeps the end state.
     */
    final void playStampAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f, 0.95f, 1.5f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.01f, 1.0f);
        alphaAnimation.setDuration(200);

        RotateAnimation rotateAnimation = new RotateAnimation(359.0f, 340.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(200);

        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new LinearInterpolator());
        set.setFillAfter(true);

        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        set.addAnimation(rotateAnimation);
        set.setAnimationListener(new StampAnimationListener(this));

        stampLayout.setVisibility(View.VISIBLE);
        stampLayout.startAnimation(set);
    }

    private void delayStampAnimation() {
        stampLayout.setVisibility(View.INVISIBLE);
        // The stamp stays invisible for one second, until the posted runnable plays its animation.
        TelletiaPokerApplication.applyScreenSize().postDelayed(new StampAnimationRunnable(this), 1000L);
    }

    /**
     * Builds the button's task with this dialog's activity and returns the result of
     * runWithChildren; a null button or null task gives false.
     */
    protected boolean executeAction(ButtonInfo button) {
        if (button != null) {
            ChainedTask task = button.createAction(activity);
            if (task != null) {
                return task.runWithChildren();
            }
        }

        return false;
    }

    protected void submitPendingImages() {
        if (!pendingImages.isEmpty()) {
            ImageRequest[] array = new ImageRequest[pendingImages.size()];
            pendingImages.toArray(array);
            imageLoadManager.request(null, -1, array);
        }
    }

    protected boolean hasPendingImages() {
        return !pendingImages.isEmpty();
    }

    /**
     * The asset name is what handleImageEvent later uses to route the loaded bitmap.
     */
    protected void addPendingImage(String url, SaveMode saveMode, String assetName) {
        ImageRequest request = new ImageRequest(url, this, saveMode, BitmapLoader.class);
        request.setName(assetName);
        pendingImages.add(request);
    }

    /**
     * PROGRESS delivers one request's bitmap, which is routed by its name. COMPLETE and
     * COMPLETE_WITH_FAILURE build the two-state buy button when both bitmaps arrived, then reveal
     * the content. A failed image therefore still shows the dialog, with that view's earlier
     * background.
     */
    protected void handleImageEvent(LoadEvent event) {
        switch (event.getType()) {
            case PROGRESS:
                ImageRequest request = event.request;
                String name = request.getName();
                Bitmap bitmap = (Bitmap) request.result.data;
                if (bitmap != null) {
                    // DENSITY_NONE, so the bitmap is drawn at its pixel size without density
                    // scaling.
                    bitmap.setDensity(Bitmap.DENSITY_NONE);
                    if (name.equals("background")) {
                        backgroundBitmap = bitmap;
                        background.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
                    } else if (name.equals("buyButton_default")) {
                        buyButtonDefaultBitmap = bitmap;
                    } else if (name.equals("buyButton_pressed")) {
                        buyButtonPressedBitmap = bitmap;
                    } else if (name.equals("closeButton")) {
                        closeButton.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (name.equals("stampIcon")) {
                        stampLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } else if (name.equals("coinIcon")) {
                        getChipsImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }
                break;
            case COMPLETE:
            case COMPLETE_WITH_FAILURE:
                if (buyButtonDefaultBitmap != null && buyButtonPressedBitmap != null) {
                    buyButtonDrawable = new ButtonDrawable(ButtonState.PRESSED, buyButtonDefaultBitmap, buyButtonPressedBitmap);
                    buyNowButton.setBackgroundDrawable(buyButtonDrawable);
                }
                showContent();
                break;
        }
    }

    protected void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

        // Stores the data under the key "SpecialSaleData" each time the content is shown.
        saveSaleData();

        if (hasStampData()) {
            delayStampAnimation();
        }
        if(saleData.supportGlow) {
            startGlowAnimation();
        }
    }

    protected void saveSaleData() {
        storeSaleData(saleData, "SpecialSaleData");
    }

    /**
     * Frees the loader, recycles the background bitmap and releases the button drawable, nulling
     * the last two so that a repeat call skips them.
     */
    protected void releaseResources() {
        imageLoadManager.release();
        if (backgroundBitmap != null) {
            BitmapUtils.recycleBitmap(backgroundBitmap);
            backgroundBitmap = null;
        }
        if (buyButtonDrawable != null) {
            buyButtonDrawable.release();
            buyButtonDrawable = null;
        }
    }

    /**
     * Keeps the popup data as an application-wide global under the given key.
     */
    public static void storeSaleData(SaleDialogPopup popupData, String uid) {
        BaseApplication.putGlobal(uid, popupData);
    }

    /**
     * Runs only when the title slide can be built; the glow bitmap is decoded once and shared by
     * the chip-value and price shader slides, and the stream is closed even if decoding throws.
     */
    private void startGlowAnimation() {
        ValueAnimation titleAnim = AnimationFactory.createDrawableSlide(titleFrame, R.drawable.glow_gradiant_left, true);
        if (titleAnim != null) {
            InputStream glowStream = getContext().getResources().openRawResource(R.drawable.glow_gradiant_left);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(glowStream);
            } finally {
                try {
                    glowStream.close();
                } catch (IOException ignored) {
                }
            }
            ValueAnimation creditsAnim = AnimationFactory.createShaderSlide(getChipsValue, bitmap, true);
            ValueAnimation amountAnim = AnimationFactory.createShaderSlide(nowOnlyValue, bitmap, true);

            // The title and chip-value durations are set to 1800 and 1300; the price slide keeps
            // whatever duration the factory gave it.
            titleAnim.setDuration(1800);
            creditsAnim.setDuration(1300);

            glowAnimation = new AnimationSequence(new Pair<>(titleFrame, titleAnim), new Pair<>(getChipsValue, creditsAnim),
                    new Pair<>(nowOnlyValue, amountAnim));
            glowAnimation.start();
        }
    }
}
