/*
 * Draws a five-slot strip of betting buttons and turns taps on it into game actions or queued
 * pre-actions. It has two layouts: normal mode, where the player acts now (fold, check or call,
 * bet or raise), and pre mode, where the player queues an action before their turn. setBetOptions
 * maps the server's option flags onto the slots and may run a queued pre-action at once. A mode
 * change first slides the panel down through MoveAnimation. The FINISHED callback then applies the
 * pending mode and slides the panel back up. initPosition must run before anything is drawn or
 * touched, because it builds the slot rectangles and the timer label.
 */
package com.telletia.holdem.components;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.protocol.dataobjects.BetOptionsData;
import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.events.uievents.TouchEvent;
import com.telletia.infra.events.uievents.UiEvent;
import com.telletia.infra.ui.animations.MoveAnimation;
import com.telletia.infra.ui.components.UIComponent;
import com.telletia.infra.ui.components.UILabel;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.AppGenUtils;
import com.telletia.infra.utils.MyLog;

public class BetCommandsPanel extends UIComponent implements IEventListener {
	
	/**
	 * Resource names passed to BmpResourceManager to load the background and label bitmaps for
	 * each slot, mode and pressed state.
	 */
	public static final String btn_left = "btn_left", btn_center_left = "btn_center_left", btn_center_stub = "btn_center_stub",
			btn_center_right = "btn_center_right", btn_right = "btn_right", 
			btn_center_left_pressed = 	"btn_center_left_pressed", btn_center_right_pressed = "btn_center_right_pressed",
			btn_right_pressed = "btn_right_pressed", btn_left_pre = "btn_left_pre", btn_center_left_pre = "btn_center_left_pre",
			btn_center_right_pre = "btn_center_right_pre", btn_right_pre = "btn_right_pre", btn_left_pre_pressed = 	"btn_left_pre_pressed", 
			btn_center_left_pre_pressed = "btn_center_left_pre_pressed", btn_center_right_pre_pressed = "btn_center_right_pre_pressed",
			btn_right_pre_pressed = "btn_right_pre_pressed", fold_text = "fold_text", check_text = "check_text", 
			call_text = "call_text", raise_text = "raise_text", bet_text = "bet_text", fold_text_pressed = "fold_text_pressed", 
			check_text_pressed = "check_text_pressed", call_text_pressed = "call_text_pressed", raise_text_pressed = "raise_text_pressed",
			bet_text_pressed = "bet_text_pressed", fold_text_pre = "fold_text_pre", check_text_pre = "check_text_pre", 
			call_any_text_pre = "call_any_text_pre", fold_text_pre_pressed = "fold_text_pre_pressed", checkfold_text_pre = "checkfold_text_pre", 
			check_text_pre_pressed = "check_text_pre_pressed", checkfold_text_pre_pressed = "checkfold_text_pre_pressed", 
			call_any_text_pre_pressed = "call_any_text_pre_pressed";			
			
	
	/**
	 * Command values double as the middle index into btnTextimg. Pre commands reuse the numbers 0
	 * to 3, and the panel mode tells them apart from normal commands. COMMAND_NONE equals
	 * NO_SWITCH (both Integer.MIN_VALUE).
	 */
	public static final int PANEL_MODE_NORMAL = 0, PANEL_MODE_PRE = 1, PANEL_MODE_NONE = Integer.MAX_VALUE,
							BUTTON_STATE_NORMAL = 0, BUTTON_STATE_PRESSED = 1, COMMAND_FOLD = 1, COMMAND_CHECK = 2,
							COMMAND_CALL = 4, COMMAND_RAISE = 3, COMMAND_BET = 0, COMMAND_NONE = Integer.MIN_VALUE,
							COMMAND_PRE_FOLD = 0, COMMAND_PRE_CHECK = 1, COMMAND_PRE_CHECK_FOLD = 2, COMMAND_PRE_CALL_ANY = 3,
							NUM_OF_COMMANDS = 5;
	
	/**
	 * Hit and draw areas indexed [mode][slot]. They are built in initPosition and shifted by
	 * moveChildren, so they stay in screen coordinates.
	 */
	private Rectangle[][] btnRects; 
	
	/**
	 * True while the panel is shown or sliding up. onFinishEvent only acts when this is false.
	 */
	private boolean panelMoveUp;
	private GameView gameThread;
	/**
	 * switchToMode holds the mode to apply once the panel has finished hiding. btnPressedIndx is
	 * the slot drawn pressed during a touch. btnToggeledIndx is the pre-mode slot kept highlighted
	 * while its pre-command is queued. lastPanelMode lets initPosition reapply the last options.
	 */
	private int panelMode = PANEL_MODE_NORMAL, switchToMode = NO_SWITCH, preCommand = COMMAND_NONE, 
			btnPressedIndx = NO_SWITCH, btnToggeledIndx = NO_SWITCH, lastPanelMode = PANEL_MODE_NONE;
	
	/**
	 * Background images indexed [mode][slot][state]. Slot 2 is the stretched center stub and has
	 * only a normal-state image.
	 */
	Bitmap[][][] btnBGimg; 
	/**
	 * Label images indexed [mode][command value][state], not by slot. Pre mode therefore needs
	 * only four command rows.
	 */
	Bitmap[][][] btnTextimg; 
	
	private BetOptionsData betOptions;
	
	/**
	 * Command shown in each slot, indexed [mode][slot]. Pre mode uses a fixed layout; normal mode
	 * fills slots 1, 3 and 4 from the bet options.
	 */
	private int[][] commandPanelOptions;
	
	private static final int NO_SWITCH = Integer.MIN_VALUE;
	
	MoveAnimation moveAnimation;
	
	/**
	 * Loads every bitmap except the center stub, which initPosition sizes. A loading failure is
	 * only printed, leaving null entries. Starting in PANEL_MODE_NONE keeps executeDraw and
	 * onTouch idle until options arrive.
	 */
	public BetCommandsPanel(GameView game, Resources res) {
		super(game);
		gameThread = game;
		touchable = true;
		
		try {
			btnBGimg = new Bitmap[2][][];
			btnBGimg[0] = new Bitmap[NUM_OF_COMMANDS][2];
			btnBGimg[0][0][BUTTON_STATE_NORMAL] = getSetCachedResImage(btn_left, true); 
			btnBGimg[0][0][BUTTON_STATE_PRESSED] = getSetCachedResImage(btn_left_pre_pressed, true); 
			btnBGimg[0][1][BUTTON_STATE_NORMAL] = getSetCachedResImage(btn_center_left, true); 
			btnBGimg[0][1][BUTTON_STATE_PRESSED] = getSetCachedResImage(btn_center_left_pressed, true); 
			btnBGimg[0][3][BUTTON_STATE_NORMAL] = getSetCachedResImage(btn_center_right, true); 
			btnBGimg[0][3][BUTTON_STATE_PRESSED] = getSetCachedResImage(btn_center_right_pressed, true);
			btnBGimg[0][4][BUTTON_STATE_NORMAL] = getSetCachedResImage(btn_right, true); 
			btnBGimg[0][4][BUTTON_STATE_PRESSED] = getSetCachedResImage(btn_right_pressed, true); 	
			
			btnBGimg[1] = new Bitmap[NUM_OF_COMMANDS][2];
			btnBGimg[1][0][BUTTON_STATE_NORMAL] = getSetCachedResImage(btn_left_pre, true); 
			btnBGimg[1][0][BUTTON_STATE_PRESSED] = getSetCachedResImage(btn_left_pre_pressed, true); 
			btnBGimg[1][1][BUTTON_STATE_NORMAL] = getSetCachedResImage(btn_center_left_pre, true); 
			btnBGimg[1][1][BUTTON_STATE_PRESSED] = getSetCachedResImage(btn_center_left_pre_pressed, true); 
			btnBGimg[1][3][BUTTON_STATE_NORMAL] = getSetCachedResImage(btn_center_right_pre, true); 
			btnBGimg[1][3][BUTTON_STATE_PRESSED] = getSetCachedResImage(btn_center_right_pre_pressed, true);
			btnBGimg[1][4][BUTTON_STATE_NORMAL] = getSetCachedResImage(btn_right_pre, true); 
			btnBGimg[1][4][BUTTON_STATE_PRESSED] = getSetCachedResImage(btn_right_pre_pressed, true); 
			
			
			btnTextimg = new Bitmap[2][][];
			btnTextimg[0] = new Bitmap[NUM_OF_COMMANDS][2];
			btnTextimg[0][4][BUTTON_STATE_NORMAL] = getSetCachedResImage(call_text, true); 
			btnTextimg[0][4][BUTTON_STATE_PRESSED] = getSetCachedResImage(call_text_pressed, true); 	
			btnTextimg[0][2][BUTTON_STATE_NORMAL] = getSetCachedResImage(check_text, true); 
			btnTextimg[0][2][BUTTON_STATE_PRESSED] = getSetCachedResImage(check_text_pressed, true);
			btnTextimg[0][1][BUTTON_STATE_NORMAL] = getSetCachedResImage(fold_text, true); 
			btnTextimg[0][1][BUTTON_STATE_PRESSED] = getSetCachedResImage(fold_text_pressed, true);
			btnTextimg[0][3][BUTTON_STATE_NORMAL] = getSetCachedResImage(raise_text, true); 
			btnTextimg[0][3][BUTTON_STATE_PRESSED] = getSetCachedResImage(raise_text_pressed, true);
			btnTextimg[0][0][BUTTON_STATE_NORMAL] = getSetCachedResImage(bet_text, true);
			btnTextimg[0][0][BUTTON_STATE_PRESSED] = getSetCachedResImage(bet_text_pressed, true);
			
			btnTextimg[1] = new Bitmap[NUM_OF_COMMANDS - 1][2];
			btnTextimg[1][3][BUTTON_STATE_NORMAL] = getSetCachedResImage(call_any_text_pre, true); 
			btnTextimg[1][3][BUTTON_STATE_PRESSED] = getSetCachedResImage(call_any_text_pre_pressed, true); 
			btnTextimg[1][1][BUTTON_STATE_NORMAL] = getSetCachedResImage(check_text_pre, true); 
			btnTextimg[1][1][BUTTON_STATE_PRESSED] = getSetCachedResImage(check_text_pre_pressed, true);
			btnTextimg[1][2][BUTTON_STATE_NORMAL] = getSetCachedResImage(checkfold_text_pre, true); 
			btnTextimg[1][2][BUTTON_STATE_PRESSED] = getSetCachedResImage(checkfold_text_pre_pressed, true);
			btnTextimg[1][COMMAND_PRE_FOLD][BUTTON_STATE_NORMAL] = getSetCachedResImage(fold_text_pre, true);
			btnTextimg[1][COMMAND_PRE_FOLD][BUTTON_STATE_PRESSED] = getSetCachedResImage(fold_text_pre_pressed, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		commandPanelOptions = new int[2][];
		commandPanelOptions[PANEL_MODE_NORMAL] = new int[]{COMMAND_NONE, COMMAND_NONE, COMMAND_NONE, COMMAND_NONE, COMMAND_NONE};
		commandPanelOptions[PANEL_MODE_PRE] = new int[]{COMMAND_PRE_CHECK_FOLD, COMMAND_PRE_FOLD, COMMAND_NONE, COMMAND_PRE_CALL_ANY, COMMAND_PRE_CHECK};
		panelMode = PANEL_MODE_NONE;
		
		moveAnimation = new MoveAnimation(game, this);
		moveAnimation.setAnimationTime(300);
		moveAnimation.addEventListener(UiEvent.MicroEvents.FINISHED, this);
		
	}
	
	/**
	 * Label drawn over slot 0 in normal mode, showing the local player's timer text.
	 */
	UILabel playerTimer;
	/**
	 * Lays out the slots left to right and parks the panel below the visible area. Any options
	 * received earlier are reapplied with a forced reset.
	 */
	public void initPosition() {
		try {
		
			btnBGimg[0][2][0] = btnBGimg[1][2][0] = null;
			Bitmap centerStub = getSetCachedResImage(btn_center_stub, true); 
			int currentWidth = 0;
			for (int i = 0; i < btnBGimg[0].length; i++) {
				if (btnBGimg[0][i][0] != null) {
					currentWidth += btnBGimg[0][i][0].getWidth();
				}
			}
			
			float scaledWidth;
			if (gameView.getScreenWidth() < gameView.getBackgroundWidth()) {
				scaledWidth = gameView.getScreenWidth() - currentWidth;
			} else {
				scaledWidth = gameView.getBackgroundWidth() - currentWidth;
			}
			
			// The stub fills whatever width the other four buttons leave within the narrower of
			// screen and background. Example: screen 800, background 1024, other widths summing to
			// 600 gives a stub 200 wide. Math.max keeps the width at least 1, since
			// createScaledBitmap rejects widths below 1.
			centerStub = Bitmap.createScaledBitmap(centerStub, Math.max(Math.round(scaledWidth), 1), centerStub.getHeight(), false);
			btnBGimg[0][2][0] = centerStub;
			btnBGimg[1][2][0] = centerStub; 
				
			
			// Running sums of slot widths give each slot's left edge. Widths 100, 80, 200, 80, 120
			// yield edges 0, 100, 180, 380, 460, 580, and the extra last entry is the right edge
			// of slot 4.
			int[][] btnXpos = new int[2][];
			btnXpos[0] = new int[NUM_OF_COMMANDS + 1];
			for (int i = 1; i < btnXpos[0].length; i++) {
				btnXpos[0][i] = btnXpos[0][i - 1] + btnBGimg[0][i - 1][0].getWidth();
			}
			
			btnXpos[1] = new int[NUM_OF_COMMANDS + 1];
			for (int i = 1; i < btnXpos[1].length; i++) {
				btnXpos[1][i] = btnXpos[1][i - 1] + btnBGimg[1][i - 1][0].getWidth();
			}
			
			btnRects = new Rectangle[2][];
			btnRects[0] = new Rectangle[NUM_OF_COMMANDS];
			for (int i = 0; i < btnRects[0].length; i++) {
				btnRects[0][i] = new Rectangle();
				btnRects[0][i].x = btnXpos[0][i];
				btnRects[0][i].width = btnXpos[0][i + 1] - btnXpos[0][i];
				btnRects[0][i].height = btnBGimg[0][i][0].getHeight();
			}
			
			btnRects[1] = new Rectangle[NUM_OF_COMMANDS];
			for (int i = 0; i < btnRects[1].length; i++) {
				btnRects[1][i] = new Rectangle();
				btnRects[1][i].x = btnXpos[1][i]; 
				btnRects[1][i].width = btnXpos[1][i + 1] - btnXpos[1][i];
				btnRects[1][i].height = btnBGimg[1][i][0].getHeight();
			}
			
			Paint timerPaint = new Paint();
			timerPaint.setColor(0xFFF9C243);
			timerPaint.setStyle(Paint.Style.FILL);
	        timerPaint.setAntiAlias(true);
			playerTimer = new UILabel(gameView, null, timerPaint, btnRects[0][0].width, btnRects[0][0].height, 3);
			
			initAttrsPosition(timerPaint);
			// Aligns the freshly built rectangles with the panel's current origin before sizing.
			moveToPoint(0, 0);
			// Panel width runs from the left edge of slot 0 to the right edge of slot 4; height
			// comes from slot 4.
			setSize(btnRects[0][btnRects[0].length - 1].getRight() - btnRects[0][0].x, btnRects[0][btnRects[0].length - 1].height);
		} catch (Exception e) {
			MyLog.printException(this, e);
		}
		
		// Hide on start and wait for bet options etc..
		moveToPoint(gameView.getScreenHorizontalOffset() < 0 ? -gameView.getScreenHorizontalOffset() : 0, gameView.getBackgroundHeight() + rect.height);
		
		// initializeMode true forces a reset, so the panel slides in with the stored mode even if
		// it matches panelMode.
		if (betOptions != null) {
			setBetOptions(betOptions, lastPanelMode, true);
		}
	} // End initPostion.
	
	public void clearButtonsSelection() {
		setBtnPressedIndx(NO_SWITCH);
	}
	
	private void setBtnPressedIndx(int indx) {
		btnPressedIndx = indx;
	}
	
	@Override
	public void moveToPoint(float x, float y) {
		// The delta is measured after super.moveToPoint, so children follow the rect's actual
		// change rather than the requested point.
		float xOld = rect.x;
		float yOld = rect.y;
		super.moveToPoint(x, y);
		
		float xMoveDelta = rect.x - xOld;
		float yMoveDelta = rect.y - yOld;
		
		moveChildren(xMoveDelta, yMoveDelta);
	}
	
	@Override
	public void moveBy(float xBy, float yBy) {
		super.moveBy(xBy, yBy);
		moveChildren(xBy, yBy);
	}
	
	/**
	 * Keeps button rectangles and the timer label in step with the panel. A zero move returns
	 * early and skips the repaint.
	 */
	public void moveChildren(float xBy, float yBy) {
		if (xBy == 0 && yBy == 0) return;
		
		setRepaint();
		
		
		for (Rectangle[] ar : btnRects) {
			for (Rectangle r : ar) {
				r.x += xBy;
				r.y += yBy;
			}
		}
		
		playerTimer.rect.x += xBy;
		playerTimer.rect.y += yBy;
	}
	
	/**
	 * Copies the three resolved options into the normal-mode slots; slots 0 and 2 stay
	 * COMMAND_NONE.
	 */
	private void setCommandsNormalOptions(int[] i_commandOptions) {
		// Fold
		commandPanelOptions[PANEL_MODE_NORMAL][1] = i_commandOptions[0];
		// Check / Call
		commandPanelOptions[PANEL_MODE_NORMAL][3] = i_commandOptions[1];
		// Bet / Raise
		commandPanelOptions[PANEL_MODE_NORMAL][4] = i_commandOptions[2];
	}
	
	public void setBetOptions(BetOptionsData betOptions, int mode) {
		setBetOptions(betOptions, mode, false);
	}
	
	/**
	 * Resolves the option flags into commands, runs a queued pre-action if one now applies, and
	 * decides whether the panel must slide out and back to show a new layout.
	 */
	private void setBetOptions(BetOptionsData betOptions, int mode, boolean initializeMode) {
		this.betOptions = betOptions;
		lastPanelMode = mode;
		/*
		 * [0] = fold.
		 * [1] = check / call.
		 * [2] = bet / raise.
		 */
		int[] options = {COMMAND_NONE, COMMAND_NONE, COMMAND_NONE};
		// Cleared on every call; it is refilled only when call is the available middle option.
		gameThread.descriptionCallTo.setText(null);
		
		// Bet option flags: 1 = fold, 2 = check, 4 = call, 8 = bet, 16 = raise.
		if (betOptions != null) {
			// This local shadows the field: the field holds the queued pre-command, the local
			// holds the normal command it resolves to. Check/fold prefers check over fold, and
			// call-any prefers check over call.
			int preCommand = COMMAND_NONE;
			String statsPreCheck = null;
			switch (this.preCommand) {
				case COMMAND_PRE_FOLD:
					if (betOptions.isBetOption(1)) {
						preCommand = COMMAND_FOLD;
						statsPreCheck = "PRE_FOLD";
					}
					break;
				case COMMAND_PRE_CHECK:
					if (betOptions.isBetOption(2)) {
						preCommand = COMMAND_CHECK;
						statsPreCheck = "PRE_CHECK";
					}
					break;
				case COMMAND_PRE_CHECK_FOLD:
					if (betOptions.isBetOption(2)) {
						preCommand = COMMAND_CHECK;
					} else if (betOptions.isBetOption(1)) {
						preCommand = COMMAND_FOLD;
					}
					statsPreCheck = "PRE_CHECK_FOLD";
					break;
				case COMMAND_PRE_CALL_ANY:
					if (betOptions.isBetOption(2)) {
						preCommand = COMMAND_CHECK;
					} else if (betOptions.isBetOption(4)) {
						preCommand = COMMAND_CALL;
					}
					statsPreCheck = "PRE_CALL_ANY";
					break;
			}
			
			// An unresolved local stays COMMAND_NONE, the same value as NO_SWITCH, and is skipped.
			// A successful fold, check or call hides the panel inside onOptionSelected, so the
			// rest of the layout work is skipped.
			if (preCommand != NO_SWITCH && onOptionSelected(preCommand)) {
				AppManager.getInstance().statsEvent(gameThread, "Pre_Action", "Pre_Action=" + statsPreCheck);
				return;
			}
			
			if (betOptions.isBetOption(1)) {
				options[0] = COMMAND_FOLD;
			}
			
			// Check wins over call and bet wins over raise when both flags are set.
			if (betOptions.isBetOption(2)) {
				options[1] = COMMAND_CHECK;
			} else if (betOptions.isBetOption(4)) {
				options[1] = COMMAND_CALL;
				String callTo = AppManager.getInstance().getDB().getTranslation("CALL_TO") + " " + AppGenUtils.getNumberDividerFormat(betOptions.callAmount);
				
				gameThread.descriptionCallTo.setText(callTo);
			}
			
			if (betOptions.isBetOption(8)) {
				options[2] = COMMAND_BET;
			} else if (betOptions.isBetOption(16)) {
				options[2] = COMMAND_RAISE;
			}
		}
		
		// Changing mode, a switch still pending, or a forced init all clear the pre-selection and
		// the normal slots before the panel is redrawn.
		boolean reset = mode != panelMode || switchToMode != NO_SWITCH || initializeMode;
		
		if (reset) {
			resetAllOptions();
		}
		
		// Within normal mode, any change in a slot also starts the slide, but resetAllOptions is
		// not run. Example: fold/check/bet followed by fold/call/raise differs at slot 3, so the
		// panel slides down and back up.
		if (!reset && panelMode == PANEL_MODE_NORMAL) {
			int[] slots = {1, 3, 4};
			for (int i = 0; i < options.length; i++) {
				if (options[i] != commandPanelOptions[PANEL_MODE_NORMAL][slots[i]]) {
					reset = true;
					break;
				}
			}
		}
		setCommandsNormalOptions(options);
		
		// Set commands.
		if (reset) {
			setPanelMode(mode); 
		}
	}// End setBetOptions.
	
	/**
	 * Acts when the direction changes or a mode switch is pending. If the panel already sits at
	 * the target y, onFinishEvent is called directly so the pending mode is still applied.
	 */
	private void setPanelMoveUp(boolean moveUp) {
		if (panelMoveUp != moveUp || switchToMode != panelMode) {
			panelMoveUp = moveUp;
			float yTo;
			if (moveUp) {
				// Up places the panel's bottom edge at the bottom of the screen; down puts it a
				// full panel height below the screen.
				yTo = gameView.getScreenHeight() - rect.height;
			} else {
				yTo = gameView.getScreenHeight() + rect.height;
			}
			
			if (yTo != rect.y) {
				moveAnimation.setStartingPosition(rect.x, rect.y);
				moveAnimation.setDestination(rect.x, yTo);
				moveAnimation.play();
			} else {
				onFinishEvent();
			}
		}
	} // setPanelMoveUp.

	@Override
	public void onReceivingEvent(EventListener rEvent) {
		switch (rEvent.getMacroType()) {
			// Events of macro type 4 are cast to UiEvent; only FINISHED from moveAnimation is
			// handled.
			case 4 :
				onGettingUiEvent((UiEvent)rEvent);
			break;
		}
	}

	private void onGettingUiEvent(UiEvent uiEvent) {
		switch (uiEvent.getMicroType()) {
			case FINISHED :
				onFinishEvent();
			break;
		}
	}
	
	private void onFinishEvent() {
		// Only the end of a slide down applies a mode. Normal mode slides back up only with bet
		// options and the player in the game. Pre mode also needs a positive balance.
		// PANEL_MODE_NONE stays hidden.
		if (!panelMoveUp) {
			setBtnPressedIndx(NO_SWITCH);
			switch (switchToMode) {
				case PANEL_MODE_NORMAL:
					panelMode = switchToMode;
					if (gameThread.isMyPlayerInGame()) {
						if (betOptions != null) {
							setPanelMoveUp(true);
						}
					}
				break;
				case PANEL_MODE_PRE:
					panelMode = switchToMode;
					if (gameThread.isMyPlayerInGame() && gameThread.getMyPlayerOnTable().getPlayerData().balance > 0) {
						setPanelMoveUp(true);
					}
				break;
				case PANEL_MODE_NONE:
					panelMode = switchToMode;
				break;
			}
			// Cleared after the branches, so setPanelMoveUp(true) above still sees the pending
			// switch.
			switchToMode = NO_SWITCH;
		}
	}
	
	@Override
	protected void executeDraw(Canvas g, Rectangle invalidRect) {
		// btnRects is null until initPosition has run.
		if (panelMode != PANEL_MODE_NONE && btnRects != null) {
			resetClip(g);
			for (int i = 0; i < commandPanelOptions[panelMode].length; i++) {
				int drawingState = btnPressedIndx == i ? BUTTON_STATE_PRESSED : BUTTON_STATE_NORMAL;
				
				// Backgrounds are drawn at the panel's y. Labels use each rectangle's own y, which
				// moveChildren keeps equal to it.
				g.drawBitmap(btnBGimg[panelMode][i][drawingState] , btnRects[panelMode][i].x, rect.y, paint);
				if (commandPanelOptions[panelMode][i] != COMMAND_NONE) {
					// Labels stay pressed while touched, or while their pre-command is toggled on.
					drawingState = btnPressedIndx == i || btnToggeledIndx == i ? BUTTON_STATE_PRESSED : BUTTON_STATE_NORMAL;
					// The slot's command value selects the label row, so a slot's label changes
					// with its command.
					Bitmap textImg = btnTextimg[panelMode][commandPanelOptions[panelMode][i]][drawingState];
					g.drawBitmap(textImg, btnRects[panelMode][i].x, btnRects[panelMode][i].y, null);
				}
			}
			// In normal mode slot 0 has no command, and the timer label fills it.
			if (panelMode == PANEL_MODE_NORMAL) {
				Player player = gameThread.getMyPlayerOnTable();
				if (player != null) {
					playerTimer.setText(player.getTimerAsString());
					playerTimer.onDraw(g, null);
				}
			}
		}
	}

	@Override
	public boolean onTouch(TouchEvent tEvent) {
		boolean executed = false;
		// Touches are ignored while sliding or hidden, so a tap cannot act on a layout that is
		// about to change.
		if (!moveAnimation.isRunning() && panelMode != PANEL_MODE_NONE) {
			// Touch down.
			if (tEvent.action == TouchEvent.ACTION_DOWN) {
				for (int i = 0; i < btnRects[panelMode].length; i++) {
					// Slot 2 is the filler stub and never reacts. The first slot containing the
					// point wins.
					if (btnRects[panelMode][i].contains(tEvent.x, tEvent.y) && i != 2) {
						
						if (panelMode == PANEL_MODE_NORMAL) {
							executed = onOptionSelected(commandPanelOptions[panelMode][i]);
						} else {
							executed = onPreOptionSelected(commandPanelOptions[panelMode][i]);
							if (executed) {
								// Tapping the toggled slot again clears the highlight, matching
								// onPreOptionSelected clearing preCommand.
								btnToggeledIndx = btnToggeledIndx == i ? NO_SWITCH : i; 
							}
						}
						
						if (executed) {
							setBtnPressedIndx(i);
						}
						
						break;
					}
				}
			}
			
			// Touch up.
			if (tEvent.action == TouchEvent.ACTION_UP) {
				// Releasing anywhere clears the pressed look; a queued pre-command stays
				// highlighted through btnToggeledIndx.
				setBtnPressedIndx(NO_SWITCH);
			}
		}
		
		return executed;
	}

	/**
	 * Returns true when the command was acted on. Slots holding COMMAND_NONE fall through and
	 * return false.
	 */
	private boolean onOptionSelected(int cmdOption) {
		boolean result = false;
		AppManager appManager = AppManager.getInstance();
		ApplicationAPI api = appManager.getApi();
		
		switch (cmdOption) {
			case COMMAND_BET:
			case COMMAND_RAISE:
				// Bet and raise only open the amount popup, passing 2 for raise and 3 for bet. The
				// panel stays visible until an amount is sent. betOptions must be non-null here.
				gameThread.setRaisePopup(betOptions.minRaise, betOptions.maxRaise, 
						cmdOption == BetCommandsPanel.COMMAND_RAISE ? 2 : 3, 0);
				result = true;
			break;
			case COMMAND_FOLD:
				appManager.statsEvent(gameThread, "FOLD");
				api.fold();
				result = true;
			break;
			case COMMAND_CHECK:
				appManager.statsEvent(gameThread, "CHECK");
				api.check();
				result = true;
			break;
			case COMMAND_CALL:
				appManager.statsEvent(gameThread, "CALL");
				api.call();
				result = true;
			break;
		}
		
		if (result) {
			// Fold, check and call end the turn: the panel slides away, the player's timer resets
			// and the call-to text is cleared.
			if (cmdOption != COMMAND_BET && cmdOption != COMMAND_RAISE) {
				setPanelMode(PANEL_MODE_NONE);
				
				Player currentPlayer = gameThread.getMyPlayerOnTable();
				if (currentPlayer != null) {
					currentPlayer.resetTimer();
				}
				gameThread.descriptionCallTo.setText(null);
			}
		}
		return result;
	} // End onOptionSelected.
	
	/**
	 * Tapping the queued pre-command again clears it; any other pre command replaces it. Values
	 * outside the four pre commands return false unless they equal the current preCommand.
	 */
	private boolean onPreOptionSelected(int cmdOption) {
		boolean result = false;
		if (cmdOption == preCommand) {
			preCommand = COMMAND_NONE;
			result = true;
		} else {
			switch (cmdOption) {
				case COMMAND_PRE_FOLD:
				case COMMAND_PRE_CALL_ANY:
				case COMMAND_PRE_CHECK_FOLD:
				case COMMAND_PRE_CHECK:
					preCommand = cmdOption;
					result = true;
				break;
			}
		}
		return result;
	} // End onPreOptionSelected.
	
	public int getPanelMode() {
		// Reports the target mode while a switch is pending, so callers see where the panel is
		// heading rather than what is drawn.
		return switchToMode != NO_SWITCH ? switchToMode : panelMode;
		
	}
	
	private void setPanelMode(int mode) {
		// Each mode records the target and slides the panel down first; onFinishEvent applies it
		// once hidden. Unknown values are ignored.
		switch (mode) {
			case PANEL_MODE_NONE:
				switchToMode = PANEL_MODE_NONE;
				setPanelMoveUp(false);
			break;
			case PANEL_MODE_NORMAL:
				switchToMode = PANEL_MODE_NORMAL;
				setPanelMoveUp(false);
			break;
			case PANEL_MODE_PRE:
				switchToMode = PANEL_MODE_PRE;
				setPanelMoveUp(false);
			break;
		}
	}
	
	
	/**
	 * Only normal-mode slots are cleared; the pre-mode layout never changes.
	 */
	private void resetAllOptions() {
		preCommand = COMMAND_NONE;
		btnToggeledIndx = NO_SWITCH;
		for (int i = 0; i < commandPanelOptions[0].length; i++) {
			commandPanelOptions[0][i] = COMMAND_NONE;
		}
	}
	
	@Override
	public void onDispose() {
		super.onDispose();
		// Null options with PANEL_MODE_NONE clear all commands and slide the panel away.
		setBetOptions(null, PANEL_MODE_NONE);
	}
	
	private Bitmap getSetCachedResImage(String resName, boolean cache) throws Exception {
		return BmpResourceManager.getInstance().getResBitmap(resName, cache);
	}
	
	private final void initAttrsPosition(Paint timerPaint) {
		int PLAYER_TIMER_Y_OFFSET = 0;
		
		
		// Screen resolution picks the timer's text size and downward offset. An unmatched value
		// leaves the offset at 0 and the paint's default size.
		switch (BmpResourceManager.getInstance().getScreenRes()) {
			case SMALL:
				PLAYER_TIMER_Y_OFFSET = 3;
				timerPaint.setTextSize(14);
				break;
			case MEDIUM:
				PLAYER_TIMER_Y_OFFSET = 3;
				timerPaint.setTextSize(20);
				break;
			case LARGE:
				PLAYER_TIMER_Y_OFFSET = 8;
				timerPaint.setTextSize(30);
				break;
			case X_LARGE:
				PLAYER_TIMER_Y_OFFSET = 8;
				timerPaint.setTextSize(30);
				break;
			case XX_LARGE:
				PLAYER_TIMER_Y_OFFSET = 8;
				timerPaint.setTextSize(30);
				break;
		}
		
		// Must run after playerTimer is created in initPosition.
		playerTimer.moveBy(0, PLAYER_TIMER_Y_OFFSET);
		
	}
	
}
