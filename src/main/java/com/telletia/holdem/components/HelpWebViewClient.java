package com.telletia.holdem.components;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.ui.components.DialogWebView;
import com.telletia.infra.utils.MyLog;

import java.util.HashMap;

/**
 * This class represents the WebView client for the help dialog 
 * */
public class HelpWebViewClient extends WebViewClient{
	
	private DialogWebView helpDialogWebView;
	
	public HelpWebViewClient(DialogWebView helpDialog) {
		this.helpDialogWebView = helpDialog;
	}
	
	private final String SUPPORT_LINK_INDEX = "support.aspx";
	private final String CLOSE_LINK_INDEX = "close.aspx"; 
	
	/*
	 * (non-Javadoc)
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		MyLog.printLog(this, "*******Help web page*******\n Requested page="+url);
		
		/* function that checks if the clicked link is support or close or another question */
		if(url.toLowerCase().contains(SUPPORT_LINK_INDEX)){
			// Both link checks match a lowercase substring anywhere in the URL, so any URL
			// containing "support.aspx" takes this branch.
			Intent supportIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getSupportLinkURL()));
			try{
				view.getContext().startActivity(supportIntent);
				// History and cache are reset and the dialog closed only after startActivity
				// succeeds. If no app handles the link, the exception is logged and the dialog
				// stays open.
				view.goBack();
				view.clearHistory();
				view.clearCache(true);
				helpDialogWebView.dismiss();
				helpDialogWebView = null;
			} catch(ActivityNotFoundException ex){
				MyLog.printException(this, ex);
			}
					
		} else if(url.toLowerCase().contains(CLOSE_LINK_INDEX)){
			view.goBack();
			view.clearHistory();
			view.clearCache(true);
			helpDialogWebView.dismiss();
			helpDialogWebView = null;
		} else{
			// Only URLs whose host equals the configured help link's host are passed to loadUrl
			// here.
			String defaultLink = Uri.parse(AppManager.getInstance().getDB().getGameSettingsData().helpLink).getHost();
			String requestedUrl = Uri.parse(url).getHost();
			if (requestedUrl != null && requestedUrl.equals(defaultLink)) {
				MyLog.printLog(this, "Opened url=" + url);
				view.loadUrl(url);
				return true;
			}
			// Other hosts are left to the WebView, as the infra and alnovio help clients do.
			return false;
		}
		
		// Support and close links are handled above, so the WebView does not load them.
		return true;
	}
	
	/**
	 * This function creates the url for the support link in the help dialog by replacing the templates of the configured support link
	 * @return complete URL for support link
	 */
	private String getSupportLinkURL(){
		
		// replace templates 
		DataStoredManager db = AppManager.getInstance().getDB();
		String sessionId = AppManager.getInstance().getApi().getSessionId();
		String accountId = db.getAccountId();
		String finalSupportLink = "";
		HashMap<String, String> templates = new HashMap<String, String>();
		
		// SESSIONID and EXTERNALID are added only when both ids are known. Otherwise the template
		// map passed to changeTemplate is empty.
		if(sessionId != null && accountId != null){
			templates.put("SESSIONID", sessionId);
			templates.put("EXTERNALID", accountId);
		}		
		
		finalSupportLink = AppUtils.changeTemplate(db.getGameSettingsData().supportLink, templates);
			
		return finalSupportLink; 
	}
}
