/*
 * Draws one playing card on a GameGenView from sprite strips: a six-frame background, four suit
 * shapes, and thirteen numbers in red and in black. The card type, player or community, picks
 * which set of strips is used. setCardId decodes the id into a shape and a number and resets the
 * state. dealCard plays a move animation from above the top center while the background strip
 * advances frame by frame. executeDraw draws nothing for NO_CARD, the back for CARD_FLIPED and the
 * face otherwise, and setCardState raises the card for showdown or fades it for the alpha state.
 */
package com.telletia.holdem.components;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.telletia.holdem.utils.AppUtils;
import com.telletia.infra.ui.animations.MoveAnimation;
import com.telletia.infra.ui.components.UIComponent;
import com.telletia.infra.ui.components.canvas.GameGenView;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.MyLog;

public class Card extends UIComponent {

	
	private static final String card_player_shape_tilted = "card_player_shape_tilted";
	private static final String card_table_shapes = "card_table_shapes";
	private static final String card_table_red_number = "card_table_red_number";			
	private static final String card_table_black_number = "card_table_black_number";
	private static final String card_table_bg = "card_table_bg";
	private static final String card_player_shapes = "card_player_shapes";
	private static final String card_player_red_number = "card_player_red_number";
	private static final String card_player_black_number = "card_player_black_number";
	private static final String card_player_bg = "card_player_bg";
	public static final int CARD_TYPE_PLAYER = 0;
	public static final int CARD_TYPE_COMMUNITY = 1;
	public static final int NO_CARD = Integer.MIN_VALUE;
	public static final int CARD_FLIPED = -1;
	/**
	 * Frames of the background strip: frame 0 is drawn as the back, frames 0 to 5 play while
	 * dealing, and frame 5 lies under the face.
	 */
	public static final int CARD_NUM_OF_FRAMES = 6;
	public static final int CARD_STATE_NORMAL = 0;
	public static final int CARD_STATE_ALPHA = 1;
	public static final int CARD_STATE_SHOW_DOWN = 2;
	public static final float CARD_ALPHA = 0.666F;
	/**
	 * Read when each card is built, so changing it affects only cards created afterwards.
	 */
	public static long CARD_DEAL_ANIMATION_TIME = 300;
	public int CARD_SHOWDOWN_Y_OFFSET;

	
	private int cardId = NO_CARD;
	private int number;
	private int shape;
	private int cardState;
	/**
	 * The y position saved on entering showdown; -1 means none has been saved yet.
	 */
	private float beforeShowDownYPos = -1;
	
	private Bitmap cardBG;
	private Bitmap cardShape;
	private Bitmap cardRedNumber;
	private Bitmap cardBlackNumber;
	private Bitmap cardTitled;

	private int cardNumFrameWidth;
	private int cardBgFrameWidth;
	private int cardShapeFrameWidth;
	private boolean canTitled;
	private CardAnimation cardAnimation;

	
	public Card(GameGenView gameView, Resources res, int type, boolean canTitled) {
		super(gameView);
		this.canTitled = canTitled;
		initAttrsPosition();
		
		try {
			switch(type) {
			case CARD_TYPE_PLAYER:
				cardBG = BmpResourceManager.getInstance().getResBitmap(card_player_bg, true);
				cardShape = BmpResourceManager.getInstance().getResBitmap(card_player_shapes, true);
				cardRedNumber = BmpResourceManager.getInstance().getResBitmap(card_player_red_number, true);
				cardBlackNumber = BmpResourceManager.getInstance().getResBitmap(card_player_black_number, true);
				break;
			case CARD_TYPE_COMMUNITY:
				cardBG = BmpResourceManager.getInstance().getResBitmap(card_table_bg, true);
				cardShape = BmpResourceManager.getInstance().getResBitmap(card_table_shapes, true);
				cardRedNumber = BmpResourceManager.getInstance().getResBitmap(card_table_red_number, true);
				cardBlackNumber = BmpResourceManager.getInstance().getResBitmap(card_table_black_number, true);
				break;				
			}
			
			// Each strip splits evenly into frames: a background 600 pixels wide gives 100-pixel
			// frames, and the card takes the size of one frame.
			cardBgFrameWidth = cardBG.getWidth() / CARD_NUM_OF_FRAMES;
			cardShapeFrameWidth = cardShape.getWidth() / 4;
			cardNumFrameWidth = cardBlackNumber.getWidth() / 13;
			if (canTitled)
				cardTitled = BmpResourceManager.getInstance().getResBitmap(card_player_shape_tilted, true);
			
			this.setSize(cardBgFrameWidth, cardBG.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		cardAnimation = new CardAnimation(gameView, this);
		cardAnimation.setAnimationTime(CARD_DEAL_ANIMATION_TIME);
	}
	
	public void dealCard(float x , float y) {
		cardAnimation.currentFrame = 0;
		// The card starts centered horizontally on the background and one card height above the
		// top, so it slides in from off screen.
		cardAnimation.setStartingPosition((gameView.getBackgroundWidth() - rect.width) / 2, -rect.height);
		cardAnimation.setDestination(x, y);
		cardAnimation.moveToStartPosition();
		cardAnimation.play();
	}
	
	@Override
	protected void executeDraw(Canvas canvas, Rectangle intersectRect) {
		if(cardId != NO_CARD) {
			setComponentClip(canvas, intersectRect);
			// During the deal, the background frame follows the animation, offset by currentFrame
			// times the card width.
			if (cardAnimation.isRunning()) {	
				AppUtils.drawRegion(canvas, cardBG, cardAnimation.currentFrame * rect.width, 0, rect.width, rect.height, rect.x, rect.y, paint);
			}
			else
			{
				if(cardId == CARD_FLIPED) {
					if (canTitled)  {
						resetClip(canvas);
						// The tilted back is drawn whole with the clip reset, not cut to the card
						// rectangle.
						canvas.drawBitmap(cardTitled, rect.x, rect.y, paint);
					} else
						AppUtils.drawRegion(canvas, cardBG, 0, 0, rect.width, rect.height, rect.x, rect.y, paint);
				} else {
					AppUtils.drawRegion(canvas, cardBG, rect.width * 5, 0, rect.width, rect.height, rect.x, rect.y, paint);
					// The suit shape sits in the bottom-right corner and the number in the
					// top-left.
					AppUtils.drawRegion(canvas, cardShape, cardShapeFrameWidth * shape, 0, cardShapeFrameWidth, cardShape.getHeight(), rect.getRight() -cardShapeFrameWidth, rect.getBottom() -  cardShape.getHeight(), paint);
					Bitmap numImg = null;
					// Shapes 0 and 3 use black numbers; shapes 1 and 2 use red.
					switch (shape)
					{
						case 0 :
							numImg = cardBlackNumber;
							break;
						case 1 :
							numImg = cardRedNumber;
							break;
						case 2 :
							numImg = cardRedNumber;
							break;
						case 3 :
							numImg = cardBlackNumber;
							break;
					}
					
					AppUtils.drawRegion(canvas, numImg, cardNumFrameWidth * number, 0, cardNumFrameWidth, numImg.getHeight(), rect.x, rect.y, paint);
				}
			}
		}
	}
	
	public void setCardId(int id) {
		if (cardAnimation.isRunning()) {
			MyLog.printLog(this,  "setCardId()" , "new id=" , id , "oldCardId=", cardId);
			MyLog.printLog(this, "FOUND YOU MF !!!!!!!!!!!!!!!");
		}
		cardId = id;
		// Only ids of 0 and up are decoded: id 27 gives shape 2 and number 1. NO_CARD and
		// CARD_FLIPED keep the previous shape and number, which those two cases don't draw.
		if(cardId != NO_CARD && cardId > -1) {	
			shape = cardId / 13;
			number = cardId % 13;		
		}
		setCardState(Card.CARD_STATE_NORMAL);
	}
	
	public int getCardId()	{
		return cardId;
	}
	
	public void setCardState(int cardState) {
		// Setting the state the card already has does nothing, so repeated calls don't raise it
		// twice.
		if (this.cardState != cardState) {
			
			if (cardState == Card.CARD_STATE_SHOW_DOWN) {
				// A later change to any state other than showdown moves the card back to this
				// saved y. The card is raised by CARD_SHOWDOWN_Y_OFFSET, for example 10 pixels on
				// MEDIUM screens.
				beforeShowDownYPos = (int)rect.y;
				moveBy(0, -CARD_SHOWDOWN_Y_OFFSET);
			} else {
				if (beforeShowDownYPos >= 0) {
					moveToPoint(rect.x, beforeShowDownYPos);
				}
			}
			
			if (cardState == Card.CARD_STATE_ALPHA) {
				this.setAlpha(Card.CARD_ALPHA);
			} else {
				this.setAlpha(1.0F);
			}
			
			this.cardState = cardState;
		}
	}
	
	private void initAttrsPosition() {
		BmpResourceManager.ScreenResolution scrRes = BmpResourceManager.getInstance().getScreenRes();
		
		switch (scrRes) {
			case SMALL:			
				CARD_SHOWDOWN_Y_OFFSET = 5;		
				break;
			case MEDIUM:			
				CARD_SHOWDOWN_Y_OFFSET = 10;
				break;
			case LARGE:			
				CARD_SHOWDOWN_Y_OFFSET = 10;	
				break;
			case X_LARGE:			
				CARD_SHOWDOWN_Y_OFFSET = 10;
				break;
			case XX_LARGE:
				CARD_SHOWDOWN_Y_OFFSET = 10;
				break;
		}
	}
	private class CardAnimation extends MoveAnimation {

		public int currentFrame = 0;
		
		public CardAnimation(GameGenView gameView, UIComponent target) {
			super(gameView, target);
		}

		@Override
		protected void onEnterFrame(float animationTimePercentage) {
			super.onEnterFrame(animationTimePercentage);
			int maxCardFram = CARD_NUM_OF_FRAMES - 1;
			if(animationTimePercentage>=1) {
				currentFrame = maxCardFram; 
			} else {
				currentFrame = (int)(maxCardFram * animationTimePercentage); 			
			}			
		}
	}
}
