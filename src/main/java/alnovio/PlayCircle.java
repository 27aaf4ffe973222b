/*
 * A BetStack drawn with the play circle image.
 */
package alnovio;

public class PlayCircle extends BetStack {
    public PlayCircle(long amount) {
        super(amount);
    }

    @Override
    protected String startQueuedActions() {
        return "table_circle_play";
    }
}
