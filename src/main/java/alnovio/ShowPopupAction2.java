package alnovio;

class ShowPopupAction2
extends ChainedTask
{
    final PokerActionProtocol owner;
    final String message;

    ShowPopupAction2(PokerActionProtocol owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    /**
     * Shows the stored message as a toast and always returns false.
     */
    @Override
    protected boolean doWork() {
        AppHelper.showToast(this.message, true);
        return false;
    }

}
