package alnovio;

/** Stand-in for the NativeX offer-wall SDK wrapper: there is no ad service here, so its offer wall is never available. */
public enum NativeXManager {
   INSTANCE;

   public boolean isAvailable() {
      return false;
   }

   public void showOfferWall() {
   }
}
