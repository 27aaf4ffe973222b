package alnovio;

import android.app.Activity;

/** Stand-in for the SponsorPay offer-wall SDK wrapper: there is no ad service here, so its offer wall is never available. */
public enum SponsorPayManager {
   INSTANCE;

   public boolean isAvailable() {
      return false;
   }

   public void showOfferWall(Activity activity, boolean closeOnRedirect) {
   }
}
