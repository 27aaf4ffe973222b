/*
 * Shows a sale popup with a background and a row of purchase buttons, all sized from dimension
 * resources scaled by screen width over 1280. loadData binds the views, sizes them, then loads the
 * images. Images already on disk are drawn from their files; missing ones are requested for
 * download, and the buttons fall back to built-in drawables. Each purchase button runs its offer's
 * action and dismisses, and the close button dismisses.
 */
package alnovio;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.components.customViews.PurchaseButton;
import com.telletia.holdem.protocol.dataobjects.SaleData;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.liveholdempro.R;

public class PurchaseDialog
        extends BaseImmersiveDialog {

    BaseActivity activity;
    ImageView closeButton;
    private LinearLayout buttonsLayout;
    private TextView headerText;
    private TextView subHeaderText;
    private ImageView backgroundImage;
    private RelativeLayout mainLayout;
    private PopupData saleData;
    /**
     * Screen width divided by 1280, computed once in the constructor and reused by every layout
     * step.
     */
    private float scale;

    public PurchaseDialog(BaseActivity activity, PopupData saleData) {
        super(activity, R.style.SalesDialogStyle);
        this.activity = activity;
        this.saleData = saleData;
        // Window features must be requested before the content view is set, so this sits in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // For example, a 1920-pixel-wide screen gives 1.5 and a 1280-pixel screen gives 1.0.
        scale = computeScale();
    }

    @Override
    public GameMessage createContentView() {
        // Hands the popup data to the base dialog as its GameMessage.
        return saleData;
    }

    @Override
    protected void loadData() {
        // Views are bound first because every later step reads these fields; the buttons are added
        // after the sizing.
        bindViews();
        layoutBackground();
        layoutCloseButton();
        layoutButtonsLayout();
        loadBackground();
        addPurchaseButtons();
        bindCloseListener();
    }

    private void loadBackground() {
        // If the file is missing, only a download is queued; the background stays unset in this
        // pass.
        if (!FileManager.fileExists(FileManager.getRootPath() + saleData.backgroundImageUrl)) {
            preloadImage(saleData.backgroundImageUrl);
        } else {
            Drawable bg = loadDrawable(saleData.backgroundImageUrl);
            backgroundImage.setBackgroundDrawable(bg);
        }
    }

    private void bindCloseListener() {
        PurchaseCloseClickListener l = new PurchaseCloseClickListener(this);
        closeButton.setOnClickListener(l);
    }

    private void bindViews() {
        buttonsLayout = (LinearLayout) findViewById(R.id.purchaseButtonsLayout);
        headerText = (TextView) findViewById(R.id.purchaseHeader);
        subHeaderText = (TextView) findViewById(R.id.purchaseSubHeader);
        backgroundImage = (ImageView) findViewById(R.id.purchaseBackground);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        closeButton = (ImageView) findViewById(R.id.purchseDialogCloseButton);
    }

    private void layoutCloseButton() {
        // The close button sits at 91% of the scaled frame width and 5% of its height. For
        // example, a 1000 px frame width at scale 1.5 gives 1500 and a left margin of 1365.
        float closeButtonWPct = 0.91F;
        float closeButtonHPct = 0.05F;
        float w = scale * getContext().getResources().getDimension(R.dimen.PurchseDialogBgFrameWidth);
        float h = scale * getContext().getResources().getDimension(R.dimen.PurchseDialogBgFrameHeight);
        RelativeLayout.LayoutParams closeBtnLayoutParams =
                (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        closeBtnLayoutParams.leftMargin = (int) (closeButtonWPct * w);
        closeBtnLayoutParams.topMargin = (int) (closeButtonHPct * h);
        closeButton.setLayoutParams(closeBtnLayoutParams);
    }

    private void layoutButtonsLayout() {
        ViewGroup.LayoutParams layoutParams = buttonsLayout.getLayoutParams();
        // The compound assignment truncates the scaled value back to an int; for example, 400 at
        // scale 1.5 becomes 600.
        layoutParams.width *= scale;
        layoutParams.height *= scale;

        buttonsLayout.setLayoutParams(layoutParams);
    }

    private float computeScale() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // The float cast keeps the fraction, so 1920 / 1280 gives 1.5 rather than 1.
        return (float) displayMetrics.widthPixels / 1280.0F;
    }

    private void layoutBackground() {
        float w =
                getContext().getResources().getDimension(R.dimen.PurchseDialogBgFrameWidth) * scale;
        float h =
                getContext().getResources().getDimension(R.dimen.PurchseDialogBgFrameHeight) * scale;

        // The background and the main layout get the same scaled frame that layoutCloseButton
        // measures from.
        setViewSize(backgroundImage, w, h);
        setViewSize(mainLayout, w, h);
    }

    private void setViewSize(View view, float w, float h) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        layoutParams.width = (int) w;
        layoutParams.height = (int) h;
        view.setLayoutParams(layoutParams);
    }

    private void addPurchaseButtons() {
        ButtonInfo[] salesButtons = saleData.getButtons();
        // True only when both images of every button are on disk. One missing file switches all
        // the buttons to built-in drawables and also queues downloads.
        boolean assetsReady = checkImagesLoaded(salesButtons);
        for (int i = 0; i < salesButtons.length; i++) {
            // Each ButtonInfo must be a PurchaseOffer, or this cast throws.
            SaleData sale = ((PurchaseOffer) salesButtons[i]).sale;
            PurchaseButtonBuilder builder = new PurchaseButtonBuilder();
            builder.setContext(getContext());
            builder.setSale(sale);
            builder.setAmount(i);
            builder.setPrimaryDrawable((assetsReady) ? loadDrawable(salesButtons[i].defaultImageUrl) :
                                               getNormalButtonDrawable(i));
            builder.setSecondaryDrawable(
                    (assetsReady) ? loadDrawable(salesButtons[i].pressedImageUrl) :
                            getPressedButtonDrawable(i));
            PurchaseButton button = builder.build();
            setClickAction(button, salesButtons[i].action);
            addButton(button);
        }
    }

    private void setClickAction(View button, ActionBuilder action) {
        button.setOnClickListener(new PurchaseItemClickListener(this, action));
    }

    private Drawable loadDrawable(String localPath) {
        return Drawable.createFromPath(
                FileManager.encodePathBase64(FileManager.getFullPath(FileManager.getRootPath() + localPath)));
    }

    private Drawable getPressedButtonDrawable(int i) {
        Drawable result;
        // Index 0 maps to left and 1 to center; every other index, a fourth button included, maps
        // to right.
        switch (i) {
            case 0:
                result = getContext().getResources().getDrawable(R.drawable.purchase_block_left_press);
                break;
            case 1:
                result =
                        getContext().getResources().getDrawable(R.drawable.purchase_block_center_press);
                break;
            default:
                result = getContext().getResources().getDrawable(R.drawable.purchase_block_right_press);
                break;
        }
        return result;
    }

    public Drawable getNormalButtonDrawable(int i) {
        Drawable result;
        switch (i) {
            case 0:
                result =
                        getContext().getResources().getDrawable(R.drawable.purchase_block_left_normal);
                break;
            case 1:
                result =
                        getContext().getResources().getDrawable(R.drawable.purchase_block_center_normal);
                break;
            default:
                result =
                        getContext().getResources().getDrawable(R.drawable.purchase_block_right_normal);
                break;
        }
        return result;
    }

    private boolean checkImagesLoaded(ButtonInfo[] buttons) {
        boolean result = true;
        for (int i = 0; i < buttons.length; i++) {
            ButtonInfo button = buttons[i];
            String defaultPath = FileManager.getRootPath() + button.defaultImageUrl;
            String pressedPath = FileManager.getRootPath() + button.pressedImageUrl;
            // If either of a button's images is missing, both of them are requested again.
            if ((!FileManager.fileExists(defaultPath)) || (!FileManager.fileExists(pressedPath))) {
                preloadImage(button.defaultImageUrl);
                preloadImage(button.pressedImageUrl);
                result = false;
            }
        }
        return result;
    }

    private void preloadImage(String url) {
        ImageRequest request = createImageRequest(url);
        TelletiaPokerApplication.applyScreenSize().getTelemetry().load(request);
    }

    private ImageRequest createImageRequest(String url) {
        SaveMode mode = SaveMode.SAVE_TO_DB;
        // Requests are saved in SAVE_TO_DB mode through BitmapLoader and marked not cacheable.
        ImageRequest ir = new ImageRequest(url, null, mode, BitmapLoader.class);
        ir.cacheable = false;
        return ir;
    }

    private void addButton(PurchaseButton button) {
        buttonsLayout.addView(button, createButtonLayoutParams());
    }

    private LinearLayout.LayoutParams createButtonLayoutParams() {
        // -2 is WRAP_CONTENT for width and height. A weight of 1 shares the row's leftover space
        // equally among the buttons.
        return new LinearLayout.LayoutParams(-2, -2, 1.0F);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.purchase_popup_layout);
    }


}
