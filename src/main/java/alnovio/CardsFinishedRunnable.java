/*
 * Releases the hold'em controller's "CommunityCards" lock once the board's reveal sequence has
 * run.
 */
package alnovio;

class CardsFinishedRunnable implements Runnable {

	final CommunityCardsGroup owner;

	CardsFinishedRunnable(CommunityCardsGroup dialogCommunityCards) {
		owner = dialogCommunityCards;
	}

	@Override
	public void run() {

		StageManager.INSTANCE.getHoldemController().unlock("CommunityCards");

	}
}
