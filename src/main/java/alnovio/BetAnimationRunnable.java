/*
 * Splits one pot among several winners. It asks PotManager to build one fresh split stack per
 * winner, fades the main pot display out and each new stack in, and gives each stack a
 * BetChipCallback that awards that winner's share when the stack fires it.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class BetAnimationRunnable implements Runnable {
    final PotManager owner;
    final PotType seat;
    final PositionedText[] chips;
    final PotInfo bet;
    final int count;
    final boolean last;

    BetAnimationRunnable(final PotManager potManager, PotType potType, PositionedText[] split, PotInfo bet, int playCount, boolean last) {
        owner = potManager;
        seat = potType;
        chips = split;
        this.bet = bet;
        count = playCount;
        this.last = last;
    }

    @Override
    public void run() {
        owner.createChipStacks(seat,
                chips.length, bet);

        owner.potStacks[seat.getIndex()]
                .addAction(Actions.fadeOut(0.4f));

        // Pairs stack i with chips[i], which relies on createChipStacks having just cleared
        // splitStacks and built exactly chips.length new stacks.
        for (int i = 0; i < owner.splitStacks.size(); i++) {
            PotDisplay potStack = owner.splitStacks
                    .get(i);
            PositionedText newText = chips[i];

            potStack.addAction((Actions.fadeIn(0.4f)));

            potStack.addListener(new BetChipCallback(this, potStack,
                    newText));

        }
    }

}
