/*
 * Lays out the five community cards in a row centred on the canvas and animates newly dealt ones
 * into place. setCommunityCards assigns card ids and compares the new count with the previous one:
 * the first call places cards directly, a larger count starts dealing from the first new card, and
 * a smaller count parks all cards off screen. onProcess, called each tick, then sends one card at
 * a time to its slot, at least DEAL_CARD_DELAY apart on the now clock, plays the deal sound once
 * per sequence and tells the game thread when the last card has been sent.
 */
package com.telletia.holdem.components;

import android.content.res.Resources;

import com.telletia.infra.R;
import com.telletia.infra.ui.components.UIContainer;
import com.telletia.infra.utils.MyLog;

public class RPCCommunityCards extends UIContainer {

	private static final int NO_DEAL_CARD_ANIMATION = Integer.MIN_VALUE;
	public static final int DEAL_CARD_DELAY = 50;

	private RPCGameView.GameThread gameThread;

	public RPCCard rpcCards[];

	/**
	 * Static, so it is computed by the first instance and shared; its sixth entry marks the row's
	 * right edge.
	 */
	private static int[] commubityCardsXPos;

	private int cardBgFrameWidth;

	boolean needDealCommunityCards = false;
	long nextDealCardsTime;
	int dealCardIndex;
	boolean playSound;

	private int COMMUNITY_CARD_X_SPACE;
	private int COMMUNITY_CARD_Y_POS;

	private int[] cardsData;
	int currentCardsNumber;

	public RPCCommunityCards(RPCGameView.GameThread game) {

		super(game);
		gameThread = game;
		Resources res = game.getContext().getResources();
		rpcCards = new RPCCard[5];
		for (int i = 0; i < rpcCards.length; i++) {
			rpcCards[i] = new RPCCard(game, res, RPCCard.CARD_TYPE_COMMUNITY, false);
			
		}

		COMMUNITY_CARD_X_SPACE = res.getInteger(R.attr.COMMUNITY_CARD_X_SPACE);
		// Slot y includes the showdown offset and the container is placed that far higher, so
		// lifted cards stay inside its bounds.
		COMMUNITY_CARD_Y_POS = res.getInteger(R.attr.COMMUNITY_CARD_Y_POS)+rpcCards[0].CARD_SHOWDOWN_Y_OFFSET;
		cardBgFrameWidth = rpcCards[0].rect.width;

		if (commubityCardsXPos == null) {
			commubityCardsXPos = new int[rpcCards.length + 1];
			final int cw = cardBgFrameWidth + COMMUNITY_CARD_X_SPACE;
			// Example: canvas 480, card 60, space 10 give cw 70 and firstX 210 - 140 = 70, so
			// slots are 70, 140, ..., 420 and the middle card starts at 210, centred.
			final int firstX = ((canvasSettings.getFullCanvasWidth() - cardBgFrameWidth) / 2) - (cw * 2);
			for (int i = 0; i < commubityCardsXPos.length; i++) {
				commubityCardsXPos[i] = firstX + (cw * i);
			}
		}
		
		moveToPoint(commubityCardsXPos[0], COMMUNITY_CARD_Y_POS-rpcCards[0].CARD_SHOWDOWN_Y_OFFSET);
		setSize(commubityCardsXPos[commubityCardsXPos.length - 1] - commubityCardsXPos[0], rpcCards[0].rect.height+Math.abs(rpcCards[0].CARD_SHOWDOWN_Y_OFFSET));
		setChildren(rpcCards);
		initCardsPositioning();
		// Overrides the 0 set by initCardsPositioning so the first setCommunityCards call places
		// cards without animation.
		dealCardIndex = NO_DEAL_CARD_ANIMATION;
	}

	private void initCardsPositioning() {
		for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				// Parks cards far off screen until they are dealt.
				children[i].moveToPoint(-1000000, -rpcCards[0].rect.height);
			}
		}
		// Later resets leave dealCardIndex at 0 rather than the no-animation marker, so every
		// later increase is animated.
		dealCardIndex = 0;
		playSound = false;
	}

	public boolean setCommunityCards(int[] cards) {
		int oldCardsNumber = (cardsData != null ? cardsData.length : 0);
		cardsData = cards;
		currentCardsNumber = (cardsData != null ? cardsData.length : 0);
		for (int i = 0; i < rpcCards.length; i++) {
			int cardId = RPCCard.NO_CARD;
			if (cardsData != null && i < cardsData.length) {
				cardId = cardsData[i];
			}
			rpcCards[i].setCardId(cardId);
		}

		if (dealCardIndex == NO_DEAL_CARD_ANIMATION) {
			dealCardIndex = currentCardsNumber;
			for (int i = 0; i < currentCardsNumber; i++) {
				rpcCards[i].moveToPoint(commubityCardsXPos[i], COMMUNITY_CARD_Y_POS);
			}
		} else {
			// Example: going from 3 to 4 cards deals only index 3; nextDealCardsTime of 0 sends it
			// on the next tick.
			if (oldCardsNumber < currentCardsNumber) {
				dealCardIndex =oldCardsNumber;
				nextDealCardsTime = 0;
				needDealCommunityCards = true;
				setAnimateState(2);
				playSound = true;
			} else if (currentCardsNumber < oldCardsNumber) {
				initCardsPositioning();
				setAnimateState(0);
			}
		}

		return needDealCommunityCards;
	}

	@Override
	public void onProcess(long now) {

		super.onProcess(now);
		dealCommunityCards(now);
	}
	
	private void dealCommunityCards(final long now) {
		if (!needDealCommunityCards) {
			// When not dealing, the animation state is cleared once the last card has stopped
			// moving.
			if (cardsData != null && cardsData.length > 0) {
				if (!rpcCards[cardsData.length - 1].isOnRunToPoint()) {
					setAnimateState(0);
				}
			}
		} else {
			if (now >= nextDealCardsTime) {
				// The third argument equals RPCCard.CARD_NUM_OF_FRAMES.
				rpcCards[dealCardIndex].moveToPoint(commubityCardsXPos[dealCardIndex], COMMUNITY_CARD_Y_POS,7);
				MyLog.printLog(this,"dealCommunityCards "+dealCardIndex);
				if (playSound) {
					gameThread.soundManager.play(4, true);
					playSound = false;
				}
				// Stops after the card at index currentCardsNumber - 1 has been sent, then
				// releases the game thread's animation queue.
				if (dealCardIndex < (currentCardsNumber - 1)) {
					dealCardIndex++;
					nextDealCardsTime = now + DEAL_CARD_DELAY;
				}else {
					MyLog.printLog(this,"finished the cards deal. call setDealPlayersCards(false)");
					needDealCommunityCards = false;
					gameThread.setAnimationQueue(false);
				}
			}
		}
	}	
}
