/*
 * Draws one playing card from sprite strips: a seven-frame background strip plus strips of four
 * suit shapes and thirteen red or black numbers. Card ids split into suit (id / 13) and rank (id %
 * 13); NO_CARD draws nothing and CARD_FLIPED draws background frame 0, or a tilted image when
 * canTitled was set. While the inherited run-to-point movement is active, its step counter picks
 * successive background frames as an animation. setCardState lifts the card by
 * CARD_SHOWDOWN_Y_OFFSET for showdown and moves it back for other states, and CARD_STATE_ALPHA
 * draws through a paint with alpha 170.
 */
package com.telletia.holdem.components;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.telletia.holdem.utils.AppUtils;
import com.telletia.infra.R;
import com.telletia.infra.ui.components.ICanvas;
import com.telletia.infra.ui.components.UIComponent;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.utils.ResourceManager;

public class RPCCard extends UIComponent {

	public final static int CARD_NUM_OF_FRAMES = 7;
	public final static int CARD_FLIPED = -1;
	public final static int NO_CARD = Integer.MIN_VALUE;
	public final static int CARD_TYPE_PLAYER = 0;
	public final static int CARD_TYPE_COMMUNITY = 1;

	public final static int CARD_STATE_NORMAL = 0;
	public final static int CARD_STATE_ALPHA = 1;
	public final static int CARD_STATE_SHOW_DOWN = 2;

	/**
	 * Read from resources by each instance; RPCCommunityCards also uses it to place and size its
	 * row.
	 */
	public int CARD_SHOWDOWN_Y_OFFSET;

	public final static int CARD_ALPHA = 170;

	private boolean canTitled;

	private int cardId = NO_CARD;
	private int number;
	private int shape;
	private int cardState;
	/**
	 * Stays -1 until the card first enters showdown, so leaving a state before then does not move
	 * it.
	 */
	private int beforeShowDownYPos = -1;

	private Bitmap cardBG;
	private Bitmap cardShape;
	private Bitmap cardTitled;
	private Bitmap cardRedNumber;
	private Bitmap cardBlackNumber;

	private Paint cardAlphaPaint = new Paint();

	private int cardBgFrameWidth;
	private int cardShapeFrameWidth;
	private int cardNumFrameWidth;

	public RPCCard(ICanvas canvasSettings, Resources res, int type, boolean canTitled) {
		super(canvasSettings);

		cardAlphaPaint.setAlpha(CARD_ALPHA);

		this.canTitled = canTitled;

		CARD_SHOWDOWN_Y_OFFSET = res.getInteger(R.attr.CARD_SHOWDOWN_Y_OFFSET);

		// A failed load is printed and leaves the remaining bitmaps and sizes unset.
		try {
			switch (type) {
			case CARD_TYPE_PLAYER:
				cardBG = ResourceManager.instance.getSetCachedResImage(res, R.drawable.card_player_bg);
				cardShape = ResourceManager.instance.getSetCachedResImage(res, R.drawable.card_player_shapes);
				cardRedNumber = ResourceManager.instance.getSetCachedResImage(res, R.drawable.card_player_red_number);
				cardBlackNumber = ResourceManager.instance.getSetCachedResImage(res, R.drawable.card_player_black_number);
				break;
			case CARD_TYPE_COMMUNITY:
				cardBG = ResourceManager.instance.getSetCachedResImage(res, R.drawable.card_table_bg);
				cardShape = ResourceManager.instance.getSetCachedResImage(res, R.drawable.card_table_shapes);
				cardRedNumber = ResourceManager.instance.getSetCachedResImage(res, R.drawable.card_table_red_number);
				cardBlackNumber = ResourceManager.instance.getSetCachedResImage(res, R.drawable.card_table_black_number);
				break;

			default:
				break;
			}

			// Example: a 700 px background strip gives 100 px frames, and the component is sized
			// to one frame.
			cardBgFrameWidth = cardBG.getWidth() / CARD_NUM_OF_FRAMES;
			cardShapeFrameWidth = cardShape.getWidth() / 4;
			cardNumFrameWidth = cardBlackNumber.getWidth() / 13;

			if (canTitled) {
				cardTitled = ResourceManager.instance.getSetCachedResImage(res, R.drawable.card_player_shape_tilted);
			}
			setSize(cardBgFrameWidth, cardBG.getHeight());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDraw(Canvas canvas,Rectangle intersectRect,Rectangle returnRect,Paint paint) {
		if (cardId != NO_CARD) {
			setComponentClip(canvas,intersectRect,returnRect);
			// Example: at run step 3 the source x is 3 * width; from step 7 on, the normal face or
			// back is drawn.
			if (isOnRunToPoint() && (onRunSteps < CARD_NUM_OF_FRAMES)) {
				AppUtils.drawRegion(canvas, cardBG, onRunSteps * rect.width, 0, rect.width, rect.height, rect.left, rect.top, paint);
			} else {
				Paint tpaint = paint;
				switch (cardState) {
				case CARD_STATE_NORMAL:
					tpaint = paint;
					break;
				case CARD_STATE_ALPHA:
					tpaint = cardAlphaPaint;
					break;
				case CARD_STATE_SHOW_DOWN:
					tpaint = paint;
					break;
				default:
					break;
				}
				if (cardId == CARD_FLIPED) {

					if (canTitled) {
						canvas.drawBitmap(cardTitled, rect.left, rect.top, tpaint);
					} else {
						AppUtils.drawRegion(canvas, cardBG, 0, 0, rect.width, rect.height, rect.left, rect.top, tpaint);
					}
				} else {
					// Face-up cards sit on the last background frame, with the suit in the
					// bottom-right corner and the rank in the top-left.
					AppUtils.drawRegion(canvas, cardBG, rect.width * (CARD_NUM_OF_FRAMES - 1), 0, rect.width, rect.height, rect.left, rect.top, tpaint);
					AppUtils.drawRegion(canvas, cardShape, shape * cardShapeFrameWidth, 0, cardShapeFrameWidth, cardShape.getHeight(), rect.getRight()
							- cardShapeFrameWidth, rect.getBottom() - cardShape.getHeight(), tpaint);
					Bitmap numImg = null;
					// shapes 0 and 3 use black numbers, 1 and 2 red ones
					switch (shape) {
					case 0:
						numImg = cardBlackNumber;
						break;
					case 1:
						numImg = cardRedNumber;
						break;
					case 2:
						numImg = cardRedNumber;
						break;
					case 3:
						numImg = cardBlackNumber;
						break;
					default:
						break;
					}
					// Example: rank 12 reads from x = 12 * cardNumFrameWidth of the chosen number
					// strip.
					AppUtils.drawRegion(canvas, numImg, number * cardNumFrameWidth, 0, cardNumFrameWidth, numImg.getHeight(), rect.left, rect.top, tpaint);
				}
			}
		}
	}

	public void setCardId(int id) {
		cardId = id;
		// Example: id 27 gives shape 2 and number 1. CARD_FLIPED keeps the previous shape and
		// number, which are unused while it is face down.
		if (cardId != NO_CARD && cardId > -1) {
			shape = cardId / 13;
			number = cardId % 13;
		}
		// Every new id resets the state, which drops a lifted showdown card back to its saved y.
		setCardState(CARD_STATE_NORMAL);
	}

	public int getCardId() {
		return cardId;
	}

	public void setCardState(int cardState) {
		if (this.cardState != cardState) {
			// Saves the top edge before lifting so later states can return to it.
			if (cardState == CARD_STATE_SHOW_DOWN) {
				beforeShowDownYPos = rect.top;
				move(0, -CARD_SHOWDOWN_Y_OFFSET);
			} else {
				// beforeShowDownYPos is never cleared, so any later state change moves the card
				// back to that same saved y.
				if (beforeShowDownYPos >= 0) {
					moveToPoint(rect.left, beforeShowDownYPos);
				}
			}
			this.cardState = cardState;
		}
	}

}
