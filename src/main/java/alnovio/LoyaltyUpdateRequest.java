/*
 * Tag attached to a tier-change download that carries the update, so LoyaltyUpdateCallback can
 * store its tier and points.
 */
package alnovio;

class LoyaltyUpdateRequest
{
      final LoyaltyManager manager;
      LoyaltyUpdate        update;
      
      public LoyaltyUpdateRequest(LoyaltyManager argManager, LoyaltyUpdate argUpdate)
      {
            manager = argManager;
            update = argUpdate;
      }
}
