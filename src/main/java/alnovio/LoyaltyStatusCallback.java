package alnovio;

import android.graphics.Bitmap;

// called when the download of the status icon and tutorial has finished...
class LoyaltyStatusCallback implements RequestCallback
{
      final LoyaltyManager manager;
      
      LoyaltyStatusCallback(LoyaltyManager argManager)
      {
            manager = argManager;
      }
      
      @Override
      public void onResult(boolean success, DownloadRequest request)
      {
            Logger.debug("LoyaltyManager", "Loyalty status handler onFinished. success:" + success + " request:" + request);
            if (success)
            {
                  // The tag is the LoyaltyStatusRequest that LoyaltyManager attached to this
                  // download.
                  LoyaltyStatusRequest lsRequest = (LoyaltyStatusRequest) request.tag;
                  // The "icon" item is always added for status downloads, so it is read without a
                  // null check.
                  Bitmap icon = request.items.get("icon").bitmap;
                  // its ok if no tutorial image is present - we check internally for non-null 
                  DownloadItem tutorialItem = request.items.get("tutorial");
                  Bitmap tutorialImage = tutorialItem != null ? tutorialItem.bitmap : null;
                  // store this update in the stateHolder under a synchronized block
                  manager.stateHolder.setState(lsRequest.statusData.tier, lsRequest.statusData.lifetimeAmount, icon, tutorialImage);
                  // On a sync reply the refreshed state is pushed as an update and the icon flag
                  // is left as it was.
                  if (lsRequest.pendingSync)
                  {
                        LoyaltyUpdate data = new LoyaltyUpdate(lsRequest.statusData);
                        manager.sendLoyaltyUpdate(data);
                  }
                  else
                        manager.guiState.setFlag(manager.indexIcon, true);
            }
            else
                  manager.guiState.setFlag(manager.indexIcon, false);
            // This runs on both paths to balance beginRequest in LoyaltyManager.
            manager.getDelegate().endRequest();
      }
}
