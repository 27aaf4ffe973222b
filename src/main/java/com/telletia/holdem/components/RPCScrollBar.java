/*
 * Shows a slider overlay for choosing an amount between a minimum and a maximum, used for a
 * buy-in, a raise or a bet. The constructor builds the children and leaves the bar hidden far
 * offscreen. setScrollBar must then be called to set the range, the title and the seat, and to
 * show the bar. onTouch passes each event first to the knob drag handlers, which move the knob and
 * update the value label. If they do not consume it, the OK button sends the clamped value through
 * the API, and then the cancel button is tried. Showing or hiding the bar also toggles the game
 * layer's buttons through the shared game thread.
 */
package com.telletia.holdem.components;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.ui.components.UIButton;
import com.telletia.infra.ui.components.UIComponent;
import com.telletia.infra.ui.components.UIContainer;
import com.telletia.infra.ui.components.UIImage;
import com.telletia.infra.ui.components.UILabel;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.utils.AppGenUtils;

import java.util.Hashtable;

public class RPCScrollBar extends UIContainer {
	
	/**
	 * Extra pixels on every side of the knob track in which a touch still grabs or drags the knob.
	 */
	private final static int KNOB_TOLERANCE = 15;
	
	/**
	 * Touch band: the whole knob track widened by KNOB_TOLERANCE on every side, rebuilt by
	 * updateKnobBounds.
	 */
	private Rectangle toleranceRect;
	/**
	 * True while a drag that began inside the touch band is in progress; cleared when the finger
	 * leaves the band or lifts.
	 */
	private boolean startKnobMove;
	private long knobValue;
	/**
	 * Horizontal track for the knob in screen coordinates; it follows the bar's current left edge,
	 * so it goes stale when the bar moves.
	 */
	private int knobMoveWidth, knobMoveLeft, knobMoveRight;
	private long minVal;
	private long maxVal;
	
	private UIImage backgroundImg;
	private UIImage knobImg;
	private UIButton okBtn;
	private UIButton cancelBtn;
	private UILabel valueLabel, titleLabel;
    
	public static final int SCROLL_BAR_ACTION_BUY_IN = 1;
	public static final int SCROLL_BAR_ACTION_RAISE = 2;
	public static final int SCROLL_BAR_ACTION_BET = 3;
	/**
	 * One of the SCROLL_BAR_ACTION_ constants; it picks the title and what OK and cancel do.
	 */
	private int scrollAction;
    public int getScrollAction(){
    	return scrollAction;
    }
	/**
	 * Seat sent with a buy-in; the raise and bet actions ignore it.
	 */
	private int seatIndex;
	private RPCGameView.GameThread gameThread; 
	
	/* Offsets & Positioning */
	private int KNOB_TOP;
	private int KNOB_X_OFFSET;
	private int SCROLL_BAR_BUTTONS_X_OFFSET;
	private int SCROLL_BAR_BUTTONS_Y_OFFSET;
	private int SCROLL_BAR_TITLE_Y_OFFSET;
	
	public RPCScrollBar(Resources res, RPCGameView.GameThread gameThread) {
		super(gameThread);
	
		toleranceRect = new Rectangle();
		startKnobMove = false;
		this.gameThread = gameThread;

		/* Offsets & Positioning */ 
	    KNOB_TOP = res.getInteger(R.attr.KNOB_TOP);
	    KNOB_X_OFFSET = res.getInteger(R.attr.KNOB_X_OFFSET);
	    SCROLL_BAR_BUTTONS_X_OFFSET  = res.getInteger(R.attr.SCROLL_BAR_BUTTONS_X_OFFSET);
	    SCROLL_BAR_BUTTONS_Y_OFFSET = res.getInteger(R.attr.SCROLL_BAR_BUTTONS_Y_OFFSET);
	    SCROLL_BAR_TITLE_Y_OFFSET  = res.getInteger(R.attr.SCROLL_BAR_TITLE_Y_OFFSET);
	    
		/*create background */
		backgroundImg = new UIImage(canvasSettings, res,  R.drawable.raise_screen);
		// The bar takes the background's size, so every offset below is relative to that image.
		setSize(backgroundImg.rect.width, backgroundImg.rect.height);	//set self size
	
		/* create knob */
		knobImg = new UIImage(canvasSettings, res,  R.drawable.slider);
		knobImg.move(KNOB_X_OFFSET, KNOB_TOP);
		
		/* ok & cancel buttons states */
		Hashtable<Integer,  UIComponent> hashStates = new Hashtable<Integer,UIComponent>();
		
		/* ok buttons */
		okBtn = new UIButton(canvasSettings, false, null);
		okBtn.setActivateOnTouch(true);
		UIImage compImg = new UIImage(canvasSettings, res, R.drawable.raise_v);
		okBtn.setSize(compImg.rect.width, compImg.rect.height);
		hashStates.put(0, compImg);
		compImg = new UIImage(canvasSettings, res, R.drawable.raise_v_pressed );
		hashStates.put(2, compImg);
		okBtn.setButtonStates(hashStates);
		// OK sits at the right edge, inset by the buttons' X offset, with its bottom
		// SCROLL_BAR_BUTTONS_Y_OFFSET above the knob's top.
		okBtn.moveToPoint(rect.width - SCROLL_BAR_BUTTONS_X_OFFSET - okBtn.rect.width , KNOB_TOP - SCROLL_BAR_BUTTONS_Y_OFFSET - okBtn.rect.height);
		
		/* cancel buttons */
		hashStates.clear();
		cancelBtn = new UIButton(canvasSettings, false, null);
		cancelBtn.setActivateOnTouch(true);
		compImg = new UIImage(canvasSettings, res, R.drawable.raise_x);
		cancelBtn.setSize(compImg.rect.width, compImg.rect.height);
		hashStates.put(0, compImg);
		compImg = new UIImage(canvasSettings, res, R.drawable.raise_x_pressed);
		hashStates.put(2, compImg);
		cancelBtn.setButtonStates(hashStates);
		// Cancel mirrors OK at the left edge, using the same offsets.
		cancelBtn.moveToPoint(SCROLL_BAR_BUTTONS_X_OFFSET, KNOB_TOP - SCROLL_BAR_BUTTONS_Y_OFFSET - cancelBtn.rect.height);

		/* create value label */
		int SCROLL_BAR_BET_TEXT_SIZE = res.getInteger(R.attr.SCROLL_BAR_BET_TEXT_SIZE);
		Paint labelTextPaint = new Paint();
		labelTextPaint.setColor(Color.WHITE);	
		labelTextPaint.setStyle(Paint.Style.FILL);
		labelTextPaint.setAntiAlias(true);
		labelTextPaint.setTextSize(SCROLL_BAR_BET_TEXT_SIZE);
		valueLabel = new UILabel(canvasSettings, null, labelTextPaint, rect.width, Integer.MIN_VALUE, 17);
		// Centres the value label vertically on the OK button's row.
		valueLabel.move(0, okBtn.rect.top + (okBtn.rect.height - valueLabel.rect.height)/2 );
		
		/* create title label */
		int SCROLL_BAR_TITLE_TEXT_SIZE = res.getInteger(R.attr.SCROLL_BAR_TITLE_TEXT_SIZE);
		Paint titleLabelTextPaint = new Paint();
		titleLabelTextPaint.setColor(Color.WHITE);	
		titleLabelTextPaint.setStyle(Paint.Style.FILL);
		titleLabelTextPaint.setAntiAlias(true);
		titleLabelTextPaint.setTextSize(SCROLL_BAR_TITLE_TEXT_SIZE);
		titleLabel = new UILabel(canvasSettings, null, titleLabelTextPaint, rect.width, Integer.MIN_VALUE, 17);
		titleLabel.move(0, SCROLL_BAR_TITLE_Y_OFFSET);
	
		/* Add children */
		UIComponent[] t_children = new UIComponent[]{backgroundImg, knobImg, titleLabel, valueLabel, okBtn, cancelBtn};
		setChildren(t_children);
		// Parks the bar far offscreen until it is shown; the knob bounds depend on rect.left,
		// which is why they are recomputed later.
		moveToPoint(-1000000, -1000000);
		
		// Provisional track and band taken from the offscreen position; setScrollBar and every
		// touch start replace them through updateKnobBounds.
		knobMoveWidth = rect.width - (KNOB_X_OFFSET * 2);
		knobMoveLeft = rect.left + KNOB_X_OFFSET;
		knobMoveRight = knobMoveLeft + knobMoveWidth;
		
		Rectangle knobRect = knobImg.rect;
		toleranceRect = new Rectangle(knobRect.left - KNOB_TOLERANCE,
									knobRect.top - KNOB_TOLERANCE,
									knobMoveWidth + (KNOB_TOLERANCE * 2), 
									knobRect.height + (KNOB_TOLERANCE * 2));

		
		
		isVisible = false;
	}
	
	/**
	 * Prepares and shows the bar. If max equals min, the value is pinned to min. If max is below
	 * min, IllegalArgumentException is thrown before any field changes. The knob starts at the
	 * left end for a positive range and at the right end for an empty one, where moveKnobToPoint
	 * never moves it. An unknown actionType leaves the title empty.
	 */
	public void setScrollBar(long newMinimum, long newMaximum, int actionType, int seatIndex) throws Exception{
		DataStoredManager db = AppManager.getInstance().getDB();
		
		if (newMaximum < newMinimum)
			throw new IllegalArgumentException( newMaximum + "(newMaximum) must be greater then " + newMinimum + " (newMinimum)");
		
		minVal = newMinimum;
		maxVal = newMaximum;

		knobValue = minVal;
		valueLabel.setText(AppGenUtils.getNumberDividerFormat(minVal));
		// The bounds must be current before resetKnobPositioning reads knobMoveLeft and
		// knobMoveRight.
		updateKnobBounds();
		resetKnobPositioning(maxVal > minVal);
		this.scrollAction = actionType;

		String titleStr = "";
		switch (scrollAction) {
			case SCROLL_BAR_ACTION_RAISE:
				titleStr = db.getTranslation("RAISE");
				break;
			case SCROLL_BAR_ACTION_BET:
				titleStr = db.getTranslation("BET");
				break;
			case SCROLL_BAR_ACTION_BUY_IN:
				// The buy-in title also shows both formatted limits in parentheses, minimum first.
				titleStr = db.getTranslation("BUY_IN") + " (" + AppGenUtils.getNumberDividerFormat(minVal) + " / " + AppGenUtils.getNumberDividerFormat(maxVal) + ")";
				break;	
		}
		titleLabel.setText(titleStr);

		this.seatIndex = seatIndex;
		setVisible(true);
	}

	/**
	 * Handlers are tried in a fixed order: knob, then OK, then cancel. A later handler sees the
	 * event only if no earlier one consumed it, so a drag in the knob band never presses a button.
	 * Returns whether any handler consumed the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		
		float x = event.getX(),
			  y = event.getY();
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				{
					ret = touch_start(x, y);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				{
					ret = touch_move(x, y);
				}
				break;
			case MotionEvent.ACTION_UP:
				{
					ret = touch_up(x, y);
				}
				break;
		}
		
		/* if the knob didn't react to the event */
		if (ret == false) {
			/* check if the okBtn did */
			ret = okBtn.onTouch(v, event);
			
			if (ret) {
				/* decide what is the correct reaction (depends on the
				   specific use of the scroll bar) */
				switch(scrollAction) {
					case SCROLL_BAR_ACTION_BUY_IN:
				    {
						// Sends the clamped value with the seat, then flags on the game thread
						// that a sit was requested.
						AppManager.getInstance().getApi().buyIn(getKnobValue(), seatIndex);
						gameThread.gameSitRequested = true;
						setVisible(false);
					}
				    	break;
				    case SCROLL_BAR_ACTION_RAISE:
				    case SCROLL_BAR_ACTION_BET:
				    {
				    	AppManager.getInstance().getApi().bet(getKnobValue());
				    	gameThread.rpcBetCommands.setBetOptions(null, Integer.MAX_VALUE);
						RPCPlayer current = gameThread.getMyPlayerOnTable();
						if (current != null){
							current.resetTimer();
						}
						gameThread.descriptionCallTo.setText(null);
				    	setVisible(false);
				    }
				    	break;
			    }
			}
		}
		
		if (ret == false) {
			ret = cancelBtn.onTouch(v, event);
			if (ret)
				cancelScrollBar();
		}
		
		return ret;
	}
	
	/**
	 * true puts the knob's left edge at the start of the track; false puts its right edge at the
	 * end. Either way, any drag in progress ends.
	 */
	private void resetKnobPositioning(boolean setMinVal) {
		knobImg.moveToPoint((setMinVal ? knobMoveLeft : (knobMoveRight - knobImg.rect.width)), knobImg.rect.top);
		startKnobMove = false;
	}
	
	/**
	 * Centres the knob on x, clamped to the track, then maps its left edge linearly onto the
	 * range. Example: track left 100, width 300 and knob width 40 give 260 pixels of travel. An x
	 * of 250 puts the left edge at 230, so percent is 0.5. With min 100 and max 1100 the value is
	 * 100 + (long)(0.5 + 500) = 600; adding 0.5 rounds to the nearest value. With an empty range
	 * the knob stays at the right end, percent is 1 and the value is min.
	 */
	private void moveKnobToPoint(int x) {
		if (maxVal > minVal) {
			int knobWidth = knobImg.rect.width, 
				halfKnobWidth = (knobWidth / 2),
				dx;
	
			// x is the knob's intended centre, so half the knob width is checked against each end
			// of the track.
			if (x + halfKnobWidth > knobMoveRight)
				dx = knobMoveRight - knobWidth;
			else if (x - halfKnobWidth < knobMoveLeft)
				dx = knobMoveLeft;
			else
				dx = x - halfKnobWidth;
			
			knobImg.moveToPoint(dx, knobImg.rect.top);
		}
		
		int knobLeft = knobImg.rect.left;
		float percent = (float)(knobLeft - knobMoveLeft) / (float)(knobMoveWidth - knobImg.rect.width);
		knobValue = minVal + (long)(0.5f + (percent * (maxVal - minVal)));
		valueLabel.setText(AppGenUtils.getNumberDividerFormat(knobValue));
	}
	
	/**
	 * Recomputes the knob track and touch band from the bar's current position.
	 */
	private void updateKnobBounds() {
		knobMoveWidth = rect.width - (KNOB_X_OFFSET * 2);
		knobMoveLeft = rect.left + KNOB_X_OFFSET;
		knobMoveRight = knobMoveLeft + knobMoveWidth;
		// The band spans the full track rather than only the knob, so a press anywhere along the
		// track jumps the knob there.
		toleranceRect = new Rectangle(knobMoveLeft - KNOB_TOLERANCE,
									knobImg.rect.top - KNOB_TOLERANCE,
									knobMoveWidth + (KNOB_TOLERANCE * 2),
									knobImg.rect.height + (KNOB_TOLERANCE * 2));
	}
	
	/**
	 * Bounds are refreshed first because the bar may have moved since setScrollBar. A drag starts
	 * only when the press lands in the band, and the knob jumps to the touch at once.
	 */
	private boolean touch_start(float x, float y) {
		int tx = (int)x,
			ty = (int)y;
		
		updateKnobBounds();
		if (toleranceRect.contains(tx, ty)) {
			startKnobMove = true;
			moveKnobToPoint(tx);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Leaving the band ends the drag and returns false, so later moves fall through to the
	 * buttons; the knob keeps its last position.
	 */
	private boolean touch_move(float x, float y) {
		int tx = (int)x,
		    ty = (int)y;
		
		if (startKnobMove) {
			if (toleranceRect.contains(tx, ty)) {
				moveKnobToPoint(tx);
				return true;
			} else
				startKnobMove = false;
		}
			
		return false;
	}
	
	/**
	 * Always ends the drag; a lift inside the band also sets the final knob position.
	 */
	private boolean touch_up(float x, float y) {
		int tx = (int)x,
		    ty = (int)y;
		
		if (startKnobMove) {
			startKnobMove = false;
			if (toleranceRect.contains(tx, ty)) {
				moveKnobToPoint(tx);
				return true;
			}
		}
			
		return false;
	}
	
	/**
	 * Clamps the stored value into the range from minVal to maxVal before it is sent.
	 */
	private long getKnobValue(){
		long tempVal = knobValue;
		if (tempVal > maxVal) {
			tempVal = maxVal;
		}
		if (tempVal < minVal) {
			tempVal = minVal;
		}
		return tempVal;
	}
	
	/**
	 * Calls handleGameLayerButtonsOnClick with false while the bar shows and with true once it
	 * hides.
	 */
	@Override
	public void setVisible(boolean isVisible){
		super.setVisible(isVisible);
		gameThread.handleGameLayerButtonsOnClick(!isVisible);
	}
	
	/**
	 * For a buy-in, cancelling calls the API's standUp, but only when my player is already on the
	 * table; other actions just hide the bar.
	 */
	public void cancelScrollBar(){
		switch (scrollAction) {
			case SCROLL_BAR_ACTION_BUY_IN:
				RPCPlayer currentPlayer = gameThread.getMyPlayerOnTable();
				if (currentPlayer != null){
					AppManager.getInstance().getApi().standUp();
				}
				break;
		}
		setVisible(false);
	}
}
