package com.nativex.monetization.nonreward;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nativex.advertiser.NetworkConnectionManager;
import com.nativex.common.Log;
import com.nativex.common.ServerConfig;
import com.nativex.common.Utilities;
import com.nativex.monetization.business.OfferFull;
import com.nativex.monetization.communication.ServerRequestManager;
import com.nativex.monetization.listeners.BannerCreated;
import com.nativex.monetization.listeners.OnInterstitialDownloadComplete;
import com.nativex.monetization.listeners.OnInterstitialDownloadCompleteUnity;
import com.nativex.monetization.manager.ActivityManager;
import com.nativex.monetization.manager.MonetizationSharedDataManager;
import com.nativex.monetization.manager.SDKResultManager;
import com.nativex.monetization.manager.SessionManager;
import com.nativex.monetization.manager.SharedPreferenceManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This class implements the functionality for the non rewarded content in the
 * SDK: interstitial and banners.
 * After a successful session creation the user can attach one banner to his views
 * and show as many interstitials as he wants throughout the app
 */

public class NonRewardManager {

	/**
	 * Message codes for HttpThread's handler. They must stay distinct, because failListeners()
	 * switches on the original success code to pick which listener to fail.
	 */
	private final static int MSG_FAIL = 663242;
	private final static int MSG_BANNER_SUCCESS = 342332;
	private final static int MSG_BANNER_SUCCESS_SHOW = 3424222;
	private final static int MSG_INTERSTITIAL_SUCCESS_SHOW = 32133;
	private final static int MSG_INTERSTITIAL_SUCCESS_STORE = 3424332;

	/**
	 * Listeners notified when the current download completes
	 */
	static BannerCreated bannerListener;
	/**
	 * Only one listener per kind is held. A new request overwrites it, and clean() clears both
	 * statically, which also affects any other download still running.
	 */
	static OnInterstitialDownloadComplete interstitialListener;

	/**
	 * Theme ids used when requesting non-rewarded interstitials and banners
	 */
	private static int interstitialTheme = -1;
	/**
	 * -1 is sent as ThemeId=-1 until a theme is set.
	 */
	private static int bannerTheme = -1; 

	/**
	 * Constant for banner type 
	 */
	public static final String TYPE_BANNER = "Banner";

	/**
	 * Constant for interstitial type
	 */
	public static final String TYPE_INTERSTITIAL = "Interstitial";

	/**
	 * Constant for the url parameter
	 */
	public static final String EXTRA_URL = "url";

	/**
	 * Featured offer
	 */	
	private static OfferFull featuredOffer = null;
	
	/**
	 * Static instance of the banner
	 */
	static NonRewardBanner bannerInstance = null;

	/**
	 * Static instance of interstitial for Unity
	 */
	static Interstitial unityInterstitial = null;
	
	/**
	 * Read by HttpThread.run() and reset to null after every download, so later downloads create a
	 * new DefaultHttpClient.
	 */
	static HttpClient client = null;
	
	/**
	 * Request a non-rewarded banner ad for this session.<br>
	 * If a session hasn't been established then a new one will be created implicitly. Retry later to be successful.
	 * NOTE: While a banner instance has been created it would not be possible to create a new one.
	 * @param context
	 * @return {@code true} if a request for a banner has been created
	 */

	public static boolean createBanner(Context context,
			BannerCreated bannerListener){
		return createBanner(context, bannerListener, true);
	}

	/**
	 * Request a non-rewarded banner ad for this session, specifying if created banner should be visible.<br>
	 * If a session hasn't been established then a new one will be created implicitly. Retry later to be successful.
	 * NOTE: While a banner instance has been created it would not be possible to create a new one.
	 * @param context
	 * @param bannerListener
	 * @param visible if {@code true} the banner will be immediately shown.
	 * @return {@code true} if a request for a banner has been created
	 */
	public static boolean createBanner(Context context,
			BannerCreated bannerListener, boolean visible){
		boolean status = false;
		
		// When a banner already exists, no request is made. The listener gets the existing
		// instance synchronously, and the method returns true.
		if (bannerInstance != null){
			if (bannerListener != null){
				bannerListener.bannerCreated(bannerInstance);
			}
			return true;
		}
		
		if (SessionManager.hasSession()
				&& NetworkConnectionManager.getInstance(context).isConnected()) {
			//Store the listener
			NonRewardManager.bannerListener = bannerListener;


			String url = generateUrl(SessionManager.getSessionId(),
					TYPE_BANNER, bannerTheme);
			// The visible flag is carried as the success message code and applied later in
			// bannerSuccess().
			new HttpThread(url, visible ? MSG_BANNER_SUCCESS_SHOW
					: MSG_BANNER_SUCCESS, context, false);

			status = true;

		} else {
			// try to get a new session and don't spend a request
			SessionManager.createSession();
			// Without a session or connection, the listener is told at once with null and false is
			// returned. Callers retry after the session is created.
			if (bannerListener != null){
				bannerListener.bannerCreated(null);
			}

			SDKResultManager.actionFailed(Integer.valueOf(7));
		}
		
		return status;
	}

	/**
	 * Returns the current instance of the banner. If null - there is no banner
	 * @return
	 */
	public static NonRewardBanner getBanner(){
		return bannerInstance;
	}
	
	/**
	 * Destroy the static instance of the banner so that another one - new - can be created.
	 * NOTE: This will REMOVE it from it's parent view.
	 */
	public static void destroyBanner(){
		if (bannerInstance!=null){
			bannerInstance.destroy();
			bannerInstance = null;
		}
	}

	/**
	 * Request a non-rewarded interstitial ad for this session and get an {@link Interstitial}.
	 * If a session hasn't been established then a new one will be created implicitly.
	 * Retry later to be successful.
	 * @param context
	 * @param listener
	 * @param unityInterstitial
	 * @return {@code true} if a request for an interstitial has been created
	 */
	public static boolean createInterstitialUnity(Context context,
			OnInterstitialDownloadCompleteUnity listener, Interstitial unityInterstitial){
		
		// Stored before the request, so interstitialSuccess() loads into this instance. The
		// failure path below clears it again.
		NonRewardManager.unityInterstitial = unityInterstitial;
		// The listener must be an OnInterstitialDownloadComplete subtype. interstitialSuccess()
		// uses the Unity callback only when an instanceof check passes.
		return createInterstitial(context, listener, true, true);
	}

	/**
	 * Request a non-rewarded interstitial ad for this session.
	 * If a session hasn't been established then a new one will be created implicitly.
	 * Retry later to be successful.
	 * @param context
	 * @param displayOnSuccess
	 * @return {@code true} if a request for an interstitial has been created
	 */
	public static boolean createInterstitial(Context context, 
			OnInterstitialDownloadComplete listener, boolean displayOnSuccess,
			boolean unity) {
		boolean status = false;

		//Store the listener
		interstitialListener = listener;


		if (NetworkConnectionManager.getInstance(context).isConnected()
				&& SessionManager.hasSession()) {

			String url = generateUrl(SessionManager.getSessionId(), 
					TYPE_INTERSTITIAL, interstitialTheme);

			// In Unity mode, even the store message ends in interstitialSuccess(), so content is
			// never written to preferences.
			new HttpThread(url, displayOnSuccess ? MSG_INTERSTITIAL_SUCCESS_SHOW
					: MSG_INTERSTITIAL_SUCCESS_STORE, context, unity);

			status = true;

		} else {

			// try to get a new session and don't spend a request
			SessionManager.createSession();

			if (interstitialListener != null){
				interstitialListener.downloadComplete(false);
				interstitialListener = null;
			}
			unityInterstitial = null;
			SDKResultManager.actionFailed(Integer.valueOf(6));
		}

		return status;
	}
	
	/**
	 * Request a non-rewarded interstitial ad for this session.
	 * This method should be called before the user progresses in the app
	 * in order for the interstitial to be displayed in between his actions
	 * @param context
	 * @param displayOnSuccess
	 * @return {@code true} if a request for an interstitial has been created
	 */
	public static boolean createInterstitial(Context context, 
			OnInterstitialDownloadComplete listener, boolean displayOnSuccess) {
		return createInterstitial(context, listener, displayOnSuccess, false);
	}


	/**
	 * Shows the currently stored interstitial ad. This method should be called after user's action is complete
	 * to interact with the user the least possible
	 * @param context
	 * @return {@code true} if operation succeded.
	 */
	public static boolean showPendingInterstitial(Context context){
		try {

			//now show it
			SharedPreferenceManager prefs = new SharedPreferenceManager();
			String url = prefs.loadInterstitialUrl();
			String data = prefs.loadInterstitialBody();


			// Both the URL and the body must be stored. Stored data is cleared only after the
			// activity start returns, so a failed start leaves it in place for a retry.
			if (url != null && data != null) {
				ActivityManager.startNonRewardInterstitial(context, url, data);
				prefs.clearInterstitialData();
				return true;
			}
			else{
				Log.w("NonRewardManager: No interstitial data stored.");
			}

		} catch (Exception e) {
			Log.e("NonRewardManager: Exception caught in showPendingInterstitial", e);
		}

		SDKResultManager.actionFailed(Integer.valueOf(6));
		return false;
	}

	/**
	 * Generates a proper url used for the communication between the adapter, and the adserver
	 * @param sessionId - unique id of the session
	 * @param type - interstitial or banner
	 * @return
	 */
	private static String generateUrl(String sessionId, String type, int themeId){
		// Values are concatenated as-is. For example, session "abc" with a banner and the default
		// theme gives "MaapApi/GetFeaturedOffer.aspx?SessionId=abc&AdUnitId=Banner&ThemeId=-1"
		// before configuration.
		String url = ServerConfig.applyConfiguration("MaapApi/GetFeaturedOffer.aspx?" + 
				"SessionId=" + sessionId +
				"&AdUnitId=" + type + 
				"&ThemeId=" + themeId);

		Log.i("NonRewardManager: generated url = " + url);
		return url;
	}

	/**
	 * Requests the non-rewarded featured offer from the server.
	 * @param context - the caller's context
	 */
	public static void showFeaturedOffer(Context context){
		ServerRequestManager.getInstance().getNonRewardFeaturedOffer(context);
	}

	/**
	 * Sets FeaturedOffer
	 * @param offer
	 */
	public static void setFeaturedOffer(OfferFull offer)
	{
		featuredOffer = offer;
	}
	
	/**
	 * Returns FeaturedOffer
	 * @return
	 */
	public static OfferFull getFeaturedOffer()
	{
		return featuredOffer;
	}

	/**
	 * Sets a theme to be used for non-rewarded interstitials
	 * @param theme
	 */
	public static void setInterstitialTheme(int theme){
		// Stored interstitial content from the previous theme is discarded, but only when a shared
		// context is available.
		interstitialTheme = theme;

		//Clear the currently fetched content if present
		if (MonetizationSharedDataManager
				.getContext() != null) {

			SharedPreferenceManager prefs = new SharedPreferenceManager(
					MonetizationSharedDataManager.getContext()
					);

			prefs.clearInterstitialData();

		}
	}

	/**
	 * Gets the current selected theme id for the interstitial
	 * @return
	 */
	public static int getInterstitialTheme(){
		return interstitialTheme;
	}

	/**
	 * Sets a theme to be used for non-rewarded banners
	 * @param theme
	 */
	public static void setBannerTheme(int theme){
		// Affects only the next banner request. An existing bannerInstance must be destroyed
		// first.
		bannerTheme = theme;
	}

	/**
	 * Gets the current selected theme id for the banner
	 * @return
	 */
	public static int getBannerTheme(){
		return bannerTheme;
	}

	/**
	 * The class HttpThread is responsible to handle the communication
	 * with the adserver, waiting for a response with an ad content.
	 * After a successful download
	 * of an interstitial an activity is started, which will display the ad.
	 * A banner is preloaded and the downloaded
	 * view is returned to the general Listener.
	 */
	static class HttpThread implements Runnable {

		private Context context;
		private String url;
		private String htmlData;
		int handlerMessage;
		boolean unity;
		
		/**
		 * new Handler() binds to the Looper of the thread that builds HttpThread. That thread must
		 * have a Looper, and all callbacks below run on it.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_FAIL:
					// Only the failure path calls clean() here. The success methods call it
					// themselves.
					failListeners();
					clean();
					break;
				case MSG_BANNER_SUCCESS:
					bannerSuccess(false);
					break;
				case MSG_BANNER_SUCCESS_SHOW:
					bannerSuccess(true);
					break;
				case MSG_INTERSTITIAL_SUCCESS_SHOW:
					interstitialSuccess();
					break;
				case MSG_INTERSTITIAL_SUCCESS_STORE:
					if (unity){
						interstitialSuccess();
					}
					else{
						storeInterstitial();
					}
					break;
				}
			}

			private void failListeners(){
				
				// Stays 0 when handlerMessage matches neither kind.
				Integer errorCode = 0;
				
				//Fail the plugin callbacks
				switch (handlerMessage){
				
				case MSG_INTERSTITIAL_SUCCESS_SHOW:
				case MSG_INTERSTITIAL_SUCCESS_STORE:
					
					errorCode = 6;
					if (interstitialListener != null){
						interstitialListener.downloadComplete(false);
					}
					break;
					
				case MSG_BANNER_SUCCESS:
				case MSG_BANNER_SUCCESS_SHOW:
					
					errorCode = 7;
					if (bannerListener != null){
						bannerListener.bannerCreated(null);
					}
					break;
				default:
				}


				SDKResultManager.actionFailed(errorCode);
			}
		};

		/**
		 * Constructs the helper for this session.
		 * @param url - url to be called
		 * @param handlerMessage - message to be called after success
		 * @param context
		 * @param start - whether to start the download thread right away
		 */
		HttpThread(String url, int handlerMessage, Context context,
				boolean start, boolean unity) {
			this.url = url;
			this.context = context;
			this.handlerMessage = handlerMessage;
			this.unity = unity;

			// The download runs on a new thread. The handler posts the result back to the
			// constructing thread.
			if(start){
				(new Thread(this)).start();
			}
		}
		
		/**
		 * Constructs the helper for this session.
		 * After creation the thread starts immediately
		 * @param url - url to be called
		 * @param handlerMessage - message to be called after success
		 * @param context
		 * 
		 */
		HttpThread(String url, int handlerMessage, Context context, boolean unity) {		
			this(url, handlerMessage, context, true, unity);
		}

		/**
		 * Method called by the handler after a successful download of the ad
		 * Creates the banner view with the downloaded content and calls the
		 * banner listener
		 */
		final void bannerSuccess(boolean show) {
			try {
				// With no listener, no banner is created and bannerInstance stays null.
				if (bannerListener != null) {
					NonRewardBanner banner = new NonRewardBanner(context);
					// The request URL is used as the base URL so that relative links in the HTML
					// resolve against it.
					banner.loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8",
							null);
					
					// Must follow the load. Until setLoaded(), the banner forces itself GONE.
					banner.setLoaded(show);
					
					// Assigned before the callback, so getBanner() already returns it inside
					// bannerCreated().
					bannerInstance = banner;
					bannerListener.bannerCreated(banner);
				}

				clean();

			} catch (Exception e) {
				Log.e("NonRewardManager: Exception caught in bannerSuccess", e);
				SDKResultManager.actionFailed(Integer.valueOf(7));
			}
		}

		/**
		 * Method called by the handler after a successful download of the
		 * interstitial content
		 * - creates the interstitial view by sending the html content
		 * and base url to a new activity
		 */
		final void interstitialSuccess() {
			try {
				if (unity){
					if (interstitialListener != null && interstitialListener instanceof OnInterstitialDownloadCompleteUnity){
						
						// Reuses the instance passed to createInterstitialUnity(), or creates one
						// when none was given.
						if (unityInterstitial==null){
							unityInterstitial = new Interstitial(context);
						}
						unityInterstitial.setProcessSDKEvents(true);
						unityInterstitial.loadDataWithBaseURL(url, htmlData, "text/html", "UTF-8", null);
						((OnInterstitialDownloadCompleteUnity)interstitialListener).downloadCompleteUnity(unityInterstitial);
					}
				}
				else{
					//Show the interstitial, and store the url for further information
					ActivityManager.startNonRewardInterstitial(context, url, htmlData);
					
					if (interstitialListener != null){
						interstitialListener.downloadComplete(true);
					}
				}
				
				clean();
				
			} catch (Exception e) {
				Log.e("NonRewardManager: Exception caught in interstitialSuccess", e);
				SDKResultManager.actionFailed(Integer.valueOf(6));
				if (interstitialListener != null){
					interstitialListener.downloadComplete(false);
				}
				clean();
			}
		}
		
		/**
		 * Stores the downloaded interstitial to be shown later
		 */
		final void storeInterstitial(){
			try {
				SharedPreferenceManager prefs = new SharedPreferenceManager();
				prefs.storeInterstitial(this.url, this.htmlData);
				if (interstitialListener != null){
					interstitialListener.downloadComplete(true);
				}
				clean();
			} catch (Exception e) {
				Log.e("NonRewardManager: Exception caught in storeInterstitial", e);
				SDKResultManager.actionFailed(Integer.valueOf(6));
			}
		}
		
		/**
		 * Releases the references held for this download
		 */
		final void clean(){
			// Also nulls static listeners and unityInterstitial, not just this download's fields.
			// After this, handler is null, which the catch in run() checks.
			context = null;
			handler = null;
			bannerListener = null;
			interstitialListener = null;
			unityInterstitial = null;
		}

		@Override
		public void run() {
			

			HttpClient client = NonRewardManager.client;
			
			try {
				
				// Uses a shared client if one is set. Otherwise each download gets its own client.
				if (client == null) {
					client = new DefaultHttpClient();
				}

				HttpGet request = new HttpGet(url);
				// Same user agent string as the WebView in NonRewardWebView, so the download and
				// the page make requests under one identity.
				client.getParams().setParameter("http.useragent",
						"Apache-HttpClient/UNAVAILABLE (java 1.4)");
				HttpResponse response = client.execute(request);

				// Any status of 400 or above fails the request. The error body is logged.
				if (response.getStatusLine().getStatusCode() >= 400) {
					Log.e("HttpThread: Error while downloading the Banner content. Status code " + response
							.getStatusLine().getStatusCode());
					Log.e("HttpThread: Content - " + Utilities.convertStreamToString(response.getEntity().getContent()));
					handler.sendEmptyMessage(MSG_FAIL);
					return;
				}

				String mime = null;
				for (Header h : response.getAllHeaders()) {
					// Takes the first header named "Content-Type", in any letter case.
					if (h.getName().equalsIgnoreCase("Content-Type")) {
						mime = h.getValue();
						break;
					}
				}

				/**
				 * Check if the content is html
				 */
				if (mime.contains("text/plain")) {
					Log.e("HttpThread: The content is plain text.");
					Log.i("HttpThread: content - " + Utilities.convertStreamToString(response.getEntity().getContent()));
					handler.sendEmptyMessage(MSG_FAIL);
					return;
				}
				else if (!mime.contains("text/html")) {
					Log.e("HttpThread: The content is in invalid format. " + mime);
					handler.sendEmptyMessage(MSG_FAIL);
					return;
				}
				
				
				HttpEntity entity = response.getEntity();
				// htmlData must be assigned before the message is sent, because the handler reads
				// it on the other thread.
				this.htmlData = Utilities.convertStreamToString(entity.getContent());
				handler.sendEmptyMessage(handlerMessage);
				entity.consumeContent();
				Log.i("HttpThread: The content is html.");
				Log.i("HttpThread: content - " + this.htmlData);

			} catch (Exception e) {
				Log.e("HttpThread: URL: " + url);
				Log.e("HttpThread: Unexpected exception caught while trying to download Banner content", e);
				if (handler!=null){
					handler.sendEmptyMessage(MSG_FAIL);
				}
			}
			finally{
				// Runs on every path, so the static client is never reused across downloads.
				NonRewardManager.client = null;
			}
		}
	}

}
