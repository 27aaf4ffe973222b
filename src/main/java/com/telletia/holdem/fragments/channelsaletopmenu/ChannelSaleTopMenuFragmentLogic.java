/*
 * Runs a floating purchase bar with a flipping-coin icon, plus a limited-time-sale ticker with a
 * countdown. The bar is shown only when the activity's layout id is in a fixed list and the
 * login-derived FloatingBarSettings are active. refreshVisibility rechecks this on resume, pause,
 * hide changes and relevant messages. The ticker is driven by TickerEvents dispatched through the
 * activity: SHOW_TICKER loads the sale from a global and starts a one-second countdown. SALE_ENDED
 * hides the ticker and clears the global and cached sale entries. Helper listeners and the
 * countdown timer reach private state through the static access methods.
 */
package com.telletia.holdem.fragments.channelsaletopmenu;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.liveholdempro.R;

import alnovio.BaseMenuFragment;
import alnovio.DefaultUiFactory;
import alnovio.AnimatedFrameDrawable;
import alnovio.TickerEvent;
import alnovio.TickerEventType;
import alnovio.TickerClickListener;
import alnovio.ChannelSaleCountDownTimer;
import alnovio.TickerHideAnimationListener;
import alnovio.BackgroundResetCallback;
import alnovio.PurchaseClickListener;
import alnovio.TimedPurchaseClickListener;
import alnovio.RefreshClickListener;
import alnovio.FloatingBarTickerLogic;
import alnovio.FloatingBarViews;
import alnovio.BitmapResourceLoader;
import alnovio.GameInternalType;
import alnovio.PokerButtonType;
import alnovio.FloatingBarSettings;
import alnovio.LimitedTimeSalePopup;
import alnovio.AppContext;
import alnovio.CacheManager;
import alnovio.DispatchEvent;
import alnovio.EventHandler;
import alnovio.EventsBundle;
import alnovio.BaseSkin;
import alnovio.MessageType;
import alnovio.InfraEventType;
import alnovio.LoginManager;
import alnovio.GameMessage;
import alnovio.DeviceUtils;

import java.util.ArrayList;

public class ChannelSaleTopMenuFragmentLogic extends BaseMenuFragment implements EventHandler {

    /**
     * Set by SHOW_TICKER and cleared by SALE_ENDED; updateRemainingTime dereferences it, so the
     * countdown works only while this is non-null.
     */
    private LimitedTimeSalePopup saleData;
    /**
     * Sale end time minus current time, in milliseconds; it becomes zero or negative once the sale
     * is over.
     */
    private long remainingMillis;
    private CountDownTimer countDownTimer;
    private ArrayList<Integer> allowedScreenIds;
    private AnimatedFrameDrawable coinAnimation;
    /**
     * Starts true, so the first toggleTicker call slides the bar out.
     */
    private boolean isTickerExpanded = true;

    // Accessors used by the helper classes outside this package
    public static LimitedTimeSalePopup accessSaleData(ChannelSaleTopMenuFragmentLogic logic) {
        return logic.saleData;
    }

    public static String accessFormatTime(ChannelSaleTopMenuFragmentLogic logic, long millis) {
        return logic.formatTime(millis);
    }

    public static long accessRemainingMillis(ChannelSaleTopMenuFragmentLogic logic) {
        return logic.remainingMillis;
    }

    public static void accessSendSaleEndedEvent(ChannelSaleTopMenuFragmentLogic logic, long value) {
        logic.sendSaleEndedEvent(value);
    }

    public static AnimatedFrameDrawable accessCoinAnimation(ChannelSaleTopMenuFragmentLogic logic) {
        return logic.coinAnimation;
    }

    public static void accessToggleTicker(ChannelSaleTopMenuFragmentLogic logic) {
        logic.toggleTicker();
    }

    @Override
    public void setupView(View view, Bundle savedInstanceState) {
        // refreshVisibility reads this list, so setupView must run before it.
        if (allowedScreenIds == null) {
            initAllowedScreens();
        }
        if (isTickerEligible()) {
            initTickerUi();
        }
        loadChipBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshVisibility();
    }

    @Override
    protected BaseSkin createFragmentSkin() {
        return ((DefaultUiFactory) AppContext.instance.getUiFactory()).createFloatingBarSkin(this);
    }

    public FloatingBarViews getViews() {
        return (FloatingBarViews) getSkin().getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs for both showing and hiding: the superclass is updated first, then events are
        // re-subscribed and visibility is recomputed.
        super.onHiddenChanged(hidden);
        subscribeToEvents();
        refreshVisibility();
    }

    @Override
    public void onMessage(GameMessage msg) {
        MessageType type = msg.getDatatype();
        // Messages are told apart by their type's resource id. ACCOUNT_INFO only refreshes
        // visibility. FLOATING_BAR replaces the settings with the message itself and reloads
        // screen size before refreshing.
        if (type.getId() == R.id.enum_infra_type) {
            switch ((InfraEventType) type) {

                case ACCOUNT_INFO:
                    refreshVisibility();
                    break;

                default:
                    break;
            }
        } else if (type.getId() == R.id.enum_game_internal_type) {
            switch ((GameInternalType) type) {
                case FLOATING_BAR:
                    getViews().loginData = (FloatingBarSettings) msg;
                    ((FloatingBarTickerLogic) getSkin()).loadScreenSize();

                    refreshVisibility();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onUnhandledEvent(DispatchEvent event) {

    }


    @Override
    public void onDispatchEvent(DispatchEvent event) {
        switch (event.getDispatchMacroType()) {

            // Macro type 1005 is treated as a TickerEvent; the cast assumes every event with that
            // type is one.
            case 1005: {

                TickerEvent tickerEvent = (TickerEvent) event;
                TickerEventType types = tickerEvent.getTickerType();
                switch (types) {

                    case SALE_ENDED:{
                        // The ticker slides up only when tickerVisible is true; sendSaleEndedEvent
                        // sets it false for an already negative remaining time.
                        hideTicker(tickerEvent.tickerVisible);
                        saleData = null;
                        TelletiaPokerApplication.removeGlobal("LimitedTimeSaleData");
                        CacheManager.INSTANCE.remove("LimitedTimeSaleData");
                        CacheManager.INSTANCE.remove("LimitedTimeSaleDataPrefix");
                        CacheManager.INSTANCE.remove("LimitedTimeSaleExpireTime");
                        break;
                    }

                    case SHOW_TICKER:
                        saleData = (LimitedTimeSalePopup) TelletiaPokerApplication.getGlobal("LimitedTimeSaleData");
                        // If no sale is stored globally, the event is ignored and the ticker stays
                        // as it was.
                        if (saleData != null) {
                            showTicker();
                        }
                        break;

                    case HIDE_TICKER:
                        hideTicker(tickerEvent.tickerVisible);
                        break;

                    default:
                        break;

                }
                break;
            }
        }
    }

    @Override
    protected EventsBundle getEventsBundle() {
        // The three ticker listeners are registered on the activity as a side effect of building
        // the bundle. backEnabled keeps the bundle's default.
        getBaseActivity().addListener(TickerEventType.SALE_ENDED, this);
        getBaseActivity().addListener(TickerEventType.SHOW_TICKER, this);
        getBaseActivity().addListener(TickerEventType.HIDE_TICKER, this);
        EventsBundle bundle = new EventsBundle();
        bundle.eventsEnabled = true;
        return bundle;
    }

    @Override
    public void disposeFragment() {
        super.disposeFragment();

        // Cancelling the timer and resetting the animation stops further ticks and frame changes
        // after the fragment is disposed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (coinAnimation != null) {
            coinAnimation.reset();
            coinAnimation = null;
        }
    }

    /**
     * The layout is re-enabled because hideTicker disables it during the slide-up.
     */
    private void showTicker() {
        Animation slideIn = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.slide_down);
        getViews().saleTickerLayout.setEnabled(true);
        getViews().saleTickerLayout.startAnimation(slideIn);
        getViews().saleTickerLayout.setVisibility(View.VISIBLE);
        getViews().saleTickerLayout.setOnClickListener(new TickerClickListener(this));
        startCountdown();
    }

    /**
     * Cancelling any previous timer keeps only one countdown running. Example: remainingMillis of
     * -500 dispatches SALE_ENDED with tickerVisible false, so the ticker is hidden without
     * animation. A value of exactly 0 is not negative, so that hide is animated.
     */
    private void startCountdown() {
        updateTimeText();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (remainingMillis <= 0) {
            sendSaleEndedEvent( remainingMillis );
        } else {
            // The timer ticks every 1000 ms from the current remaining time.
            countDownTimer = new ChannelSaleCountDownTimer(this, remainingMillis, 1000);
            countDownTimer.start();
        }

    }

    private void updateTimeText() {
        updateRemainingTime();
        String formattedTime = formatTime(remainingMillis);
        getViews().saleTickerTimer.setText(formattedTime);
    }

    /**
     * Formats hours, minutes and seconds, with hours taken modulo 24. Example: 3,723,000 ms gives
     * "01:02:03", and 25 hours shows as "01:00:00". Negative input keeps Java's remainder sign:
     * -1500 gives "00:00:-1".
     */
    private String formatTime(long millis) {
        return String.format(
                "%02d:%02d:%02d",
                (int) ((millis / (60 * 60 * 1000L)) % 24),
                (int) ((millis / (60 * 1000L)) % 60),
                (int) (millis / 1000) % 60
        );
    }

    private void updateRemainingTime() {
        remainingMillis = saleData.saleEndTime - System.currentTimeMillis();
    }

    /**
     * Does nothing when detached. For zero or positive values, tickerVisible is left as
     * TickerEvent sets it.
     */
    private void sendSaleEndedEvent( long value ) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            TickerEvent tickerEvent = new TickerEvent( TickerEventType.SALE_ENDED );
            if ( value < 0 ) {
                tickerEvent.tickerVisible = false;
            }
            activity.dispatch(tickerEvent);
        }
    }

    /**
     * The non-animated path only sets GONE. The animated path first disables the layout so it
     * takes no clicks, and leaves the end of the slide-up to TickerHideAnimationListener.
     */
    private void hideTicker(boolean doAnimate) {
        if (!doAnimate) {
            getViews().saleTickerLayout.setVisibility(View.GONE);
        } else {
            getViews().saleTickerLayout.setEnabled(false);
            Animation slideIn = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.slide_up);
            slideIn.setAnimationListener(new TickerHideAnimationListener(this));
            getViews().saleTickerLayout.startAnimation(slideIn);
        }
    }


    private void initAllowedScreens() {
        allowedScreenIds = new ArrayList<Integer>();

        // Fixed layout ids of the screens on which the floating bar may appear, checked against
        // getLayoutId in refreshVisibility.
        allowedScreenIds.add(15);
        allowedScreenIds.add(104);
        allowedScreenIds.add(101);
        allowedScreenIds.add(106);

    }

    /**
     * Also called on every eligible refreshVisibility, so listeners are reassigned and the coin
     * animation is rebuilt each time.
     */
    private void initTickerUi() {
        bindTickerClick();
        bindClickListeners();
        startCoinAnimation();
    }

    /**
     * Relies on buildCoinFrames to set coinAnimation. That happens only when the icon's background
     * is an AnimationDrawable.
     */
    public void startCoinAnimation() {
        if (coinAnimation != null) {
            coinAnimation.reset();
        }

        buildCoinFrames();

        coinAnimation.setFrameDelay(3500);
        coinAnimation.setListener(new BackgroundResetCallback(this));
        getViews().floatingBarIcon.setBackgroundDrawable(coinAnimation);
        coinAnimation.scheduleRestart(true);
    }

    public void loadChipBackground() {
        Drawable bg = BitmapResourceLoader.getDrawableForCurrentTheme(getBaseActivity(), R.drawable.sale_ticker_chip_pile_gold);
        if (bg != null) {
            getViews().saleTickerImage.setBackgroundDrawable(bg);
        }
    }

    private void buildCoinFrames() {

        ImageView iv = getViews().floatingBarIcon;

        // Seventeen entries: the eight coin images twice, then the first again, so the sequence
        // ends on frame 1.
        int list[] = {
                R.drawable.flip_coin_1,
                R.drawable.flip_coin_2,
                R.drawable.flip_coin_3,
                R.drawable.flip_coin_4,
                R.drawable.flip_coin_5,
                R.drawable.flip_coin_6,
                R.drawable.flip_coin_7,
                R.drawable.flip_coin_8,
                R.drawable.flip_coin_1,
                R.drawable.flip_coin_2,
                R.drawable.flip_coin_3,
                R.drawable.flip_coin_4,
                R.drawable.flip_coin_5,
                R.drawable.flip_coin_6,
                R.drawable.flip_coin_7,
                R.drawable.flip_coin_8,
                R.drawable.flip_coin_1,
        };

        if (iv.getBackground() instanceof AnimationDrawable) {
            final AnimationDrawable anim = (AnimationDrawable)iv.getBackground();

            AnimationDrawable newAnim = new AnimationDrawable();
            for (int i=0; i<list.length; i++) {
                // Each themed image takes the duration of frame i of the existing background, so
                // the timing is copied while the images are swapped.
                newAnim.addFrame(BitmapResourceLoader.getDrawableForCurrentTheme(getBaseActivity(), list[i]), anim.getDuration(i));
            }

            // From Honeycomb on no view is passed; older versions get floatingBarLayout.
            coinAnimation = new AnimatedFrameDrawable(newAnim,
                    DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB ? null : getViews().floatingBarLayout);

        }
    }

    private void bindClickListeners() {
        getViews().floatingBarFbBtn.setOnClickListener(new PurchaseClickListener(this));
        getViews().floatingBarGoogleBtn.setOnClickListener(new TimedPurchaseClickListener(this));
    }

    private void bindTickerClick() {
        getViews().floatingBarLayout.setOnClickListener(new RefreshClickListener(this));
    }


    /**
     * When collapsed, the bar expands again using the settings title and the floatingBarTextSize
     * dimension.
     */
    private void toggleTicker() {
        if (isTickerExpanded)
            slideTickerOut();
        else {
            expandTicker(getViews().loginData.title, getResources().getDimension(R.dimen.floatingBarTextSize));
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void slideTickerOut() {
        FloatingBarViews vh = getViews();
        isTickerExpanded = false;
        if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            // Moves the bar right by 65% of its width. For example, a 400 px bar shifts 260 px,
            // leaving 140 px on screen.
            ObjectAnimator.ofFloat(vh.floatingBarLayout, "translationX", vh.floatingBarLayout.getWidth() * 0.65f).start();
        } else {
            // Older versions have no property animators and use the prepared view animation
            // instead.
            vh.floatingBarLayout.startAnimation(getViews().closeAnimation);
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void expandTicker(String title, float fontSize) {
        FloatingBarViews vh = getViews();
        setFloatingText(title, fontSize);
        isTickerExpanded = true;
        if (DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator.ofFloat(vh.floatingBarLayout, "translationX", 0f).start();
        } else {
            getViews().floatingBarLayout.startAnimation(getViews().openAnimation);
        }
    }

    private void setFloatingText(String title, float size) {
        getViews().floatingBarTitle.setText(title);
        // getDimension returns pixels, so the size is applied as raw pixels.
        getViews().floatingBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }


    public void refreshVisibility() {
        // isTickerEligible has side effects, writing back isActive and reloading screen size, and
        // it runs only when the screen id matches.
        if (allowedScreenIds.contains(getBaseActivity().getLayoutId()) && isTickerEligible()) {
            initTickerUi();
            getViews().floatingBarLayout.setVisibility(View.VISIBLE);
        } else {
            Drawable bg = getViews().floatingBarIcon.getBackground();
            // INVISIBLE keeps the bar's layout space. The frame animation is stopped only if the
            // icon background is an AnimatedFrameDrawable.
            if (bg instanceof AnimatedFrameDrawable) {
                ((AnimatedFrameDrawable) bg).stopAnimation();
            }
            getViews().floatingBarLayout.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isTickerEligible() {

        // Settings come from the FLOATING_BAR message when one has arrived, otherwise from the
        // global stored under DATA_KEY.
        if (getViews().loginData == null) {
            getViews().loginData = (FloatingBarSettings) TelletiaPokerApplication.getGlobal(FloatingBarSettings.DATA_KEY);
        }

        if (getViews().loginData != null && getViews().loginData.isActive) {
            ((FloatingBarTickerLogic) getSkin()).loadScreenSize();

            // isActive is overwritten here. For GPConnect it is true only if login method 3 is
            // off; for every other type, only if method 1 is off. Once false, later calls return
            // false until a new FLOATING_BAR message replaces the settings.
            switch ((PokerButtonType) getViews().loginData.connectAction.getActionType()) {

                case GPConnect:
                    getViews().loginData.isActive = !LoginManager.isMethodEnabled(3);
                    break;

                default:
                    getViews().loginData.isActive = (LoginManager.isMethodEnabled(1) ? false : true);
                    break;
            }
            return getViews().loginData.isActive;
        }

        return false;
    }


}
