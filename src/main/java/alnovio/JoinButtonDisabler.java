/*
 * Disables the owning JoinSeatButton's join button; it runs as the last step of the join
 * animation.
 */
package alnovio;

class JoinButtonDisabler implements Runnable {
    final JoinSeatButton panel;

    JoinButtonDisabler(JoinSeatButton joinSeatButton) {
        this.panel = joinSeatButton;
    }

    @Override
    public void run() {
        this.panel.joinButton.setDisabled(true);
    }
}
