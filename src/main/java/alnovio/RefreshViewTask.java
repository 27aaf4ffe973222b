/*
 * Runnable that hands each non-null stage's top-level actors to the owning controller's
 * notifyObservers; TableController.refreshView posts it to the libGDX application thread.
 */
package alnovio;

import java.util.HashMap;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

class RefreshViewTask implements Runnable {
    final TableController owner;

    RefreshViewTask(TableController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HashMap<StageId, ScreenStage> stages = StageManager.INSTANCE.getStages();
        for (StageId stageId : stages.keySet()) {
            ScreenStage stage = stages.get(stageId);
            if (stage != null) {
                Array<Actor> list = stage.getActors();
                this.owner.notifyObservers(list);
            }
        }
    }
}
