/*
 * Matches a URL against a single stored string. The comparison is a whole-string, case-insensitive
 * match with no wildcards, and a null test URL never matches.
 */
package alnovio;

import com.telletia.infra.managers.loyalty.LoyaltyWebView;

public class LoyaltyUrlMatcher
{
      final LoyaltyWebView webView;
      public String urlPattern;
      
      public LoyaltyUrlMatcher(LoyaltyWebView argWebView, String argUrlPattern)
      {
            webView = argWebView;
            urlPattern = argUrlPattern;
      }
      
      public boolean matchesUrl(String testUrl)
      {
            return urlPattern.equalsIgnoreCase(testUrl);
      }
}
