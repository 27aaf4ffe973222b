/*
 * A WebView that loads loyalty pages for the drawer. It tracks at most one in-flight request as a
 * LoyaltyUrlMatcher, together with a pageLoaded flag. requestLoad ignores a duplicate request,
 * replaces a different one by stopping the current load, and otherwise starts a new one.
 * isCurrentUrl and isRequestFor let the caller decide whether to show the page or wait. Static
 * accessors expose this state and the listener to the web view and chrome clients built in the
 * constructor, and the back key forwards onReset to the listener.
 */
package com.telletia.infra.managers.loyalty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import alnovio.DeviceUtils;
import alnovio.LoyaltyUrlMatcher;
import alnovio.LoyaltyWebCallback;
import alnovio.LoyaltyWebChromeClient;
import alnovio.LoyaltyWebViewClient;
import alnovio.Logger;

public class LoyaltyWebView extends WebView {

    /**
     * The callback passed to the most recent requestLoad that was not ignored; the back key calls
     * onReset on it.
     */
    private LoyaltyWebCallback listener;

    private final String tag = "LoyaltyWebView";
    /**
     * Cleared by each new load; isCurrentUrl only matches while it is false.
     */
    private boolean pageLoaded;
    private static int instanceCount = 0;
    private final int instanceId;

    /**
     * Set by requestLoad; apart from that it changes only through setPendingRequest.
     */
    private LoyaltyUrlMatcher pendingRequest;

    // accessors used by the web view and chrome clients
    public static int getInstanceId(LoyaltyWebView view) {
        return view.instanceId;
    }

    public static LoyaltyUrlMatcher setPendingRequest(LoyaltyWebView view, LoyaltyUrlMatcher request) {
        view.pendingRequest = request;
        return request;
    }

    public static boolean setPageLoaded(LoyaltyWebView view, boolean loaded) {
        view.pageLoaded = loaded;
        return loaded;
    }

    public static LoyaltyUrlMatcher getPendingRequest(LoyaltyWebView view) {
        return view.pendingRequest;
    }

    public static LoyaltyWebCallback getListener(LoyaltyWebView view) {
        return view.listener;
    }

    /**
     * Constructor needed for when this view is inflated from an XML layout
     */
    @SuppressLint("SetJavaScriptEnabled")
    public LoyaltyWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        instanceId = instanceCount++;

        setWebViewClient(new LoyaltyWebViewClient(this, null));
        setWebChromeClient(new LoyaltyWebChromeClient(this, null));
        this.getSettings().setJavaScriptEnabled(true);
        this.getSettings().setSupportZoom(false);
        this.getSettings().setSupportMultipleWindows(true);
        this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // programmatically set the background to transparent
        setBackgroundColor(Color.TRANSPARENT);

        int sdkVersion = DeviceUtils.getSdkVersion();
        // Software rendering is used on API 11 through 15.
        if ((sdkVersion < 16) && (sdkVersion > 10)) {
            Logger.debug(tag, instanceId + "--disabling hardware acceleration due to API level:" + sdkVersion);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void requestLoad(final String url, final LoyaltyWebCallback callback) {

        Logger.debug(tag, instanceId + "--loadURL:" + url);

        if (pendingRequest != null) { // we have a request in progress
            // A duplicate request returns early and keeps the existing listener and load.
            if (pendingRequest.matchesUrl(url)) {
                Logger.debug(tag, instanceId + "--identical reqeust in progress. ignoring.");
                return;
            } else {
                String oldUrl = pendingRequest.urlPattern;
                Logger.debug(tag, instanceId + "--new request before previous ended. aborting previous. prev:" +
                                oldUrl + " new:" + url);

                // The new request replaces the old one before the current load is stopped.
                pendingRequest = new LoyaltyUrlMatcher(this, url);

                stopLoading();
            }
        } else { // nothing in progress, create a new request
            Logger.debug(tag, instanceId + "--nothing in progress, creating a new request for url:" + url);
            pendingRequest = new LoyaltyUrlMatcher(this, url);
        }

        listener = callback;
        pageLoaded = false;

        Logger.debug(tag, instanceId + "--clearing cache before loading url:" + url);
        // The false argument clears only the in-memory cache, not the cached files on disk.
        clearCache(false);

        // Loads the matcher's stored pattern for the requested URL.
        this.loadUrl(pendingRequest.urlPattern);
    }

    public boolean isCurrentUrl(String url) {
        String currentUrl = this.getUrl();
        // Matches case-insensitively, and only when no request is pending and pageLoaded is false.
        return ((pendingRequest == null) && !pageLoaded && (currentUrl != null) && (currentUrl.equalsIgnoreCase(url)));
    }

    public boolean isRequestFor(String url) {
        return ((pendingRequest != null) && pendingRequest.matchesUrl(url));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        Logger.debug(tag, instanceId + "--onTouchEvent will return:" + ret);

        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.debug(tag, instanceId + "--onKeyUp() keyCode:" + keyCode + " event:" + event);
        boolean ret;
        // The back key is always consumed on release, even when no listener is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null) {
                listener.onReset();
            }
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }
}
