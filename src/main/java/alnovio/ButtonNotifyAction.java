/*
 * A chained task whose work sends the message through the data store as a key flag set to true.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class ButtonNotifyAction extends ChainedTask {
    final String message;
    final ActionBuilder owner;

    ButtonNotifyAction(ActionBuilder owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    protected boolean doWork() {
        BaseApplication.getInstance().getDataStore().sendKeyFlag(this.message, true);
        return false;
    }
}
