package alnovio;

import android.webkit.WebChromeClient;

import com.telletia.infra.managers.loyalty.LoyaltyWebView;

/**
 * This only keeps a reference to its LoyaltyWebView; no WebChromeClient callbacks are overridden.
 */
public class LoyaltyWebChromeClient extends WebChromeClient
{
      final LoyaltyWebView webView;
      
      private LoyaltyWebChromeClient(LoyaltyWebView argWebView)
      {
            super();
            webView = argWebView;
      }
      
      /**
       * The tag parameter only makes this signature differ from the private constructor.
       */
      public LoyaltyWebChromeClient(LoyaltyWebView argWebView, LoyaltyWebViewConstructorTag tag)
      {
            this(argWebView);
      }
}
