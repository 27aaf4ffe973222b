/*
 * Shows a special-sale dialog with a countdown to the sale's end. On show, remainingMillis is
 * worked out from saleEndTime. If it is positive, a SaleCountDownTimer updates the counter once a
 * second and, when it runs out, marks the sale inactive and dismisses. On dismiss the timer is
 * cancelled and the host activity gets a ticker event that depends on whether the sale is still
 * active. saveSaleData stamps a new end time and writes the sale to the cache.
 */
package alnovio;

import android.content.Context;
import android.os.CountDownTimer;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.components.customViews.GradientTextView;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.liveholdempro.R;

public class LimitedTimeSaleDialog extends SpecialSaleDialog {
    private CountDownTimer countDownTimer;
    GradientTextView counterValueText;
    private GradientTextView counterLabelText;
    private LimitedTimeSalePopup salePopup;
    /**
     * True from the constructor, recomputed by showLoadingState, and set false by
     * bindClickListeners when the countdown finishes.
     */
    private boolean saleActive;
    private long remainingMillis;

    public LimitedTimeSaleDialog(Context context, BaseActivity activity, LimitedTimeSalePopup saleData) {
        super(context, activity, saleData);
        this.salePopup = saleData;
        this.saleActive = true;
    }

    @Override
    protected void initViews() {
        setContentView(ViewUtils.pickForScreenSize(R.layout.limited_time_sale_dialog_layout, R.layout.limited_time_sale_dialog_layout_wqxga));
    }

    @Override
    protected void loadData() {
        super.loadData();
        this.counterValueText = (GradientTextView) findViewById(R.id.limitedTimeSaleCounterValue);
        this.counterLabelText = (GradientTextView) findViewById(R.id.limitedTimeSaleCounterLabel);
        this.counterLabelText.setText(TelletiaPokerApplication.applyScreenSize().getUserSession().translate("SALE_POPUP_EXPIRES_TEXT"));
    }

    @Override
    protected void bindSaleData() {
        // The counter text is set before the base sale binding runs.
        bindSaleTexts();
        super.bindSaleData();
    }

    @Override
    protected void showContent() {
        super.showContent();
        requestSaleImages();
    }

    @Override
    protected void saveSaleData() {
        // Only sales from server_origin that have the ticker enabled get a fresh end time and are
        // persisted.
        if (this.salePopup.origin.equals("server_origin") && this.salePopup.tickerEnabled) {
            saveSaleData(this.salePopup);
        }
    }

    @Override
    protected void loadBackgroundImage() {
    }

    public static void saveSaleData(LimitedTimeSalePopup saleData) {
        // End time is now plus the duration. For example, a duration of 3,600,000 ms started at
        // time T ends at T + 3,600,000.
        saleData.saleEndTime = System.currentTimeMillis() + saleData.saleDuration;
        storeSaleData(saleData, "LimitedTimeSaleData");
        persistSaleData(saleData);
    }

    public static void persistSaleData(LimitedTimeSalePopup saleData) {
        // Nothing is cached when getConfig() is null. Otherwise all three keys are written
        // together.
        if (saleData.getConfig() != null) {
            CacheManager.INSTANCE.putString("LimitedTimeSaleData", saleData.getConfig().toString());
            CacheManager.INSTANCE.putString("LimitedTimeSaleDataPrefix", saleData.getKeyPrefix());
            CacheManager.INSTANCE.putString("LimitedTimeSaleExpireTime", String.valueOf(saleData.saleEndTime));
        }
    }

    @Override
    public void dismiss() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        // The ticker event is sent before the base dismiss, while activity is still usable.
        setNoTitle();
        super.dismiss();
    }

    private void setNoTitle() {
        TickerEvent event = null;
        // An ended sale sends SALE_ENDED whatever the ticker flag is. An active sale sends
        // SHOW_TICKER only if the ticker is enabled. An active sale without the ticker sends
        // nothing.
        if (!this.saleActive || !this.salePopup.tickerEnabled) {
            if (!this.saleActive) {
                event = new TickerEvent(TickerEventType.SALE_ENDED);
            }
        } else {
            event = new TickerEvent(TickerEventType.SHOW_TICKER);
        }
        if (event != null) {
            this.activity.dispatch(event);
        }
    }

    void bindSaleTexts() {
        showLoadingState();
        this.counterValueText.setText(ViewUtils.formatDuration(this.remainingMillis));
    }

    private void showLoadingState() {
        // For example, an end time 10,000 ms ahead gives 10000 and an active sale. An end time
        // already passed gives a negative value and an inactive sale.
        this.remainingMillis = this.salePopup.saleEndTime - System.currentTimeMillis();
        if (this.remainingMillis > 0) {
            this.saleActive = true;
        } else {
            this.saleActive = false;
        }
    }

    private void requestSaleImages() {
        bindSaleTexts();
        if (this.saleActive) {
            // The timer counts down from the remaining time in 1000 ms ticks. An expired sale gets
            // no timer, and its counter keeps the value set by bindSaleTexts.
            this.countDownTimer = new SaleCountDownTimer(this, this.remainingMillis, 1000);
            this.countDownTimer.start();
        }
    }

    final void bindClickListeners() {
        // Cleared before dismiss so that setNoTitle sends SALE_ENDED.
        this.saleActive = false;
        dismiss();
    }
}
