/*
 * A chained task that passes its language item to the application's game client to load, then
 * updates the activity's progress display.
 */
package alnovio;

import com.telletia.infra.activities.OpeningGenActivity;
import com.telletia.infra.application.BaseApplication;

public class OpeningGenLoadTask extends ChainedTask {
    final LanguageItem loadRequest;
    final OpeningGenActivity activity;

    public OpeningGenLoadTask(OpeningGenActivity activity, LanguageItem loadRequest) {
        super();
        this.activity = activity;
        this.loadRequest = loadRequest;
    }

    @Override
    protected boolean doWork() {
        LanguageManager languageManager = BaseApplication.getInstance().getGameClient();
        // With no game client, nothing loads and progress is not updated; false is returned either
        // way.
        if (languageManager != null) {
            languageManager.load(this.loadRequest, true);
            this.activity.progress.update();
        }
        return false;
    }

}
