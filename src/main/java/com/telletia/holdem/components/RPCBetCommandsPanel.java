/*
 * Draws the row of betting buttons that slides up from the bottom of the screen and handles taps
 * on it. It has a normal mode, with fold, check or call, bet or raise and the player's countdown,
 * and a pre mode where the player picks an action before their turn. setBetOptions turns the bet
 * option flags into button commands, or runs a stored pre-command at once. A mode change goes
 * through setPanelMode, which records the target mode and slides the panel down; onProcess applies
 * that mode once the slide ends and slides the panel back up when the player may act. initPosition
 * must run before drawing or touch handling, because it builds the button rectangles and stretches
 * the middle stub to fill the canvas width.
 */
package com.telletia.holdem.components;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.protocol.dataobjects.BetOptionsData;
import com.telletia.holdem.screens.GameActivity;
import com.telletia.infra.R;
import com.telletia.infra.ui.components.UIComponent;
import com.telletia.infra.ui.components.UILabel;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.utils.AppGenUtils;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.ResourceManager;

import java.util.HashMap;

/**
 * GUI class for Bet Commands panel
 */
public class RPCBetCommandsPanel extends UIComponent implements View.OnTouchListener {
	
	/**
	 * Panel modes index the first dimension of the image, option and rectangle arrays;
	 * PANEL_MODE_NONE hides the panel and is not used as an index, because onDraw and onTouch
	 * return before indexing with it.
	 */
	public static final int PANEL_MODE_NORMAL = 0;
	public static final int PANEL_MODE_PRE = 1;
	public static final int PANEL_MODE_NONE = Integer.MAX_VALUE;
	
	/**
	 * These values serve twice: as command codes stored in commandPanelOptions and as slot
	 * positions in the row. Slot 0 is the left button the timer is drawn over, slot 2 is the
	 * stretched middle stub, and slots 1, 3 and 4 hold fold, check or call, and bet or raise.
	 */
	public static final int COMMAND_BET = 0;
	public static final int COMMAND_FOLD = 1;
	public static final int COMMAND_CHECK = 2;
	public static final int COMMAND_RAISE = 3;
	public static final int COMMAND_CALL= 4;
	
	/**
	 * Pre-mode codes index btnTextimg[PANEL_MODE_PRE], which has one row for each value from 0 to
	 * 3.
	 */
	public static final int COMMAND_PRE_FOLD = 0;
	public static final int COMMAND_PRE_CHECK = 1;
	public static final int COMMAND_PRE_CHECK_FOLD = 2;
	public static final int COMMAND_PRE_CALL_ANY = 3;
	
	/**
	 * Shared sentinel meaning no pending mode, no pre-command, no pressed or toggled button, or an
	 * empty slot; COMMAND_NONE has the same value, so reset slots compare equal to it.
	 */
	private static final int NO_SWITCH = Integer.MIN_VALUE;
	public static final int COMMAND_NONE = NO_SWITCH;
	
	public static final int NUM_OF_COMMANDS = 5;
	
	private RPCGameView.GameThread gameThread;
	private int panelMode = PANEL_MODE_NORMAL;
	/**
	 * Mode the panel takes once its downward slide finishes, or NO_SWITCH when no switch is
	 * pending.
	 */
	private int switchToMode = NO_SWITCH;
	
	/**
	 * Background bitmaps indexed [mode][slot][button state].
	 */
	Bitmap[][][] btnBGimg;
	/**
	 * Label bitmaps indexed [mode][command code][button state], so a label follows the command in
	 * a slot rather than the slot itself.
	 */
	Bitmap[][][] btnTextimg;
	/**
	 * For each mode, the command code shown in each of the five slots, or COMMAND_NONE for a slot
	 * with no label or action.
	 */
	private int[][] commandPanelOptions;
	/**
	 * Screen-space hit and draw rectangles per mode and slot, built in initPosition and shifted by
	 * moveChildren whenever the panel moves.
	 */
	private Rectangle[][] btnRects;
	private BetOptionsData betOptions;
	/**
	 * Pre-mode choice held until the next setBetOptions call, which runs it if the new options
	 * allow.
	 */
	private int preCommand = NO_SWITCH;
	UILabel playerTimer;
	// index of last button pressed & draw pressed state
	private int btnPressedIndx = NO_SWITCH;
	/**
	 * Absolute time in milliseconds after which onProcess clears the pressed highlight; 0 means no
	 * highlight is pending.
	 */
	private long btnShowPressedDelay;
	public static final int BUTTON_SHOW_PRESSED_DELAY = 200;
	// index of last button toggled for pre-check
	private int btnToggeledIndx = NO_SWITCH;
	/**
	 * Mode from the last setBetOptions call, which initPosition reuses to re-apply the options
	 * after layout.
	 */
	private int lastPanelMode = Integer.MAX_VALUE;
	private Resources res;
	/**
	 * Direction of the last requested slide; true means the panel is being shown.
	 */
	private boolean panelMoveUp;
	/**
	 * Whether the panel was sliding on the previous onProcess call, or set to true when a
	 * requested slide needed no movement; the change from true to false is when a pending mode is
	 * applied.
	 */
	private boolean didJustRun;
	
	public static final int BUTTON_STATE_NORMAL = 0;
	public static final int BUTTON_STATE_PRESSED = 1;
	

	public RPCBetCommandsPanel(RPCGameView.GameThread game, Resources res) {
		super(game);
		
		// gameThread must be assigned before any image loads, because getSetCachedResImage reads
		// the activity's resource map through it; a loading failure is printed and leaves the
		// remaining images null.
		gameThread = game;
		this.res = res;
		
		try {
			// Slot COMMAND_CHECK, the middle stub, is not loaded here; initPosition sets its
			// normal-state image once the canvas width is known.
			btnBGimg = new Bitmap[2][][];
			
			// NORMAL MODE
			// left
			btnBGimg[PANEL_MODE_NORMAL] = new Bitmap[NUM_OF_COMMANDS][2];
			btnBGimg[PANEL_MODE_NORMAL][COMMAND_BET][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.btn_left);
			btnBGimg[PANEL_MODE_NORMAL][COMMAND_BET][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.btn_left);
			// center
			btnBGimg[PANEL_MODE_NORMAL][COMMAND_FOLD][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.btn_center_left);
			btnBGimg[PANEL_MODE_NORMAL][COMMAND_FOLD][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.btn_center_left_pressed);
			
			btnBGimg[PANEL_MODE_NORMAL][COMMAND_RAISE][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.btn_center_right);
			btnBGimg[PANEL_MODE_NORMAL][COMMAND_RAISE][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.btn_center_right_pressed);
			// right
			btnBGimg[PANEL_MODE_NORMAL][COMMAND_CALL][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.btn_right);
			btnBGimg[PANEL_MODE_NORMAL][COMMAND_CALL][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.btn_right_pressed);
			
			// PRE MODE
			// left
			btnBGimg[PANEL_MODE_PRE] = new Bitmap[NUM_OF_COMMANDS][2];
			btnBGimg[PANEL_MODE_PRE][COMMAND_BET][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.btn_left_pre);
			btnBGimg[PANEL_MODE_PRE][COMMAND_BET][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.btn_left_pre_pressed);
			// center
			btnBGimg[PANEL_MODE_PRE][COMMAND_FOLD][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.btn_center_left_pre);
			btnBGimg[PANEL_MODE_PRE][COMMAND_FOLD][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.btn_center_left_pre_pressed);
			
			btnBGimg[PANEL_MODE_PRE][COMMAND_RAISE][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.btn_center_right_pre);
			btnBGimg[PANEL_MODE_PRE][COMMAND_RAISE][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.btn_center_right_pre_pressed);
			// right
			btnBGimg[PANEL_MODE_PRE][COMMAND_CALL][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.btn_right_pre);
			btnBGimg[PANEL_MODE_PRE][COMMAND_CALL][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.btn_right_pre_pressed);
			
			// images of buttons text
			// NORMAL MODE
			btnTextimg = new Bitmap[2][][];
			btnTextimg[PANEL_MODE_NORMAL] = new Bitmap[NUM_OF_COMMANDS][2];
			
			btnTextimg[PANEL_MODE_NORMAL][COMMAND_CALL][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.call_text);
			btnTextimg[PANEL_MODE_NORMAL][COMMAND_CALL][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.call_text_pressed);
			
			btnTextimg[PANEL_MODE_NORMAL][COMMAND_CHECK][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.check_text);
			btnTextimg[PANEL_MODE_NORMAL][COMMAND_CHECK][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.check_text_pressed);
			
			btnTextimg[PANEL_MODE_NORMAL][COMMAND_FOLD][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.fold_text);
			btnTextimg[PANEL_MODE_NORMAL][COMMAND_FOLD][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.fold_text_pressed);
			
			btnTextimg[PANEL_MODE_NORMAL][COMMAND_RAISE][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.raise_text);
			btnTextimg[PANEL_MODE_NORMAL][COMMAND_RAISE][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.raise_text_pressed);
			
			btnTextimg[PANEL_MODE_NORMAL][COMMAND_BET][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.bet_text);
			btnTextimg[PANEL_MODE_NORMAL][COMMAND_BET][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.bet_text_pressed);
			
			// PRE MODE
			btnTextimg[PANEL_MODE_PRE] = new Bitmap[NUM_OF_COMMANDS - 1][2];
			
			btnTextimg[PANEL_MODE_PRE][COMMAND_PRE_CALL_ANY][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.call_any_text_pre);
			btnTextimg[PANEL_MODE_PRE][COMMAND_PRE_CALL_ANY][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.call_any_text_pre_pressed);
			
			btnTextimg[PANEL_MODE_PRE][COMMAND_PRE_CHECK][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.check_text_pre);
			btnTextimg[PANEL_MODE_PRE][COMMAND_PRE_CHECK][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.check_text_pre_pressed);
			
			btnTextimg[PANEL_MODE_PRE][COMMAND_PRE_CHECK_FOLD][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.checkfold_text_pre);
			btnTextimg[PANEL_MODE_PRE][COMMAND_PRE_CHECK_FOLD][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.checkfold_text_pre_pressed);
			
			btnTextimg[PANEL_MODE_PRE][COMMAND_PRE_FOLD][BUTTON_STATE_NORMAL] = getSetCachedResImage(res, R.drawable.fold_text_pre);
			btnTextimg[PANEL_MODE_PRE][COMMAND_PRE_FOLD][BUTTON_STATE_PRESSED] = getSetCachedResImage(res, R.drawable.fold_text_pre_pressed);
						
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		commandPanelOptions = new int[2][];
		// Normal slots start empty; setBetOptions fills slots 1, 3 and 4.
		commandPanelOptions[PANEL_MODE_NORMAL] = new int[] {COMMAND_NONE, COMMAND_NONE, COMMAND_NONE, COMMAND_NONE, COMMAND_NONE};
		// The pre-mode layout is fixed: check/fold on the left, then fold, the empty middle stub,
		// call any, and check.
		commandPanelOptions[PANEL_MODE_PRE] = new int[] {COMMAND_PRE_CHECK_FOLD, COMMAND_PRE_FOLD, COMMAND_NONE, COMMAND_PRE_CALL_ANY, COMMAND_PRE_CHECK};
		
		// Starting hidden means nothing is drawn or tappable until a mode is applied.
		panelMode = PANEL_MODE_NONE;
	}
	
	public void initPosition() {
		try {
			
			// Clearing the stub first keeps it out of the width sum below, so a repeat call
			// measures only the four fixed buttons.
			btnBGimg[PANEL_MODE_NORMAL][COMMAND_CHECK][BUTTON_STATE_NORMAL] = null;
			btnBGimg[PANEL_MODE_PRE][COMMAND_CHECK][BUTTON_STATE_NORMAL] = null;

			Bitmap bitMapCheck = getSetCachedResImage(res, R.drawable.btn_center_stub);
			// set canvaswidth for middle stub
			int x = 0;
			for (int i = 0; i < btnBGimg[PANEL_MODE_NORMAL].length; i++) {
				if (btnBGimg[PANEL_MODE_NORMAL][i][BUTTON_STATE_NORMAL] != null)
					x += btnBGimg[PANEL_MODE_NORMAL][i][BUTTON_STATE_NORMAL].getWidth();
			}
			// Stub width is the smaller of the canvas and full canvas widths minus the fixed
			// buttons; for example, a 480 px canvas with buttons of 100, 90, 90 and 100 px gives a
			// 100 px stub.
			int w = 0;
			if (canvasSettings.getCanvasWidth() < canvasSettings.getFullCanvasWidth())
				w = canvasSettings.getCanvasWidth() - x;
			else
				w = canvasSettings.getFullCanvasWidth() - x;
			// Bitmap.createScaledBitmap rejects a width of zero or less, so the width is kept at
			// least 1 when the fixed buttons already fill the canvas.
			bitMapCheck = Bitmap.createScaledBitmap(bitMapCheck, Math.max(w, 1), bitMapCheck.getHeight(), false);
			btnBGimg[PANEL_MODE_NORMAL][COMMAND_CHECK][BUTTON_STATE_NORMAL] = bitMapCheck; 
			// Both modes share one stub, sized from the normal-mode button widths.
			btnBGimg[PANEL_MODE_PRE][COMMAND_CHECK][BUTTON_STATE_NORMAL] = bitMapCheck;

			
			// Running sums of the background widths give each slot's left edge plus a final right
			// edge; with the widths above, the edges are 0, 100, 190, 290, 380 and 480.
			int[][] btnXpos = new int[2][];
			btnXpos[PANEL_MODE_NORMAL] = new int[NUM_OF_COMMANDS + 1];
			// set NORMAL mode button left x-coor.
			for (int i = 1; i < btnXpos[PANEL_MODE_NORMAL].length; i++) {
				btnXpos[PANEL_MODE_NORMAL][i] = btnXpos[PANEL_MODE_NORMAL][i - 1] + btnBGimg[PANEL_MODE_NORMAL][i - 1][BUTTON_STATE_NORMAL].getWidth();
			}
			btnXpos[PANEL_MODE_PRE] = new int[NUM_OF_COMMANDS + 1];
			// set PRE mode button left x-coor.
			for (int i = 1; i < btnXpos[PANEL_MODE_PRE].length; i++) {
				btnXpos[PANEL_MODE_PRE][i] = btnXpos[PANEL_MODE_PRE][i - 1] + btnBGimg[PANEL_MODE_PRE][i - 1][BUTTON_STATE_NORMAL].getWidth();
			}
			// Each rectangle spans the gap between two consecutive edges and takes its
			// background's height; tops are not set here and are shifted with the panel by
			// moveChildren.
			btnRects = new Rectangle[2][];
			btnRects[PANEL_MODE_NORMAL] = new Rectangle[NUM_OF_COMMANDS];
			for (int i = 0; i < btnRects[PANEL_MODE_NORMAL].length; i++) {
				
				btnRects[PANEL_MODE_NORMAL][i] = new Rectangle();
				btnRects[PANEL_MODE_NORMAL][i].left = btnXpos[PANEL_MODE_NORMAL][i];
				btnRects[PANEL_MODE_NORMAL][i].width = btnXpos[PANEL_MODE_NORMAL][i + 1] - btnXpos[PANEL_MODE_NORMAL][i];
				btnRects[PANEL_MODE_NORMAL][i].height = btnBGimg[PANEL_MODE_NORMAL][i][BUTTON_STATE_NORMAL].getHeight();
			}
			btnRects[PANEL_MODE_PRE] = new Rectangle[NUM_OF_COMMANDS];
			for (int i = 0; i < btnRects[PANEL_MODE_PRE].length; i++) {
				btnRects[PANEL_MODE_PRE][i] = new Rectangle();
				btnRects[PANEL_MODE_PRE][i].left = btnXpos[PANEL_MODE_PRE][i];
				btnRects[PANEL_MODE_PRE][i].width = btnXpos[PANEL_MODE_PRE][i + 1] - btnXpos[PANEL_MODE_PRE][i];
				btnRects[PANEL_MODE_PRE][i].height = btnBGimg[PANEL_MODE_PRE][i][BUTTON_STATE_NORMAL].getHeight();
			}
			
		    // counter
	 		int TIMER_TEXT_SIZE = res.getInteger(R.attr.TIMER_TEXT_SIZE);
    		
    		Paint timerPaint = new Paint();
    		timerPaint.setColor(-409021);
    		timerPaint.setStyle(Paint.Style.FILL);
    		timerPaint.setAntiAlias(true);
    		timerPaint.setTextSize(TIMER_TEXT_SIZE);
    		// The timer label takes the size of slot 0, the left button, which holds no command in
    		// normal mode.
    		playerTimer = new UILabel(canvasSettings, null, timerPaint, btnRects[PANEL_MODE_NORMAL][0].width, btnRects[PANEL_MODE_NORMAL][0].height, 3);
    		playerTimer.move(0,res.getInteger(R.attr.PLAYER_TIMER_Y_OFFSET));
    		
    		setPos(0, 0);
    		// Panel size runs from the first slot's left edge to the last slot's right edge, which
    		// is 480 px in the example.
    		setSize(btnRects[PANEL_MODE_NORMAL][btnRects[PANEL_MODE_NORMAL].length - 1].getRight() - btnRects[PANEL_MODE_NORMAL][0].left, btnRects[PANEL_MODE_NORMAL][btnRects[PANEL_MODE_NORMAL].length - 1].height);			

		} catch (Exception e) {
			MyLog.printException(this, e);
		}
		
		// Places the panel just below the full canvas height, so it is hidden, with an x that
		// cancels a negative canvas x offset; moveToPoint shifts the buttons and timer by the same
		// amount.
		moveToPoint(canvasSettings.getCanvasXoffset() < 0 ? -canvasSettings.getCanvasXoffset() : 0, canvasSettings.getFullCanvasHeight() + rect.height);

		// Options received before layout are re-applied with forceSet, so the panel is shown again
		// with the new geometry.
		if (betOptions != null) {
			setBetOptions(betOptions, lastPanelMode, true);
		}

	}
	
	private void setBtnPressedIndx(int index) {
		btnPressedIndx = index;
		// Setting an index stores now plus 200 ms as the deadline for the highlight, and NO_SWITCH
		// resets the deadline to 0.
		btnShowPressedDelay = btnPressedIndx == NO_SWITCH ? 0 : BUTTON_SHOW_PRESSED_DELAY + System.currentTimeMillis();
	}
	
	@Override
	public void moveToPoint(int i_xStart, int i_yStart) {
		// Children keep absolute coordinates, so the panel position is read before and after the
		// base move and the difference is applied to them.
		int x = rect.left;
		int y = rect.top;
		
		super.moveToPoint(i_xStart, i_yStart);
		
		int xMoveDelta = rect.left - x;
		int yMoveDelta = rect.top - y;
		
		moveChildren(xMoveDelta, yMoveDelta);
	}
	
	@Override
	public void move(int i_xMove, int i_yMove) {
		super.move(i_xMove, i_yMove);
		
		moveChildren(i_xMove, i_yMove);
	}
	
	public void moveChildren(int i_xMove, int i_yMove) {
		// A zero move does not request a repaint.
		if (i_xMove != 0 || i_yMove != 0) {
			setRepaint();
			
			for(Rectangle[] ar : btnRects) {
				for(Rectangle r : ar) {
					r.left += i_xMove;
					r.top += i_yMove;
				}
			}
			playerTimer.rect.left += i_xMove;
			playerTimer.rect.top += i_yMove;
		}
	}
	
	/**
	 * Maps the three computed options onto their slots: fold to slot 1, check or call to slot 3,
	 * and bet or raise to slot 4.
	 */
	private void setCommandsNormalOptions(int[] i_commandOptions) {
		commandPanelOptions[PANEL_MODE_NORMAL][COMMAND_FOLD] = i_commandOptions[0];
		commandPanelOptions[PANEL_MODE_NORMAL][COMMAND_RAISE] = i_commandOptions[1];
		commandPanelOptions[PANEL_MODE_NORMAL][COMMAND_CALL] = i_commandOptions[2];
	}
	
	
	public void setBetOptions(BetOptionsData i_betOptions, int i_panelMode) {
		setBetOptions(i_betOptions, i_panelMode, false);
	}
	
	/**
	 * Stores the options and runs a pending pre-command if the new options allow it. Otherwise it
	 * works out the commands and re-shows the panel in i_panelMode when the mode, a pending
	 * switch, forceSet or the normal commands differ from what is on screen. Repeated identical
	 * options in the same mode leave the panel and the player's toggled pre-command unchanged.
	 */
	private void setBetOptions(BetOptionsData i_betOptions, int i_panelMode, boolean forceSet) {
		betOptions = i_betOptions;
		lastPanelMode = i_panelMode;
		
		int[] options = new int[] {NO_SWITCH, NO_SWITCH, NO_SWITCH};
		int processed;
		// remove text of call amount ,if any
		gameThread.descriptionCallTo.setText(null);
		
		if (betOptions != null) {
			processed = NO_SWITCH;
			
			// bet option flags: 1 fold, 2 check, 4 call, 8 bet, 16 raise
			switch (preCommand) {
			case COMMAND_PRE_FOLD:
				if (betOptions.isBetOption(1))
					processed = COMMAND_FOLD;
				break;
			case COMMAND_PRE_CHECK:
				if (betOptions.isBetOption(2))
					processed = COMMAND_CHECK;
				break;
			case COMMAND_PRE_CHECK_FOLD:
				if (betOptions.isBetOption(2)) {
					processed = COMMAND_CHECK;
					
				} else if (betOptions.isBetOption(1)) {
					processed = COMMAND_FOLD;
				}
				
				break;
			case COMMAND_PRE_CALL_ANY:
				if (betOptions.isBetOption(2)) {
					processed = COMMAND_CHECK;
					
				} else if (betOptions.isBetOption(4)) {
					processed = COMMAND_CALL;
				}
				
				break;
			}
			
			// execute pre-command & stop if it has executed
			if (processed != NO_SWITCH && onOptionSelected(processed)) {
				return;
			}
			
			if (betOptions.isBetOption(1)) {
				options[0] = COMMAND_FOLD;
			}
			// Check takes precedence over call; only a call shows the call-to text, made from the
			// translated CALL_TO prefix and the grouped call amount.
			if (betOptions.isBetOption(2)) {
				options[1] = COMMAND_CHECK;
			} else if (betOptions.isBetOption(4)) {
				options[1] = COMMAND_CALL;
				String callWithTo = AppManager.getInstance().getDB().getTranslation("CALL_TO") + " " + AppGenUtils.getNumberDividerFormat(betOptions.callAmount);
				gameThread.descriptionCallTo.setText(callWithTo);
			}
			// Bet takes precedence over raise in the rightmost slot.
			if (betOptions.isBetOption(8)) {
				options[2] = COMMAND_BET;
			}  else if (betOptions.isBetOption(16)) {
				options[2] = COMMAND_RAISE;
			} 
			
			
		}
		
		boolean dismissTimer = true;
		
		// check if show options
		if (i_panelMode == panelMode && switchToMode == NO_SWITCH && !forceSet) {
			dismissTimer = false;
		}
	
		if (dismissTimer) {
			resetAllOptions();
		}
		
		// In normal mode a kept panel is still shown again if any of the three slots would change,
		// for example when fold/call/raise becomes fold/check/raise.
		if (!dismissTimer && panelMode == PANEL_MODE_NORMAL) {
			int[] slots = new int[] {COMMAND_FOLD, COMMAND_RAISE, COMMAND_CALL};
			for(int i = 0; i < options.length; i++) {
				if (options[i] != commandPanelOptions[PANEL_MODE_NORMAL][slots[i]]) {
					dismissTimer = true;
					break;
				}
			}
		}
		
		// Slots are written even when the panel is not shown again or is in pre mode, so a later
		// switch to normal mode shows these commands.
		setCommandsNormalOptions(options);

		// only if not the same as current commands the set to new commands panel
		if (dismissTimer) {
			setPanelMode(i_panelMode);
		}
	}
	
	/**
	 * Slides the panel to just above or just below the bottom of the full canvas. It returns early
	 * only when the panel is already heading that way with no different mode pending. When the
	 * panel is already at the target no slide runs, so didJustRun is set to let onProcess apply
	 * the pending mode on its next call.
	 */
	private void setPanelMoveUp(boolean i_up) {
		// check if == to current state
		if (panelMoveUp == i_up && switchToMode == panelMode)
			return;
		
		panelMoveUp = i_up;
		
		int yDest;
		if (i_up) {
			yDest = canvasSettings.getFullCanvasHeight() - this.rect.height;
		} else {
			yDest = canvasSettings.getFullCanvasHeight() + this.rect.height;
		}
		
		if (yDest != rect.top) {
			moveToPoint(btnRects[PANEL_MODE_NORMAL][0].left, yDest, 6);
		} else {
			didJustRun = true;
		}
	}
	
	@Override
	public void onProcess(long i_processTime) {
		// if just finished moving the panel down off screen
		if (!isOnRunToPoint() && didJustRun && !panelMoveUp) {
			switch (switchToMode) {
			case PANEL_MODE_NORMAL:
				panelMode = PANEL_MODE_NORMAL;
				
				// if "my turn", move up the betCommandsPanel
				if (gameThread.isMyPlayerInGame() && betOptions != null) {
					setPanelMoveUp(true);
				}
				break;
				
			case PANEL_MODE_PRE:
				panelMode = PANEL_MODE_PRE;
				
				// Pre mode is shown only while the player is in the game and has a positive
				// balance.
				if (gameThread.isMyPlayerInGame() && gameThread.getMyPlayerOnTable().getPlayerData().balance > 0)
					setPanelMoveUp(true);
				
				break;
				
			case PANEL_MODE_NONE:
				panelMode = PANEL_MODE_NONE;
				break;
			}
			
			switchToMode = NO_SWITCH;
		}
		
		// Clears the press highlight once its deadline has passed.
		if (btnShowPressedDelay > 0 && btnShowPressedDelay < i_processTime) {
			setBtnPressedIndx(NO_SWITCH);
		}
		
		// Updated after the check above so that the next call can detect the end of a slide.
		didJustRun = isOnRunToPoint();
		
		super.onProcess(i_processTime);
	}

	@Override
	public void onDraw(Canvas g, Rectangle i_currentRectangle, Rectangle i_returnRectangle, Paint i_paint) {
		// Nothing is drawn while the panel is hidden or before initPosition has built the
		// rectangles.
		if (panelMode == PANEL_MODE_NONE || btnRects == null) {
			return;
		}
		
		resetClip(g);
		
		for (int i = 0; i < commandPanelOptions[panelMode].length; i++) {
			// Backgrounds are drawn for every slot, including empty ones and the stub; only the
			// label is skipped for COMMAND_NONE.
			int bgButtonColor = btnPressedIndx == i ? BUTTON_STATE_PRESSED : BUTTON_STATE_NORMAL;
			
			g.drawBitmap(btnBGimg[panelMode][i][bgButtonColor], btnRects[panelMode][i].left, rect.top, i_paint);
			
			if (commandPanelOptions[panelMode][i] == COMMAND_NONE)
				continue;
			
			// if button toggled or pressed set text pressed state
			int togglePress = btnPressedIndx == i || btnToggeledIndx == i ? BUTTON_STATE_PRESSED : BUTTON_STATE_NORMAL;
			
			// draw option button text
			Bitmap textImg = btnTextimg[panelMode][commandPanelOptions[panelMode][i]][togglePress];
			
			
			// The label is looked up by command code, not by slot; for example, slot 4 holding
			// COMMAND_RAISE draws btnTextimg[mode][3].
			g.drawBitmap(textImg, btnRects[panelMode][i].left , btnRects[panelMode][i].top, null);
		}
		
		// In normal mode the countdown is redrawn from the player's timer text on every frame;
		// with no local player on the table, no countdown is drawn.
		if (panelMode == PANEL_MODE_NORMAL) {
			final RPCPlayer player = gameThread.getMyPlayerOnTable();
			if (player == null) return;
		    // draw counter to player
			playerTimer.setText(player.getTimerAsString());
			playerTimer.onDraw(g, null, i_returnRectangle, i_paint);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// avoid register interaction with ui if panel is running
		if (isOnRunToPoint() || panelMode == PANEL_MODE_NONE)
			return false;

		boolean processed = false;
		int action = event.getAction();
		int px = (int) event.getX();
		int py = (int) event.getY();
		
		// Only the first touch-down acts; moves and releases are not handled and return false.
		if (action == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < btnRects[panelMode].length; i++) {
				if (btnRects[panelMode][i].contains(px, py)) {
					// middle point
					if (i == 2) continue;
					
					// In normal mode an empty slot, such as slot 0 under the timer, matches no
					// case in onOptionSelected and is not processed.
					if (panelMode == PANEL_MODE_NORMAL) {
						processed = onOptionSelected(commandPanelOptions[panelMode][i]);
					} else {
						processed = onPreOptionSelected(commandPanelOptions[panelMode][i]);
						// Tapping the same pre slot again removes its toggle, in step with
						// onPreOptionSelected clearing preCommand.
						if (processed)
							btnToggeledIndx = btnToggeledIndx == i ? NO_SWITCH : i;
					}
					
					// if option tap was successful show button press
					if (processed) {
						setBtnPressedIndx(i);
					}
					
					break;
				}
			}
		}
		
		// Returning true consumes the event only when a button acted.
		return processed;
	}
	
	/**
	 * Bet and raise open the amount dialog with the allowed minimum and maximum and leave the
	 * panel shown; fold, check and call go straight to the API and then hide the panel.
	 */
	private boolean onOptionSelected(int i_option) {
		boolean processed = false;
		ApplicationAPI api = AppManager.getInstance().getApi();
		
		switch(i_option) {
		case COMMAND_BET:
		case COMMAND_RAISE:
			// dialog type: 2 for raise, 3 for bet
			gameThread.setRaisePopup(betOptions.minRaise, betOptions.maxRaise, i_option ==  COMMAND_RAISE ? 2 : 3, 0);
			
			processed = true;
			break;
			
		case COMMAND_FOLD:
			api.fold();
			
			processed = true;
			break;
			
		case COMMAND_CHECK:
			api.check();
			
			processed = true;
			break;
			
		case COMMAND_CALL:
			api.call();
			processed = true;
			break;
		}
		
		// if action was executed successfully hide bet command panel & stop displaying player timer
		if (processed && (i_option != COMMAND_BET && i_option != COMMAND_RAISE)) {
			setPanelMode(RPCBetCommandsPanel.PANEL_MODE_NONE);
			
			RPCPlayer currentPlayer = gameThread.getMyPlayerOnTable();
			if (currentPlayer != null) {
				currentPlayer.resetTimer();
			}
			// remove call amount text
			gameThread.descriptionCallTo.setText(null);
		}
		
		return processed;
	}
	/**
	 * Tapping the current pre-command clears it, and tapping another of the four pre codes
	 * replaces it; COMMAND_NONE matches no case and returns false, so the toggle stays as it is.
	 */
	private boolean onPreOptionSelected(int i_option) {
		
		boolean processed = false;
		
		// toggle action
		if (i_option == preCommand) {
			preCommand = NO_SWITCH;
			
			processed = true;
			
		} else {
			switch (i_option) {
				case COMMAND_PRE_FOLD:
					preCommand = i_option;
					
					processed = true;
					break;
					
				case COMMAND_PRE_CHECK:
					preCommand = i_option;
					
					processed = true;
					break;
					
				case COMMAND_PRE_CHECK_FOLD:
					preCommand = i_option;
					
					processed = true;
					break;
					
				case COMMAND_PRE_CALL_ANY:
					preCommand = i_option;
					
					processed = true;
					break;
			}
		}
		
		return processed;
	}
	
	public int getPanelMode() {
		// While a switch is pending, callers see the target mode rather than the mode still on
		// screen.
		return switchToMode != NO_SWITCH ? switchToMode : panelMode;
	}
	
	// set the mode to switch to and move the panel down before switching
	private void setPanelMode(int mode) {
		// Any value other than the three modes is ignored; each case records the target and asks
		// setPanelMoveUp for a downward slide, which onProcess completes.
		switch (mode) {
			case PANEL_MODE_NORMAL:
				switchToMode = PANEL_MODE_NORMAL;
				setPanelMoveUp(false);
			break;
				
			case PANEL_MODE_PRE:
				switchToMode = PANEL_MODE_PRE;
				setPanelMoveUp(false);
			break;
				
			case PANEL_MODE_NONE:
				switchToMode = PANEL_MODE_NONE;
				setPanelMoveUp(false);
			break;
		}
	}
	
	/**
	 * Resets the pre-command, its toggle and every normal slot, including slots 0 and 2, to the
	 * shared sentinel.
	 */
	private void resetAllOptions() {
		preCommand = NO_SWITCH;
		btnToggeledIndx = NO_SWITCH;
		
		for(int i = 0; i < commandPanelOptions[PANEL_MODE_NORMAL].length; i++)
			commandPanelOptions[PANEL_MODE_NORMAL][i] = NO_SWITCH;
	}
	
	@Override
	public void onDispose() {
		super.onDispose();
		
		// Passing no options with PANEL_MODE_NONE clears every slot and, unless the panel is
		// already hidden with nothing pending, slides it away.
		setBetOptions(null, PANEL_MODE_NONE);
	}
	
	/**
	 * Replaces resId through the activity's resConvertor map when the map has an entry, otherwise
	 * uses it as given, then loads the image through the shared ResourceManager cache; the game
	 * thread's context must be a GameActivity.
	 */
	private Bitmap getSetCachedResImage(Resources res, int resId)
	throws Exception {
		HashMap<Integer,Integer> resConvertor = ((GameActivity)gameThread.getContext()).resConvertor;
		resId = resConvertor.get(resId)!=null?resConvertor.get(resId):resId;
		return ResourceManager.instance.getSetCachedResImage(res, resId);
	}
	
}
