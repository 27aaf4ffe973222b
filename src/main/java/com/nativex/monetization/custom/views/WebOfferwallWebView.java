/*
 * Hosts a web offerwall in a WebView with JavaScript on, caching off, custom web and chrome
 * clients, and a list of handlers for special URL schemes. Only an http or https URL is kept as
 * the offerwall URL, which loadOfferwall loads after clearing the view, both on activity resume
 * and when back navigation leads to it. canGoBack is overridden to navigate itself: it walks the
 * history back past entries with the same URL and either reloads the offerwall or moves back to
 * the first entry with a different URL. The close listener is static, so one listener is shared by
 * every instance.
 */
package com.nativex.monetization.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nativex.common.Log;
import com.nativex.monetization.interfaces.OnWebOfferwallEvent;
import com.nativex.monetization.listeners.OnWebViewProgressChanged;

import java.util.ArrayList;
import java.util.List;

public class WebOfferwallWebView extends WebView{
	/**
	 * Handlers for special URL schemes, built once in init.
	 */
	List<WebOfferwallWebView$CustomUrlScheme> customUrlSchemes;
	String offerwallUrl;
	Integer actionType = 0;
	static OnWebOfferwallEvent listener;
	OnWebViewProgressChanged onProgressChanged;
	
	public WebOfferwallWebView(Context context) {
		super(context);
		init();
	}
	
	public WebOfferwallWebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}
	
	public WebOfferwallWebView(Context context, AttributeSet attributeSet, int i) {
		super(context, attributeSet, i);
		init();
	}
	
	private void init(){
		WebOfferwallWebView$CustomWebViewClient viewClient = new WebOfferwallWebView$CustomWebViewClient(this);
		super.setWebViewClient(viewClient);
		WebOfferwallWebView$CustomChromeViewClient chromeClient = new WebOfferwallWebView$CustomChromeViewClient(this);
		super.setWebChromeClient(chromeClient);
		super.getSettings().setJavaScriptEnabled(true);
		setupCustomUrlSchemes();
		getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}
	
	public void setActionType(Integer actionType){
		this.actionType = actionType;
	}
	
	public void setOfferwallUrl(String offerwallUrl){
		// A null or non-http URL is ignored and any earlier URL is kept.
		if(offerwallUrl != null && (offerwallUrl.startsWith("http://") || offerwallUrl.startsWith("https://")))
			this.offerwallUrl = offerwallUrl;
		}
	
	public void setOnCloseOfferwall(OnWebOfferwallEvent listener){
		WebOfferwallWebView.listener = listener;
	}
	
	public void setOnProgressChangedListener(OnWebViewProgressChanged listener){
		this.onProgressChanged = listener;
	}
	
	public void onActivityResume(){
		loadOfferwall();
	}
	
	private void setupCustomUrlSchemes(){
		customUrlSchemes = new ArrayList<WebOfferwallWebView$CustomUrlScheme>();
		// Handlers are built during init and receive the actionType held then, the default 0; a
		// later setActionType call does not reach them.
		customUrlSchemes.add(new WebOfferwallWebView$CustomUrlScheme$Market(actionType));
		customUrlSchemes.add(new WebOfferwallWebView$CustomUrlScheme$MarketUrl(actionType));
		customUrlSchemes.add(new WebOfferwallWebView$CustomUrlScheme$GooglePlayUrl(actionType));
		customUrlSchemes.add(new WebOfferwallWebView$CustomUrlScheme$CloseOfferwall());
		customUrlSchemes.add(new WebOfferwallWebView$CustomUrlScheme$SendFeedback());
		customUrlSchemes.add(new WebOfferwallWebView$CustomUrlScheme$ComplexVideoOffer(actionType));
	}
	
	@Override
	public boolean canGoBack(){
		WebBackForwardList list = copyBackForwardList();
		if(list != null && list.getSize() > 0){
			int currentIndex = list.getCurrentIndex();
			String currentUrl = list.getCurrentItem().getUrl();
			if(!isMainOfferwallUrl(currentUrl)){
				for(int i = currentIndex; i > 0; i--){
					currentUrl = list.getItemAtIndex(i).getUrl();
					String historyUrl = list.getItemAtIndex(i - 1).getUrl();
					Log.d("WebOfferwallView: currentUrl = " + currentUrl + "; historyUrl = " + historyUrl);
					if(!currentUrl.equals(historyUrl)){
						if(isMainOfferwallUrl(historyUrl)){
							loadOfferwall();
							i--;
						}
						else{
							// Example: at index 3, entries 2 and 3 share a URL and entry 1
							// differs; the loop stops at i equal to 2, giving steps of 2 minus 3
							// minus 1, that is -2, back to entry 1.
							int steps = i - currentIndex - 1;
							
							goBackOrForward(steps);
							i--;
						}
						Log.d("WebOfferwallView: different urls - going back " + (i - currentIndex) + " steps");
						return true;
					}
				}
			}
		}
		return false;
	
	}
	
	private boolean isMainOfferwallUrl(String url){
		// Returns false for every URL while no offerwall URL has been set.
		return url.equals(offerwallUrl);
	}
	
	private void loadOfferwall(){
		clearView();
		loadUrl(offerwallUrl);
		Log.d("OfferwallUrl: " + offerwallUrl);
	}
	
	@Override
	public void destroy(){
		try
		{
			destroyDrawingCache();
			// Detached from its parent before destroy; any exception is logged and not rethrown.
			if(getParent() != null)
				((ViewGroup)getParent()).removeView(this);
			super.destroy();
		}
		catch(Exception ex)
		{
			Log.e("Exception caught while releasing web view");
		}
	}
}
