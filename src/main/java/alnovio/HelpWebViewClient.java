/*
 * Decides how each link in the help web view is handled. A URL containing close.aspx closes the
 * dialog. Links on the help host, or on the configured domain and its subdomains, either open in
 * an external activity when they contain intent=true or load in place; both get ExternalId and
 * SessionId query parameters appended. mailto links become a send-email intent. Anything else
 * returns false, so the WebView loads it normally.
 */
package alnovio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telletia.infra.application.BaseApplication;

public class HelpWebViewClient extends WebViewClient {
	private final String closePage, domain, intentParam, externalIdKey,sessionIdKey, paramSeparator,queryStart;
	private WebViewDialog dialog;
	
	public HelpWebViewClient(WebViewDialog dialog) {
		this.closePage = "close.aspx";
		this.domain="gamehost.example";
		this.intentParam="intent=true";
		this.externalIdKey="ExternalId";
		this.sessionIdKey="SessionId";
		this.paramSeparator = "&";
		this.queryStart="?";
		this.dialog = dialog;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug(this,"*******Help web page*******"+"\n Requested page="+url);
		// Matched case-insensitively anywhere in the URL, so the query string counts too.
		if (url.toLowerCase().contains(this.closePage)) { // Close dismiss:
			// Stepping back and clearing history and cache before dismissal means the closed page
			// is not kept for the next visit.
			view.goBack();
			view.clearHistory();
			view.clearCache(true);
			this.dismissDialog();
		}
		else {
			String helpHost = Uri.parse(BaseApplication.getInstance().getUserSession().getGameSettings().helpUrl).getHost();
			Uri uri = Uri.parse(url);
			// A URL with no host, such as mailto:, skips this branch and reaches the mailto check
			// below.
			if(uri.getHost() != null && (uri.getHost().equals(helpHost) || this.isDomainHost(uri.getHost()))) {// only for internal pages and for the help host domain
				Logger.debug(this,
						"host="+Uri.parse(url).getHost(),
						"helpHost="+helpHost,
						"HOST_DOMAIN="+this.domain);
			
				if(url.toLowerCase().contains(this.intentParam)) {// only if specifies opening new intent
					Logger.debug(this,"Opened link url in new intent="+url);
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.appendParams(url)));
					try {
						view.getContext().startActivity(intent); // native opening intents support
						view.goBack();
						view.clearHistory();
						view.clearCache(true);
						this.dismissDialog();
					} catch(ActivityNotFoundException e) { Logger.error(this, e); }
				}
				else { // just open page, append parameters:
					String newUrl = this.appendParams(url);
					// the appended parameters carry the session id, so only the requested url is logged
					Logger.debug(this,"Opened url=" + url);
					view.loadUrl(newUrl);
				}
				// Returning true stops the WebView from loading the original URL itself.
				return true;
			}
			else if (url.toLowerCase().startsWith("mailto:")) { 
				MailTo mt = MailTo.parse(url);
				Intent i = new Intent(Intent.ACTION_SEND);
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
				i.putExtra(Intent.EXTRA_TEXT   , mt.getBody());
				i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
				// CC is added only when the mailto URL has one.
				if (mt.getCc() != null) i.putExtra(Intent.EXTRA_CC, new String[]{mt.getCc()});
				i.setType("message/rfc822");
				try {
					view.getContext().startActivity(i); // Starts e-mail chooser
					view.goBack();
					view.clearHistory();
					view.clearCache(true);
					this.dismissDialog();
				} catch(ActivityNotFoundException e) { Logger.error(this, e); }
				return true;
			}
		}
		return false;
	}

	private boolean isDomainHost(String host) {
		String lowerHost = host.toLowerCase();
		// The dot prefix matters: help.gamehost.example matches, while othergamehost.example does
		// not.
		return lowerHost.equals(this.domain) || lowerHost.endsWith("." + this.domain);
	}

	private void dismissDialog() {
		if(dialog != null) { 
			this.dialog.dismiss();
			// Clearing the reference makes later calls do nothing, so the dialog is dismissed at
			// most once.
			dialog = null;
		}
	}
	
	private String appendParams(String url) {
		if(url != null && url.length() > 0) {
			BaseDataStore settings = BaseApplication.getInstance().getUserSession();
			String sessionId = LoginManager.getSessionId();
			String externalId = settings.getProfileName();
			if(!url.contains(this.queryStart)) {
				url = url.concat(this.queryStart); // first parameter gets new query-start char
			}
			if(!url.contains(this.externalIdKey))
			{
				if(!url.endsWith(this.queryStart)) { // first parameter doesn't gets separator
					url = url.concat(this.paramSeparator);
				}
				url = url.concat(this.externalIdKey + "=" + externalId);
			}
			
			if(!url.contains(this.sessionIdKey))
			{
				// SessionId always gets a separator, because ExternalId is either already present
				// or was just added.
				url = url.concat(this.paramSeparator + this.sessionIdKey + "=" + sessionId);
			}
		}
		else url = null;
		return url;
	}
}
