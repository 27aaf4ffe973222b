/*
 * Runs on the animator's handler 100 ms after finishAnimation. It empties and removes the coin
 * layer, removes the source and target views from the content root, then notifies the listener if
 * one is set.
 */
package alnovio;

class CoinCleanupRunnable implements Runnable {
    
    final CoinAnimator controller;
    
    CoinCleanupRunnable(CoinAnimator controller) {
        this.controller = controller;
    }
    
    @Override
    public void run() {
        
        controller.coinLayer.removeAllViews();
        controller.contentRoot.removeView(controller.coinLayer);
        controller.contentRoot.removeView(controller.sourceView);
        controller.contentRoot.removeView(controller.targetView);
        if (controller.listener !=null)
        {
        	controller.listener.onCoinsFinished();
        }
    }
}
