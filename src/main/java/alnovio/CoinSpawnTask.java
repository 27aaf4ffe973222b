/*
 * Timer task that runs on the Timer's own thread, so each tick only posts a CoinSpawnRunnable to
 * the animator's handler.
 */
package alnovio;

import android.graphics.Bitmap;

import java.util.TimerTask;

class CoinSpawnTask extends TimerTask {
    
    final CoinAnimator controller;
    final Bitmap coinBitmap;
    
    CoinSpawnTask(CoinAnimator controller, Bitmap coinBitmap) {
        this.controller = controller;
        this.coinBitmap = coinBitmap;
    }
    
    @Override
    public void run() {
        controller.postToHandler(new CoinSpawnRunnable(this));
    }
}
