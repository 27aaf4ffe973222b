/*
 * A chained task whose work exits the app through BaseApplication, passing the stored activity and
 * false; doWork then returns false.
 */
package alnovio;

import com.telletia.infra.activities.OpeningGenActivity;
import com.telletia.infra.application.BaseApplication;

public class OpeningGenSkipTask extends ChainedTask {
    final OpeningGenActivity activity;

    public OpeningGenSkipTask(OpeningGenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected boolean doWork() {
        BaseApplication.getInstance().exitApp(this.activity, false);
        return false;
    }

}
