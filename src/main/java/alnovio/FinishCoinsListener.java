/*
 * Attached to the sixth and last spawned coin. It hides the source when that coin starts flying
 * and ends the whole animation through finishAnimation when it lands.
 */
package alnovio;

import android.view.View;
import android.view.animation.Animation;

class FinishCoinsListener extends CoinAnimationAdapter {
    
    final CoinSpawnRunnable spawner;
    
    FinishCoinsListener(CoinSpawnRunnable spawner) {
        super(spawner.spawnTask.controller);
        this.spawner = spawner;
    }
    @Override
    public void onAnimationStart(Animation animation) {
        spawner.spawnTask.controller.sourceView.setVisibility(View.GONE);
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        spawner.spawnTask.controller.finishAnimation();
    }
}
