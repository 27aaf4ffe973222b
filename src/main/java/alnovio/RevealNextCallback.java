/*
 * Completion hook that makes the card group reveal its next card, continuing the one-by-one chain.
 */
package alnovio;

class RevealNextCallback implements CompletionCallback {
	final CommunityCardsGroup owner;

	RevealNextCallback(CommunityCardsGroup dialogCommunityCards) {
		owner = dialogCommunityCards;
	}

	@Override
	public void onComplete() {
		owner.runDeferredActions();
	}
}
