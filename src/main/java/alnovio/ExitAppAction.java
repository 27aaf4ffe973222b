/*
 * A chained task step that asks BaseApplication to exit, passing the host's activity and false.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

/** Terminates the application */
class ExitAppAction extends ChainedTask {
    final ActionBuilder owner;
    final ActivityHost activity;
    
    
    ExitAppAction(ActionBuilder owner, ActivityHost activity) {
        this.owner = owner;
        this.activity = activity;        
    }

    @Override
    protected boolean doWork() {
        // The activity is fetched from the host when the step runs, not when the step is built.
        BaseApplication.getInstance().exitApp(activity.getHostActivity(), false);
        return false;
    }

}
