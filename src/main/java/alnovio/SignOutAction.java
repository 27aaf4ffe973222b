/*
 * Task for the sign-out popup's Yes button; its work marks the sender as signed out and returns
 * false.
 */
package alnovio;

class SignOutAction extends ChainedTask {
    final MenuListFragment fragment;
    final ServerCommandSender userSettings;

    SignOutAction(MenuListFragment fragment, ServerCommandSender userSettings) {
        this.fragment = fragment;
        this.userSettings = userSettings;
    }

    @Override
    protected boolean doWork() {
        userSettings.setSignedOut(true);
        return false;
    }
}
