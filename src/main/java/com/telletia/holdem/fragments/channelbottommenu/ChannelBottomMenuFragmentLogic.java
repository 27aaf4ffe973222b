/*
 * Builds the channel menu's bottom bar: two buttons and a view flipper that rotates through ads.
 * Each button gets either a default click handler or one built from the first visible dynamic link
 * for its menu id. The flipper holds one icon view per dynamic sub-link whose bitmap is available,
 * or a single clickable fallback image if none are. Showing the fragment calls onShown, which
 * registers for the links manager's completion and failure events, rebuilds the feed and updates
 * visibility. Pausing, stopping or hiding stops flipping; pausing and stopping also unregister.
 * All view access goes through getBinding, so the skin must already exist.
 */
package com.telletia.holdem.fragments.channelbottommenu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telletia.holdem.activities.ChannelMenuActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.MainMenuGenActivity;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.liveholdempro.R;

import alnovio.BaseMenuFragment;
import alnovio.ChannelMenuClickListener;
import alnovio.ChannelMenuOpenTabListener;
import alnovio.ChannelMenuItemClickListener;
import alnovio.ChannelMenuRefreshTask;
import alnovio.ChannelMenuDismissTask;
import alnovio.ChannelMenuPaymentClickListener;
import alnovio.BottomBarFragment;
import alnovio.BottomBarViewHolder;
import alnovio.AddViewLayout;
import alnovio.AddViewItem;
import alnovio.BitmapResourceLoader;
import alnovio.PokerActionProtocol;
import alnovio.Labeled;
import alnovio.DispatchEvent;
import alnovio.EventHandler;
import alnovio.EventsBundle;
import alnovio.BaseSkin;
import alnovio.EnumEvent;
import alnovio.DynamicLinkEventType;
import alnovio.DynamicLinksManager;
import alnovio.ButtonType;
import alnovio.DynamicLink;
import alnovio.NativeXAdConfig;
import alnovio.ButtonDrawable;
import alnovio.ButtonState;
import alnovio.Logger;

import java.util.ArrayList;

public class ChannelBottomMenuFragmentLogic extends BaseMenuFragment implements Labeled, EventHandler {

    /**
     * Members declaration
     */
    private static final String logTag = ChannelBottomMenuFragmentLogic.class.getSimpleName();

    /**
     * Created lazily by initAnimations and reused across every feed rebuild, so each flipper
     * rebuild shares the same two animation objects.
     */
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    // Accessors used by the helper classes outside this package
    public static void accessSetupButtons(ChannelBottomMenuFragmentLogic logic) {
        logic.setupButtons();
    }

    public static void accessCreateFeedBox(ChannelBottomMenuFragmentLogic logic) {
        logic.createFeedBox();
    }

    /**
     * Overridden methods
     */
    @Override
    protected void setupView(View view, final Bundle savedInstanceState) {
        Logger.log(this, "onFragmentCreated()");
        // The settings button always gets the payment listener with code 18, whatever the dynamic
        // links hold.
        getBinding().settingsButton.setOnClickListener(new ChannelMenuPaymentClickListener(this, 18));
        setupButtons();
    }

    private void setupButtons() {
        configureButton(new ChannelMenuClickListener(this), 2001);
        configureButton(new ChannelMenuOpenTabListener(this), 2000);
    }

    /**
     * Menu id 2001 selects freeGoldButton; 2000 and any other id select leaderboardButton. With no
     * visible links (null or empty list) the supplied default listener is attached. Otherwise the
     * button gets a listener holding the whole link list, and the first link's icon becomes its
     * pressed-state background.
     */
    private void configureButton(View.OnClickListener listener, int menuId) {
        Button button;
        switch (menuId) {
            case 2001:
                button = getBinding().freeGoldButton;
                break;
            case 2000:
                button = getBinding().leaderboardButton;
                break;
            default:
                button = getBinding().leaderboardButton;
                break;
        }

        ArrayList<DynamicLink> dynamicLinks = DynamicLinksManager.INSTANCE.getVisibleLinksForMenu(getBaseActivity(), menuId);

        if (dynamicLinks == null || dynamicLinks.size() == 0) {
            button.setOnClickListener(listener);
        } else {
            DynamicLink dynamicLink = dynamicLinks.get( 0 );
            Bitmap didBitmap = DynamicLinksManager.INSTANCE.takeIconBitmap(dynamicLink.iconUrl);
            // A null bitmap leaves the button's current background in place, but the link listener
            // is still attached below.
            if(didBitmap!=null) {
                button.setBackgroundDrawable( new ButtonDrawable(ButtonState.PRESSED, didBitmap, null) );
            }
            button.setOnClickListener(new ChannelMenuItemClickListener(this, dynamicLinks));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both calls also run in onPause when not hidden; repeating them here covers a stop that
        // arrives while the fragment is hidden.
        stopFeedBox();
        removeDynamicLinksListeners();
    }

    private void createFeedBox() {
        Logger.log(this, "createFeedBox()");

        BaseActivity activity = getBaseActivity();
        // Only a MainMenuGenActivity supplies the menu type used for sub-links; in any other
        // activity the flipper is left as it is.
        if (activity instanceof MainMenuGenActivity) {
            BottomBarViewHolder vh = getBinding();

            int interval = TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings().buttonFlipTime;
            Logger.log(this, "===> setting flipInterval="+interval);
            vh.flipper.setFlipInterval(interval);

            int menuType = ((MainMenuGenActivity)activity).getMenuType();
            ArrayList<DynamicLink> dynamicLinks = DynamicLinksManager.INSTANCE.getVisibleSubLinks(activity, menuType);

            // Clearing first makes the method safe to call repeatedly, because each rebuild starts
            // from an empty flipper instead of appending to the old views.
            vh.flipper.removeAllViews();

            if (dynamicLinks == null || dynamicLinks.size() == 0) {
                addFallbackFeed();
            } else {

                initAnimations();
                vh.flipper.setInAnimation(fadeInAnimation);
                vh.flipper.setOutAnimation(fadeOutAnimation);

                Logger.log(this, "Found dynamic feeds for bottom menu ... generating...");
                for (DynamicLink dynamicLink : dynamicLinks) {

                    Logger.log(this, ">>>>> Dynamic Link #", dynamicLink.id, " generated");
                    AddViewItem ai = new AddViewItem();
                    // Link ids must be decimal integers; a non-numeric id throws
                    // NumberFormatException out of this method, leaving the flipper partly built.
                    ai.viewId = Integer.parseInt(dynamicLink.id);
                    ai.target = dynamicLink.action;
                    // For interstitial actions, the config returned by createInterstitial only
                    // leads to a warning log when both api and theme are 2. The cast requires the
                    // action to implement PokerActionProtocol.
                    if (ai.target.getActionType() == ButtonType.Interstitial) {
                        NativeXAdConfig adConfig = ((PokerActionProtocol) ai.target).createInterstitial();
                        if (adConfig != null) {
                            switch (adConfig.api) {
                                case 2:
                                    switch (adConfig.theme) {
                                        case 2:
                                            Logger.warn(this, "Banner is currently not supported in version 4.3.1 of nativeX api");
                                            break;

                                    }
                                    break;
                            }
                        }
                    }
                    ai.bitmap = DynamicLinksManager.INSTANCE.takeIconBitmap(dynamicLink.iconUrl);
                    // Links whose icon bitmap is not yet available are skipped rather than shown
                    // blank. For example, with three links of which one has a bitmap, the flipper
                    // ends with one child.
                    if (ai.bitmap != null) {
                        AddViewLayout addView = new AddViewLayout(activity, activity, ai);
                        vh.flipper.addView(addView);
                    }
                }
                // If every link was skipped, the flipper is empty and falls back to the default
                // image, as in the no-links case.
                if (vh.flipper.getChildCount() == 0) {
                    addFallbackFeed();
                } else {
                    startFeedBox();
                }
            }
        }

    }

    /**
     * Adds one centred image, sized from dimension resources and stretched with FIT_XY, to fill
     * the flipper. Both the image and the flipper get payment listener code 3. Animations are
     * cleared because a single child never needs a transition.
     */
    private void addFallbackFeed() {
        Logger.log(this, "No special feeds to add... generating default fall back...");
        BottomBarViewHolder vh = getBinding();
        ImageView fallbackImage = new ImageView(this.getActivity());
        int width = (int) getResources().getDimension(R.dimen.addViewResourceWidth);
        int height = (int) getResources().getDimension(R.dimen.addViewResourceHeight);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        fallbackImage.setLayoutParams(params);
        fallbackImage.setScaleType(ImageView.ScaleType.FIT_XY);
        fallbackImage.setImageBitmap(((BitmapResourceLoader)(TelletiaPokerApplication.applyScreenSize().getScreen())).loadBitmap(376, false, 101));
        fallbackImage.setOnClickListener(new ChannelMenuPaymentClickListener(this, 3));

        RelativeLayout layout = new RelativeLayout(this.getActivity());
        layout.addView(fallbackImage);

        vh.flipper.addView(layout);

        vh.flipper.setOnClickListener(new ChannelMenuPaymentClickListener(this, 3));

        vh.flipper.setInAnimation(null);
        vh.flipper.setOutAnimation(null);
        vh.flipper.postInvalidate();

    }

    @Override
    public void onResume() {
        Logger.log(this, "onResume()");
        super.onResume();

        // A hidden fragment is rebuilt later, when onHiddenChanged(false) calls onShown.
        if (!isHidden()) {
            onShown();
        }
    }

    @Override
    public void onPause() {
        Logger.log(this, "onPause()");
        super.onPause();

        // When hidden, flipping was already stopped by onHiddenChanged, so only a visible fragment
        // needs cleanup here.
        if (!isHidden()) {
            removeDynamicLinksListeners();
            stopFeedBox();
        }
    }

    @Override
    protected BaseSkin createFragmentSkin() {
        Logger.log(this, "createSkin()");
        return new BottomBarFragment(this);
    }

    @Override
    protected EventsBundle getEventsBundle() {
        EventsBundle bundle = new EventsBundle();
        bundle.eventsEnabled = true;
        bundle.backEnabled = true;
        return bundle;
    }

    @Override
    public void onUnhandledEvent(DispatchEvent event) {
        Logger.log(this, "onBackReceived()");
    }

    @Override
    public void onDispatchEvent(DispatchEvent event) {
        // Only macro type 12 is handled; such events are assumed to be EnumEvent instances, so the
        // cast fails for any other class.
        switch (event.getDispatchMacroType()) {
            case 12: {

                onDynamicLinksManagerEvent((EnumEvent) event);

                break;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing rebuilds the whole feed. Hiding stops flipping and updates visibility.
        if (!hidden) {
            onShown();
        } else {
            stopFeedBox();
            updateVisibility();
        }
        // The superclass is notified only after the feed has been rebuilt or stopped.
        super.onHiddenChanged(hidden);
    }

    private BottomBarViewHolder getBinding() {
        return (BottomBarViewHolder) getSkin().getData();
    }

    private void startFeedBox() {

        BottomBarViewHolder vh = getBinding();

        Logger.log(this, "startFeedBox()");
        // Flipping needs at least two children. A single view, such as the fallback image or one
        // link, stays static.
        if (vh.flipper != null && vh.flipper.getChildCount() > 1) {
            Logger.log(this, ">>>>>> Starting...");
            vh.flipper.startFlipping();
        }
    }

    private void stopFeedBox() {
        BottomBarViewHolder vh = getBinding();
        if (vh.flipper != null) {
            Logger.log(this, "stopFeedBox()");
            vh.flipper.stopFlipping();
        }
    }

    /**
     * Event handlers
     */
    private void onDynamicLinksManagerEvent(EnumEvent event) {
        Logger.log(this, "onDynamicLinksManagerEvent()");
        // All three registered event types trigger the same work; any other type is ignored.
        switch (event.getDynamicLinkType()) {
            case DYNAMIC_LINKS_COMPLETE:
            case DYNAMIC_LINKS_COMPLETE_WITH_FAILURES:
            case DYNAMIC_LINK_FAILED: {
                // The dismiss task is handed to runOnUiThread before the rebuild task. Whether
                // each task runs at once or is queued, the dismiss task therefore runs first.
                scheduleFeedRefresh();
                scheduleFeedRebuild();
                break;
            }
        }
    }

    private void scheduleFeedRebuild() {
        runOnUiThreadSafely(new ChannelMenuRefreshTask(this));
    }

    private void runOnUiThreadSafely(Runnable runnable) {
        BaseActivity a = getBaseActivity();
        // If the fragment is detached, getBaseActivity gives null and the task is dropped.
        if (a != null) {
            a.runOnUiThread(runnable);
        }
    }

    private void scheduleFeedRefresh() {
        runOnUiThreadSafely(new ChannelMenuDismissTask(this));
    }

    private void addDynamicLinksListeners() {
        Logger.log(this, "setDynamicLinksManagerListener()");
        DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE, this);
        DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES, this);
        DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINK_FAILED, this);
    }

    private void removeDynamicLinksListeners() {
        Logger.log(this, "removeDynamicLinksManagerListener()");
        DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE, this);
        DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE_WITH_FAILURES, this);
        DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINK_FAILED, this);
    }

    @Override
    public String getLabel() {
        return logTag;
    }

    /**
     * Listeners are registered before the feed is built, so a completion event that arrives during
     * or after the build triggers a later rebuild.
     */
    public void onShown() {
        addDynamicLinksListeners();
        createFeedBox();
        updateVisibility();
    }

    /**
     * This only applies inside ChannelMenuActivity. With mainMenuTimedBonusId -1 the flipper is shown and
     * the menu is hidden.
     */
    private void updateVisibility() {
        // Outside ChannelMenuActivity this does nothing. When not hidden, the flipper is set to
        // GONE only if showMenu returns true.
        BaseActivity activity = getBaseActivity();

        if (activity instanceof ChannelMenuActivity) {
            if (TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings().mainMenuTimedBonusId == -1) {
                getBinding().flipper.setVisibility(View.VISIBLE);
                ((ChannelMenuActivity) activity).hideMenu();
            } else {
                if (this.isHidden()) {
                    ((ChannelMenuActivity) activity).hideMenu();
                } else {
                    if (((ChannelMenuActivity) activity).showMenu()) {
                        if (getBinding().flipper != null) {
                            getBinding().flipper.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Both fades last 1000 ms. Fade-in decelerates from alpha 0 to 1 and fade-out accelerates from
     * 1 to 0, so the outgoing and incoming views cross over.
     */
    private void initAnimations() {

        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnimation.setInterpolator(new DecelerateInterpolator()); //change this to set the curve of the animation
            fadeInAnimation.setDuration(1000); //choose your animation time
        }
        if (fadeOutAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
            fadeOutAnimation.setDuration(1000);
        }
    }
}
