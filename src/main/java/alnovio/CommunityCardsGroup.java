/*
 * Holds the board's community cards and animates them into a row. Cards wait in the cards list and
 * become children only when revealed, so the child count tells how many are shown. When none are
 * shown yet, revealCards shows every card in one pass. Otherwise the remaining cards are revealed
 * one at a time, each reveal chaining to the next through RevealNextCallback. Both paths end by
 * unlocking the hold'em controller's "CommunityCards" lock.
 */
package alnovio;

import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class CommunityCardsGroup extends AnimatedGroup {

	/**
	 * Taken once at construction from the stage point at top center; every new card starts here
	 * and moves from it to its slot.
	 */
	private Vector2 cardBounds = stageToLocalCoordinates(new Vector2(ScreenConfig.width / 2, ScreenConfig.height));

	ArrayList<CommunityDialog> cards;

	public CommunityCardsGroup(int[] cardsID) {
		if (cards == null) {
			cards = new ArrayList<CommunityDialog>();
		}
		for (int i : cardsID) {
			addCard(i);
		}

	}

	@Override
	public boolean isSetupNeeded() {
		boolean isLoaded = true;

		for (CommunityDialog c : cards) {
			if (c == null) {
				isLoaded = false;
				break;
			}
			c.setPosition(cardBounds.x, cardBounds.y);
		}

		return isLoaded;
	}

	@Override
	public void setupContent() {

	}

	@Override
	public float getContentX() {
		// Centers a five-card row however many cards exist: width 1280 and card width 100 give 640
		// - 250 = 390.
		return cards == null || cards.size() == 0 ? 0 : ScreenConfig.width / 2 - cards.get(0).getWidth() * 5 / 2;
	}

	@Override
	public float getContentY() {
		return ScreenConfig.toWorldY(0.48f);
	}

	@Override
	public float getWidth() {
		// Counts only revealed cards, since cards become children only when shown.
		return cards == null || cards.size() == 0 ? 0 : cards.get(0).getWidth() * getChildren().size;
	}

	@Override
	public float getHeight() {
		return cards == null || cards.size() == 0 ? 0 : cards.get(0).getHeight();
	}

	public void dealCards(int[] communityCardsIds, boolean animate) {
		queueAction(new DealCardsCallback(this, communityCardsIds, animate));

	}

	protected void addMissingCards(int[] communityCardsIds) {
		for (int i = 0; i < communityCardsIds.length; i++) {
			if (hasCard(communityCardsIds[i]) == false) {
				addCard(communityCardsIds[i]);
			}
		}
	}

	private boolean hasCard(int cardId) {
		boolean hasCard = false;

		for (CommunityDialog card : cards) {
			if (card.getCardId() == cardId) {
				hasCard = true;
				break;
			}
		}

		return hasCard;
	}

	public void startQueuedActions() {
		for (CommunityDialog c : cards) {
			removeActor(c);
		}
		clearChildren();
		cards.clear();
		resetReady();
	}

	public void revealCards(boolean animate) {

		if (getChildren().size == 0) {
			StageManager.INSTANCE.getLobby().playSound(R.raw.open_flop_2);

			SequenceAction actions = new SequenceAction();

			for (int i = 0; i < cards.size(); i++) {
				CommunityDialog card = cards.get(i);

				addChild(card);

				if (animate == false) {
					// Without animation, card i goes to x 0.35w + 0.95w·i and y 0.049h; with w
					// 100, card 2 lands at x 225.
					float cardX = card.getWidth() * 0.35F;
					float cardY = card.getHeight() * 0.049F;

					cardX += card.getWidth() * i * 0.95F;

					card.setPosition(cardX, cardY);

					card.queueAction(new CardRevealCallback(this, card));
				} else {
					// Each card's move starts 0.3 s after the previous one and lasts 0.4 s, so the
					// moves overlap.
					Action action = createRevealAction(card, i, null);

					actions.addAction(Actions
							.run(new CardMoveRunnable(this, card, action)));
					actions.addAction(Actions.delay(0.3f));
				}

			}

			// The unlock comes after the last delay; without animation it is the only action, so
			// it runs at once.
			actions.addAction(createFinishedAction());
			addAction(actions);
		} else {
			StageManager.INSTANCE.getLobby().playSound(R.raw.open_card);

			runDeferredActions();
		}

	}

	/**
	 * Reveals the next card; when all cards are shown, reports that the community cards are done.
	 */
	final void runDeferredActions() {
		// The child count equals the number of cards already shown, so it indexes the next card.
		int index = getChildren().size;

		if (index < cards.size()) {
			CommunityDialog card = cards.get(index);

			addChild(card);

			card.addAction(Actions.sequence(createRevealAction(card, index, new RevealNextCallback(this))));
		} else {
			StageManager.INSTANCE.getHoldemController().unlock("CommunityCards");
		}
	}

	void addCard(int card) {
		CommunityDialog dialog = new CommunityDialog(card);
		dialog.setPosition(cardBounds.x, cardBounds.y);

		cards.add(dialog);
	}

	private Action createRevealAction(CommunityDialog card, int index, CompletionCallback callback) {
		RunnableAction runAction = Actions.run(new CardAnimationRunnable(this, card, callback));

		// Slots are 0.95 card widths apart, so the cards overlap slightly; width 100 and index 3
		// give x 285.
		float moveToSlotAction = card.getWidth() * index * 0.95f;

		return Actions.sequence(Actions.moveTo(moveToSlotAction, 0f, 0.4F), runAction);
	}

	private Action createFinishedAction() {
		return Actions.run(new CardsFinishedRunnable(this));
	}

	@Override
	public void dispose() {
		if (cards != null && cards.size() > 0) {
			for (CommunityDialog card : cards) {
				card.dispose();
			}
			cards.clear();
		}

		super.dispose();
	}

	public ArrayList<CommunityDialog> getCards() {
		return cards;
	}

}
