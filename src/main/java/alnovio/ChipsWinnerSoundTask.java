/*
 * Runnable that plays the chips-winner sound; PotDisplay.chipMove puts it first in every chip move
 * sequence.
 */
package alnovio;

import com.telletia.liveholdempro.R;

class ChipsWinnerSoundTask implements Runnable {
    final PotDisplay display;
    
    ChipsWinnerSoundTask(final PotDisplay display) {
        this.display = display;
    }
    
    @Override
    public void run() {
        StageManager.INSTANCE.getLobby().playSound(R.raw.chips_winner_1);
    }
}
