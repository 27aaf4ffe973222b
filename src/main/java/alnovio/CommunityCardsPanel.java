/*
 * Owns a single card group on the table stage. The first dealCards creates it, adds it to the
 * stage and queues its first reveal; later calls pass the ids to the group's own queued deal step.
 */
package alnovio;

/**
 * Displays and manages community cards.
 */
public class CommunityCardsPanel extends StateMachineHost {
	CommunityCardsGroup cardsGroup;
	private ScreenStage stage = StageManager.INSTANCE.getStage(StageId.TABLE_STAGE);

	public void dealCards(int[] cardsID, boolean animate) {
		if (cardsGroup == null) {
			cardsGroup = new CommunityCardsGroup(cardsID);
			stage.addActor(cardsGroup);

			cardsGroup.queueAction(new RevealCardsCallback(this, animate));
		} else {
			cardsGroup.dealCards(cardsID, animate);
		}
	}

	public void reportServerError() {
		if (cardsGroup != null) {
			cardsGroup.setVisible(false);
		}
	}

	public void hideCards() {
		if (cardsGroup != null) {
			cardsGroup.setVisible(true);
		}
	}

	public void clearCards() {
		if (cardsGroup != null) {
			// The group is emptied but kept, so the next dealCards takes the group's deal path.
			cardsGroup.startQueuedActions();
		}
	}

	@Override
	public void dispose() {
		if (cardsGroup != null) {
			cardsGroup.dispose();

		}

		super.dispose();
	}

	@Override
	protected RetentionPolicy getKeepPolicy() {

		return null;
	}

	@Override
	protected void handleMessage(MessageType type, GameMessage message) {

	}

	@Override
	protected void bindStateMachine(EventRegistry registry) {

	}

	public CommunityCardsGroup getCardsGroup() {
		return cardsGroup;
	}
}
