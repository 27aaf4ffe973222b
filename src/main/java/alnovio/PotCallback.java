/*
 * Animation listener that ignores frame and start events. When an animation finishes, it passes
 * the stored bet, index, delay and flag to the table's collectPot, so pot collection runs only
 * after the animation ends.
 */
package alnovio;

class PotCallback implements AnimationListener {
    final PotDisplay table;
    final PositionedText bet;
    final int index;
    final long delay;
    final boolean flag;

    PotCallback(PotDisplay table, PositionedText bet, int index, long delay, boolean flag) {
        this.table = table;
        this.bet = bet;
        this.index = index;
        this.delay = delay;
        this.flag = flag;
    }

    @Override
    public void onFrameUpdate(String path, float progress) {
    }

    @Override
    public void onAnimationStarted(String path) {
    }

    @Override
    public void onAnimationFinished(String path) {
        table.collectPot(bet, index, delay, flag);
    }
}
