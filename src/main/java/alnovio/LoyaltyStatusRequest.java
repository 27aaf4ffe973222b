/*
 * Tag attached to a status download. It carries the status message and the pendingSync value from
 * when the download started, for LoyaltyStatusCallback to read back.
 */
package alnovio;

class LoyaltyStatusRequest
{
      final LoyaltyManager manager;
      LoyaltyStatus        statusData;
      boolean              pendingSync;
      
      public LoyaltyStatusRequest(LoyaltyManager argManager, LoyaltyStatus argData, boolean argPendingSync)
      {
            manager = argManager;
            statusData = argData;
            pendingSync = argPendingSync;
      }
}
