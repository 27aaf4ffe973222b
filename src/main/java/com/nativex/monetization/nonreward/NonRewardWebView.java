package com.nativex.monetization.nonreward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The {@link NonRewardWebView} is used for displaying the two main types of non-rewarded 
 * content - an interstitial & banner.
 */
@SuppressLint("SetJavaScriptEnabled")
public class NonRewardWebView extends WebView{
	
	public NonRewardWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public NonRewardWebView(Context context) {
		super(context);
		init();
	}
	
	public NonRewardWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Initialize the WebView: set the Web View Client, enable JavaScript
	 * and set the user agent
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void init(){
		
		// Virtual call from the constructor. Subclass overrides run before the subclass's field
		// initializers and constructor bodies.
		_setWebViewClient();

		this.getSettings().setJavaScriptEnabled(true);
		
		// Matches the user agent that HttpThread uses when downloading ad content.
		this.getSettings().setUserAgentString("Apache-HttpClient/UNAVAILABLE (java 1.4)");
	}
	
	/**
	 * The type of the {@link NonRewardWebView} - interstitial/banner
	 */
	protected int type = 0;
	
	/**
	 * Set the current type of the NonRewardWebView
	 * @param type
	 */
	public void setType(Integer type){
		// A null argument throws NullPointerException on unboxing.
		this.type = type;
	}
	
	/**
	 * Sets the custom WebViewClient which controls this webview's behaviour 
	 */
	protected void _setWebViewClient(){
		WebViewClient  client = new CustomWebViewClient(this);
		this.setWebViewClient(client);
	}
}
