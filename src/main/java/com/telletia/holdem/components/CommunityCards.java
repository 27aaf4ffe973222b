package com.telletia.holdem.components;

import android.content.res.Resources;

import com.telletia.infra.R;
import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.events.uievents.UiEvent;
import com.telletia.infra.ui.components.Group;
import com.telletia.infra.ui.components.canvas.Timer;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.MyLog;

public class CommunityCards extends Group implements IEventListener
{
	/**
	 * Sentinel meaning setCommunityCards has not run since creation, so the first call places
	 * cards without animation.
	 */
	private static final int NO_DEAL_CARD_ANIMATION = Integer.MIN_VALUE;
	/**
	 * Filled by the first instance only, from that instance's background width and spacing; later
	 * instances reuse these positions as they are.
	 */
	private static float[] commubityCardsXPos; // shared by all instances, calculated once

	private int[] cardsData; // A regular array used to store the contents of the community cards
	private int currentCardsNumber;
	private Timer timer; 
	private boolean playSound; 
	private int dealCardIndex; // index of dealCommunityCards() command
	private int COMMUNITY_CARD_X_SPACE;
	private int COMMUNITY_CARD_Y_POS;
	private GameView myGameView;

	public CommunityCards( GameView mMainGameView )
	{
		super( mMainGameView );
		myGameView = mMainGameView;
		Resources r = mMainGameView.getContext().getResources(); // load the resources (needed to pass on)
		// Must run before the layout below, which reads COMMUNITY_CARD_X_SPACE and
		// COMMUNITY_CARD_Y_POS.
		initPosition();
		
		for (int i = 0; i < 5; i++)
		{
			addChild(new Card(mMainGameView, r, 1, false));
		}
		
		// calculate the position on the new coordinates axis
		float cardWidth = getChildAt( 0 ).rect.width; // all the child cards are the same size
		float spaceWidth = cardWidth + COMMUNITY_CARD_X_SPACE;
		// The last card has no trailing space, e.g. card width 40 and space 2 give 5 * 42 - 2 =
		// 208.
		float groupWidth = ( numOfChildren() * spaceWidth ) - COMMUNITY_CARD_X_SPACE;
		// if the board cards positions have not yet been calculated
		if ( commubityCardsXPos == null )
		{
			commubityCardsXPos = new float[ numOfChildren() ];
			// normalize the groupWidth relative to the width of the background
			// Since in this mechanism we center the cards as a group we will get the place to start from first
			// We will add the next cards by the width of a card + a space
			float cardsGroupStartPosition = ( mMainGameView.getBackgroundWidth() - groupWidth ) / 2;
			for ( int i = 0; i < commubityCardsXPos.length; ++i )
			{
				// Centred on the background, e.g. width 480 and group 208 start at 136, then 178,
				// 220, 262, 304.
				commubityCardsXPos[i] = cardsGroupStartPosition + ( i * spaceWidth );
			}
		}
		
		// the group spawn point is the spawn point of the first card
		moveToPoint( commubityCardsXPos[0], COMMUNITY_CARD_Y_POS - getChildAt( 0 ).CARD_SHOWDOWN_Y_OFFSET );
		
		// set the new actual size of the community cards
		// include the offset movement in the size
		setSize( groupWidth, getChildAt( 0 ).rect.height + Math.abs( getChildAt( 0 ).CARD_SHOWDOWN_Y_OFFSET ) );
		
		// move all cards out of view
		initCardsPositioning();
		// set the deal action on invalid index 
		dealCardIndex = NO_DEAL_CARD_ANIMATION;
		
		// timer that triggers the deal of each card
		timer = new Timer( mMainGameView, 50, 0 );
		timer.addEventListener( UiEvent.MicroEvents.SCHEDULE, this );
	}

	@Override
	public Card getChildAt( int index )
	{
		return (Card)super.getChildAt( index );
	}

	private void initCardsPositioning()
	{
		for( int i = 0; i < numOfChildren(); ++i )
		{ 
			Card card = getChildAt( i );
			// move the card inside the community cards group
			// It is assumed that dropping cards will be done with animation
			card.moveToPoint( -1000000, -getChildAt( 0 ).rect.height );
		}
		dealCardIndex = 0;
		playSound = false;
	}

	public void setCommunityCards(int[] cards)
	{
		int oldCardsNumber = (cardsData != null) ? cardsData.length : 0;

		cardsData = cards;
		currentCardsNumber = (cardsData != null) ? cardsData.length : 0;

		for (int i = 0; i < numOfChildren(); ++i)
		{
			// If there is a card to show will be his number, otherwise let's set him invalid card id
			int cardId = (cardsData == null || i >= cardsData.length) ? Integer.MIN_VALUE : cardsData[i];
			getChildAt(i).setCardId(cardId);
		}
		
		// We have 3 options:
		// 1. No cards were set since creation - we want to just set the cards (no animation)
		// 2. Number of cards has been increased - meaning we want to add cards to screen (with animation)
		// 3. Number of cards has been decreased - meaning we want to remove all cards from screen (no animation)
		
		if (dealCardIndex == NO_DEAL_CARD_ANIMATION)
		{
			dealCardIndex = currentCardsNumber;
			
			//move cards to regular position
			for( int i =0; i < currentCardsNumber; ++i ) {
				getChildAt( i ).moveToPoint( commubityCardsXPos[i],COMMUNITY_CARD_Y_POS );
			}
		}
		else if (oldCardsNumber < currentCardsNumber) // number of community cards is increased
		{
			// Dealing starts at the first new card, so cards already on the table are not dealt
			// again.
			dealCardIndex = oldCardsNumber;
			myGameView.setAnimationState(true);
			timer.start();
			playSound = true;
		}
		else if (currentCardsNumber < oldCardsNumber) // Lower the number of community cards
		{
			// An equal count reaches no branch, so only the card ids change.
			initCardsPositioning();
		}
	}
	
	private void dealCommunityCards()
	{
		// Runs once per timer tick, dealing one card per tick.
		getChildAt( dealCardIndex ).dealCard( commubityCardsXPos[ dealCardIndex ], COMMUNITY_CARD_Y_POS );
		if ( playSound )
		{
			// The sound plays once per batch, on its first card.
			myGameView.soundManager.play( R.raw.card );
			playSound = false;
		}
		// if the index is not outside the array range
		if ( dealCardIndex < currentCardsNumber - 1 )
		{
			++dealCardIndex;
		}
		else
		{
			// stop the sequence
			MyLog.printLog( this, "finished the cards deal. call setDealPlayersCards(false)" );
			timer.stop();
			myGameView.setAnimationState(false);
		}
	}
	
	private void initPosition()
	{
		//get the background height
		BmpResourceManager.ScreenResolution screenResolution = BmpResourceManager.getInstance().getScreenRes();
		float bkgHeight = gameView.getBackgroundHeight();
		// A resolution not listed leaves both values at 0.
		switch ( screenResolution )
		{
			case SMALL:
				COMMUNITY_CARD_X_SPACE = 1;
				COMMUNITY_CARD_Y_POS = (int)(bkgHeight * 0.290f);
				break;
			case MEDIUM:
				COMMUNITY_CARD_X_SPACE = 1;
				COMMUNITY_CARD_Y_POS = (int)(bkgHeight * 0.295f);
				break;
			case LARGE:
				COMMUNITY_CARD_X_SPACE = 2;
				COMMUNITY_CARD_Y_POS = (int)(bkgHeight * 0.290f);
				break;
			case X_LARGE:
				COMMUNITY_CARD_X_SPACE = 3;
				COMMUNITY_CARD_Y_POS = (int)(bkgHeight * 0.300f);
				break;
			case XX_LARGE:
				COMMUNITY_CARD_X_SPACE = 3;
				COMMUNITY_CARD_Y_POS = (int)(bkgHeight * 0.310f);
				break;
		}
	}
	
	@Override
	public void onReceivingEvent( EventListener event )
	{
		switch( event.getMacroType() )
		{
			// Only UI events are handled; other macro types are ignored.
			case 4 : // UI event
				onGettingUiEvent( (UiEvent)event );
				break;
		}
	}

	private void onGettingUiEvent( UiEvent event )
	{
		switch( event.getMicroType() )
		{
			case SCHEDULE:
				dealCommunityCards();
				break;
		}
	}
}
