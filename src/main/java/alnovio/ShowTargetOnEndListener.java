/*
 * Attached to the first spawned coin. When that coin lands, it makes the target view visible,
 * which createTargetView had left hidden.
 */
package alnovio;

import android.view.View;
import android.view.animation.Animation;

class ShowTargetOnEndListener extends CoinAnimationAdapter {
    
    final CoinSpawnRunnable spawner;
    
    ShowTargetOnEndListener(CoinSpawnRunnable spawner) {
        super(spawner.spawnTask.controller);
        this.spawner = spawner;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        spawner.spawnTask.controller.targetView.setVisibility(View.VISIBLE);
    }
}
