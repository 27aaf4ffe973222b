/*
 * Runs when one chip widget's label-close animation ends. It queues that widget's slide to the pot
 * into the parallel group shared by all widgets of this pot animation. When the finishing widget
 * is the one in the last position of PotManager's players list, it hands the group, with the pot
 * and the pot array, to animatePotWin, which plays it.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

class LastChipListener implements AnimationListener {
    final PotManager owner;
    final ParallelAction group;
    final PotType seat;
    final ChipWidget chip;
    final Pot pot;
    final Pot[] pots;

    LastChipListener(PotManager owner, ParallelAction nm, PotType seatId, ChipWidget p, Pot pot, Pot[] pots) {
        this.owner = owner;
        this.group = nm;
        this.seat = seatId;
        this.chip = p;
        this.pot = pot;
        this.pots = pots;
    }

    @Override
    public void onAnimationStarted(String name) {

    }

    @Override
    public void onFrameUpdate(String name, float amount) {
    }

    @Override
    public void onAnimationFinished(String name) {
        // Queued rather than run now, so the chip moves play together when animatePotWin runs the
        // group.
        group.addAction(Actions.run(new ChipLabelRunnable(this)));

        Logger.log("sysout", "playersChips SIZE = : " + owner.players.size());

        // Position decides "last", not finishing order; for example, with three widgets only the
        // one at index 2 triggers the pot win.
        boolean isLastChip = owner.players.indexOf(chip) == owner.players
                .size() - 1;

        Logger.log("sysout", "isLastChip = : " + isLastChip + " | "
                + chip.getPlayerName());

        if (isLastChip) {

            owner.animatePotWin(seat, pot, group, pots);
        }
    }

}
