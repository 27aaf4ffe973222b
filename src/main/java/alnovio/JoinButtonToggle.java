/*
 * Queued by JoinSeatButton.setButtonEnabled. False disables the join button at once. True plays
 * the join fade-and-shrink animation, which itself disables the button when it ends.
 */
package alnovio;

class JoinButtonToggle implements PendingAction {
    final JoinSeatButton panel;
    final boolean enabled;

    JoinButtonToggle(JoinSeatButton joinSeatButton, boolean enabled) {
        this.panel = joinSeatButton;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (!this.enabled) {
            this.panel.joinButton.setDisabled(true);
        } else {
            this.panel.joinButton.addAction(this.panel.buildJoinAnimation());
        }
    }
}
