/*
 * Last step of a pot win. It creates or updates the pot display with the new pot and array, plays
 * the second pot sound, then drops chip widgets that are still on the stage and releases their
 * locks.
 */
package alnovio;

import com.telletia.liveholdempro.R;

class PotSoundRunnable implements Runnable {
    final PotManager owner;
    final PotType seat;
    final Pot pot;
    final Pot[] pots;

    PotSoundRunnable(PotManager owner, PotType species, Pot pot, Pot[] pots) {
        this.owner = owner;
        this.seat = species;
        this.pot = pot;
        this.pots = pots;
    }

    @Override
    public void run() {
        owner.updatePot(seat,
                pot, pots);

        StageManager.INSTANCE.getLobby().playSound(R.raw.pot_2);

        owner.removeFinishedPlayers();
    }
}
