/*
 * Connects a loyalty web view's page events to its listener for the one URL currently pending on
 * that view. Navigation to another host is handed to an external viewer. Start, error and finish
 * callbacks are forwarded only when the view's pending request matches the URL. Error and finish
 * clear the pending request, so each request yields at most one onPageLoaded call, and later
 * events for the same URL are only logged.
 */
package alnovio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telletia.infra.managers.loyalty.LoyaltyWebView;

import java.net.MalformedURLException;
import java.net.URL;

public class LoyaltyWebViewClient extends WebViewClient
{
      final LoyaltyWebView webView;
      
      private LoyaltyWebViewClient(LoyaltyWebView argWebView)
      {
            super();
            webView = argWebView;
      }
      
      /**
       * The tag parameter only makes this signature differ from the private constructor.
       */
      public LoyaltyWebViewClient(LoyaltyWebView argWebView, LoyaltyWebViewConstructorTag tag)
      {
            this(argWebView);
      }
      
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
            // Defaults to true, so if either the current or the new URL cannot be parsed, the
            // navigation is consumed and nothing opens.
            boolean result = true;
            try
            {
                  URL oldUrl = new URL(webView.getUrl());
                  URL newUrl = new URL(url);
                  Logger.debug("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--on shouldOverride. url:" + url + " from:" + oldUrl.getHost() + " to:" + newUrl.getHost());
                  // Hosts are compared case-insensitively. Going from a.example/x to A.example/y
                  // returns false and the web view loads it, while going to b.example opens an
                  // ACTION_VIEW intent and returns true, so the web view stays on its page.
                  result = !newUrl.getHost().equalsIgnoreCase(oldUrl.getHost());
                  // 1. a link on the same host as the current page is loaded by the web-view itself
                  // 2. any link to another host will be opened in an external browser and not in the web-view
                  if (!result)
                  {
                        // same host - let the web-view load it.
                  }
                  else
                  {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        webView.getContext().startActivity(intent);
                  }
            }
            catch (MalformedURLException e)
            {
            }
            return result;
      }
      
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon)
      {
            super.onPageStarted(view, url, favicon);
            // Redirect targets, sub-frames and other URLs that do not match the pending request
            // are ignored here.
            if (LoyaltyWebView.getPendingRequest(webView) != null && LoyaltyWebView.getPendingRequest(webView).matchesUrl(url))
            {
                  Logger.debug("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--on page started. url:" + url);
                  LoyaltyWebView.getListener(webView).onPageStarted(url);
            }
            else
                  Logger.debug("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--on page started ignored for url:" + url);
      }
      
      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
      {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (LoyaltyWebView.getPendingRequest(webView) != null && LoyaltyWebView.getPendingRequest(webView).matchesUrl(failingUrl))
            {
                  Logger.debug("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--on received error code:" + errorCode + " desc:" + description + " url:" + failingUrl + " getURL:" + webView.getUrl());
                  // On an error the view is marked loaded and the pending request is dropped
                  // before the listener is told, so a later finish event for the same URL is not
                  // reported as a success.
                  LoyaltyWebView.setPageLoaded(webView, true);
                  LoyaltyWebView.setPendingRequest(webView, null);
                  LoyaltyWebView.getListener(webView).onPageLoaded(failingUrl, false);
            }
            else
                  Logger.debug("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--on received error ignored. code:" + errorCode + " desc:" + description + " url:" + failingUrl + " getURL:" + webView.getUrl());
      }
      
      @Override
      public void onPageFinished(WebView view, String url)
      {
            super.onPageFinished(view, url);
            if (LoyaltyWebView.getPendingRequest(webView) != null && LoyaltyWebView.getPendingRequest(webView).matchesUrl(url))
            {
                  Logger.debug("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--on page finished url:" + url);
                  // Clearing the pending request before notifying the listener means a repeated
                  // finish for the same URL is only logged.
                  LoyaltyWebView.setPendingRequest(webView, null);
                  LoyaltyWebView.getListener(webView).onPageLoaded(url, true);
            }
            else
                  Logger.debug("LoyaltyWebView", LoyaltyWebView.getInstanceId(webView) + "--on page finished ignored for url:" + url);
      }
}
