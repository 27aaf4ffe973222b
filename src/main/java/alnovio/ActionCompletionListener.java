/*
 * Receives the outcome of a Facebook publish-permission request made by
 * PokerActionProtocol.syncAchievements. Whatever the outcome, it reruns the owner's executeActions
 * for the same ids when those ids include 6.
 */
package alnovio;

class ActionCompletionListener implements ActionListener {
    final PokerActionProtocol owner;
    final int[] actionIds;
    final ActivityHost actionContext;

    ActionCompletionListener(PokerActionProtocol pokerActionProtocol, int[] actionIds, ActivityHost hostActivity) {
        this.owner = pokerActionProtocol;
        this.actionIds = actionIds;
        this.actionContext = hostActivity;
    }

    @Override
    public void onPermissionsGranted() {
        runActionsIfRequired();
    }

    @Override
    public void onPermissionsAlreadyGranted() {
        runActionsIfRequired();
    }

    @Override
    public void onPermissionDenied() {
        runActionsIfRequired();
    }

    /**
     * All three callbacks, denial included, lead here; ids without 6, such as {5}, end the chain
     * at this point.
     */
    private void runActionsIfRequired() {
        if (this.owner.containsPublishFlag(this.actionIds)) {
            this.owner.executeActions(this.actionContext, this.actionIds);
        }
    }
}
