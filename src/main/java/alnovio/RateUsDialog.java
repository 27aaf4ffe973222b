/*
 * Asks the player to rate the app with three face buttons and a close button. show() opens the
 * dialog only when it has not been shown for the current app version, or when the popup is forced,
 * and it records that version in the cache. When skipped, it only sets two flags on the popup
 * data. The buttons and margins are sized from the background's layout width and height. runAction
 * lets a button sent with the popup at a given index take the place of a click's built-in action.
 */
package alnovio;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

public class RateUsDialog
        extends BaseImmersiveDialog {

    private ImageView backgroundImage;
    private LinearLayout buttonsLayout;
    private ImageButton happyButton;
    private ImageButton okButton;
    private ImageButton notGoodButton;
    private TextView happyText;
    private TextView okText;
    private TextView notGoodText;
    private ImageButton closeButton;
    private ForceShowPopup saleData;

    @Override
    public GameMessage createContentView() {
        return getSaleData();
    }

    public RateUsDialog(Activity activity, ForceShowPopup saleData) {
        super(activity, R.style.CustomDialog);
        this.saleData = saleData;
    }

    @Override
    protected void loadData() {
        bindViews();
        bindListeners();
    }


    @Override
    public void show() {
        // The version is stored before showing, so the next show for the same version is skipped
        // unless forceShow is set.
        if (shouldShowRateUs() == true) {
            String appVersion = String.valueOf(PackageUtils.getAppVersion());
            CacheManager.INSTANCE.putString("RateUsShownForVersion", appVersion);
            super.show();
            AnalyticsTracker.trackRateUsOpened();
        } else {
            // A suppressed dialog is never shown; it only marks the popup data with these two
            // flags.
            getSaleData().criticalPopup = true;
            getSaleData().mainDialog = true;
        }
    }

    private void bindViews() {
        backgroundImage = (ImageView) findViewById(R.id.rateUsBg);
        // These are the sizes declared in the layout params, read before any measuring.
        int bgWidth = backgroundImage.getLayoutParams().width;
        int bgHeight = backgroundImage.getLayoutParams().height;

        happyButton = (ImageButton) findViewById(R.id.rateUsHappyImage);
        // Each face button is a square of 29.9% of the background width; for example, 1000 px
        // gives 299 by 299.
        happyButton.getLayoutParams().height = (int) (bgWidth * 0.299F);
        happyButton.getLayoutParams().width = (int) (bgWidth * 0.299F);
        happyText = (TextView) findViewById(R.id.rateUsHappyText);
        happyText.setText(TelletiaPokerApplication.applyScreenSize().getUserSession().translate("RATE_US_HAPPY"));

        okButton = (ImageButton) findViewById(R.id.rateUsOkImage);
        okButton.getLayoutParams().height = (int) (bgWidth * 0.299F);
        okButton.getLayoutParams().width = (int) (bgWidth * 0.299F);
        okText = (TextView) findViewById(R.id.rateUsOkText);
        okText.setText(TelletiaPokerApplication.applyScreenSize().getUserSession().translate("RATE_US_OK"));

        notGoodButton = (ImageButton) findViewById(R.id.rateUsNotGoodImage);
        notGoodButton.getLayoutParams().height = (int) (bgWidth * 0.299F);
        notGoodButton.getLayoutParams().width = (int) (bgWidth * 0.299F);
        notGoodText = (TextView) findViewById(R.id.rateUsNotGoodText);
        notGoodText.setText(TelletiaPokerApplication.applyScreenSize().getUserSession().translate("RATE_US_NOT_GOOD"));

        buttonsLayout = (LinearLayout) findViewById(R.id.rateUsButtonsLayout);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) buttonsLayout.getLayoutParams();
        // For example, a background height of 500 gives a top margin of 40.
        lp.topMargin = (int) (backgroundImage.getLayoutParams().height * 0.08);

        closeButton = (ImageButton) findViewById(R.id.rateUsCloseButton);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
        // For example, a 1000 by 500 background gives a right margin of 40 and a top margin of 55.
        params.rightMargin = (int) (bgWidth * 0.04F);
        params.topMargin = (int) (bgHeight * 0.11F);
    }

    private void bindListeners() {
        happyButton.setOnClickListener(new RateUsHappyClickListener(this));
        okButton.setOnClickListener(new PrimaryActionListener(this));
        notGoodButton.setOnClickListener(new OkButtonListener(this));
        closeButton.setOnClickListener(new ConfirmButtonListener(this));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.rate_us_layout);
    }

    public ForceShowPopup getSaleData() {
        return saleData;
    }

    @Override
    public void onBackPressed() {
        // The back key behaves exactly like a tap on the close button.
        closeButton.performClick();
    }

    final ChainedTask buildRateAction() {
        // Builds the LinkToMarket action. Precondition: the owner activity implements
        // ActivityHost, or the cast throws.
        return new PokerActionProtocol(PokerButtonType.LinkToMarket.name()).createAction((ActivityHost) getOwnerActivity());
    }

    final void onHappy() {
    }

    final void onClose() {
        AnalyticsTracker.trackRateUsClick("close");
    }

    private boolean shouldShowRateUs() {
        String lastShownForVersion =
                CacheManager.INSTANCE.getString("RateUsShownForVersion");
        // True when nothing is stored, when forceShow is set, or when the stored version differs.
        // For example, stored "41" with current version 42 gives true.
        return (lastShownForVersion == null) || (saleData.forceShow) ||
                (!String.valueOf(PackageUtils.getAppVersion()).equals(lastShownForVersion));
    }

    final boolean runAction(int index) {
        boolean result;
        // Runs the button at index only if the index is in range, the entry and its action are
        // non-null, and hasButton(index) is false. The action is built once to test for null and
        // again to run it. Returns whether it ran.
        if ((saleData.getButtons().length > index) && (saleData.getButtons()[index] != null) &&
                (saleData.getButtons()[index].createAction((ActivityHost) getOwnerActivity()) != null) &&
                (!saleData.hasButton(index))) {
            saleData.getButtons()[index].createAction((ActivityHost) getOwnerActivity()).runWithChildren();
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
