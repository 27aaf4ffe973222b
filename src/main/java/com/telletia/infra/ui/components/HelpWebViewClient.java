/*
 * Intercepts navigation in the help dialog's WebView and picks a path per URL. A link containing
 * CLOSE_LINK_INDEX closes the dialog. Links on the configured help host or within HOST_DOMAIN are
 * reloaded with account and session query parameters, or handed to an external viewer when marked
 * with OPEN_LINK_IN_INTENT. Mailto links become a mail send intent. Every request is first logged
 * and reported through AppGenManager.statsEvent, and each path that leaves the help content goes
 * back, clears history and cache, dismisses the dialog and drops the reference to it.
 */
package com.telletia.infra.ui.components;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telletia.infra.application.AppGenManager;
import com.telletia.infra.utils.DataStoredGenManager;
import com.telletia.infra.utils.MyLog;

import java.util.Locale;

public class HelpWebViewClient extends WebViewClient {
    private final String PARAM_EXTERNALID = "ExternalId";
    private final String PARAM_SESSIONID = "SessionId";
    private final String URL_START_PARAMS = "?";
    private final String URL_ADD_PARAM = "&";
    private final String CLOSE_LINK_INDEX = "close.aspx";
    private final String OPEN_LINK_IN_INTENT = "intent=true";
    private final String HOST_DOMAIN = "gamestudio.example";
    /**
     * Set to null after dismissal by each of the closing branches.
     */
    private DialogWebView helpDialogWebView;
    private AppGenManager appManager;

    public HelpWebViewClient(DialogWebView dialog, AppGenManager appManager) {
        this.helpDialogWebView = dialog;
        this.appManager = appManager;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //help host pages are configured with account params, mail links go to a mail app, anything else loads as is
        MyLog.printLog(this, "*******Help web page*******\n Requested page="+url);
        appManager.statsEvent(this, "NAVIGATE_URL", "Url="+url);
        
        // A lowercase substring test anywhere in the URL, including its query, that runs before
        // any host check, so a close link on any host closes the dialog; this branch falls through
        // to return false.
        if (url.toLowerCase().contains(CLOSE_LINK_INDEX)) {
            appManager.statsEvent(this, CLOSE_LINK_INDEX);
            view.goBack();
            view.clearHistory();
            view.clearCache(true);
            helpDialogWebView.dismiss();
            helpDialogWebView = null;
        } else {
            // Re-read from the stored game settings on every navigation, so a changed helpLink
            // applies without recreating this client.
            String helpHost = Uri.parse(this.appManager.getDB().getGameSettingsData().helpLink).getHost();
            Uri uri = Uri.parse(url);

            // Both host tests need a non-null host, so mailto URLs, which have no host part, skip
            // this branch and reach the mail check. The helpHost comparison is case-sensitive,
            // while isHostInDomain lowercases first.
            if (uri.getHost() != null && (uri.getHost().equals(helpHost) || isHostInDomain(uri.getHost()))) {
                MyLog.printLog(this, "host="+Uri.parse(url).getHost(), "helpHost="+helpHost, "HOST_DOMAIN="+HOST_DOMAIN);
                //in case opening a link in an external activity
                if (url.toLowerCase().contains(OPEN_LINK_IN_INTENT)) {
                    MyLog.printLog(this, "Opened link url in new intent="+url);
                    // The external viewer gets the URL with account and session parameters added,
                    // just like in-view loads.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getConfiguredLinkURL(url)));
                    try {
                        view.getContext().startActivity(i);
                        view.goBack();
                        view.clearHistory();
                        view.clearCache(true);
                        helpDialogWebView.dismiss();
                        helpDialogWebView = null;
                    } catch (ActivityNotFoundException e) {
                        MyLog.printException(this, e);
                    }
                }
                else {
                    String configuredLinkURL = getConfiguredLinkURL(url);
                    MyLog.printLog(this, "Opened url="+url);
                    // Loading the configured URL re-enters this method, and because it now holds
                    // both parameter names, getConfiguredLinkURL returns it unchanged, so the URL
                    // does not grow on each pass.
                    view.loadUrl(configuredLinkURL);
                }
                return true;
            }
            //in case opening an email
            else if (url.toLowerCase().startsWith("mailto:")) {
                // MailTo splits the recipient, subject, body and cc out of the link; cc is added
                // only when present, and the intent is typed as a mail message.
                MailTo mailTo = MailTo.parse(url);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                if (mailTo.getCc() != null) i.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
                i.setType("message/rfc822");
                try {
                    view.getContext().startActivity(i);
                    view.goBack();
                    view.clearHistory();
                    view.clearCache(true);
                    helpDialogWebView.dismiss();
                    helpDialogWebView = null;
                }
                catch (ActivityNotFoundException e) {
                    MyLog.printException(this, e);
                }
                return true;
            }
        }

        // false lets the WebView load the URL itself, which covers close links and every host
        // outside the help domain.
        return false;
    }

    /**
     * Matches HOST_DOMAIN itself or any subdomain of it; the leading dot in the suffix test means
     * help.HOST_DOMAIN matches while a host merely ending in the same letters, such as
     * xHOST_DOMAIN, does not.
     */
    private boolean isHostInDomain(String host) {
        String lowerHost = host.toLowerCase(Locale.US);
        return lowerHost.equals(HOST_DOMAIN) || lowerHost.endsWith("." + HOST_DOMAIN);
    }

    /**
     * Adds ExternalId and SessionId query parameters unless their names already appear anywhere in
     * the URL, using case-sensitive substring tests; null or empty input returns null. With
     * account A and session S, a URL ending /page becomes /page?ExternalId=A&SessionId=S, and
     * /page?x=1 becomes /page?x=1&ExternalId=A&SessionId=S.
     */
    private String getConfiguredLinkURL(String url) {
        if (url != null && url.length() > 0){
            DataStoredGenManager db = this.appManager.getDB();
            String session = this.appManager.getApi().getSessionId();
            String account = db.getAccountId();

            if (!url.contains(URL_START_PARAMS)) {
                //not already params
                url += URL_START_PARAMS;
            }

            if (!url.contains(PARAM_EXTERNALID)){
                // Skipped right after a freshly appended '?', so the query never starts with '?&'.
                if(!url.endsWith(URL_START_PARAMS)){
                    url += URL_ADD_PARAM;
                }

                url += PARAM_EXTERNALID + "=" + account;
            }
            if (!url.contains(PARAM_SESSIONID)){
                url += URL_ADD_PARAM + PARAM_SESSIONID + "="  + session;                   //session was not appended
            }
        } else {
            url = null;
        }

        return url;
    }
}
