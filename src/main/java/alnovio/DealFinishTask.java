/*
 * End of the deal sequence: it asks the screen to show each active seat's cards, then plays the
 * second deal sound.
 */
package alnovio;

import com.telletia.liveholdempro.R;

class DealFinishTask implements Runnable {
    final DealCardsScreen screen;
    
    DealFinishTask(final DealCardsScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public void run() {
        screen.startQueuedActions();
        StageManager.INSTANCE.getLobby().playSound(R.raw.deal_card_2);
    }
}
