/*
 * Shows a web page in a dialog sized to 90% of the screen, with a separate progress dialog that is
 * shown while a page loads and hidden when loading finishes. onCreate builds the spinner, then the
 * layout, then the WebView, which loads the URL given to the constructor. An inner WebViewClient
 * handles the page events and forwards each one to an optional client supplied by the caller. It
 * adds the dialog's own steps: it dismisses the dialog on load errors and toggles the spinner
 * unless the dialog has stopped.
 */
package com.telletia.infra.ui.components;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telletia.infra.utils.MyLog;

public class DialogWebView extends Dialog
{
	 /**
	  * Created in onCreate. setSpinnerText, setSpinnerVisible and onStop all dereference it, so
	  * they need the dialog to have been created first.
	  */
	 private ProgressDialog mSpinner;
	 private LinearLayout dialogLayout;
	 private WebView mWebView;
	 /**
	  * The URL passed to this instance's constructor. It is loaded at onCreate, and this dialog's
	  * onStop clears it.
	  */
	 private String mUrl;
	 private String mSpinnerText;
	 /**
	  * Optional client that receives the forwarded WebView callbacks; when it is null, the default
	  * WebViewClient behaviour runs instead.
	  */
	 private WebViewClient mWebViewClient;
	 
	 /**
	  * Set by onStop and cleared by onStart. While it is true, page start and finish events no
	  * longer show or hide the spinner.
	  */
	 private boolean stopped = false;
	 
	 static final FrameLayout.LayoutParams FILL
	            = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	 
	 
	 public DialogWebView(Context context, String url, String spinnerText, WebViewClient webViewClient)
	 {
	    super(context);
	    mUrl = url;
	    mSpinnerText = spinnerText;
	    mWebViewClient = webViewClient;
	 }

	    @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        // The spinner must exist before setSpinnerText writes its message, and dialogLayout
	        // must exist before setUpWebView adds the WebView to it.
	        mSpinner = new ProgressDialog(getContext());
	        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setSpinnerText(true,null);
	        dialogLayout = new LinearLayout(getContext());
	        dialogLayout.setOrientation(LinearLayout.VERTICAL);
	        setUpWebView();
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	       
	        Display display = getWindow().getWindowManager().getDefaultDisplay();
	        // Example: a 1080 by 1920 display gives a 972 by 1728 content area.
	        int width = (int) (display.getWidth() * 0.9);
	        int height = (int) (display.getHeight() * 0.9);
	        addContentView(dialogLayout, new FrameLayout.LayoutParams(width, height));
	    }
	    
	    @Override
	protected void onStart()
	    {
	    	MyLog.printLog(this, mSpinnerText+" - Dialog WebView", "onStart()!!!!");
	    	super.onStart();
	    	stopped = false;
	    }
	    
	    @Override
	protected void onStop()
	    {
	    	MyLog.printLog(this, mSpinnerText+" - Dialog WebView", "onStop()!!!!");
	    	super.onStop();
	    	mSpinner.dismiss();
	    	mUrl = null;
	    	// Clearing the caller's client makes any later WebView callbacks fall back to the
	    	// default behaviour.
	    	mWebViewClient = null;
	    	stopped = true;
	    }
	    
	    public void setSpinnerText(boolean isConnecting, String operatorText)
	    {
	    	// A non-null operatorText replaces the stored name for this message and later ones. A
	    	// null name, or the literal text "null", gives the generic "Connecting..." message.
	    	if(operatorText != null)
	    		mSpinnerText = operatorText;
	    	if(isConnecting)
	    	{
	    		if(mSpinnerText != null && !mSpinnerText.equals("null"))
	    			mSpinner.setMessage("Connecting to "+mSpinnerText+"...");
	    		else
	    			mSpinner.setMessage("Connecting...");
	    	} 
	    	else
	    		mSpinner.setMessage("Disconnecting...");
	    	
	    }
	    
	   public String getmSpinnerText() {
		return mSpinnerText;
	}

	public void setSpinnerVisible(boolean isVisible)
	    {
	    	if(isVisible)
	    		mSpinner.show();
	    	else
	    		mSpinner.hide();
	    }
	    
	    public void setWebViewClient(WebViewClient webViewClient)
	    {
	    	this.mWebViewClient = webViewClient;
	    }
	    
	    @SuppressLint("SetJavaScriptEnabled")
		@SuppressWarnings("deprecation")
		private void setUpWebView() 
	    {
	    	mWebView = new WebView(getContext()) 
	    	{
	    	    @Override
	    	    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
	    	        boolean result = false;
	    	        // Back walks the WebView history first and closes the dialog only when there
	    	        // is no earlier page. The key is consumed in both cases, while other keys get
	    	        // the default handling.
	    	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	            if (canGoBack()) {
	    	                goBack();
	    	            } else {
	    	            	MyLog.printLog(this, "****Closes the Dialog window****");
	    	                DialogWebView.this.dismiss();
	    	            }
	    	            result = true;
	    	        } else {
	    	            result = super.onKeyDown(keyCode, event);

	    	        }
	    	        return result;
	    	    }
	    	};
		    mWebView.setVerticalScrollBarEnabled(true);
		    mWebView.setHorizontalScrollBarEnabled(true);
		    mWebView.setWebViewClient(new MyWebViewClient());
		    mWebView.getSettings().setJavaScriptEnabled(true);
		    mWebView.getSettings().setBuiltInZoomControls(true);
		    mWebView.setLayoutParams(FILL);
		    // Loads at onCreate time the URL passed to this instance's constructor.
		    mWebView.loadUrl(mUrl);
		    dialogLayout.addView(mWebView);
	        
	    }
	    
	    private class MyWebViewClient extends WebViewClient
	    {
	    	@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
	    	{
	    		MyLog.printLog(this, "shouldOverrideUrlLoading =>  url="+url);
	    		
	    		if(mWebViewClient != null)
	    			return mWebViewClient.shouldOverrideUrlLoading(view, url);
	    		else
	    			return super.shouldOverrideUrlLoading(view, url);
	    	}
	    	
	    	@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	    	{
	    		MyLog.printLog(this, "onReceivedError", "errorCode =", errorCode, "description =", description);
	    		if(mWebViewClient != null)
	    			mWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
	    		else	
	    			super.onReceivedError(view, errorCode, description, failingUrl);
	    		
	    		// The dialog is dismissed after any load error, whether or not a caller client is
	    		// set.
	    		DialogWebView.this.dismiss();
	    	}
	    	
	    	@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
	        {
	    		MyLog.printLog(this, mSpinnerText+"-Dialog WebView", "onPageStarted Webview loading URL: " + url);
		        
	    		if(mWebViewClient != null)
	    			mWebViewClient.onPageStarted(view, url, favicon);
	    		else
	    			super.onPageStarted(view, url, favicon);
	    		
	    		if(!stopped)
	    			mSpinner.show();
	    	}
	    	
	    	@Override
			public void onPageFinished(WebView view, String url) 
	        {
	    		MyLog.printLog(this, mSpinnerText+"-Dialog WebView", "onPageFinished Webview loading URL: " + url);
	    		if(mWebViewClient != null)
	    			mWebViewClient.onPageFinished(view, url);
	    		else
	    			super.onPageFinished(view, url);
	    		
	    		if(!stopped)
	    			mSpinner.hide();
	    	}
	    	
	    	/**
	    	 * Unlike the other callbacks, this one is not forwarded to the caller's client, so no
	    	 * client can let the load continue.
	    	 */
	    	@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) 
	        {
	    		MyLog.printLog(this, mSpinnerText+"-Dialog WebView", "----------onReceivedSslError "); 
	    		// refuse pages with invalid certificates
	    		handler.cancel();
	    	}
	    }

}
