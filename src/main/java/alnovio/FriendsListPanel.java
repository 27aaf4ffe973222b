package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Friend cards on a circle. Cards 0 to 3 shift into spots; later cards are parked hidden at 60
 * degrees, and the more button pages through them.
 */
public class FriendsListPanel extends AnimatedGroup {

	// Center of the circle the cards are placed on
	private Vector2 center;

	// The cards of the panel
	ArrayList<LeagueFriendCard> cards;

	LeagueFriendCard lastCard;

	// Radius of the circle the cards are placed on
	private float radius;

	private int dataId;

	private DpSkin atlas;

	private float rotation;

	private int lastCount;

	DpImageButton moreButton;

	float maxSpan;

	public FriendsListPanel(float width, float height, int dataId) {

		setSize(width, height);
		atlas = GameAssetManager.getCurrent()
				.getAtlas("LeagueMap/league_map.atlas");
		cards = new ArrayList<LeagueFriendCard>();
		center = new Vector2(width / 2, height / 2);
		// For example, width 245 gives radius 100, and getWidth() and getHeight() then report 200.
		radius = width / 2.45f;
		setTouchable(Touchable.childrenOnly);
		maxSpan = 210;
		// Cards are taken from entries whose assetId equals the status id plus 200.
		this.dataId = dataId + 200;
		// The first load reads the key without a suffix. refreshCards appends dataId.
		loadFriends("LeagueMapFriendsData");
	}

	@Override
	public boolean isSetupNeeded() {
		// The more button is built only when there are more than four cards.
		if (cards != null && cards.size() > 4) {
			runDeferredActions();
		}
		createEventHandler();
		return true;
	}

	/*
	 * Closes the card, starts its particle effect and then parks it again
	 */
	public void introduceCard(LeagueFriendCard card) {
		card.closeFriendInfo();
		card.loadAnimation("effects/xpPartical.p");
		card.setEffectPosition(card.getWidth() * 1.5f, card.getY() * 1.3f);
		card.setOrigin(card.getWidth() * 1.5f, card.getY() / 4);
		card.addAction(Actions.sequence(Actions
				.parallel(Actions.run(new CardResetRunnable(this, card)), Actions
						.scaleTo(0, 0, 0.2f)), Actions
				.run(new CardFadeInRunnable(this, card))));
	}

	/*
	 * Parks the card, hidden, at the 60 degree spot of the circle
	 */
	public void arrangeCard(LeagueFriendCard card) {
		card.queueAction(new CardRearrangeAction(this, card));
	}

	@Override
	public void setupContent() {
		addChild(moreButton);
		if (cards != null) {
			for (LeagueFriendCard card : cards) {
				addChild(card);
			}
		}
	}

	@Override
	public float getContentX() {
		return -radius / 2;
	}

	@Override
	public float getContentY() {
		return 0;
	}

	/*
	 * Places the actor at the given angle (in degrees) on the circle, either
	 * at once or by a delayed move
	 */
	public void positionOnCircle(float angle, Actor actor, boolean animate) {
		// Centers the actor on the point. For example, angle 60, radius 100 and center (100, 100)
		// put the center at (150, 186.6).
		float halfx = actor.getWidth() / 2;
		float halfy = actor.getHeight() / 2;
		double radians = (angle * (Math.PI / 180));
		double angleX = radius * Math.cos(radians);
		double angleY = radius * Math.sin(radians);
		float xPos = (float) (angleX + center.x) - halfx;
		float yPos = (float) (angleY + center.y) - halfy;
		if (animate) {
			// Each animated move waits for rotation, which grows by 0.1 per call, so the cards
			// move one after another. pageFriends restarts it at 0.2.
			actor.addAction(Actions
					.sequence(Actions.delay(rotation), Actions
							.parallel(Actions
									.visible(true), Actions
									.moveTo(xPos, yPos, 0.5f, Interpolation.exp5Out))));
			rotation += 0.1f;
		} else {
			actor.setX(xPos);
			actor.setY(yPos);
		}
	}

	@Override
	public float getWidth() {
		return radius * 2;
	}

	@Override
	public float getHeight() {
		return radius * 2;
	}

	/*
	 * If this panel has button cards open, this will close them
	 */
	public void startQueuedActions() {
		for (LeagueFriendCard card : cards) {
			if (card.infoOpen) {
				card.runDeferredActions();
			}
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		for (Actor child : getChildren()) {
			if (child instanceof LeagueFriendCard) {
				((LeagueFriendCard) child).dispose();
			}
		}
	}

	/*
	 * Loads the friends stored for this panel's id and adds the cards that
	 * are not shown yet
	 */
	public void refreshCards() {
		loadFriends("LeagueMapFriendsData" + dataId);
		createEventHandler();
		for (LeagueFriendCard card : cards) {
			if (!(getChildren().contains(card, true))) {
				addChild(card);
			}
		}
	}

	/*
	 * Collects the stored players of this panel, except the current user,
	 * and slots them into the list of cards
	 */
	private void loadFriends(String key) {
		AssetReference assetRef = (AssetReference) TelletiaPokerApplication
				.getGlobal(key);
		if (assetRef != null) {
			lastCount = cards.size() == 0 ? 0 : cards.size();
			int i = 0;
			for (PlayerInfoItem info : assetRef.players) {
				// The current user never gets a card.
				if (!(info.id.equals(BaseApplication
						.getInstance()
						.getUserSession()
						.getUserId()))) {
					if (((AssetEntry) info).assetId == dataId) {
						// The first load appends in order. Later loads insert from index 4 in
						// order, behind the shown cards, or at the end of the list when it holds
						// fewer cards.
						if (lastCount == 0) {
							cards.add(
									new LeagueFriendCard(
											info));
						} else {
							cards.add(
									Math.min(i + 4, cards.size()),
									new LeagueFriendCard(
											info));
							i += 1;
						}
					}
				}
			}
		}
	}

	/*
	 * Creates the "more" button that pages through the cards
	 */
	private void runDeferredActions() {
		moreButton = new DpImageButton(
				atlas,
				"btn_morefriends_forward",
				"btn_morefriends_forward_press");

		positionOnCircle(60, moreButton, false);
		moreButton.setX(moreButton.getX() * 1.353f);
		moreButton.setY(moreButton.getY() * 1.02f);
		moreButton.addListener(new MoreFriendsClickListener(this));
	}

	/*
	 * Introduces the first card, moves the next four cards along the circle
	 * and puts the first card at the end of the list. The more button stays
	 * disabled until the first card is parked again
	 */
	final void pageFriends() {
		// Re-enabled by CardFadeInRunnable once the first card is parked.
		moreButton.setTouchable(Touchable.disabled);
		rotation = 0.2f;
		LeagueFriendCard firstCard = null;
		// Needs at least five cards. Only the more button calls this, and that button exists only
		// with more than four.
		for (int i = 0; i < 5; i++) {
			LeagueFriendCard card = cards.get(i);
			if (i == 0) {
				introduceCard(card);
				firstCard = card;
			} else {
				card.queueAction(new CardMoveAction(
						this, card));
			}
		}
		if (firstCard != null) {
			// Rotates the list: [A,B,C,D,E,F] becomes [B,C,D,E,F,A].
			cards.remove(firstCard);
			cards.add(firstCard);
		}
	}

	private void createEventHandler() {
		if (cards != null) {
			// Shifts count up from 60 when there are fewer than four cards (90, 120, 150), and
			// down from 210 when there are more than four (180, 150, 120, 90).
			if (cards.size() < 4) {
				maxSpan = 60;
			}
			for (int i = 0; i < cards.size(); i++) {
				if (i == cards.size() - 1) {
					lastCard = cards.get(i);
				}
				// Only cards that are not yet children get placed, so a refresh leaves shown cards
				// where they are.
				if (!(getChildren().contains(cards.get(i), true))) {
					LeagueFriendCard card = cards.get(i);
					if (i >= 4) {
						arrangeCard(card);
					} else {
						card.queueAction(new CardShiftAction(
								this, card));
					}
				}
			}
		}
	}

	final void reportPage() {
		TelletiaPokerApplication
				.applyScreenSize()
				.stopServices()
				.sendBetRequest(cards.size(), 7, dataId);
	}

}
