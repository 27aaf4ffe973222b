/*
 * A modal amount picker for buy-in, raise and bet. A knob slides along a fixed horizontal track
 * and maps linearly onto a range from minVal to maxVal, plus and minus buttons step the amount by
 * one, and OK and cancel act on the result. The layout comes from the screen size class and is
 * computed once in the constructor. setScrollBar must then set the range, action and title, and it
 * shows the bar. Touches go first to the knob drag logic, where down, move and up share
 * startKnobMove and one tolerance rectangle, and then to the buttons; button clicks return through
 * onReceivingEvent, keyed by identity.
 */
package com.telletia.holdem.components;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.events.uievents.TouchEvent;
import com.telletia.infra.events.uievents.UiEvent;
import com.telletia.infra.ui.components.UIButton;
import com.telletia.infra.ui.components.UIContainer;
import com.telletia.infra.ui.components.UIImage;
import com.telletia.infra.ui.components.UILabel;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.AppGenUtils;

public class ScrollBar extends UIContainer implements IEventListener {
	/**
	 * Pixel margin added on every side of the knob track to form the touch area; for example a 232
	 * wide track and a 40 high knob give a 262 by 70 area.
	 */
	private static final int KNOB_TOLERANCE = 15;
	
	/* new sizes */
	private int KNOB_TOP;
	/**
	 * These fields are filled by initPosition from fractions of the background size, so they must
	 * be set before the constructor places any child with them.
	 */
	private int KNOB_X_OFFSET;
	private int SCROLL_BAR_BUTTONS_X_OFFSET;
	private int SCROLL_BAR_BUTTONS_Y_OFFSET;
	private int SCROLL_BAR_TITLE_Y_OFFSET;
	private int SCROLL_BAR_BUTTONS_TUNING_X_OFFSET;
	private int SCROLL_BAR_BUTTONS_TUNING_Y_OFFSET;
	private int SCROLL_BAR_BET_TEXT_SIZE;
	private int SCROLL_BAR_TITLE_TEXT_SIZE;

	public static final int SCROLL_BAR_ACTION_BUY_IN = 1;
	public static final int SCROLL_BAR_ACTION_RAISE = 2;
	public static final int SCROLL_BAR_ACTION_BET = 3;

	private GameView myGameView;
	/**
	 * knobMoveWidth is the track width; knobMoveLeft and knobMoveRight are its edges in the
	 * container's moved coordinates. The knob's left x stays between knobMoveLeft and
	 * knobMoveRight minus the knob width.
	 */
	private float knobMoveWidth;
	private float knobMoveLeft;
	private float knobMoveRight;

	private long minVal;
	private long maxVal;
	/**
	 * Last amount chosen by drag or step; readers go through getKnobValue, which clamps it.
	 */
	private long knobValue;

	private Rectangle toleranceRect = new Rectangle();
	/**
	 * Set only by a press inside toleranceRect; cleared when the touch leaves that area, on
	 * release, and by resetKnobPositioning.
	 */
	private boolean startKnobMove = false;

	private UIImage backgroundImg;
	private UIImage knobImg;
	private UILabel valueLabel;
	private UILabel titleLabel;
	private UIButton okBtn;
	private UIButton cancelBtn;
	private UIButton increaseBtn;
	private UIButton decreaseBtn;
	/**
	 * Passed to buyIn on OK.
	 */
	private int seatIndex;
	/**
	 * One of the SCROLL_BAR_ACTION constants, read by setVisible, cancelScrollBar and the OK
	 * handler.
	 */
	private int scrollAction;

	/**
	 * Identities given to the buttons and compared in onGettingUIEvent to tell which button sent a
	 * click.
	 */
	private static final String ID_CANCEL_BTN = "cancelBtn";
	private static final String ID_DECREASE_BTN = "decreaseBtn";
	private static final String ID_INCREASE_BTN = "increaseBtn";
	private static final String ID_OK_BTN = "okBtn";

	private static final String raise_screen = "raise_screen";
	private static final String raise_v = "raise_v";
	private static final String raise_v_clicked = "raise_v_clicked";
	private static final String raise_x = "raise_x";
	private static final String raise_x_clicked = "raise_x_clicked";
	private static final String plus_default = "plus_default";
	private static final String plus_clicked = "plus_clicked";
	private static final String minus_default = "minus_default";
	private static final String minus_clicked = "minus_clicked";
	private static final String slider = "slider";

	/**
	 * The background is created first because its size sets the container size, and initPosition
	 * derives every offset from that size.
	 */
	public ScrollBar(Resources res, GameView gameView) {
		super(gameView);
		this.myGameView = gameView;
		backgroundImg = new UIImage(gameView, raise_screen, true);
		setSize(backgroundImg.rect.width, backgroundImg.rect.height);
		
		initPosition();
		
		// knob img init
		knobImg = new UIImage(gameView, slider, true);
		knobImg.moveBy(KNOB_X_OFFSET, KNOB_TOP);

		// buttons and labels init
		this.okBtn = new UIButton(gameView);
		this.okBtn.setIdentity(ID_OK_BTN);
		UIImage btnImgNormal = new UIImage(gameView, raise_v, true);
		UIImage btnImgDown = new UIImage(gameView, raise_v_clicked, true);
		okBtn.setDrawbleStates(btnImgNormal, btnImgDown, null);
		// OK is right-aligned SCROLL_BAR_BUTTONS_X_OFFSET from the right edge, with its bottom
		// SCROLL_BAR_BUTTONS_Y_OFFSET above the knob top; cancel below mirrors it on the left.
		okBtn.moveToPoint(rect.width - SCROLL_BAR_BUTTONS_X_OFFSET - okBtn.rect.width, KNOB_TOP - SCROLL_BAR_BUTTONS_Y_OFFSET - okBtn.rect.height);
		okBtn.addEventListener(UiEvent.MicroEvents.CLICK, this);
		this.cancelBtn = new UIButton(gameView);
		this.cancelBtn.setIdentity(ID_CANCEL_BTN);
		btnImgNormal = new UIImage(gameView, raise_x, true);
		btnImgDown = new UIImage(gameView, raise_x_clicked, true);
		this.cancelBtn.setDrawbleStates(btnImgNormal, btnImgDown, null);
		this.cancelBtn.moveToPoint(SCROLL_BAR_BUTTONS_X_OFFSET, KNOB_TOP - SCROLL_BAR_BUTTONS_Y_OFFSET - cancelBtn.rect.height);
		this.cancelBtn.addEventListener(UiEvent.MicroEvents.CLICK, this);
		this.increaseBtn = new UIButton(gameView);
		this.increaseBtn.setIdentity(ID_INCREASE_BTN);
		btnImgNormal = new UIImage(gameView, plus_default, true);
		btnImgDown = new UIImage(gameView, plus_clicked, true);
		this.increaseBtn.setDrawbleStates(btnImgNormal, btnImgDown, null);
		// Plus and minus sit at the tuning offsets, on the right and left edges respectively.
		this.increaseBtn.moveToPoint(rect.width - SCROLL_BAR_BUTTONS_TUNING_X_OFFSET - increaseBtn.rect.width, SCROLL_BAR_BUTTONS_TUNING_Y_OFFSET);
		this.increaseBtn.addEventListener(UiEvent.MicroEvents.CLICK, this);
		this.decreaseBtn = new UIButton(gameView);
		this.decreaseBtn.setIdentity(ID_DECREASE_BTN);
		btnImgNormal = new UIImage(gameView, minus_default, true);
		btnImgDown = new UIImage(gameView, minus_clicked, true);
		this.decreaseBtn.setDrawbleStates(btnImgNormal, btnImgDown, null);
		this.decreaseBtn.moveToPoint(SCROLL_BAR_BUTTONS_TUNING_X_OFFSET, SCROLL_BAR_BUTTONS_TUNING_Y_OFFSET);
		this.decreaseBtn.addEventListener(UiEvent.MicroEvents.CLICK, this);

		Paint textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(SCROLL_BAR_BET_TEXT_SIZE);
		valueLabel = new UILabel(gameView, null, textPaint, rect.width, -2147483648f, Gravity.CENTER);
		// Centers the value label vertically on the OK button's row; for example OK at y 50, 40
		// high, with a 20 high label moves it down by 60.
		valueLabel.moveBy(0, okBtn.rect.y + (okBtn.rect.height - valueLabel.rect.height) / 2);

		Paint titlePaint = new Paint();
		titlePaint.setColor(Color.WHITE);
		titlePaint.setStyle(Paint.Style.FILL);
		titlePaint.setAntiAlias(true);
		titlePaint.setTextSize(SCROLL_BAR_TITLE_TEXT_SIZE);
		titleLabel = new UILabel(gameView, null, titlePaint, rect.width, -2147483648f, Gravity.CENTER);
		titleLabel.moveBy(0, SCROLL_BAR_TITLE_Y_OFFSET);

		// scroll bar init
		addChild(backgroundImg);
		addChild(knobImg);
		addChild(titleLabel);
		addChild(valueLabel);
		addChild(okBtn);
		addChild(cancelBtn);
		addChild(increaseBtn);
		addChild(decreaseBtn);
		// The knob bounds and the touch area below are computed after this move, from rect.x as it
		// stands at that point, and are never recomputed; the bar is placed in the middle of the
		// screen, where it shows while visible.
		moveToPoint((BmpResourceManager.getInstance().getScreenWidth() - rect.width) / 2, (BmpResourceManager.getInstance().getScreenHeight() - rect.height) / 2);
		// knob movement bounds and touch tolerance area
		knobMoveWidth = (this.rect.width - KNOB_X_OFFSET * 2);
		knobMoveLeft = rect.x + KNOB_X_OFFSET;
		knobMoveRight = knobMoveLeft + knobMoveWidth;
		Rectangle knobRect = knobImg.rect;
		// The area spans the whole track, not just the knob, so a press anywhere along it makes
		// the knob jump there.
		toleranceRect = new Rectangle(knobRect.x - KNOB_TOLERANCE, knobRect.y - KNOB_TOLERANCE, knobMoveWidth + KNOB_TOLERANCE * 2,
				knobRect.height + KNOB_TOLERANCE * 2);
		// Assigned directly rather than through setVisible, so the game view is not told about
		// visibility at construction.
		isVisible = false;
	}

	public int getScrollAction() {
		return scrollAction;
	}

	/**
	 * Sets minimum, maximum and action of the scroll bar. Also moves knob to minimum
	 * 
	 * @param newMinimum
	 * @param newMaximum
	 * @param actionType
	 *            - Should be one of the SCROLL_BAR_ACTIONS
	 * @param seatIndex
	 * @throws Exception
	 */
	public void setScrollBar(long newMinimum, long newMaximum, int actionType, int seatIndex) throws Exception {
		DataStoredManager db = AppManager.getInstance().getDB();
		// Equal bounds are accepted; the knob then sits at the right stop and dragging does not
		// move it.
		if (newMaximum < newMinimum) {
			throw new IllegalArgumentException(newMaximum + "(newMaximum) must be greater then " + newMinimum + " (newMinimum)");
		} else {
			minVal = newMinimum;
			maxVal = newMaximum;
			// Each call starts from the minimum, dropping any earlier selection.
			knobValue = minVal;
			valueLabel.setText(AppGenUtils.getNumberDividerFormat(minVal));
			// FigureOutStatusToButtons
			resetKnobPositioning(maxVal > minVal);
			// FigureOutTitleString
			this.scrollAction = actionType;
			String titleStr = "";
			// An actionType other than the three constants leaves the title empty and makes OK do
			// nothing.
			switch (scrollAction) {
			case SCROLL_BAR_ACTION_BUY_IN:
				titleStr = db.getTranslation("BUY_IN") + " (" + AppGenUtils.getNumberDividerFormat(minVal) + " / " + AppGenUtils.getNumberDividerFormat(maxVal) + ")";
				break;
			case SCROLL_BAR_ACTION_RAISE:
				titleStr = db.getTranslation("RAISE");
				break;
			case SCROLL_BAR_ACTION_BET:
				titleStr = db.getTranslation("BET");
				break;
			}
			titleLabel.setText(titleStr);
			this.seatIndex = seatIndex;
			// Goes through the override, so the game view is notified as well.
			this.setVisible(true);
		}
	}

	/**
	 * The knob logic sees the event first; buttons are tried in a fixed order and the first that
	 * handles it stops the chain. So a press inside toleranceRect never reaches a button.
	 */
	@Override
	public boolean onTouch(TouchEvent ev) {
		boolean handled = false;
		switch (ev.action) {
		case MotionEvent.ACTION_DOWN:
			handled = touch_start(ev.x, ev.y);
			break;
		case MotionEvent.ACTION_MOVE:
			handled = touch_move(ev.x, ev.y);
			break;
		case MotionEvent.ACTION_UP:
			handled = touch_up(ev.x, ev.y);
			break;
		}
		if (!handled) {
			handled = okBtn.onTouch(ev);
		}
		if (!handled) {
			handled = cancelBtn.onTouch(ev);
		}
		if (!handled) {
			handled = increaseBtn.onTouch(ev);
		}
		if (!handled) {
			handled = decreaseBtn.onTouch(ev);
		}
		return handled;
	}

	/**
	 * Moves knob to start (or to the end when minVal>=maxVal), also allows knob to move again
	 * 
	 * @param setMinVal
	 */
	private void resetKnobPositioning(boolean setMinVal) {
		// Only x changes; the knob keeps its row.
		knobImg.moveToPoint(setMinVal ? knobMoveLeft : knobMoveRight - knobImg.rect.width, knobImg.rect.y);
		startKnobMove = false;
	}

	/**
	 * Moves knob so that its center is at the given point
	 * 
	 * @param x
	 */
	private void moveKnobToPoint(int x) {
		// With an empty range the knob stays put, but the value below is still recomputed from its
		// position.
		if (maxVal > minVal) {
			float knobImgWidth = knobImg.rect.width;
			float centerX = knobImgWidth / 2.0F;
			float nextMove = 0;
			// x is the wanted knob center; for example with track 284 to 516 and knob width 40, x
			// 300 clamps to 284, x 510 to 476, and x 400 gives 380.
			if (x + centerX > knobMoveRight)
				nextMove = knobMoveRight - knobImgWidth;
			else if (x - centerX < knobMoveLeft)
				nextMove = knobMoveLeft;
			else
				nextMove = x - centerX;
			knobImg.moveToPoint(nextMove, knobImg.rect.y);
		}
		// 0 at the left stop and 1 at the right stop. Example: knob at 380 gives (380 - 284) /
		// (232 - 40) = 0.5; a range of 1000 to 5000 then gives 4000 * 0.5 + 0.5 rounded down, plus
		// 1000, which is 3000.
		float percentage = (knobImg.rect.x - knobMoveLeft) / (knobMoveWidth - knobImg.rect.width);
		float relativeValueF = (maxVal - minVal) * percentage;
		long valByMove = (long) (relativeValueF + 0.5f) + minVal;
		knobValue = valByMove;
		valueLabel.setText(AppGenUtils.getNumberDividerFormat(valByMove));
	}

	private void moveKnobByValue(long val) {
		if (maxVal > minVal) {
			// Pixels per unit of value; a 192 pixel run over 4000 units is 0.048.
			float moveByValue = (knobMoveWidth - knobImg.rect.width) / (maxVal - minVal);
			float nextMove = knobMoveLeft + (val - minVal) * moveByValue;
			// Steps that leave the range are ignored, so minus at minVal or plus at maxVal does
			// nothing.
			if (val < minVal || val > maxVal)
				return;
			if (nextMove <= knobMoveLeft)
				nextMove = knobMoveLeft;
			// The knob snaps to the right stop when it would pass it or when val is maxVal, so the
			// maximum always shows at the end of the track.
			if (knobImg.rect.width + nextMove >= knobMoveRight || (knobImg.rect.width + nextMove < knobMoveRight && val == maxVal))
				nextMove = knobMoveRight - knobImg.rect.width;
			// The position is truncated to int, but the value stays exact because knobValue takes
			// val rather than a value read back from the position.
			knobImg.moveToPoint((int) nextMove, knobImg.rect.y);
			knobValue = val;
			valueLabel.setText(AppGenUtils.getNumberDividerFormat(val));
		}
	}

	/**
	 * Knob will move if start press near knob
	 * 
	 * @param x
	 * @param y
	 * @return true if the press is within knob tolerance
	 */
	private boolean touch_start(float x, float y) {
		// A press inside the area starts a drag and moves the knob at once.
		int ix = (int) x;
		int iy = (int) y;
		boolean handled = false;
		if (toleranceRect.contains(ix, iy)) {
			startKnobMove = true;
			this.moveKnobToPoint(ix);
			handled = true;
		}
		return handled;
	}

	/**
	 * If start at knob, will drag the knob as long as press is within knob tolerance
	 * 
	 * @param x
	 * @param y
	 * @return true if the knob is still in tolerance and has been moved
	 */
	private boolean touch_move(float x, float y) {
		int ix = (int) x;
		int iy = (int) y;
		boolean handled = false;
		// Leaving the area ends the drag; coming back without a new press does not resume it.
		if (startKnobMove && toleranceRect.contains(ix, iy)) {
			this.moveKnobToPoint(ix);
			handled = true;
		}
		else
			startKnobMove = false;
		return handled;
	}

	/**
	 * If press in tolerance of knob, set the knob's known position, if release too far, then knob remains
	 * 
	 * @param x
	 * @param y
	 * @return true if the knob still in tolerance
	 */
	private boolean touch_up(float x, float y) {
		int ix = (int) x;
		int iy = (int) y;
		boolean handled = false;
		// A release inside the area sets the final position; a release outside keeps the position
		// from the last move.
		if (startKnobMove && toleranceRect.contains(ix, iy)) {
			moveKnobToPoint(ix);
			handled = true;
		}
		startKnobMove = false;
		return handled;
	}

	/**
	 * Validates current location's amount value by minVal and maxVal
	 * 
	 * @return Amount inside the ScrollBar
	 */
	private long getKnobValue() {
		// Keeps the amount sent to the server within minVal and maxVal.
		long tempVal = knobValue;
		if (tempVal > maxVal)
			tempVal = maxVal;
		if (tempVal < minVal)
			tempVal = minVal;
		return tempVal;
	}

	@Override
	public void setVisible(boolean toShow) {
		super.setVisible(toShow);
		// Passes the inverse of the new visibility on every show and hide.
		myGameView.handleGameLayerButtonsOnClick(!toShow);
		// Hiding a raise, by OK or cancel, also clears the bet command selection.
		if (!toShow && scrollAction == SCROLL_BAR_ACTION_RAISE)
			myGameView.betCommands.clearButtonsSelection();
	}

	public void cancelScrollBar() {
		switch (scrollAction) {
		// A cancelled buy-in calls standUp only when the game view has a player of ours on the
		// table; every other action just hides.
		case SCROLL_BAR_ACTION_BUY_IN:
			if (myGameView.getMyPlayerOnTable() != null)
				AppManager.getInstance().getApi().standUp();
			break;
		default:
			break;
		}
		this.setVisible(false);
	}
	
	/**
	 * rect here is the background size, set just before. Example: SMALL with height 300 gives
	 * KNOB_TOP (int)(201.0) = 201. For any screen class outside these five, every offset stays 0.
	 */
	private void initPosition() {
		switch (BmpResourceManager.getInstance().getScreenRes()) {
			case SMALL:
				KNOB_TOP = (int) (rect.height * 0.67);
				KNOB_X_OFFSET = (int) (rect.width * 0.21);
				SCROLL_BAR_BUTTONS_X_OFFSET = (int) (rect.width * 0.09);
				SCROLL_BAR_BUTTONS_Y_OFFSET = (int) (rect.height * 0.10);
				SCROLL_BAR_TITLE_Y_OFFSET = (int) (rect.height * 0.12);
				SCROLL_BAR_BUTTONS_TUNING_X_OFFSET = (int) (rect.width * 0.08);
				SCROLL_BAR_BUTTONS_TUNING_Y_OFFSET = (int) (rect.height * 0.675);
				SCROLL_BAR_BET_TEXT_SIZE = 25;
				SCROLL_BAR_TITLE_TEXT_SIZE = 12;
				break;
			case MEDIUM:
				KNOB_TOP = (int) (rect.height * 0.66);
				KNOB_X_OFFSET = (int) (rect.width * 0.21);
				SCROLL_BAR_BUTTONS_X_OFFSET = (int) (rect.width * 0.09);
				SCROLL_BAR_BUTTONS_Y_OFFSET = (int) (rect.height * 0.12);
				SCROLL_BAR_TITLE_Y_OFFSET = (int) (rect.height * 0.12);
				SCROLL_BAR_BUTTONS_TUNING_X_OFFSET = (int) (rect.width * 0.06);
				SCROLL_BAR_BUTTONS_TUNING_Y_OFFSET = (int) (rect.height * 0.66);
				SCROLL_BAR_BET_TEXT_SIZE = 35;
				SCROLL_BAR_TITLE_TEXT_SIZE = 14;
				break;
			case LARGE:
				KNOB_TOP = (int) (rect.height * 0.675);
				KNOB_X_OFFSET = (int) (rect.width * 0.21);
				SCROLL_BAR_BUTTONS_X_OFFSET = (int) (rect.width * 0.09);
				SCROLL_BAR_BUTTONS_Y_OFFSET = (int) (rect.height * 0.15);
				SCROLL_BAR_TITLE_Y_OFFSET = (int) (rect.height * 0.12);
				SCROLL_BAR_BUTTONS_TUNING_X_OFFSET = (int) (rect.width * 0.08);
				SCROLL_BAR_BUTTONS_TUNING_Y_OFFSET = (int) (rect.height * 0.665);
				SCROLL_BAR_BET_TEXT_SIZE = 35;
				SCROLL_BAR_TITLE_TEXT_SIZE = 20;
				break;
			case X_LARGE:
				KNOB_TOP = (int) (rect.height * 0.68);
				KNOB_X_OFFSET = (int) (rect.width * 0.21);
				SCROLL_BAR_BUTTONS_X_OFFSET = (int) (rect.width * 0.09);
				SCROLL_BAR_BUTTONS_Y_OFFSET = (int) (rect.height * 0.15);
				SCROLL_BAR_TITLE_Y_OFFSET = (int) (rect.height * 0.12);
				SCROLL_BAR_BUTTONS_TUNING_X_OFFSET = (int) (rect.width * 0.08);
				SCROLL_BAR_BUTTONS_TUNING_Y_OFFSET = (int) (rect.height * 0.67);
				SCROLL_BAR_BET_TEXT_SIZE = 35;
				SCROLL_BAR_TITLE_TEXT_SIZE = 20;
				break;
			case XX_LARGE:
				KNOB_TOP = (int) (rect.height * 0.685);
				KNOB_X_OFFSET = (int) (rect.width * 0.21);
				SCROLL_BAR_BUTTONS_X_OFFSET = (int) (rect.width * 0.09);
				SCROLL_BAR_BUTTONS_Y_OFFSET = (int) (rect.height * 0.15);
				SCROLL_BAR_TITLE_Y_OFFSET = (int) (rect.height * 0.12);
				SCROLL_BAR_BUTTONS_TUNING_X_OFFSET = (int) (rect.width * 0.08);
				SCROLL_BAR_BUTTONS_TUNING_Y_OFFSET = (int) (rect.height * 0.675);
				SCROLL_BAR_BET_TEXT_SIZE = 45;
				SCROLL_BAR_TITLE_TEXT_SIZE = 25;
				break;
		}
	}

	@Override
	public void onReceivingEvent(EventListener event) {
		// Only macro type 4 is acted on; it is cast to UiEvent.
		int macroType = event.getMacroType();
		switch (macroType) {
		case 4: // UI event
			onGettingUIEvent((UiEvent) event);
			break;
		default:
			break;
		}
	}

	private void onGettingUIEvent(UiEvent uiEvent) {
		// The sender is found by the identity of the event's current target; the buttons register
		// only for CLICK.
		String id = uiEvent.getCurrentTarget().getIdentity();

		switch (uiEvent.getMicroType()) {
		case CLICK:
			if (id.equals(ID_DECREASE_BTN)) {
				// Steps are always exactly one unit, whatever the range.
				moveKnobByValue(knobValue - 1);
			} else if (id.equals(ID_INCREASE_BTN)) {
				moveKnobByValue(knobValue + 1);
			} else if (id.equals(ID_OK_BTN)) {
				boolean allIn;
				switch (scrollAction) {
				case SCROLL_BAR_ACTION_BUY_IN:
					// Logs whether the chosen amount differs from the minimum, then buys in with
					// the clamped amount for the stored seat.
					boolean buyInMinChanged = getKnobValue() != minVal;
					AppManager.getInstance().statsEvent(myGameView, "BUY_IN", "Continue=true", "BuyInMinChanged=" + buyInMinChanged);
					AppManager.getInstance().getApi().buyIn(getKnobValue(), seatIndex);		
					myGameView.gameSitRequested = true; //Set the sit flag (true - Sit button was pressed)
					setVisible(false);

					break;
				case SCROLL_BAR_ACTION_BET:
				case SCROLL_BAR_ACTION_RAISE:
					allIn = false;
					// Counts as all-in only when the chosen amount equals maxVal.
					if (getKnobValue() == maxVal)
						allIn = true;
					String action = (scrollAction == SCROLL_BAR_ACTION_RAISE ? "RAISE" : "BET");
					AppManager.getInstance().statsEvent(myGameView, action, "AllIn=" + allIn);
					AppManager.getInstance().getApi().bet(getKnobValue());
					// After sending the bet, the bet commands, our player's timer and the call-to
					// description are reset before hiding.
					myGameView.betCommands.setBetOptions(null, Integer.MAX_VALUE);
					Player currentPlayer = myGameView.getMyPlayerOnTable();
					if (currentPlayer != null)
						currentPlayer.resetTimer();
					// Bet things should reset
					myGameView.descriptionCallTo.setText(null); 
					setVisible(false);
					break;
				}
			}
			else if (id.equals(ID_CANCEL_BTN)) {
				// Only a cancelled buy-in logs a stats event, before the bar is closed.
				if (scrollAction == SCROLL_BAR_ACTION_BUY_IN)
					AppManager.getInstance().statsEvent(myGameView, "BUY_IN", "Continue=false");
				cancelScrollBar();
			}
			break;
		}
	}
}
