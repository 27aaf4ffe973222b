/*
 * Runnable queued by the deal sequence for one seat; when the seat exists it calls
 * moveNextSprite(0.125) on its card view and plays the first deal sound.
 */
package alnovio;

import com.telletia.liveholdempro.R;

class CardDealTask implements Runnable {
	final DealCardsScreen screen;

	final PlayerSeat playerSeat;

	CardDealTask(final DealCardsScreen screen, final PlayerSeat playerSeat) {
		this.screen = screen;
		this.playerSeat = playerSeat;
	}

	@Override
	public void run() {
		if (this.playerSeat != null) {
			this.playerSeat.getCardView().moveNextSprite(0.125f);
			StageManager.INSTANCE.getLobby().playSound(R.raw.deal_card_1);
		}
	}
}
