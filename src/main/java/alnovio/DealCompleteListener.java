package alnovio;

/**
 * Runs when a seat's cards have been shown. Only the listener built with isLast set tells the
 * controller that "dealCards" finished.
 */
class DealCompleteListener implements PendingAction {
    final DealCardsScreen screen;
    final boolean isLast;
    final PlayerSeat playerSeat;
    
    DealCompleteListener(final DealCardsScreen screen, final boolean isLast, final PlayerSeat playerSeat) {
        this.screen = screen;
        this.isLast = isLast;
        this.playerSeat = playerSeat;
    }

	@Override
	public void run() {
		if (isLast) {
            StageManager.INSTANCE.getHoldemController().unlock("dealCards");
        }
        // Stops any actions still running on the card view, then plays its intro: at seat 2 the
        // user's cards, dealt at the small size, turn up, slide in and grow to full size.
        if (playerSeat.getCardView() != null) {
            playerSeat.getCardView().clearActions();
            playerSeat.getCardView().playIntro();
        }
	}
}
