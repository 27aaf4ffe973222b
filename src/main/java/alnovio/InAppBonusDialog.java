/*
 * Shows a popup that grants a bonus amount, with optional icons for the current and the next
 * amount. loadTexts queues a download for each icon URL, labelled with a key; onProgress stores
 * each arriving bitmap, caches it and shows it. prepareContent, run when loading hides, fills the
 * texts and chooses a text-only or an icon-plus-number layout depending on whether each bitmap has
 * arrived. A collect click either runs the popup's first button action at once or first flies
 * coins from the amount icon to the host's top menu. dismiss releases the animator and disposes
 * the sound clip.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.liveholdempro.R;

public class InAppBonusDialog extends AbstractPopupDialog implements CoinAnimationListener, SoundClipListener {
    private final String amountImageIdKey;
    private BaseActivity hostActivity;
    /**
     * Set only by onProgress. Null means the amount icon has not arrived; both updateAmountViews
     * and CollectClickListener check for this.
     */
    Bitmap amountBitmap;
    private ImageView amountIcon;
    private TextView amountText;
    /**
     * Created in the constructor and set to null by submitRequests, so after the first release a
     * collect click skips the animation.
     */
    CoinAnimator collectAnimator;
    /**
     * Sound clip played on a collect click; hasRequests disposes it and clears it.
     */
    protected SoundClip imageRequest;
    private TextView messageText;
    private Bitmap nextAmountBitmap;
    private ImageView nextAmountIcon;
    private final String nextAmountImageIdKey;
    private TextView nextAmountText;
    private TextView subtitleText;
    private TextView titleText;
    private ImageView topAnimationView;

    public InAppBonusDialog(BaseActivity activity, PopupData popupData) {
        super(activity, popupData, R.style.CurrencyChangeDialog);
        this.amountImageIdKey = "AmountImageId";
        this.nextAmountImageIdKey = "NextAmountImageId";
        this.imageRequest = null;
        this.hostActivity = activity;
        // The animator gets this dialog as its CoinAnimationListener, which is how onCoinsFinished
        // is reached.
        this.collectAnimator = new CoinAnimator(activity, this);
    }

    @Override
    protected void applyLayout() {
        this.titleText = (TextView) findViewById(R.id.inappBonusPopupTitle);
        this.subtitleText = (TextView) findViewById(R.id.inappBonusPopupSubtitle);
        this.messageText = (TextView) findViewById(R.id.inappBonusPopupMessage);
        this.amountIcon = (ImageView) findViewById(R.id.inappBonusPopupAmountIcon);
        this.nextAmountIcon = (ImageView) findViewById(R.id.inappBonusPopupNextIcon);
        this.amountText = (TextView) findViewById(R.id.inappBonusPopupAmount);
        this.nextAmountText = (TextView) findViewById(R.id.inappBonusPopupNextAmount);
        this.topAnimationView = (ImageView) findViewById(R.id.inappBonusPopupTopAnimation);
    }

    @Override
    protected void setClickListeners() {
        super.setClickListeners();
        // setOnClickListener keeps only the last listener set, so setting it after the base setup
        // makes CollectClickListener the collect button's handler.
        getPositiveButton().setOnClickListener(new CollectClickListener(this));
    }

    @Override
    protected View createBackgroundView() {
        return findViewById(R.id.inappBonusPopupBG);
    }

    @Override
    protected View createPositiveButton() {
        return findViewById(R.id.inappBonusPopupCollectBtn);
    }

    @Override
    protected View createNegativeButton() {
        return null;
    }

    @Override
    protected View createCloseButton() {
        return findViewById(R.id.inappBonusPopupCloseButton);
    }

    @Override
    protected void releaseViews() {
    }

    @Override
    protected void onLoadingHidden() {
        // Content is filled before the top animation starts. The animation starts only when the
        // view's drawable is an AnimationDrawable; any other drawable is left static.
        prepareContent();
        if (this.topAnimationView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) this.topAnimationView.getDrawable()).start();
        }
    }

    @Override
    protected void loadTexts() {
        // Precondition: the popup data must be an InAppBonusContainer, or this cast throws.
        InAppBonusContainer container = (InAppBonusContainer) getData();
        // The labels must match the strings onProgress compares against. A null URL queues
        // nothing, so that amount keeps the text-only layout.
        if (container.inAppBonus.nextBonusTypeIconUrl != null) {
            addSaveRequest(container.inAppBonus.nextBonusTypeIconUrl, "NextAmountImageId");
        }
        if (container.inAppBonus.bonusTypeIconUrl != null) {
            addSaveRequest(container.inAppBonus.bonusTypeIconUrl, "AmountImageId");
        }
    }

    @Override
    protected void prepareContent() {
        InAppBonusContainer container = (InAppBonusContainer) getData();
        // With no data, the views keep whatever they showed before.
        if (container != null) {
            if (container.title != null) {
                this.titleText.setText(container.title);
            }
            if (container.subtitle != null) {
                this.subtitleText.setText(container.subtitle);
            }
            if (container.text != null) {
                this.messageText.setText(getData().text);
            }
            updateAmountViews(container);
            updateNextAmountViews(container);
        }
    }

    /**
     * Four cases. nextAmount <= 0 hides both views. If there is no bitmap, the text shows the
     * number and the type name and the icon is hidden. With a bitmap and nextAmount 3, the text
     * shows the formatted 3 beside the icon. With a bitmap and nextAmount exactly 1, the text is
     * hidden and only the icon shows.
     */
    private void updateNextAmountViews(InAppBonusContainer container) {
        if (container.inAppBonus.nextAmount > 0) {
            if (this.nextAmountBitmap == null) {
                this.nextAmountText.setVisibility(View.VISIBLE);
                this.nextAmountText.setText(" " + ViewUtils.formatDecimal(0, (double) container.inAppBonus.nextAmount) + " " + container.inAppBonus.nextBonusTypeName);
                this.nextAmountIcon.setVisibility(View.GONE);
            } else {
                if (container.inAppBonus.nextAmount > 1) {
                    this.nextAmountText.setVisibility(View.VISIBLE);
                    this.nextAmountText.setText(ViewUtils.formatDecimal(0, (double) container.inAppBonus.nextAmount) + " ");
                } else {
                    this.nextAmountText.setVisibility(View.GONE);
                }
                this.nextAmountIcon.setVisibility(View.VISIBLE);
            }
        } else {
            this.nextAmountText.setVisibility(View.GONE);
            this.nextAmountIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the next-amount views, the amount text is never hidden here. With an icon and amount
     * <= 1 it shows a single space, so the icon alone stands for the amount. Without an icon, an
     * amount of 0 still shows its formatted zero and the type name.
     */
    private void updateAmountViews(InAppBonusContainer container) {
        if (this.amountBitmap == null) {
            // A null type name becomes an empty string, so the text ends with the trailing space.
            String str = " " + ViewUtils.formatDecimal(0, container.inAppBonus.amount) + " " + (container.inAppBonus.bonusTypeName != null ? container.inAppBonus.bonusTypeName : "");
            this.amountText.setText(str);
            this.amountIcon.setVisibility(View.GONE);
        } else {
            if (container.inAppBonus.amount > 1) {
                this.amountText.setVisibility(View.VISIBLE);
                this.amountText.setText(" " + ViewUtils.formatDecimal(0, container.inAppBonus.amount) + " ");
            } else {
                this.amountText.setVisibility(View.VISIBLE);
                this.amountText.setText(" ");
            }
            this.amountIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFailure(LoadEvent fail) {
    }

    @Override
    protected void onProgress(LoadEvent event) {
        ImageRequest req = event.request;
        String imageId = req.getLabel();
        // The load result must be a Bitmap. Each finished image request arrives here separately,
        // labelled as loadTexts labelled it.
        Bitmap bmp = (Bitmap) req.result.data;
        // DENSITY_NONE, so the bitmap is drawn at its pixel size without density scaling.
        bmp.setDensity(Bitmap.DENSITY_NONE);
        // A bitmap that arrives before applyLayout has bound the icons, or that has an unknown
        // label, matches no branch and is dropped.
        if (this.amountIcon != null && imageId.equals("AmountImageId")) {
            this.amountBitmap = bmp;
            // Cached under this dialog's toString() plus the label. The icon is shown at once, and
            // prepareContent later adjusts the text around it.
            getCachedBitmap(toString() + "_AmountImageId", this.amountBitmap);
            this.amountIcon.setImageBitmap(bmp);
            this.amountIcon.setVisibility(View.VISIBLE);
        } else if (this.nextAmountIcon != null && imageId.equals("NextAmountImageId")) {
            this.nextAmountBitmap = bmp;
            getCachedBitmap(toString() + "_NextAmountImageId", this.nextAmountBitmap);
            this.nextAmountIcon.setImageBitmap(bmp);
            this.nextAmountIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCompleteWithFailure(LoadEvent abort) {
    }

    @Override
    protected void onComplete(LoadEvent complete) {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.inapp_bonus_popup_layout);
    }

    @Override
    protected boolean shouldDismiss(View v) {
        // Only the close button leads to a dismiss here; the collect button goes through
        // CollectClickListener.
        return v.equals(getCloseButton());
    }

    /**
     * Precondition: amountIcon holds a BitmapDrawable, which setImageBitmap in onProgress gives
     * it. The coin source is built from that bitmap before the host is checked.
     */
    final void bindButtonImages() {
        this.collectAnimator.createSourceView(this.amountIcon, -1, ((BitmapDrawable) this.amountIcon.getDrawable()).getBitmap(), R.drawable.inapp_bonus_special_bonus_bg);
        // A host that is not a DPBaseMenuActivity gives the coins no target, so the flow ends at
        // once and the first button action runs.
        if (this.hostActivity == null || !(this.hostActivity instanceof DPBaseMenuActivity)) {
            onCoinsFinished();
            return;
        }
        this.collectAnimator.createTargetView(((DPBaseMenuActivity) this.hostActivity).getTopMenuView(), ((DPBaseMenuActivity) this.hostActivity).getTopMenuBitmap());
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.currency_change_dialog_fadeout_anim);
        // fillAfter keeps the content at the end of the fade-out instead of snapping back once the
        // animation ends.
        anim.setFillAfter(true);
        findViewById(R.id.inappBonusPopupContent).startAnimation(anim);
        this.collectAnimator.startSpawning();
    }

    @Override
    public void onCoinsFinished() {
        // The animator is released and cleared before the action runs, so the collect path ends
        // here with a single call.
        submitRequests();
        executeAction(getData().getFirstButton());
    }

    private void submitRequests() {
        // The null check lets this run both from onCoinsFinished and from dismiss; the second call
        // does nothing.
        if (this.collectAnimator != null) {
            this.collectAnimator.releaseResources();
            this.collectAnimator = null;
        }
    }

    private void hasRequests() {
        // Disposes the clip at most once; clearing the field makes later calls do nothing.
        if (this.imageRequest != null) {
            Profiler.soundPlayer.execute(this.imageRequest, SoundAction.DISPOSE);
            this.imageRequest = null;
        }
    }

    @Override
    public void dismiss() {
        // The animator and the sound are released before the base dismiss.
        submitRequests();
        hasRequests();
        super.dismiss();
    }

    @Override
    public void hideLoading() {
        // Hiding the loading indicator disposes the collect sound clip.
        hasRequests();
    }
}
