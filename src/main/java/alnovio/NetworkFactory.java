/*
 * Static factory for networking objects and timing values. Each create method reuses the preset
 * instance held in its static field, re-initialised with the caller's arguments. When no preset is
 * held, it builds a new default object. The long getters treat -1 as unset and fall back to fixed
 * defaults. openConnection likewise returns the held connection or opens one from the URL.
 */
package alnovio;

import android.content.Context;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NetworkFactory {
    // Preset instances and values; while unset, the defaults below are used.
    private static ScreenListener2 primarySession = null;
    private static ResponseHandler sessionPool = null;
    private static GameConnection requestHandler = null;
    private static JsonCallback cacheFlag = null;
    private static LogSink responseStore = null;
    private static HttpsURLConnection connection = null;

    private static long connectTimeoutMs = -1;
    private static long readTimeoutMs = -1;
    private static long cacheExpiryMs = -1;
    private static long retryDelayMs = -1;

    public static ScreenListener2 createSession(AdjustImpl config, Context context, boolean enabled) {
        ScreenListener2 session;
        if (primarySession == null) {
            session = new DefaultHttpSession(config, context, enabled);
        } else {
            primarySession.init(config, context, enabled);
            session = primarySession;
        }
        return session;
    }

    public static ResponseHandler createSessionPool(ScreenListener2 session) {
        ResponseHandler pool;
        if (sessionPool == null) {
            pool = new DialogHost(session);
        } else {
            sessionPool.registerListener(session);
            pool = sessionPool;
        }
        return pool;
    }

    /**
     * Unlike the create methods, the default store is cached here, so later calls return the same
     * object.
     */
    public static LogSink getResponseStore() {
        if (responseStore == null) {
            responseStore = new DefaultResponseStore();
        }
        return responseStore;
    }

    public static long getConnectTimeout() {
        // Default 60000 ms, i.e. 60 seconds.
        return connectTimeoutMs == -1 ? 60000L : connectTimeoutMs;
    }

    public static long getReadTimeout() {
        return readTimeoutMs == -1 ? 0L : readTimeoutMs;
    }

    public static long getCacheExpiry() {
        // Default 1800000 ms, i.e. 30 minutes.
        return cacheExpiryMs == -1 ? 1800000L : cacheExpiryMs;
    }

    public static long getRetryDelay() {
        // Default 1000 ms, i.e. one second.
        return retryDelayMs == -1 ? 1000L : retryDelayMs;
    }

    public static GameConnection createRequestHandler(JsonCallback config, DispatchMessage callback, boolean enabled, boolean retry) {
        GameConnection handler;
        if (requestHandler == null) {
            handler = new DefaultRequestHandler(config, callback, enabled, retry);
        } else {
            requestHandler.connectWith(config, callback, enabled, retry);
            handler = requestHandler;
        }
        return handler;
    }

    public static HttpsURLConnection openConnection(URL url) throws IOException {
        // The opened connection is cast to HttpsURLConnection, so the URL must use the https
        // scheme.
        return connection == null ? (HttpsURLConnection) url.openConnection() : connection;
    }
}
