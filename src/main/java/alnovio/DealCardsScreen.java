/*
 * Full-width group that runs the card-dealing animation. dealCards builds one action sequence that
 * visits the seats twice, starting at firstSeat and wrapping round. Each occupied seat either has
 * its cards removed or gets a 0.125 s delay and a CardDealTask. After a further 0.4 s,
 * DealFinishTask calls startQueuedActions, which shows each active seat's cards; only the last
 * seat's listener unlocks "dealCards".
 */
package alnovio;

import java.util.ArrayList;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class DealCardsScreen extends AnimatedGroup{
	
	/**
	 * Turns off touch and brings the group to the front, then always reports that setup is needed.
	 */
	@Override
    public boolean isSetupNeeded() {
        this.setTouchable(Touchable.disabled);
        this.toFront();
        return true;
    }
	
	@Override
    public void setupContent() {
     
    }
	
	@Override
    public float getContentX() {
        // Centred horizontally on the screen.
        return (ScreenConfig.width - this.getWidth()) / 2.0f;
    }
	
	@Override
    public float getContentY() {
        // The content starts at the screen height, the top edge.
        return ScreenConfig.height;
    }
	
	public void dealCards(final int firstSeat) {
        this.toFront();
        int seat;
        int wrappedSeat;
        final SequenceAction sequence = new SequenceAction();
        // Two rounds, each starting at firstSeat and wrapping around to the seats before it
        for (int i = 0; i < 2; ++i) {
            // With five seats and firstSeat 3, each round visits 3, 4, 0, 1, 2.
            seat = firstSeat;
            while (seat < StageManager.INSTANCE.getSeatManager().getSeats().length) {
                this.queueSeatDeal(sequence, seat);
                ++seat;
            }
            if (firstSeat > 0) {
                for (wrappedSeat = 0; wrappedSeat < firstSeat; ++wrappedSeat) {
                    this.queueSeatDeal(sequence, wrappedSeat);
                }
            }
        }
        // The 0.4 s pause after the last deal step comes before DealFinishTask shows the cards.
        this.addAction(Actions.sequence(sequence, Actions.delay(0.4f), Actions.run(new DealFinishTask(this))));
    }
	
	private void queueSeatDeal(final SequenceAction sequence, final int seatIndex) {
        final PlayerSeat playerSeat = StageManager.INSTANCE.getSeatManager().getSeats()[seatIndex];
        if (playerSeat != null) {
            // A false result from the seat drops its cards and adds no step; otherwise a 0.125 s
            // delay comes before its CardDealTask.
            if (!playerSeat.startQueuedActions()) {
                playerSeat.removeCards();
            }
            else {
                sequence.addAction(Actions.delay(0.125f));
                sequence.addAction(Actions.run(new CardDealTask(this, playerSeat)));
            }
        }
    }
	
	final void startQueuedActions() {
        final ArrayList<PlayerSeat> seats = StageManager.INSTANCE.getSeatManager().getActiveSeats();
        for (int i = 0; i < seats.size(); ++i) {
            final PlayerSeat playerSeat = seats.get(i);
            // Only the last active seat's listener unlocks "dealCards", so the controller waits
            // until every seat's cards have been shown.
            final boolean isLast = i == seats.size() - 1;
            if (playerSeat != null) {
                playerSeat.showCards(new DealCompleteListener(this, isLast, playerSeat));
            }
        }
    }
}
