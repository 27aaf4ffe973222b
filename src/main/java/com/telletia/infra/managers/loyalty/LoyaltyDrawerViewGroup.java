/*
 * Hosts a sliding loyalty drawer, a web content container and a tutorial image, and shows them
 * only while LoyaltyManager reports loyalty as active. Loyalty system messages update the drawer,
 * hand URLs to the LoyaltyWebView and toggle visibility. The GUI becomes visible only when
 * guiReady is set and the web view either already shows the URL or reports a successful load
 * through onPageLoaded. On API 11 and later, setOpen starts a Scroller fling and invalidates the
 * view; onDraw then positions the drawer and container at scrollX and calls updateScroll, which
 * keeps invalidating until the fling ends.
 */
package com.telletia.infra.managers.loyalty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import alnovio.DeviceUtils;
import alnovio.DrawerClickListener;
import alnovio.DrawerGestureListener;
import alnovio.EventCategory;
import alnovio.GameMessage;
import alnovio.ActivityInterface;
import alnovio.LoyaltyActiveEvent;
import alnovio.LoyaltyDrawerTouchListener;
import alnovio.LoyaltyManager;
import alnovio.LoyaltyState;
import alnovio.LoyaltyUpdateEvent;
import alnovio.LoyaltyWebCallback;
import alnovio.MessageContext;
import alnovio.Logger;
import alnovio.SystemMessages;
import alnovio.SystemMessageType;

public class LoyaltyDrawerViewGroup extends FrameLayout implements LoyaltyWebCallback, ActivityInterface {
    private final String tag = "LoyaltyDrawerViewGroup";
    /**
     * Drawer state toggled by setOpen; while true, touches on this view are consumed and the back
     * key closes the drawer.
     */
    public boolean open;
    boolean tutorialOn;
    View webContainer;
    LoyaltyManager loyaltyManager;
    String url;
    LoyaltyDrawerView drawerView;
    ImageView tutorialImage;
    /**
     * Current x of the drawer's left edge, taken from the scroller each frame and applied in
     * onDraw.
     */
    private int scrollX;
    /**
     * Frame timing counters for the debug line logged when an animation ends; they are reset at
     * each animation start and at its end.
     */
    private long lastFrameTime;
    private long totalFrameTime;
    private long frameCount;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private SystemMessages messageListener;
    LoyaltyState loyaltyData;
    /**
     * Taken from the static counter so that log lines can tell instances apart.
     */
    private final int instanceId;
    private static int instanceCount = 0;
    /**
     * Gates setGuiVisible(true); it is set from the manager on attach, set by the show-when-ready
     * message and cleared by the hide-now message.
     */
    boolean guiReady;

    /**
     * Instantiate a new drawer.
     *
     * @param context   The application's context.
     * @param attrs The attributes to use.
     */
    public LoyaltyDrawerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        instanceId = instanceCount++;

        // FrameLayout skips onDraw by default, and onDraw drives the slide animation, so drawing
        // must be enabled.
        setWillNotDraw(false);

        scrollX = 0;
        open = false;
        tutorialOn = false;
        gestureDetector = new GestureDetector(context, new DrawerGestureListener(this, null));
        scroller = new Scroller(context);

        // The listener is built here but registered only in onAttachedToWindow, and only when
        // loyalty is active.
        messageListener = new SystemMessages("LoylatyDrawerViewGroup Listener", this,
                SystemMessageType.SM_LOYALTY_HIDE_GUI_NOW,
                SystemMessageType.SM_LOYALTY_SHOW_GUI_WHEN_READY,
                SystemMessageType.SM_LOYALTY_UPDATE,
                SystemMessageType.SM_CONNECTION_ERROR);

    }

    // accessors used by the drawer's gesture, touch and click listeners
    public static GestureDetector getGestureDetector(LoyaltyDrawerViewGroup group) {
        return group.gestureDetector;
    }

    public static void hideTutorialOf(LoyaltyDrawerViewGroup group, boolean markInPreferences) {
        group.hideTutorial(markInPreferences);
    }

    public static void setOpenOf(LoyaltyDrawerViewGroup group, boolean newState, boolean withTutorial) {
        group.setOpen(newState, withTutorial);
    }

    /**
     * If SDK version is 11 or higher, animate the drawer.
     * In below 11, make the webview go GONE and VISIBLE on hide/show.
     */
    private void setOpen(boolean newState, boolean withTutorial) {
        // Asking for the state the drawer already has does nothing, so repeated calls never
        // restart the animation.
        if (open != newState) { // something has changed
            open = newState;
            // The tutorial is hidden on every state change; withTutorial only decides whether it
            // is marked as shown in preferences.
            hideTutorial(withTutorial);

            if (isHoneycombOrLater()) {
                LoyaltyDrawerView drawer = drawerView;
                View content = webContainer;

                Rect drawerGlobalRect = new Rect();

                drawer.getGlobalVisibleRect(drawerGlobalRect);

                int finalX;
                int flingVelocity;

                if (newState) {
                    // open -- make the content visible before the drawer slides in
                    finalX = getWidth() - drawer.getWidth();
                    flingVelocity = 1000;

                    Logger.debug(tag, "showing webview on drawer open");
                    content.setVisibility(View.VISIBLE);
                } else {
                    flingVelocity = -2000;
                    finalX = 0;
                }

                // The fling starts at the drawer's current on-screen position, with x limited to
                // 0..(this width minus the drawer's visible width) and y pinned to 0.
                scroller.fling(
                        drawerGlobalRect.left,
                        drawerGlobalRect.top,
                        flingVelocity,
                        flingVelocity,
                        0,
                        this.getWidth() - drawerGlobalRect.width(),
                        0,
                        0
                );
                // Overrides the fling's computed end so that the animation lands exactly on
                // finalX.
                scroller.setFinalX(finalX);

                // Clearing lastFrameTime makes the next onDraw only record a timestamp, so
                // frameCount counts frame intervals.
                frameCount = 0;
                lastFrameTime = 0;
                totalFrameTime = 0;

                // Starts the draw loop: onDraw moves the views and updateScroll keeps invalidating
                // until the scroller finishes.
                invalidate();

            } else {
                // no animation on old API levels, just toggle the content visibility
                View content = webContainer;

                if (newState) {
                    content.setVisibility(View.VISIBLE);
                } else {
                    // Without animation the content is hidden at once; on newer APIs it is hidden
                    // by updateScroll once the drawer is back at x 0.
                    content.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Logger.debug(tag, "onLayout changed:" + changed + " left:" + left + " top:" + top
                + " right:" + right + " bottom:" + bottom);
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * Whether the device API level is Honeycomb or later.
     *
     * @return true if Honeycomb or later, false otherwise.
     */
    public static boolean isHoneycombOrLater() {
        // GINGERBREAD_MR1 is API 10, so this is true from API 11.
        return DeviceUtils.getSdkVersion() > Build.VERSION_CODES.GINGERBREAD_MR1;
    }


    private LoyaltyWebView getWebView() {
        // Requires webContainer to be a LinearLayout whose first child is the LoyaltyWebView; any
        // other layout throws ClassCastException.
        return (LoyaltyWebView) ((LinearLayout) webContainer).getChildAt(0);
    }


    /**
     * Returns false for null new data; otherwise true when there was no old data or when the
     * percent or icon differs by !=.
     */
    private boolean isDataChanged(LoyaltyState newData) {
        boolean ret = false;

        if (newData != null) {
            if (loyaltyData != null) {
                if ((loyaltyData.getPercent() != newData.getPercent()) ||
                        (loyaltyData.getIcon() != newData.getIcon())) {
                    ret = true;
                }
            } else { //old data was null, new one is not
                ret = true;
            }
        }

        return ret;
    }

    private void showTutorial() {
        // Requires loyaltyData to be set; shows the tutorial only once, and only when the manager
        // has not recorded it and a tutorial image exists.
        if (!tutorialOn && !loyaltyManager.isTutorialShown() && (loyaltyData.getTutorialIcon() != null)) {
            Logger.debug(tag, instanceId + "-- tutorial not yet shown and image available, showing it.");
            // Closes the drawer before the tutorial appears; tutorialOn is still false here, so
            // the hideTutorial call inside setOpen does nothing.
            setOpen(false, false);
            tutorialOn = true;

            tutorialImage.setImageBitmap(loyaltyData.getTutorialIcon());
            tutorialImage.setVisibility(View.VISIBLE);

            tutorialImage.setOnClickListener(new DrawerClickListener(this));
        } else {
            Logger.debug(tag, instanceId + "-- tutorial already shown or image not available. not showing it. mIsTutorialOn:" + tutorialOn);
        }
    }

    private void hideTutorial(boolean markInPreferences) {
        if (tutorialOn) {
            Logger.debug(tag, "hiding tutorial");

            if (markInPreferences) {
                // Once recorded, showTutorial will not display the tutorial again.
                loyaltyManager.markTutorialShown();
            }
            tutorialOn = false;
            tutorialImage.setVisibility(View.GONE);
        }

    }

    private void setLoyaltyData(LoyaltyState newData) {

        if (isDataChanged(newData)) {
            loyaltyData = newData;

            // The drawer is redrawn only when percent or icon actually changed.
            drawerView.setPercent(loyaltyData.getPercent());
            drawerView.setIcon(loyaltyData.getIcon());
            drawerView.invalidate();
        }
        // Stored even when unchanged, so null data clears the field.
        loyaltyData = newData;
    }


    /**
     * Finds the child views and registers for loyalty messages if loyalty is active.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.debug(tag, "onAttached.");

        // Children are looked up at attach time; every other method that touches these views
        // depends on this having run first.
        webContainer = findViewById(EventCategory.loyalty_web_container);

        drawerView = (LoyaltyDrawerView) findViewById(EventCategory.loyalty_drawer);
        tutorialImage = (ImageView) findViewById(EventCategory.loyalty_tutorial_image);

        if (!isHoneycombOrLater()) {
            Logger.debug(tag, "setting webview visibility to GONE for old API level");
            // Old API levels have no slide animation, so the content starts hidden and setOpen
            // toggles it.
            webContainer.setVisibility(View.GONE);
        }

        loyaltyManager = LoyaltyManager.getInstance();

        if (loyaltyManager.isLoyaltyActive()) {
            messageListener.register();

            guiReady = loyaltyManager.isGuiReady();

            setLoyaltyData(loyaltyManager.getLoyaltyState());

            String queryString = loyaltyManager.getQueryString();

            Logger.debug(tag, "asking for url. got:" + queryString);
            if (!TextUtils.isEmpty(queryString)) {
                // applyUrl returns true only if the page is already displayed; otherwise a load is
                // requested and showing waits for onPageLoaded.
                setGuiVisible(applyUrl(queryString));
            } else {
                setGuiVisible(false);
            }

            drawerView.setOnTouchListener(new LoyaltyDrawerTouchListener(this, null));
        } else {
            Logger.debug(tag, "loyalty not active. we are gone...");
            // No listener is registered in this branch, so the view stays gone and ignores loyalty
            // messages.
            setVisibility(View.GONE);
        }
    }

    /**
     * Showing has an effect only while guiReady is set, and it also tries the tutorial; hiding
     * uses INVISIBLE, so the view keeps its layout space.
     */
    private void setGuiVisible(boolean showIt) {
        if (showIt) {

            if (guiReady) {
                Logger.debug(tag, "showing GUI...");
                setVisibility(View.VISIBLE);

                showTutorial();
            }
        } else {
            Logger.debug(tag, "hiding GUI...");
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unregisters the system message listener.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug(tag, "onDetached");

        // Balances the register call in onAttachedToWindow.
        messageListener.unregister();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isHoneycombOrLater()) {
            if (lastFrameTime == 0) {
                lastFrameTime = SystemClock.elapsedRealtime();
            } else {
                totalFrameTime += SystemClock.elapsedRealtime() - lastFrameTime;
                lastFrameTime = SystemClock.elapsedRealtime();

                frameCount++;
            }

            // The container is placed so that its right edge touches the drawer's left edge, e.g.
            // scrollX 1000 and width 900 put it at x 100.
            drawerView.setX(scrollX);

            webContainer.setX(scrollX - webContainer.getWidth());
            updateScroll();
        }
    }

    /**
     * Only invalidate if we are currently scrolling or tracking.
     */
    private void updateScroll() {
        if (!scroller.isFinished()) {
            // Advances the animation to the current time; the invalidate that follows schedules
            // the next onDraw, which closes the loop.
            scroller.computeScrollOffset();
            scrollX = scroller.getCurrX();
            invalidate();
        } else {
            // For example, 300 ms over 20 frames gives 0.015 s and about 66.7 fps; with frameCount
            // 0 the float division gives NaN or infinity, which only reaches the log.
            float averageFrameTimeSecs = (float) totalFrameTime / frameCount / 1000;
            float fps = 1 / averageFrameTimeSecs;

            Logger.debug(tag, "draw stat. count:" + frameCount + " avg:" + averageFrameTimeSecs + " fps:" + fps);

            frameCount = 0;
            lastFrameTime = 0;
            totalFrameTime = 0;

            // Ending at x 0 means the drawer closed, so the content behind it is hidden.
            if (scroller.getCurrX() == 0) {
                Logger.debug(tag, "hiding webview on drawer closed");

                webContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret;
        // Touches are consumed while the drawer or tutorial is showing, so views behind do not
        // receive them.
        if (open || tutorialOn) {
            ret = true;
        } else {

            ret = false;
        }

        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches are never taken from children, so the drawer's own touch listener and the web
        // view receive them first.
        return false;
    }

    private boolean applyUrl(String url) {
        boolean ret;

        Logger.debug(tag, "applying url:" + url);
        this.url = url;

        LoyaltyWebView webView = getWebView();

        // True only when the web view already shows this URL with no request pending; a matching
        // in-flight request returns false and waits for the load callback.
        if (webView.isCurrentUrl(url)) {
            ret = true;
        } else if (webView.isRequestFor(url)) {
            ret = false;
        } else {
            ret = false;

            // Registers this view as the callback, so the page start and load events drive
            // setGuiVisible.
            webView.requestLoad(url, this);
        }
        return ret;
    }


    @Override
    public void onSystemMessageReceived(SystemMessageType type, GameMessage message, MessageContext context) {
        Logger.debug(tag, "onSystemMessageReceived type:" + type);
        switch (type) {
            case SM_LOYALTY_UPDATE:

                LoyaltyUpdateEvent data = (LoyaltyUpdateEvent) message;

                // Updates only the drawer, not loyaltyData, so a later setLoyaltyData compares
                // against the older state.
                drawerView.setPercent(data.getPercent());

                if (data.getChanges().tierChanged) { // icon changed
                    drawerView.setIcon(data.getIcon());
                }

                String url = data.getUrl();

                if (applyUrl(url)) {
                    setGuiVisible(true);
                }

                drawerView.invalidate();
                break;
            case SM_LOYALTY_SHOW_GUI_WHEN_READY:
                // Set before setGuiVisible, because that method ignores a show request until
                // guiReady is true.
                guiReady = true;

                LoyaltyActiveEvent evt = (LoyaltyActiveEvent) message;

                setLoyaltyData(evt.loyaltyState);

                if (applyUrl(evt.url)) {
                    setGuiVisible(true);
                }
                break;
            case SM_LOYALTY_HIDE_GUI_NOW:
                // Clearing guiReady also stops later page-load callbacks from showing the GUI
                // until the next show-when-ready message.
                guiReady = false;
                setGuiVisible(false);
                break;
            case SM_CONNECTION_ERROR:
                setOpen(false, false);
                break;
        }
    }

    @Override
    public void onPageStarted(String url) {
        Logger.debug(tag, "URL starting to load... url:" + url);
        // The GUI stays hidden while any page loads, including when it replaces a page already
        // shown.
        setGuiVisible(false);

    }

    @Override
    public void onPageLoaded(String aUrl, boolean aIsLoadSuccessful) {
        Logger.debug(tag, "URL finished. success:" + aIsLoadSuccessful + " url:" + aUrl);
        if (aIsLoadSuccessful) {
            setGuiVisible(true);
        } else {
            setGuiVisible(false);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.debug(tag, "onKeyUp() keyCode:" + keyCode + " event:" + event);
        boolean ret;

        // we only care about back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the drawer first, marking a visible tutorial as shown; otherwise
            // it dismisses the tutorial; otherwise default handling applies.
            if (open) {
                ret = true;
                setOpen(false, true);
            } else if (tutorialOn) {
                ret = true;
                hideTutorial(true);
            } else {
                ret = super.onKeyUp(keyCode, event);
            }
        } else {
            ret = super.onKeyUp(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onReset() {
        // Called by LoyaltyWebView when the back key is released over it.
        if (open) {
            setOpen(false, true);
        }
    }
}
