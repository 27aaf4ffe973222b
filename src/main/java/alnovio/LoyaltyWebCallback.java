package alnovio;

public interface LoyaltyWebCallback
{
      public void onReset();
      /**
       * Notification sent when a
       * page loading phase started.
       */
      public void onPageStarted(String url);
      /**
       * success is false when the pending load ended in an error.
       */
      public void onPageLoaded(String url, boolean success);
}
