package alnovio;

import android.graphics.Bitmap;

// called after a tier-changed update was received and the icon downloaded...
class LoyaltyUpdateCallback implements RequestCallback
{
      final LoyaltyManager manager;
      
      LoyaltyUpdateCallback(LoyaltyManager argManager)
      {
            manager = argManager;
      }
      
      @Override
      public void onResult(boolean success, DownloadRequest request)
      {
            Logger.debug("LoyaltyManager", "Loyalty update handler onFinished. success:" + success + " request:" + request);
            if (success)
            {
                  LoyaltyUpdateRequest luRequest = (LoyaltyUpdateRequest) request.tag;
                  // The "icon" item is always added for tier-change downloads.
                  Bitmap icon = request.items.get("icon").bitmap;
                  // store this update in the stateHolder under a synchronized block
                  manager.stateHolder.updateIcon(luRequest.update.tier, luRequest.update.lifetimeAmount, icon);
                  // send rich representation to GUI
                  manager.sendLoyaltyUpdate(luRequest.update);
            }
            else
                  Logger.warn("LoyaltyManager", "failed to download icon specified in loyalty update");
            // This runs on both paths to balance beginRequest in LoyaltyManager. On failure the
            // stored state is unchanged and no update is sent.
            manager.getDelegate().endRequest();
      }
}
