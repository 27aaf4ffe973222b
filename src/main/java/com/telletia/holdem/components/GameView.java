/*
 * Draws and drives a five-seat poker table on an Android canvas, turning server data objects into
 * changes to players, seats, pots, community cards and bet controls. onGettingDataObject sorts
 * each incoming object by its type. Most handlers run only when isDataDelayed returns false, and
 * they then update tableData and the matching on-stage components. Work that must reach the
 * activity, such as chat visibility, the header text, layer button clicks, pending buddies and
 * leaving, is posted as Messages to mThreadHandler. On every frame, onProcess advances the
 * end-game win animation, releases queued chat at most once a second, and runs a watchdog that
 * pings and then reconnects when no data arrives. firstTimeInit must build the players, seats and
 * pots arrays before any data object is handled, because every setter indexes into them.
 */
package com.telletia.holdem.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.protocol.EnumWrapper;
import com.telletia.holdem.protocol.dataobjects.BetOptionsData;
import com.telletia.holdem.protocol.dataobjects.BuddyRequestDeliveryData;
import com.telletia.holdem.protocol.dataobjects.BuyInPopupData;
import com.telletia.holdem.protocol.dataobjects.ChatMessageData;
import com.telletia.holdem.protocol.dataobjects.CommunityCardsData;
import com.telletia.holdem.protocol.dataobjects.CommunityPotsData;
import com.telletia.holdem.protocol.dataobjects.EndGameData;
import com.telletia.holdem.protocol.dataobjects.GameData;
import com.telletia.holdem.protocol.dataobjects.GoodsDeliveryData;
import com.telletia.holdem.protocol.dataobjects.PlayerActionData;
import com.telletia.holdem.protocol.dataobjects.PlayerAtSeatData;
import com.telletia.holdem.protocol.dataobjects.PlayerCardsData;
import com.telletia.holdem.protocol.dataobjects.PlayerData;
import com.telletia.holdem.protocol.dataobjects.PlayerHandData;
import com.telletia.holdem.protocol.dataobjects.PlayerInfoData;
import com.telletia.holdem.protocol.dataobjects.SeatBetData;
import com.telletia.holdem.protocol.dataobjects.StartGameData;
import com.telletia.holdem.protocol.dataobjects.TableData;
import com.telletia.holdem.protocol.dataobjects.TourPopupData;
import com.telletia.holdem.protocol.dataobjects.WinsData;
import com.telletia.holdem.screens.GameActivity;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.infra.R;
import com.telletia.infra.events.uievents.TouchEvent;
import com.telletia.infra.events.uievents.UiEvent;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.ProtocolException;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.GoodsCategoryData;
import com.telletia.infra.protocol.dataobjects.InitData;
import com.telletia.infra.protocol.dataobjects.InternalInfoData;
import com.telletia.infra.ui.animations.MoveAnimation;
import com.telletia.infra.ui.components.PopUpData;
import com.telletia.infra.ui.components.UIButton;
import com.telletia.infra.ui.components.UIImage;
import com.telletia.infra.ui.components.UILabel;
import com.telletia.infra.ui.components.UiBitmap;
import com.telletia.infra.ui.components.canvas.GameGenView;
import com.telletia.infra.ui.components.canvas.Timer;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.AnimationPause;
import com.telletia.infra.utils.IAnimationTimer;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.SoundManager;
import com.telletia.infra.utils.UrlBitmapFactory;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Members used here but not declared here, such as stage, background, setAnimationState and
 * clearAnimationQueue, are inherited. IAnimationTimer supplies onWakeUp, and AnimationPause
 * receives this view in that role.
 */
public class GameView extends GameGenView implements IAnimationTimer
{

	// ///////////////////////////////////////////
	// Consts
	// ///////////////////////////////////////////

	private static final String								HTTP_TYPE_PLAYER_GOODS	= "PLAYER_GIFT";

	private static final String								dealer_chip				= "dealer_chip";
	private static final String								ID_BACK_BUTTON			= "Back button";

	/**
	 * Milliseconds onProcess waits for any data after sending a ping; if nothing arrives in that
	 * time, the next expiry calls callReconnect.
	 */
	private static final int								PING_RESPONSE_TIME		= 5000;

	/**
	 * Fallback idle window in milliseconds for isHandlingData when no game settings are loaded.
	 * With it, a ping goes out 25000 ms after the last data object.
	 */
	private static final int								DETECTION_TIME			= 25000;

	/**
	 * Resource names for the left cap, stretchable centre and right cap behind the win and waiting
	 * labels.
	 */
	private static final String win_desc_left_bg = "win_desc_left_bg";
    private static final String win_desc_center_bg = "win_desc_center_bg";
    private static final String win_desc_right_bg = "win_desc_right_bg";
	
    /**
     * Resource names for the three background parts of the call label.
     */
    private static final String call_desc_left_bg = "call_desc_left_bg";
    private static final String call_desc_center_bg = "call_desc_center_bg";
    private static final String call_desc_right_bg = "call_desc_right_bg";
    
    private static final String envelope_game = "envelope_game";
    
    private static final String back_btn_default = "back_btn_default";
    private static final String back_btn_clicked = "back_btn_clicked";
	
	public static boolean								PRESENT_PLAYER_ACTION	= true;

	private static final String								DEAL_PLAYERS_CARDS			= "Deal Players Cards";
	private static final String								DEAL_PLAYER_CARDS_TIMER		= "Deal Player Cards Timer";
	/**
	 * Gap in milliseconds between two dealt hole cards. It also feeds the total deal time that
	 * setDealPlayersCards hands to pauseAnimationFor.
	 */
	public static final int									DEAL_CARD_DELAY				= 50;

	private static final String								END_ROUND					= "End round";

	/**
	 * While the state is NONE, endGameAnim does nothing. The other two states alternate for each
	 * WinsData entry: DECLARATION shows the hand and WINNER moves the chips.
	 */
	private static final int								END_GAME_STATE_NONE			= Integer.MIN_VALUE;
	private static final int								END_GAME_STATE_DECLARATION	= 0;
	private static final int								END_GAME_STATE_PLAYER_WINNER	= 1;
	/**
	 * START delays the first end-game step after setEndGame. DECLARATION and WINNER are applied
	 * only after a step that actually animated something.
	 */
	public static final int									GAME_OVER_START_DELAY		= 1000;
	public static final int									GAME_OVER_DECLARATION_DELAY	= 1500;
	public static final int									GAME_OVER_WINNER_DELAY		= 2500;
	
	
	/**
	 * Bundle keys read by the SET_TABLE_HEADER branch of mThreadHandler.
	 */
	private static final String								HASH_KEY_TABLE_NAME			= "Table Name";
	private static final String								HASH_KEY_TABLE_BLINDS		= "Table blinds";

	/**
	 * Static, and rebuilt by each firstTimeInit. It holds four {x, y} anchors, and community pot i
	 * is centred on entry i. endGameAnim also starts a winner's pot from the anchor of the pot it
	 * wins.
	 */
	public static float[][]									POTS_CENTER_POS;
	
	// ///////////////////////////////////////////
	// Members
	// ///////////////////////////////////////////
	int														POTS_CENTER_Y_OFFSET;
	
	/**
	 * These two text sizes and POTS_CENTER_Y_OFFSET are set per screen resolution by
	 * initAttrsPosition. That call has to come before firstTimeInit builds the paints and pot
	 * anchors that read them.
	 */
	int 													GAME_DESCRIPTION_TEXT_SIZE;
	int 													GAME_CALL_TO_TEXT_SIZE;
	
	
	/**
	 * Values for Message.what, handled by the switch inside mThreadHandler.
	 */
	protected static final int								SET_CHAT_VISIBILITY				= 0;
	
	protected static final int								SET_ON_CLICK					= 2;
	protected static final int								SET_TABLE_HEADER				= 3;
	protected static final int								SET_BUDDY_PENDING				= 4;
	protected static final int								SET_ON_BACK_KEY					= 5;

	private GameActivity									mGameActivity;
	private Bitmap											mTourRoundBmp;

	/**
	 * Four community pots, index-aligned with POTS_CENTER_POS and with pot ids in the server data.
	 */
	Pot[]													communityPots;
	/**
	 * One seat per player, built from that player's rectangle. Each seat shows the seat pot
	 * (seatPot) that holds the current bet.
	 */
	Seat[]													seats;

	public UILabel											descriptionCallTo;
	public UILabel											descriptionWinTitle;
	public UILabel											waitingTitle;

	/**
	 * Each row is {PlayerAtSeatData, card value, card slot 0 or 1}, in dealing order.
	 * dealPlayerCardsAnim consumes the rows from the front.
	 */
	Vector<Object[]>										playerDealCardsQueue;

	/**
	 * Created with DEAL_CARD_DELAY and started by setDealPlayersCards. Each SCHEDULE event it
	 * fires reaches onGettingUiEvent and deals the next card.
	 */
	private Timer											dealPlayerCardsTimer;

	/**
	 * Set by initPosition from the screen size. These, rather than the View's own size, are what
	 * getScreenWidth and getScreenHeight return.
	 */
	private int												mCanvasWidth					= 0;
	private int												mCanvasHeight					= 0;

	/**
	 * Earliest wall-clock time, in milliseconds, at which endGameAnim may take its next step.
	 */
	long													winAnimTime;
	/**
	 * Seat that currently shows the dealer chip, or -1 while the chip is hidden. setDealerChip
	 * compares against it to skip repeats and to choose between animating and jumping.
	 */
	int														dealerChipIndex					= -1;
	UIImage													dealerChip;
	BetCommandsPanel										betCommands;

	/**
	 * Created in the constructor without a Looper, so it is bound to the Looper of the thread that
	 * built the view. Activity calls are routed through it.
	 */
	private Handler											mThreadHandler;

	/**
	 * Result being animated by endGameAnim; set back to null once the animation finishes.
	 */
	EndGameData												endGameData;

	/**
	 * Number of WinsData entries already animated. Entries are taken from the end of the wins
	 * array toward its start.
	 */
	int														currentWinAnim;

	/**
	 * Map from card id to the on-screen Card, cached by getAllShowDownCards(true) when a game
	 * ends.
	 */
	Hashtable<Integer, Card>								tableCards;

	int														endGameStateAnim				= END_GAME_STATE_NONE;

	/**
	 * Table to request again after a re-init or unpause. It comes from the activity, a saved
	 * Bundle, or the latest TableData.
	 */
	String													tableId							= null;

	UIButton												backButton;
	/**
	 * Chat queue and the time before which the next message may not be shown. displayChatMessage
	 * uses these to space messages CHAT_MESSAGES_DELAY ms apart.
	 */
	Vector<ChatMessageData>									chatMessagesQueue;
	long													chatMessagesTime;
	private TableData										tableData;
	public static final int									CHAT_MESSAGES_DELAY				= 1000;
	/**
	 * Cache of the local account's Player. Every change to seat data sets updateMyPlayerOnTable so
	 * that the next getMyPlayerOnTable searches again.
	 */
	private Player											myPlayerOnTable					= null;
	private boolean											updateMyPlayerOnTable			= false;
	/**
	 * Cleared on unpause, and by onProcess once the local player shows up on the table.
	 */
	public boolean											gameSitRequested;
	public static final String								BUNDLE_KEY_TABLE_ID				= "TableId";

	

	/**
	 * Moves the dealer chip between seats; firstTimeInit sets its duration to 150 ms.
	 */
	MoveAnimation											dealerChipMoveAnimation;

	

	
	
	Player[]												players;
	/**
	 * Goods deliveries whose image was not ready yet, keyed by the unique timestamp string also
	 * attached to the download request. Created lazily on the first miss.
	 */
	Hashtable<String, GoodsDeliveryData>					goodsQueue;
	CommunityCards											communityCards;
	SoundManager											soundManager;
	GameData												gameData;
	PlayerInfo												playerInfo;
	
	ScrollBar 												scrollBar;
	
	
	/**
	 * Two-phase watchdog. reconnectDetectionTime is the next deadline, or -1 when off, and
	 * detectReconnect records that a ping has already been sent for the current deadline.
	 */
	private boolean																detectReconnect 			= false;
	private long 																reconnectDetectionTime 		= -1;
	
	/*
	 * The screen Type of the current table which was last displayed
	 */
	int														screenType 					= Integer.MIN_VALUE;
	/*
	 * The stage of the current table which was last displayed
	 */
	int														tourRound 					= Integer.MIN_VALUE;
	
	/**
	 * Used by setDealPlayersCards to hold animations for the length of the deal.
	 */
	private AnimationPause 									pauseAnimation;

	public static final String BUNDLE_KEY_SCREEN_TYPE = "ScreenType";
	public static final String BUNDLE_KEY_TOUR_ROUND = "TourRound";
	
	/**
	 * The context is cast to GameActivity, so the view can only be inflated inside that activity.
	 * Screen type and tour round come from the launching Intent, with Integer.MIN_VALUE when
	 * absent.
	 */
	public GameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		acceleration = true;
		mGameActivity = (GameActivity) context;

		screenType = mGameActivity.getIntent().getIntExtra(BUNDLE_KEY_SCREEN_TYPE, Integer.MIN_VALUE);
		tourRound = mGameActivity.getIntent().getIntExtra(BUNDLE_KEY_TOUR_ROUND, Integer.MIN_VALUE);
		
		// Every branch does nothing once dispose has set mGameActivity to null, so messages still
		// pending at teardown are dropped.
		mThreadHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				if (mGameActivity != null)
				{
					Bundle b = msg.getData();
					switch (msg.what)
					{
						case SET_CHAT_VISIBILITY:
							
							// SET_CHAT_VISIBILITY and SET_ON_CLICK expect a Boolean in msg.obj,
							// which is unboxed here.
							boolean visible = (Boolean) msg.obj;
							mGameActivity.setChatVisibility(visible);
							
							break;

						case SET_ON_CLICK:
							boolean isOnClick = (Boolean) msg.obj;
							mGameActivity.setLayerButtonsOnClick(isOnClick);
							break;
						case SET_TABLE_HEADER:
							mGameActivity.setTableName(b.getString(HASH_KEY_TABLE_NAME), b.getString(HASH_KEY_TABLE_BLINDS));
							break;
						case SET_BUDDY_PENDING:
							
							// A null object leaves the pending buddy view untouched.
							if(msg.obj != null){
								mGameActivity.setPendingBuddy((BuddyPendingView.BuddyPendingObject) msg.obj);
							}
							break;
						case SET_ON_BACK_KEY:
							mGameActivity.onLeaveGame(true);
							break;
						default:
							super.handleMessage(msg);
							break;
					}
				}
			}
		};

		// init members
		setAnimationState(true);
		// Queues and the card map are created here, before firstTimeInit, because data handlers
		// and timers can reference them.
		chatMessagesQueue = new Vector<ChatMessageData>();
		playerDealCardsQueue = new Vector<Object[]>();
		tableCards = new Hashtable<Integer, Card>();
		
		playerInfo = new PlayerInfo(mGameActivity);
		pauseAnimation = new AnimationPause(this, this);
		
		// Created but not started; setDealPlayersCards starts it and dealPlayerCardsAnim stops it
		// once the queue is empty.
		dealPlayerCardsTimer = new Timer(this, DEAL_CARD_DELAY, 0);
		dealPlayerCardsTimer.setIdentity(DEAL_PLAYER_CARDS_TIMER);
		dealPlayerCardsTimer.addEventListener(UiEvent.MicroEvents.SCHEDULE, this);
	
	}

	/**
	 * Takes the round bitmap and sound manager owned by the activity, then loads the goods
	 * categories from the local DB into PlayerInfo.
	 */
	@Override
	public void init()
	{
		mTourRoundBmp = mGameActivity.tourRoundBmp;
		soundManager = mGameActivity.soundManager;
		
		setGoodsList(AppManager.getInstance().getDB().getGoodsCategories());
	}

	/**
	 * Builds the whole stage, and the order matters. Seats take their player's rectangle, pot
	 * anchors need communityCards.rect and initAttrsPosition, and the labels size themselves from
	 * the community cards width. The last step is initPosition, which sets the canvas size.
	 */
	@Override
	protected void firstTimeInit()
	{
		super.firstTimeInit();

		tableId = mGameActivity.tableId;

		Resources res = mGameActivity.getResources();
		communityCards = new CommunityCards(this);
		stage.addChild(communityCards);

		// Five players whose array index is the seat id. Server seat ids are used directly as
		// indexes into players and seats.
		players = new Player[5];
		for (int i = 0; i < players.length; i++)
		{
			players[i] = new Player(mGameActivity, this, res, i);
			stage.addChild(players[i]);
		}

		seats = new Seat[5];
		for (int i = 0; i < seats.length; i++)
		{
			seats[i] = new Seat(this, players[i].rect, res, i);
			stage.addChild(seats[i]);
		}
		
		// Must run before the pot anchors and paints below, which read the offset and text sizes
		// it sets.
		initAttrsPosition();
		
		// init pots
		
		float potsWithOffset = communityCards.rect.width / 4f; 
        // Pots are spaced a quarter of the card row apart, starting half a slot in. With the row
        // at x=100 and width 400, the slot is 100 and the anchors are pot 1 at 150, pot 0 at 250,
        // pot 2 at 350 and pot 3 at 450. Pots 0 and 3 sit POTS_CENTER_Y_OFFSET lower.
        float potX = communityCards.rect.x + potsWithOffset / 2;
        
        float potY = communityCards.rect.getBottom();
        POTS_CENTER_POS = new float[4][];
        POTS_CENTER_POS[1] = new float[] { potX, potY };
        
        POTS_CENTER_POS[0] = new float[] { potX + potsWithOffset, POTS_CENTER_Y_OFFSET + potY };
        
        POTS_CENTER_POS[2] = new float[] { 2 * potsWithOffset + potX, potY };
        POTS_CENTER_POS[3] = new float[] { 3 * potsWithOffset + potX, POTS_CENTER_Y_OFFSET + potY };
        
        communityPots = new Pot[4];
        
        // Shifts each pot left by half its width so that it is centred on its anchor x, with its
        // top at the anchor y.
        for (int i = 0; i < communityPots.length; i++)
        {
        	communityPots[i] = new Pot(this, res, true);
        	communityPots[i].moveBy(POTS_CENTER_POS[i][0] - communityPots[i].rect.width / 2, POTS_CENTER_POS[i][1]);
        	stage.addChild(communityPots[i]);
        }
		
		// init win title
		Bitmap titleBgLeft = null;
        // If a bitmap fails to load, the exception is ignored and that variable keeps its earlier
        // value.
        Bitmap titleBgCenter = null;
        Bitmap titleBgRight = null;
        try {       
            titleBgLeft = BmpResourceManager.getInstance().getResBitmap(win_desc_left_bg, true);
            titleBgCenter = BmpResourceManager.getInstance().getResBitmap(win_desc_center_bg, true);
            titleBgRight = BmpResourceManager.getInstance().getResBitmap(win_desc_right_bg, true);
        } catch (Exception e) {
        }
        
        Paint descriptionPaint = new Paint();
	    descriptionPaint.setColor(Color.WHITE);
	    descriptionPaint.setStyle(Paint.Style.FILL);
	    descriptionPaint.setAntiAlias(true);
	    descriptionPaint.setTextSize(GAME_DESCRIPTION_TEXT_SIZE);
        
		
		// The label starts as wide as the card row, and is padded on both sides by the left cap
		// width so text stays off the caps. With a minimum width and auto-expansion, long text
		// widens it but it never gets narrower than the row.
		descriptionWinTitle = new UILabel(this, null, descriptionPaint, communityCards.rect.width, titleBgCenter.getHeight(), 3);
		descriptionWinTitle.setBgImages(titleBgLeft, titleBgCenter, titleBgRight);
		descriptionWinTitle.setPadding(titleBgLeft.getWidth(), titleBgLeft.getWidth(), 0, 0);
		descriptionWinTitle.setMinDim(communityCards.rect.width, 0);
		descriptionWinTitle.setAutoExpanding(true);
		// The win label is placed with its bottom edge on the top of the community cards.
		descriptionWinTitle.moveToPoint(-1000000f, communityCards.rect.y - descriptionWinTitle.rect.height);
		stage.addChild(descriptionWinTitle);
		
		// Shares the paint and backgrounds of the win label. Its vertical position is set later,
		// in initPosition.
		waitingTitle = new UILabel(this, null, descriptionPaint, communityCards.rect.width, titleBgCenter.getHeight(), 3);
		waitingTitle.setBgImages(titleBgLeft, titleBgCenter, titleBgRight);
		waitingTitle.setPadding(titleBgLeft.getWidth(), titleBgLeft.getWidth(), 0, 0);
		waitingTitle.setMinDim(communityCards.rect.width, 0);
		waitingTitle.setAutoExpanding(true);
		stage.addChild(waitingTitle);
				
		
		// init call title
		
		
		try {       
            // The same three variables are reloaded with the call label backgrounds; the win and
            // waiting labels keep the bitmaps they were already given.
            titleBgLeft = BmpResourceManager.getInstance().getResBitmap(call_desc_left_bg, true);
            titleBgCenter = BmpResourceManager.getInstance().getResBitmap(call_desc_center_bg, true);
            titleBgRight = BmpResourceManager.getInstance().getResBitmap(call_desc_right_bg, true);
        } catch (Exception e) {
        }
        
        Paint callPaint = new Paint();
	    callPaint.setColor(Color.WHITE);
	    callPaint.setStyle(Paint.Style.FILL);
	    callPaint.setAntiAlias(true);
	    callPaint.setTextSize(GAME_CALL_TO_TEXT_SIZE);
		
		descriptionCallTo = new UILabel(this, null, callPaint, -2.1474836E09F, titleBgCenter.getHeight(), 3);	
		descriptionCallTo.setPadding(titleBgLeft.getWidth(), titleBgLeft.getWidth(), 0, 0);
		descriptionCallTo.setAutoExpanding(true);
		descriptionCallTo.setBgImages(titleBgLeft, titleBgCenter, titleBgRight);
		// The call label sits just below the card row, level with the top of the pots.
		descriptionCallTo.moveToPoint(-1000000f, communityCards.rect.getBottom());
		stage.addChild(descriptionCallTo);

		betCommands = new BetCommandsPanel(this, res);
		stage.addChild(betCommands);

		dealerChip = new UIImage(this, dealer_chip, true);
		dealerChip.setVisible(false);
		stage.addChild(dealerChip);
		dealerChipMoveAnimation = new MoveAnimation(this, dealerChip);
		dealerChipMoveAnimation.setAnimationTime(150L);
		
		scrollBar = new ScrollBar(res, this);
		
		backButton = new UIButton(this);
		backButton.setIdentity(ID_BACK_BUTTON);
		backButton.addEventListener(UiEvent.MicroEvents.CLICK, this);
		 
        int screenWidth = BmpResourceManager.getInstance().getScreenWidth();
        int screenHeight = BmpResourceManager.getInstance().getScreenHeight();

        // The back button is 8% of screen width, with a floor of 30 px. A 320 px screen gives
        // 25.6, raised to 30; a 1080 px screen gives 86.4.
        float  backBtnWidth = screenWidth * 0.08f;

        if (backBtnWidth < 30f)
        {
            backBtnWidth = 30f;
        }
        
        
        UiBitmap sourceDefualt = new UiBitmap(this);
        sourceDefualt.setBitmap(back_btn_default, true);

        // Both button states are scaled by the same ratio, taken from the default bitmap, so they
        // stay the same size.
        float ratio = backBtnWidth / sourceDefualt.rect.width;
        sourceDefualt.scale(ratio, ratio);

        
        
        UiBitmap sourceTouched = new UiBitmap(this);
        sourceTouched.setBitmap(back_btn_clicked, true);
        sourceTouched.scale(ratio, ratio);

        backButton.setDrawbleStates(sourceDefualt, sourceTouched, null);
        
        // Margin is 15% of the button width, for example 12 px for an 86.4 px button. It is
        // applied in the moveBy below.
        int margin = (int) (backBtnWidth * 0.15);
		
		backButton.moveToPoint(-1000001f, 0);
		backButton.moveBy(-margin + getScreenHorizontalOffset(), margin );
		stage.addChild(backButton);
		
		// Must come after betCommands and waitingTitle exist, since initPosition places both of
		// them.
		initPosition(screenWidth, screenHeight);
		
	}



	/**
	 * Handles the back button click, the end of the round's pot collection and the deal timer
	 * ticks. Anything else goes to the superclass.
	 */
	@Override
	protected void onGettingUiEvent(UiEvent event)
	{
		boolean handled = false;
		String id = event.getCurrentTarget().getIdentity();
		MyLog.printLog(this, "onGettingUiEvent", "event.getMicroType()=", event.getMicroType(), "id=", id);
		switch (event.getMicroType())
		{
			case CLICK:
				if (event.getCurrentTarget().getIdentity().equals(ID_BACK_BUTTON))
				{
					// Leaving goes through the handler so that onLeaveGame runs on the handler's
					// thread, not inside the stage event dispatch.
					mThreadHandler.sendEmptyMessage(SET_ON_BACK_KEY);
					handled = true;
				}
				break;
			case FINISHED:
				if (id.equals(END_ROUND))
				{
					// The first collecting seat pot has finished moving. All seat pots are reset,
					// and the animation state is switched off after setEndRound switched it on.
					for (Seat seat : seats)
					{
						seat.resetSeatPot();
					}
					setAnimationState(false);
					// setEndRound adds this listener to a seat pot every round, so it is removed
					// here to stop that same pot reporting again in a later round.
					event.getCurrentTarget().removeEventListener(UiEvent.MicroEvents.FINISHED, this);
					handled = true;
				}
				break;
			case SCHEDULE:
				if (id.equals(DEAL_PLAYER_CARDS_TIMER))
				{
					dealPlayerCardsAnim();
					handled = true;
				}
				break;
			default:
				break;
		}

		if (!handled)
		{
			super.onGettingUiEvent(event);
		}
	}

	/**
	 * Tells the server to leave only when a table has been received and the caller did not ask to
	 * skip it.
	 */
	public void tryLeaveTable(boolean ignoreLeaveTable)
	{
		if (tableData != null && !ignoreLeaveTable)
		{
			AppManager.getInstance().getApi().leaveTable(tableData.id);
		}
	}

	/**
	 * After the superclass disposes, the activity is unsubscribed from the API and the stage is
	 * released. Dropping mGameActivity last makes any messages still queued on mThreadHandler do
	 * nothing.
	 */
	@Override
	public void dispose()
	{
		super.dispose();
		AppManager.getInstance().getApi().unSubscribeListener(mGameActivity);
		
		if (stage != null)
		{
			stage.onDispose();
		}
		mGameActivity = null;
	}



	/**
	 * Hides the player info popup while paused.
	 */
	@Override
	protected void onPause()
	{
		playerInfo.setVisible(false);
	}

	/**
	 * Clears a sit request left over from before the pause, then re-requests the table, except
	 * when the activity has just been created.
	 */
	@Override
	protected void onUnpause()
	{
		gameSitRequested = false;
		
		// re-init the data of the table 
		if (tableId != null && !mGameActivity.isFirstTimeCreated())
		{
			AppManager.getInstance().getApi().getTable(tableId, true);
		}
	}

	/**
	 * Restores the table id, screen type and tour round kept by saveState. The numeric values
	 * default to Integer.MIN_VALUE, like the Intent extras read in the constructor.
	 */
	@Override
	public void restoreState(Bundle savedState)
	{
		tableId = savedState.getString(BUNDLE_KEY_TABLE_ID);
		screenType = savedState.getInt(BUNDLE_KEY_SCREEN_TYPE, Integer.MIN_VALUE);
		tourRound = savedState.getInt(BUNDLE_KEY_TOUR_ROUND, Integer.MIN_VALUE);
	}

	@Override
	public Bundle saveState(Bundle map)
	{
		map.putString(BUNDLE_KEY_TABLE_ID, tableId);
		map.putInt(BUNDLE_KEY_SCREEN_TYPE, screenType);
		map.putInt(BUNDLE_KEY_TOUR_ROUND, tourRound);
		
		return map;
	}

	/**
	 * Releases the goods list, closes the player info popup and drops the references taken in
	 * init.
	 */
	@Override
	protected void onDestroy()
	{
		setGoodsList(null);
		if(playerInfo != null){
			playerInfo.dismiss();
		}
		mTourRoundBmp = null;
		soundManager = null;
	}

	/**
	 * The view counts as initialised once a TableData has been stored by setTable.
	 */
	@Override
	protected boolean isDataInitlized()
	{
		return tableData != null;
	}

	/**
	 * Every data object pushes the watchdog deadline forward and cancels a pending ping. With no
	 * settings and data arriving at time t, a ping is sent at t+25000, and a reconnect follows at
	 * t+30000 if nothing else arrives.
	 */
	@Override
	protected boolean isHandlingData(DataObject data)
	{
		long l = AppManager.getInstance().getDB().getGameSettingsData() != null 
				? AppManager.getInstance().getDB().getGameSettingsData().gameIdleDetectionTime
				: DETECTION_TIME;
		reconnectDetectionTime = System.currentTimeMillis() + l;
		detectReconnect = false;
		return super.isHandlingData(data);
	}

	/**
	 * INIT re-requests the table, passing isExpected as true unless loginCode is 1. Every other
	 * object first stops the activity's request indicator. Game objects split three ways: TABLE is
	 * always taken; with no table yet, anything else forces a re-request; otherwise the object is
	 * dispatched by its kind. Infra objects only carry the goods list.
	 */
	@Override
	protected boolean onGettingDataObject(DataObject data) throws ProtocolException
	{
		EnumWrapperGen ew = data.getEWrapper();
		boolean handled = false;
		if (ew.getEnum() == EnumWrapperGen.DataTypes.INIT)
		{
			initData(((InitData) data).loginCode != 1);
			handled = true;
		}

		else
		{
			mGameActivity.stopRequest();
			if (ew.getType() == EnumWrapperGen.TYPE_ENUM_GAME)
			{
				// first checks conditions where there is no table on the client
				// side
				if (ew.getEnum() == EnumWrapper.DataTypes.TABLE)
				{

					// TABLE returns true straight away, whether or not it was applied now.
					if (!isDataDelayed(data, true))
					{
						setTable((TableData) data);
					}
					return true;

				}
				else if (tableData == null)
				{

					// Need to initiate data because of problem
					if (!isDataDelayed(data, true))
					{
						// Any game message that arrives before a table exists leads to a full
						// table request rather than being applied.
						initData(false);
					}
					return true;

				}

				// only if table exists then check messages here
				else
				{
					// Game-flow messages call isDataDelayed with true. Chat, goods, buddy requests
					// and player info pass false, and BUYIN picks according to its own flag.
					EnumWrapper.DataTypes gameMessage = (EnumWrapper.DataTypes) ew.getEnum();
					switch (gameMessage)
					{
						case GAME:
							if (!isDataDelayed(data, true))
							{
								setGame(((GameData) data));
							}
							handled = true;
							break;
						case START_GAME:
							if (!isDataDelayed(data, true))
							{
								setStartGame(((StartGameData) data));
							}
							handled = true;
							break;
						case END_GAME:
							if (!isDataDelayed(data, true))
							{
								setEndGame((EndGameData) data);
							}
							handled = true;
							break;
						case END_ROUND:
							if (!isDataDelayed(data, true))
							{
								setEndRound();
							}
							handled = true;
							break;
						case CLEAR_TABLE:
							if (!isDataDelayed(data, true))
							{
								clearTable(true);
							}
							handled = true;
							break;
						case PLAYER:

							// The PLAYER message is checked against what the client shows. An
							// unknown player in an empty seat is seated. An unknown player whose
							// seat is taken, or a known player reported at a different seat,
							// forces a full table re-request. A known player at the same seat is
							// updated.
							PlayerData pd = (PlayerData) data;
							Player player = getPlayerOnTable(pd.playerAtSeat.playerId);
							boolean isSetTable = true;
							if (player == null)
							{
								if (!players[pd.playerAtSeat.seatId].isExist())
								{
									if (!isDataDelayed(data, false))
									{
										setPlayer(pd);
									}
								}
								else
								{
									if (!isDataDelayed(data, true))
									{
										isSetTable = false;
									}
								}
							}
							else
							{
								if (!isDataDelayed(data, true))
								{
									if (player.getPlayerData().playerAtSeat.seatId == pd.playerAtSeat.seatId)
									{
										setPlayer(pd);
									}
									else
									{
										isSetTable = false;
									}
								}
							}
							// isSetTable only turns false inside branches where isDataDelayed
							// returned false, so delayed objects never trigger the re-request.
							if (!isSetTable)
							{
								initData(false);
							}
							handled = true;
							break;
						case STAND_UP:
							if (!isDataDelayed(data, true))
							{
								// clearPlayer ignores the stand-up unless that seat still holds
								// the same player id.
								clearPlayer((PlayerAtSeatData) data);
							}
							// do no check the player conclusion because the
							// table is valid
							handled = true;
							break;
						case BET_OPTIONS:
							if (!isDataDelayed(data, true))
							{
								BetOptionsData bod = (BetOptionsData) data;
								MyLog.printLog(this, "setBetOptions betOptions = " + bod.gameButtons);
								setBetOptions((BetOptionsData) data);
							}							
							handled = true;
							break;
						case LIST_DEAL_PLAYERS_CARDS:
							if (!isDataDelayed(data, true))
							{

								@SuppressWarnings("unchecked")
								DataObjectList pcdl = (DataObjectList) data;
								// The list payload is cast to an array of PlayerCardsData and
								// dealt in seat order by setDealPlayersCards.
								setDealPlayersCards((PlayerCardsData[]) pcdl.getList());
							}
							handled = true;
							break;
						case LIST_UPDATE_PLAYERS_CARDS:
							if (!isDataDelayed(data, true))
							{

								@SuppressWarnings("unchecked")
								DataObjectList pcdl = (DataObjectList) data;
								setPlayersCards((PlayerCardsData[]) pcdl.getList());
							}
							handled = true;
							break;
						case PLAYER_ACTION:
							if (!isDataDelayed(data, true))
							{
								setPlayersActions((PlayerActionData) data);
							}
							handled = true;
							break;
						case UPDATE_COMMUNITY_CARDS:
							if (!isDataDelayed(data, true))
							{
								CommunityCardsData ccd = (CommunityCardsData) data;
								setCommunityCards(ccd.communityCards);
							}
							// do no check the player conclusion because the
							// table is valid
							handled = true;
							break;
						case UPDATE_POTS:
							if (!isDataDelayed(data, true))
							{
								CommunityPotsData cpd = ((CommunityPotsData) data);
								setCommunityPots(cpd.pots);
							}
							// do no check the player conclusion because the
							// table is valid
							handled = true;
							break;
						case CHAT_MESSAGE:
							if (!isDataDelayed(data, false))
							{
								setChatMessage((ChatMessageData) data);
							}

							// do no check the player conclusion because the
							// table is valid
							handled = true;
							break;
						case GOODS_DELIVERY:
							if (!isDataDelayed(data, false))
							{
								GoodsDeliveryData gdd = ((GoodsDeliveryData) data);
								activateGoodsDelivery(gdd);
							}
							handled = true;
							break;
						case BUYIN:
							// Activates the buy information
							// popup.
							BuyInPopupData buyIn = ((BuyInPopupData) data);
							// needAnimationQueue selects which argument isDataDelayed receives;
							// the popup itself is the same in both cases.
							if (buyIn.needAnimationQueue)
							{
								if (!isDataDelayed(data, true))
								{
									activateBuyInPopup(buyIn);
								}
							}
							else
							{
								if (!isDataDelayed(data, false))
								{
									activateBuyInPopup(buyIn);
								}
							}
							handled = true;
							break;
						case BUDDY_REQUEST_DELIVERY:
							if (!isDataDelayed(data, false))
							{
								BuddyRequestDeliveryData brdd = (BuddyRequestDeliveryData) data;
								activateBuddyRequestDelivery(brdd);
							}
							handled = true;
							break;
						case PLAYER_INFO:
							if (!isDataDelayed(data, false))
							{
								playerInfo.setPlayerInfo((PlayerInfoData) data);
							}
							handled = true;
							break;
						case TOUR_POPUP:
							if (!isDataDelayed(data, true))
							{
								setTourPopup((TourPopupData) data);
							}
							handled = true;
							break;
						default:
							break;
					}
				}
			}
			else if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA)
			{
				// LIST_VIRTUAL_GOODS is the only infra type handled here; any other leaves handled
				// false.
				EnumWrapperGen.DataTypes genTYpe = (EnumWrapperGen.DataTypes) ew.getEnum();
				switch (genTYpe)
				{
					case LIST_VIRTUAL_GOODS:

						@SuppressWarnings("unchecked")
						DataObjectList gcdl = (DataObjectList) data;
						setGoodsList((GoodsCategoryData[]) gcdl.getList());
						handled = true;
						break;
					default:
						break;
				}
			}
		}
		return handled;
	}

	/**
	 * protocolProblem hides the popups, clears the animation queue and turns the watchdog off
	 * before the table is requested again. Nothing is requested when tableId is null.
	 */
	private void initData(boolean isExpected)
	{
		protocolProblem();
		if (tableId != null)
		{
			mGameActivity.setInfo(new InternalInfoData(null, null, 0, false, "DATA_TYPE_INIT"));
			AppManager.getInstance().getApi().getTable(tableId, isExpected);
		}
	}

	/**
	 * Replaces the whole client state with the snapshot. Each seat index 0 to 4 gets its matching
	 * bet, or 0 if none matches, and each seat is either given its player or cleared. Pots, cards
	 * and the dealer chip follow, then the ids are stored and the header is posted.
	 */
	private void setTable(TableData td)
	{
		tableData = td;
		if (tableData != null)
		{

			
			for (int i = 0; i < seats.length; i++)
			{
				boolean found = false;
				for (SeatBetData sbd : tableData.seatsBet)
				{
					if (sbd.id == i)
					{
						found = true;
						seats[i].setSeatBet(sbd.amount);
						break;
					}
				}
				if (!found)
					seats[i].setSeatBet(0);
			}

			for (int i = 0; i < players.length; i++)
			{
				boolean found = false;
				for (PlayerData pd : tableData.players)
				{
					if (pd.playerAtSeat.seatId == i)
					{
						found = true;
						setPlayer(pd);
						break;
					}
				}
				if (!found)
				{
					updateMyPlayerOnTable = true;
					players[i].setPlayerData(null);
				}
			}

			setCommunityPots(tableData.pots);
			setCommunityCards(tableData.communityCards);
			setDealerChip(tableData.dealerIndex);
			
			tableId = tableData.id;
			screenType = tableData.screenType;
			tourRound = tableData.tourRound;
			Message msg = new Message();
			Bundle data = new Bundle();
			
			// Screen types 2 and 3, the same values isTourGame checks, show the blinds instead of
			// the table name. With blinds 10 and 20 the header reads the translated BLINDS text
			// followed by ": 10/20".
			switch(tableData.screenType){
			 	
			case 2:
			case 3:
				data.putString(HASH_KEY_TABLE_NAME, AppManager.getInstance().getDB().getTranslation("BLINDS") + ": " + tableData.tableSmallBlind + "/" + tableData.tableBigBlind);
				
				break;
			default:
				data.putString(HASH_KEY_TABLE_NAME, tableData.name);
				break;
						
			}
			
			msg.what = SET_TABLE_HEADER;
			msg.setData(data);
			mThreadHandler.sendMessage(msg);

			// Hides the bet controls if the local player is out of the game, and clears isGame
			// when fewer than two players are seated.
			checkMyPlayerStatus();
		}
	}

	public TableData getTableData()
	{
		return tableData;
	}

	/**
	 * Marks a game as running and picks the betCommands mode from isMyPlayerInGame and the current
	 * player. setPlayersTurn then starts that player's timer, and throws ProtocolException if the
	 * seat holds a different player.
	 */
	private void setGame(GameData game) throws ProtocolException
	{
		gameData = game;
		tableData.isGame = true;
		if (isMyPlayerInGame() && !game.currentPlayer.equals(AppManager.getInstance().getDB().getAccountId()))
		{
			betCommands.setBetOptions(null, 1);
		}
		else
		{
			betCommands.setBetOptions(null, Integer.MAX_VALUE);
		}
		setPlayersTurn(game);
	}

	/**
	 * A null argument changes nothing. Otherwise the call label is cleared, and bet options, the
	 * turn sound and vibration are given only when the local player is in the game; everyone else
	 * gets the controls hidden.
	 */
	private void setBetOptions(BetOptionsData bod)
	{
		if (bod != null)
		{
			descriptionCallTo.setText(null);
			if (isMyPlayerInGame())
			{
				betCommands.setBetOptions(bod, 0);
				
				soundManager.play(R.raw.your_turn1);
				AppUtils.vibrateDevice(getContext());
			}
			else
			{
				betCommands.setBetOptions(null, Integer.MAX_VALUE);
			}
		}
	}

	

	/**
	 * Starts a new hand. Seat bets and players are refreshed from the start data in the same way
	 * as setTable, pots and community cards are emptied, and the dealer chip is moved. Then both
	 * blind posts are shown as player actions.
	 */
	private void setStartGame(StartGameData sgd) throws ProtocolException
	{
		if (tableData != null)
		{
			for (int i = 0; i < seats.length; i++)
			{
				boolean found = false;
				for (SeatBetData sbd : sgd.seatsBet)
				{
					if (sbd.id == i)
					{
						found = true;
						seats[i].setSeatBet(sbd.amount);
						break;
					}
				}
				if (!found)
					seats[i].setSeatBet(0);
			}

			for (int i = 0; i < players.length; i++)
			{
				boolean found = false;
				for (PlayerData pd : sgd.players)
				{
					if (pd.playerAtSeat.seatId == i)
					{
						found = true;
						setPlayer(pd);
						break;
					}
				}
				if (!found)
				{
					updateMyPlayerOnTable = true;
					players[i].setPlayerData(null);
				}
			}
			setCommunityPots(null);
			setCommunityCards(null);
			setDealerChip(sgd.dealerIndex);

			tableData.isGame = true;
			// for the times of a reconnection when the blinds action not sent
			// to keep that state
			PlayerAtSeatData pasd = sgd.smallBlind.playerAtSeat;
			
			// An all-in blind is shown with action code 32 instead of the blind's own code.
			if(sgd.smallBlind.isAllIn){
				players[pasd.seatId].setPlayerAction(pasd, 32, 0);
			}else{
				players[pasd.seatId].setPlayerAction(pasd, 64, 0);
			}

			pasd = sgd.bigBlind.playerAtSeat;
			
			if(sgd.bigBlind.isAllIn){
				players[pasd.seatId].setPlayerAction(pasd, 32, 0);
			}else{
				players[pasd.seatId].setPlayerAction(pasd, 128, 0);
			}

			Message msg = new Message();
			Bundle data = new Bundle();
			
			switch(tableData.screenType){
			 	
			case 2:
			case 3:
				data.putString(HASH_KEY_TABLE_NAME, AppManager.getInstance().getDB().getTranslation("BLINDS") + ": " + sgd.tableSmallBlind + "/" + sgd.tableBigBlind);
				
				break;
			default:
				data.putString(HASH_KEY_TABLE_NAME, tableData.name);
				break;
						
			}
			
			msg.what = SET_TABLE_HEADER;
			msg.setData(data);
			mThreadHandler.sendMessage(msg);
			
			checkMyPlayerStatus();
		}
	}

	/**
	 * Hides the bet controls and the call label, then animates every seat pot into one community
	 * pot. Player actions and turn timers are cleared afterwards.
	 */
	private void setEndRound() throws ProtocolException
	{
		betCommands.setBetOptions(null, Integer.MAX_VALUE);
		descriptionCallTo.setText(null);
		// if there are more than 1 pot the seat pots are collected to the last one
		int collectPotIndex = 0;
		// Seat pots go to the last existing pot. Three pots give index 2; null or empty pots give
		// index 0.
		if (tableData != null && tableData.pots != null && tableData.pots.length > 0)
		{
			collectPotIndex = tableData.pots.length - 1;
		}

			// Only the first seat pot that starts moving is given the END_ROUND identity and
			// listener. Its FINISHED event resets every seat pot and turns the animation state
			// off.
			boolean isCollectPots = false;
			for (Seat seat : seats)
			{
				if (seat.collectSeatPot(collectPotIndex))
				{
					if (!isCollectPots)
					{
						seat.seatPot.setIdentity(END_ROUND);
						seat.seatPot.addEventListener(UiEvent.MicroEvents.FINISHED, this);
						isCollectPots = true;
						setAnimationState(true);
					}
				}
			}

		for (Player p : players)
		{
			p.setPlayerAction(null);
		}
		setPlayersTurn(null);
	}

	/**
	 * Starts the win animation that onProcess advances through endGameAnim. The show-down card map
	 * is cached now, while the players still hold their cards, and the first step waits
	 * GAME_OVER_START_DELAY.
	 */
	private void setEndGame(EndGameData egd) throws ProtocolException
	{
		endGameData = egd;
		endGameStateAnim = END_GAME_STATE_DECLARATION;
		currentWinAnim = 0;
		setAnimationState(true);

		winAnimTime = System.currentTimeMillis() + GAME_OVER_START_DELAY;

		getAllShowDownCards(true);

		descriptionCallTo.setText(null);
		betCommands.setBetOptions(null, Integer.MAX_VALUE);

		for (Player p : players)
		{
			p.setPlayerAction(null);
		}
		setPlayersTurn(null);
	}

	/**
	 * With a game, the seat named by currentPlayer loses its last action and gets the action
	 * timer, and every other seat has its timer reset. A null game resets all five seats.
	 */
	private void setPlayersTurn(GameData game) throws ProtocolException
	{
		String currentPlayer;
		if (game != null)
		{
			currentPlayer = game.currentPlayer.playerId;
		}
		else
		{
			currentPlayer = null;
		}
		for (int i = 0; i < players.length; i++)
		{
			Player player = players[i];
			if (currentPlayer != null && game.currentPlayer.seatId == i)
			{
				if (!currentPlayer.equals(player.getPlayerId()))
				{
					// The seat id and player id in the message must agree with the seated player;
					// a mismatch throws, and the caller propagates the exception.
					throw new ProtocolException("GameData", "current player seat id doesn't match to the player");
				}
				player.setPlayerAction(null);
				player.setActionTimer(game.actionTime, game.endActionTime);
			}
			else
			{
				player.resetTimer();				
			}
		}

		// A visible scroll bar with action other than 1 is hidden when there is no game, or when
		// the local player is seated and is not the current player. Operator precedence groups the
		// right side of the OR as a single AND.
		if (scrollBar.isVisible())
		{
			if(scrollBar.getScrollAction() != 1){
				if (game == null || getMyPlayerOnTable() != null && !game.currentPlayer.playerId.equals(getMyPlayerOnTable().getPlayerId()))
				{
					scrollBar.setVisible(false);
				}
			}
		}
	}

	/**
	 * Stores the cards in tableData as well, so that later logic reading the table sees them. Does
	 * nothing before a table exists.
	 */
	private void setCommunityCards(int[] cards)
	{
		if (tableData != null)
		{
			tableData.communityCards = cards;
			communityCards.setCommunityCards(cards);
		}
	}

	/**
	 * The seat id is used directly as the index, and the player cache is flagged for another
	 * search.
	 */
	private void setPlayer(PlayerData pd)
	{
		if (pd != null && tableData != null)
		{
			updateMyPlayerOnTable = true;
			players[pd.playerAtSeat.seatId].setPlayerData(pd);
			checkMyPlayerStatus();
		}
	}

	/**
	 * The chip is top-aligned with the dealer's rectangle: to its left for seats 0 and 1, to its
	 * right for seats 2 to 4. The first placement jumps and later ones animate from the chip's
	 * current spot. A negative index hides the chip and resets dealerChipIndex, so the next
	 * placement jumps again.
	 */
	private void setDealerChip(int dealerIndex)
	{
		if (dealerChipIndex != dealerIndex)
		{
			if (dealerIndex < 0)
			{
				dealerChip.setVisible(false);
			}
			else
			{
				float destY = players[dealerIndex].rect.y;
				float destX;
				if (dealerIndex < 2)
				{
					destX = players[dealerIndex].rect.x - dealerChip.rect.width;
				}
				else
				{
					destX = players[dealerIndex].rect.getRight();
				}
				if (dealerChipIndex >= 0)
				{
					dealerChipMoveAnimation.setStartingPosition(dealerChip.rect.x, dealerChip.rect.y);
					dealerChipMoveAnimation.setDestination(destX, destY);
					dealerChipMoveAnimation.play();
				}
				else
				{
					dealerChip.moveToPoint(destX, destY);
				}
				dealerChip.setVisible(true);
			}
			dealerChipIndex = dealerIndex;
		}
	}

	/**
	 * Clears the seat only if it still holds the player named in the message, which keeps a late
	 * stand-up from removing someone who has taken the seat since.
	 */
	private void clearPlayer(PlayerAtSeatData pasd) throws ProtocolException
	{
		if (pasd != null && tableData != null)
		{
			Player p = players[pasd.seatId];
			if (p.isExist() && p.getPlayerId().equals(pasd.playerId))
			{
				updateMyPlayerOnTable = true;
				p.setPlayerData(null);
				checkMyPlayerStatus();
			}
		}
	}

	/**
	 * Only the acting seat keeps an action, and its seat bet becomes the player's total bets;
	 * every other seat's action is cleared.
	 */
	private void setPlayersActions(PlayerActionData pad) throws ProtocolException
	{
		if (pad != null && tableData != null)
		{
			for (int i = 0; i < players.length; i++)
			{
				if (i == pad.playerAtSeat.seatId)
				{
					players[i].setPlayerAction(pad);
					seats[pad.playerAtSeat.seatId].setSeatBet(pad.sumBets);
				}
				else
				{
					players[i].setPlayerAction(null);
				}
			}
		}
	}

	/**
	 * Skips entries whose seat now holds a different player or no player.
	 */
	private void setPlayersCards(PlayerCardsData[] playersCards)
	{
		for (PlayerCardsData pcd : playersCards)
		{
			Player player = players[pcd.playerAtSeat.seatId];
			if (player.isExist() && player.getPlayerId().equals(pcd.playerAtSeat.playerId))
			{
				player.setCards(pcd.cards);
			}
		}
	}

	/**
	 * Deals round the table twice, starting from the first in-game seat after the dealer;
	 * findNextPlayerIndex skips seats that are not in game. With the dealer at seat 4, in-game
	 * seats 0, 2 and 3, and three card entries, the order is 0, 2, 3, 0, 2, 3, with slot 0 on the
	 * first pass and slot 1 on the second.
	 */
	private void setDealPlayersCards(PlayerCardsData[] playerCardsList)
	{
		// Discards any rows left over from an earlier deal.
		playerDealCardsQueue.setSize(0);
		int dealId = findNextPlayerIndex(dealerChipIndex);
		int cardId = 0;
		for (int i = 0; i < playerCardsList.length * 2; i++)
		{
			Player player = players[dealId];
			if (player.isExist())
			{
				for (int j = 0; j < playerCardsList.length; j++)
				{
					String inPlayerId = playerCardsList[j].playerAtSeat.playerId;
					if (inPlayerId.equals(player.getPlayerId()))
					{
						Object[] row = { playerCardsList[j].playerAtSeat, playerCardsList[j].cards[cardId], cardId };
						playerDealCardsQueue.add(row);
						break;
					}
				}
			}
			dealId = findNextPlayerIndex(dealId);
			// The slot switches after the last iteration of the first pass.
			if (i == playerCardsList.length - 1)
				cardId = 1;
		}

		if (!playerDealCardsQueue.isEmpty())
		{
			// The last card starts (n-1) gaps after the first and then runs its own animation. Six
			// cards give 250 ms plus Card.CARD_DEAL_ANIMATION_TIME.
			long dealTotalTime = (playerDealCardsQueue.size() - 1) * DEAL_CARD_DELAY + Card.CARD_DEAL_ANIMATION_TIME;
			MyLog.printLog(this, "setDealPlayersCards", playerDealCardsQueue.size(), "dealTotalTime = ", dealTotalTime);
			pauseAnimation.pauseAnimationFor(dealTotalTime, DEAL_PLAYERS_CARDS);
			soundManager.play(R.raw.deal_players_cards);
			dealPlayerCardsTimer.start();
			// The first card is dealt at once, and the timer deals the rest.
			dealPlayerCardsAnim();
		}
	}

	/**
	 * Pots within the array get their amounts. Pots beyond it are zeroed and moved back to their
	 * anchors, which undoes the move endGameAnim made. For example, two pots reset pots 2 and 3,
	 * and null resets all four.
	 */
	private void setCommunityPots(long[] pots)
	{
		if (tableData != null)
		{
			tableData.pots = pots;
			for (int i = 0; i < communityPots.length; i++)
			{
				if (pots != null && i < pots.length)
				{
					communityPots[i].setAmount(pots[i]);
				}
				else
				{
					// if there are no more pots then remove from screen
					communityPots[i].setAmount(0);
					communityPots[i].moveToPoint(POTS_CENTER_POS[i][0] - communityPots[i].rect.width / 2, POTS_CENTER_POS[i][1]);
				}
			}
		}
	}

	
	/**
	 * Reuses the raise scroll bar, with action type 1 and the buy-in range, and disables the layer
	 * buttons until doKeyDown closes the bar. setPlayersTurn and playerActionTimedOut leave a bar
	 * of action 1 open, so the buy-in survives turn changes.
	 */
	private void activateBuyInPopup(BuyInPopupData bipd)
	{
		setRaisePopup(bipd.buyInMin, bipd.buyInMax, 1, bipd.seatId);
		handleGameLayerButtonsOnClick(false);
	}

	private void setGoodsList(GoodsCategoryData[] gcd)
	{
		playerInfo.setGoodsList(gcd);
	}

	/**
	 * The dialog is built on the handler's thread. If the tour is over and has an entry fee, a
	 * buy-in button rejoins the tour. If it is not over, the body text is dropped. Back always
	 * leaves the table and finishes the activity.
	 */
	private void setTourPopup(final TourPopupData tpd)
	{
		mThreadHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				String text = tpd.text;
				String posBtnText = null;
				Action posBtn = null;
				if (tpd.isTourOver)
				{
					if (tpd.entryFee != null)
					{
						posBtn = new Action(false)
						{
							@Override
							protected boolean runAction()
							{
								AppManager.getInstance().getApi().rejoinTour();
								return true;
							}
						};
						posBtnText = AppManager.getInstance().getDB().getTranslation("BUY_IN") + " " + tpd.entryFee;
					}
				}
				else
				{
					text = null;
				}

				String negBtnText = AppManager.getInstance().getDB().getTranslation("BUTTON_BACK");
				Action negBtn = new Action(false)
				{
					@Override
					protected boolean runAction()
					{
						String s = tableData != null ? tableData.id : null;
						AppManager.getInstance().getApi().leaveTable(s);
						mGameActivity.finish();
						return true;
					}
				};

				PopUpData popup = new PopUpData(tpd.title, tpd.subtitle, text, tpd.url, posBtnText, posBtn, negBtnText,
						negBtn, tpd.popupType);
				HoldemDialog hd = new HoldemDialog(mGameActivity, popup);
				hd.show();
			}
		});
	}

	/**
	 * System messages are always queued. Other messages are queued only while chat is active in
	 * the game settings.
	 */
	public void setChatMessage(ChatMessageData cmd)
	{
		if (cmd.systemMessage || AppManager.getInstance().getDB().getGameSettingsData().chatActive)
		{
			chatMessagesQueue.add(cmd);
		}
	}

	/**
	 * The sender counts only if its seat still holds that player id. Each recipient still at its
	 * seat gets the image animated from the sender's spot, or from its own spot if the sender has
	 * left. If the image is not ready, the delivery waits in goodsQueue until onGettingBitmap runs
	 * it again.
	 */
	public void activateGoodsDelivery(GoodsDeliveryData gdd) throws ProtocolException
	{
		Player fromPlayer = null;
		Player tPlayer;
		if (gdd.from != null)
		{
			tPlayer = players[gdd.from.seatId];
			if (tPlayer.isExist() && tPlayer.getPlayerId().equals(gdd.from.playerId))
				fromPlayer = tPlayer;
		}

		long goodsTime = System.currentTimeMillis();
		// The key is the current millisecond, bumped until it is unused. Two deliveries in the
		// same millisecond get keys ending 000 and 001.
		while (goodsQueue != null && goodsQueue.containsKey(Long.toString(goodsTime)))
		{
			goodsTime++;
		}
		String goodstKey = Long.toString(goodsTime);
		UrlBitmapFactory.BitmapFactoryBundle hdb = new UrlBitmapFactory.BitmapFactoryBundle(gdd.goodsUrl, this,
				UrlBitmapFactory.BitmapFactoryBundle.DownloadMode.SAVE_DB);
		// The key travels with the download so that onGettingBitmap can find the queued delivery
		// when the image arrives.
		hdb.addExtra(HTTP_TYPE_PLAYER_GOODS, goodstKey);
		Bitmap goodImg = UrlBitmapFactory.getInstance().createBitmap(hdb);
		if (goodImg != null)
		{
			Player toPlayer = null;
			for (PlayerAtSeatData pasd : gdd.toPlayers)
			{
				toPlayer = null;
				tPlayer = players[pasd.seatId];
				if (tPlayer.isExist() && tPlayer.getPlayerId().equals(pasd.playerId))
					toPlayer = tPlayer;

				if (fromPlayer != null && toPlayer != null)
				{
					Rectangle fromRect = fromPlayer.getThingPositionRect(goodImg);
					toPlayer.sendGoodsToThisPlayer(gdd.goodsUrl, fromRect.x, fromRect.y, goodImg);
				}
				else if (toPlayer != null)
				{

					Rectangle toRect = toPlayer.getThingPositionRect(goodImg);
					toPlayer.sendGoodsToThisPlayer(gdd.goodsUrl, toRect.x, toRect.y, goodImg);
				}
			}
		}
		else
		{
			if (goodsQueue == null)
			{
				goodsQueue = new Hashtable<String, GoodsDeliveryData>();
			}
			goodsQueue.put(goodstKey, gdd);
		}
	}

	
	/**
	 * Same flow as goods delivery, but for a single recipient and with a local envelope bitmap. No
	 * queueing: if the envelope fails to load, nothing is shown.
	 */
	public void activateBuddyRequestDelivery(BuddyRequestDeliveryData brdd) throws ProtocolException
	{
		Player fromPlayer = null;
		Player tPlayer;
		if (brdd.from != null)
		{
			tPlayer = players[brdd.from.seatId];
			if (tPlayer.isExist() && tPlayer.getPlayerId().equals(brdd.from.playerId))
				fromPlayer = tPlayer;
		}

		Bitmap envelopeBitmap = null;
		
		try {
			envelopeBitmap = BmpResourceManager.getInstance().getResBitmap(envelope_game, true);
		} catch (Exception e) {
			MyLog.printException(this, e, "couln't load the envelope bitmap");
		}
		if (envelopeBitmap != null)
		{
			
			Player toPlayer = null;
			PlayerAtSeatData pasd = brdd.toPlayer;
			tPlayer = players[pasd.seatId];
			if (tPlayer.isExist() && tPlayer.getPlayerId().equals(pasd.playerId))
				toPlayer = tPlayer;

			if (fromPlayer != null && toPlayer != null)
			{
				Rectangle fromRect = fromPlayer.getThingPositionRect(envelopeBitmap);
				toPlayer.sendEnvelopToThisPlayer(fromRect.x, fromRect.y, envelopeBitmap);
				
				// Only when the local player receives the request from a seated sender is a
				// pending buddy entry posted to the activity.
				if(toPlayer.getPlayerId().equals(AppManager.getInstance().getDB().getAccountId())){
					updatePendingMessage(new BuddyPendingView.BuddyPendingObject(fromPlayer.getPlayerData().name, fromPlayer.getPlayerId(), fromPlayer.getPlayerImage()));
				}
				
			}
			else if (toPlayer != null)
			{

				Rectangle toRect = toPlayer.getThingPositionRect(envelopeBitmap);
				toPlayer.sendEnvelopToThisPlayer(toRect.x, toRect.y, envelopeBitmap);
			}
		}
	}
	
	public void updatePendingMessage(BuddyPendingView.BuddyPendingObject rpcPending){
		Message msg = new Message();
		msg.what = SET_BUDDY_PENDING;
		msg.obj = rpcPending;
		mThreadHandler.sendMessage(msg);
	}

	/**
	 * Seat bets are zeroed and pots, cards and the dealer chip are cleared. Players are removed
	 * only when cleanPlayers is true.
	 */
	public void clearTable(boolean cleanPlayers)
	{
		for (Seat seat : seats)
		{
			seat.setSeatBet(0);
		}

		if (cleanPlayers)
		{
			for (Player p : players)
			{
				updateMyPlayerOnTable = true;
				p.setPlayerData(null);
			}
		}

		setCommunityPots(null);
		setCommunityCards(null);
		setDealerChip(-1);

		checkMyPlayerStatus();
	}

	public Player getMyPlayerOnTable()
	{
		return getMyPlayerOnTable(updateMyPlayerOnTable);
	}

	/**
	 * Searches by the local account id only when a seat changed or the caller forces it. Otherwise
	 * it returns the cached Player, which may be null.
	 */
	public Player getMyPlayerOnTable(boolean forceSearch)
	{
		if (updateMyPlayerOnTable || forceSearch)
		{
			updateMyPlayerOnTable = false;
			myPlayerOnTable = getPlayerOnTable(AppManager.getInstance().getDB().getAccountId());
		}
		return myPlayerOnTable;
	}

	/**
	 * Returns null before a table exists, and for an id no seat holds.
	 */
	public Player getPlayerOnTable(String playerId)
	{
		if (tableData != null)
		{

			for (Player p : players)
			{
				if (p.isExist() && p.getPlayerId().equals(playerId))
				{
					return p;
				}
			}
		}
		return null;
	}

	public int getNumOfPlayersOnTable()
	{
		int retVal = 0;
		if (tableData != null)
		{
			for (Player p : players)
			{
				if (p.isExist())
				{
					retVal++;
				}
			}
		}
		return retVal;
	}

	public boolean isMyPlayerInGame()
	{
		Player p = getMyPlayerOnTable();
		return p != null ? p.isInGame() : false;
	}

	/**
	 * isGame is cleared whenever fewer than two players are seated.
	 */
	private void checkMyPlayerStatus()
	{
		Player myPlayer = getMyPlayerOnTable();
		if (myPlayer != null && !myPlayer.isInGame())
		{
			betCommands.setBetOptions(null, Integer.MAX_VALUE);
		}

		if (getNumOfPlayersOnTable() < 2)
		{
			tableData.isGame = false;
		}
	}

	/**
	 * Exceptions thrown while setting up the scroll bar are logged and swallowed.
	 */
	public void setRaisePopup(long newMinimum, long newMaximum, int actionType, int seatIndex)
	{
		try
		{
			scrollBar.setScrollBar(newMinimum, newMaximum, actionType, seatIndex);
		}
		catch (Exception e)
		{
			MyLog.printException(this, e);
		}
	}

	/**
	 * Walks forward from the seat after the given one, wrapping at five, to the first in-game
	 * seat. If none is in game, it returns that first seat. A dealer index of -1 starts the walk
	 * at seat 0.
	 */
	private int findNextPlayerIndex(int currentPlayerIndex)
	{
		int numOfSeats = players.length;
		int nextPlayerIndex = (currentPlayerIndex + 1) % numOfSeats;
		for (int i = 0; i < numOfSeats; i++)
		{
			if (players[nextPlayerIndex].isInGame())
			{
				break;
			}
			nextPlayerIndex = (nextPlayerIndex + 1) % numOfSeats;
		}
		return nextPlayerIndex;
	}

	/**
	 * Acts only when the timed-out id is the local player's. A buy-in bar, with action 1, stays
	 * open.
	 */
	public void playerActionTimedOut(String playeId)
	{
		Player player = getMyPlayerOnTable();
		if (player != null && player.getPlayerId().equals(playeId))
		{
			betCommands.setBetOptions(null, Integer.MAX_VALUE);
			descriptionCallTo.setText(null);
			if(scrollBar.isVisible() && scrollBar.getScrollAction() != 1){
				scrollBar.setVisible(false);
			}
		}
	}

	/**
	 * A tour game is a table with screen type 2 or 3 and a game running.
	 */
	public boolean isTourGame()
	{
		return (tableData != null) && (tableData.screenType == 3 || 
				tableData.screenType == 2) && tableData.isGame;
	}

	/**
	 * Pops rows until one whose seat still holds the expected player, and deals that card into the
	 * given slot. Stale rows are dropped without using up a tick. The timer stops once the queue
	 * is empty.
	 */
	private void dealPlayerCardsAnim()
	{
		if (playerDealCardsQueue.isEmpty())
		{
			MyLog.printLog(this, "PROBLEM: need to deal but the playerCardsList is empty!!");
			dealPlayerCardsTimer.stop();
		}
		else
		{

			MyLog.printLog(this, "dealPlayerCardsAnim", "cards left = ", playerDealCardsQueue.size());
			Player player = null;

			while (player == null && !playerDealCardsQueue.isEmpty())
			{
				Object[] row = playerDealCardsQueue.remove(0);
				PlayerAtSeatData pasd = (PlayerAtSeatData) row[0];
				player = players[pasd.seatId];
				if (!player.isExist() || !player.getPlayerId().equals(pasd.playerId))
				{
					player = null;
				}
				if (player != null)
				{
					int cardId = (Integer) row[1];
					int dealCardId = (Integer) row[2];
					player.dealCardToPlayer(cardId, dealCardId);
				}
			}

			if (playerDealCardsQueue.size() == 0)
			{
				dealPlayerCardsTimer.stop();
			}
		}
	}

	/**
	 * Each call past winAnimTime takes one step. For each WinsData entry, taken from last to
	 * first, DECLARATION shows the hand and WINNER moves the chips. With two entries: wins[1]
	 * declaration, wins[1] winner, wins[0] declaration, wins[0] winner, then cleanup.
	 */
	private void endGameAnim(long now)
	{
		if (endGameStateAnim != END_GAME_STATE_NONE && now >= winAnimTime)
		{
			if (endGameData != null && currentWinAnim < endGameData.wins.length)
			{
				if (endGameStateAnim == END_GAME_STATE_DECLARATION)
				{
					// Entering a declaration puts every cached show-down card into state 1 before
					// the winning cards are marked.
					Enumeration<Card> c = getAllShowDownCards(false).elements();
					while (c.hasMoreElements())
					{
						Card card = c.nextElement();
						card.setCardState(1);
					}
				}

				WinsData wins = endGameData.wins[endGameData.wins.length - 1 - currentWinAnim];
				MyLog.printLog(this, "game over anim of WinsData = " + currentWinAnim);
				Player[] allPlayers = players;
				// Winner marks from the previous entry are removed before this entry is shown.
				for (Player p : allPlayers)
				{
					p.resetWinning();
				}

				boolean isDelay = false;
				boolean foundPlayer = false;
				for (PlayerAtSeatData pasd : wins.players)
				{
					Player player = players[pasd.seatId];
					if (!player.isExist() || !player.getPlayerId().equals(pasd.playerId))
					{
						player = null;
					}

					if (player != null)
					{
						foundPlayer = true;

						switch (endGameStateAnim)
						{
							case END_GAME_STATE_PLAYER_WINNER:

								player.setWinner();

								/*
								 * collect the seat pots into the winning
								 * animation
								 */
								if (wins.collectFromPlayers)
								{
									// When the entry collects from players, every seat pot that
									// still holds chips joins the winner's animation.
									for (int seatIdx = 0; seatIdx < seats.length; seatIdx++)
									{
										if (seats[seatIdx].seatPot.getPotAmount() > 0)
										{
											isDelay = true;
											player.addWinningPot(seats[seatIdx].seatPot);
										}
									}
								}

								if (communityPots[wins.potId].getPotAmount() > 0)
								{
									isDelay = true;
									// The winner's own pot starts at the anchor of the pot it
									// wins. It holds that pot's whole amount when collecting from
									// players, otherwise just winAmount.
									player.mUiPot.setAmount(wins.collectFromPlayers ? communityPots[wins.potId].getPotAmount() : wins.winAmount);
									float startX = POTS_CENTER_POS[wins.potId][0] - player.mUiPot.rect.width / 2;
									float startY = POTS_CENTER_POS[wins.potId][1];
									player.mUiPot.moveToPoint(startX, startY);
									player.addWinningPot(player.mUiPot);
								}
								break;

							case END_GAME_STATE_DECLARATION:

								/*
								 * get the description of the hand for the
								 * user
								 */
								if (endGameData.hands != null)
								{
									for (PlayerHandData phd : endGameData.hands)
									{
										if (phd.playerAtSeat.playerId.equals(player.getPlayerId()))
										{
											isDelay = true;
											descriptionWinTitle.setText(phd.sDescription);

											// turn the cards which are used
											// to up
											for (int cardIdx = 0; cardIdx < phd.cards.length; cardIdx++)
											{
												// The map is the one cached in setEndGame; false
												// only returns it, without rebuilding.
												Hashtable<Integer, Card> tempCards = getAllShowDownCards(false);
											
												Card card = tempCards.get(phd.cards[cardIdx]);
												if (card != null)
												{
													card.setCardState(2);
												}
												else
												{
													MyLog.printLog(this, "game over anim - the card from win("
															+ phd.cards[cardIdx] + ")is not found on table");
												}
											}
										}
									}
								}
								break;

							default:
								break;
						}
					}
				}

				// If no winner of the entry is still seated, the entry is skipped with no delay,
				// so the next call goes straight to the following entry.
				if (foundPlayer)
				{
					switch (endGameStateAnim)
					{
						case END_GAME_STATE_PLAYER_WINNER:
							// The won community pot is emptied after its chips leave, and the next
							// entry starts with its declaration.
							communityPots[wins.potId].setAmount(0);
							currentWinAnim++;
							endGameStateAnim = END_GAME_STATE_DECLARATION;

							// only add delay if some animation has been made
							if (isDelay)
							{
								winAnimTime = now + GAME_OVER_WINNER_DELAY;
							}
							break;

						case END_GAME_STATE_DECLARATION:
							endGameStateAnim = END_GAME_STATE_PLAYER_WINNER;

							// only add delay if some animation has been made
							if (isDelay)
							{
								winAnimTime = now + GAME_OVER_DECLARATION_DELAY;
							}
							break;

						default:
							break;
					}
				}
				else
				{
					currentWinAnim++;
					endGameStateAnim = END_GAME_STATE_DECLARATION;
				}
			}
			else
			{

				/* finished the game over animation */
				if (endGameData == null)
				{
					MyLog.printLog(this, "PROBLEM: need to game over anim but the endGameData is null!!");
				}

				MyLog.printLog(this, "finished the game over anim.");

				// Cleanup empties pots and cards, resets the winners, hands and seat pots, clears
				// the label, and ends the animation state.
				setCommunityPots(null);
				setCommunityCards(null);
				endGameStateAnim = END_GAME_STATE_NONE;
				endGameData = null;
				Player[] allPlayers = players;
				for (Player p : allPlayers)
				{
					p.resetWinning();
					p.setCards(null);
				}
				Seat[] allSeats = seats;
				for (Seat seat : allSeats)
				{
					seat.resetSeatPot();
				}
				descriptionWinTitle.setText(null);
				setAnimationState(false);
			}
		}
	}

	/**
	 * Shows at most one queued message per CHAT_MESSAGES_DELAY. Three messages arriving together
	 * appear about 0, 1000 and 2000 ms apart.
	 */
	private void displayChatMessage(long now)
	{
		if (!chatMessagesQueue.isEmpty())
		{
			if (chatMessagesTime < now)
			{
				ChatMessageData cmd = chatMessagesQueue.firstElement();
				mGameActivity.setChatMessage(cmd);
				chatMessagesQueue.removeElementAt(0);
				chatMessagesTime = now + CHAT_MESSAGES_DELAY;
			}
		}
	}

	/**
	 * With true, the map is rebuilt from the cards of in-game players and then the community
	 * cards, skipping ids Integer.MIN_VALUE and -1. With false, it returns the existing map.
	 */
	private Hashtable<Integer, Card> getAllShowDownCards(boolean updateTableCards)
	{
		if (updateTableCards)
		{
			tableCards.clear();
			for (Player player : players)
			{
				if (player.isInGame())
				{
					for (Card card : player.uiCards)
					{
						if (card.getCardId() != Integer.MIN_VALUE && card.getCardId() != -1)
						{
							tableCards.put(card.getCardId(), card);
						}
					}
				}
			}

			for (int i = 0; i < communityCards.numOfChildren(); i++)
			{
				Card card = communityCards.getChildAt(i);
				if (card.getCardId() != Integer.MIN_VALUE && card.getCardId() != -1)
				{
					tableCards.put(card.getCardId(), card);
				}
			}
		}
		return tableCards;
	}

	

	/**
	 * Back closes the scroll bar if visible, otherwise the player info popup, and then re-enables
	 * the layer buttons. It returns false when neither was open, so the caller can handle the key.
	 */
	public boolean doKeyDown(int keyCode)
	{
		boolean handled = false;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				
				if(scrollBar != null && scrollBar.isVisible()){
					scrollBar.cancelScrollBar();
					handled = true;
				}
				else if(playerInfo.isShowing()){
					playerInfo.setVisible(false);
					handled = true;
				}
				
				if (handled){
					handleGameLayerButtonsOnClick(true);
				}
				
				break;
			default:
				break;
		}
		MyLog.printLog(this, "end doKeyDown handled=" + handled);
		return handled;
	}

	@Override
	public float getScreenHeight()
	{
		return mCanvasHeight;
	}

	@Override
	public float getScreenWidth()
	{
		return mCanvasWidth;
	}

	@Override
	protected void doTouch(TouchEvent event)
	{
		// While chat is visible, a touch-down only hides the chat and is not forwarded. A visible
		// scroll bar takes all touches ahead of the stage.
		if(mGameActivity.isChatVisible() && event.action == TouchEvent.ACTION_DOWN){
			Message msg = new Message();
			msg.obj = false;
			msg.what = SET_CHAT_VISIBILITY;
			mThreadHandler.sendMessage(msg);
		}else if (scrollBar != null && scrollBar.isVisible())
			{
				scrollBar.onTouch(event);
			}else{
				stage.onTouch(event);
			}
	}

	@Override
	protected void drawBackground(Canvas canvas)
	{
		canvas.drawColor(Color.BLACK);
		background.onDraw(canvas, null);
		
		
		
		if (mTourRoundBmp != null)
		{
			// The round bitmap is centred horizontally, with its top edge at half the background
			// height.
			canvas.drawBitmap(mTourRoundBmp, (getBackgroundWidth() - mTourRoundBmp.getWidth()) / 2f, getBackgroundHeight() / 2f, null);
		}
	}

	/**
	 * The scroll bar is drawn after the stage so that it sits on top; save and restore return the
	 * canvas to its entry state.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		int saveCount = canvas.save();
		super.onDraw(canvas);
		if (scrollBar != null && scrollBar.isVisible())
		{
			scrollBar.onDraw(canvas, null);
		}
		
		canvas.restoreToCount(saveCount);
	}

	/**
	 * Per-frame work: the end-game step, chat release, view update and then the superclass
	 * processing.
	 */
	@Override
	protected void onProcess()
	{
		long now = System.currentTimeMillis();
		endGameAnim(now);
		displayChatMessage(now);
		updateView();

		super.onProcess();

		if (gameSitRequested && getMyPlayerOnTable() != null)
		{
			gameSitRequested = false;
		}
		
		
		// First expiry: send a ping and allow PING_RESPONSE_TIME for a reply. Second expiry with
		// no data in between: reconnect. A deadline of -1 keeps the watchdog off until
		// isHandlingData sets it again.
		if( (reconnectDetectionTime > 0) &&  now >= reconnectDetectionTime ){
			if(detectReconnect){
				callReconnect("reconnectDetectionTime");
			}else{
				detectReconnect = true;
				reconnectDetectionTime = now + PING_RESPONSE_TIME;
				AppManager.getInstance().getApi().ping(false);
			}
		}
		
	}

	void handleGameLayerButtonsOnClick(boolean isOnClick)
	{
		Message msg = new Message();
		msg.obj = isOnClick;
		msg.what = SET_ON_CLICK;
		mThreadHandler.sendMessage(msg);
	}

	/**
	 * The waiting label's bottom edge is placed on the canvas height.
	 */
	protected void initPosition(int screenWidth, int screenHeight)
	{
		setAnimationState(true);
		mCanvasHeight = screenHeight;
		mCanvasWidth = screenWidth;
		
		MyLog.printLog(this, "----onSizeChanged()  mCanvasHeight = " + mCanvasHeight + "   mCanvasWidth = " + mCanvasWidth + "   mCanvasXoffset = "
				+ getScreenHorizontalOffset() + "   mCanvasYoffset = " + getScreenVerticalOffset());

		betCommands.initPosition();
		
		float endScreenHeight = getScreenHeight() - waitingTitle.rect.height;
		waitingTitle.moveToPoint(-1000000, endScreenHeight);
		
		setAnimationState(false);

	}

	@Override
	public float getScreenVerticalOffset()
	{
		return 0;
	}

	/**
	 * Besides hiding the overlays and clearing queued animations, this turns the watchdog off
	 * until the next data object.
	 */
	public void protocolProblem()
	{
		playerInfo.setVisible(false);
		if(scrollBar != null){
			scrollBar.setVisible(false);
		}
		clearAnimationQueue();
		reconnectDetectionTime = -1;
	}

	/**
	 * The activity's background bitmap is scaled to the view size, keeping its aspect ratio.
	 */
	@Override
	protected void initBackGround()
	{
		background.setBitmap(mGameActivity.gameBg, true);
		background.scaleWithSaveRatio(getWidth(), getHeight(), true);
	}

	@Override
	public void onBitmapFactoryError(String error, UrlBitmapFactory.BitmapFactoryBundle message)
	{
	}

	/**
	 * Only downloads tagged as goods are handled. The queued delivery is removed and run again now
	 * that the image exists. Exceptions are logged together with the request's data id.
	 */
	@Override
	public void onGettingBitmap(Bitmap image, UrlBitmapFactory.BitmapFactoryBundle message)
	{
		try
		{

			if (message.getExtra(HTTP_TYPE_PLAYER_GOODS) != null)
			{
				activateGoodsDelivery(goodsQueue.remove(message.getExtra(HTTP_TYPE_PLAYER_GOODS)));
			}

		}
		catch (Exception e)
		{
			MyLog.printException(this, e, "httpDataReceiver() Problem setting image:" + message.getDataId());
		}
	}

	/**
	 * Sets the pot stagger and the two text sizes per screen resolution; an unmatched resolution
	 * leaves all three at 0.
	 */
	private void initAttrsPosition() {

		BmpResourceManager.ScreenResolution scrRes = BmpResourceManager.getInstance()
				.getScreenRes();

		switch (scrRes) {
		case SMALL:
			POTS_CENTER_Y_OFFSET = 8;
			GAME_DESCRIPTION_TEXT_SIZE = 12;
			GAME_CALL_TO_TEXT_SIZE = 12;
			break;
		case MEDIUM:
			POTS_CENTER_Y_OFFSET = 14;
			GAME_DESCRIPTION_TEXT_SIZE = 16;
			GAME_CALL_TO_TEXT_SIZE = 20;
			break;
		case LARGE:
			POTS_CENTER_Y_OFFSET = 14;
			GAME_DESCRIPTION_TEXT_SIZE = 20;
			GAME_CALL_TO_TEXT_SIZE = 30;
			break;
		case X_LARGE:
			POTS_CENTER_Y_OFFSET = 35;
			GAME_DESCRIPTION_TEXT_SIZE = 20;
			GAME_CALL_TO_TEXT_SIZE = 30;
			break;
		case XX_LARGE:
			POTS_CENTER_Y_OFFSET = 35;
			GAME_DESCRIPTION_TEXT_SIZE = 20;
			GAME_CALL_TO_TEXT_SIZE = 30;
			break;
		default:
			break;
		}

	}
	
	/**
	 * Resets the watchdog, clears queued animations and asks the API to reconnect. The loading
	 * dialog is shown only when reConnect returns true.
	 */
	public void callReconnect(String msg){
		MyLog.printLog(this, "checkReconnect()  detectReconnect " + detectReconnect);
		reconnectDetectionTime = -1;
		detectReconnect = false;
		InternalInfoData iid = new InternalInfoData(null, null, 0, false, "call reConnect!!");
		mGameActivity.setInfo(iid);
		clearAnimationQueue();
		ApplicationAPI api = AppManager.getInstance().getApi();
		if(api.reConnect(true)){
			mGameActivity.startLoading(AppManager.getInstance().getDB().getTranslation("RECONNECTING_DIALOG_TEXT"));
		}
	}

	/**
	 * Called when AnimationPause wakes this timer; it only logs the sleeper's name.
	 */
	@Override
	public void onWakeUp(String sleeper) {
		MyLog.printLog(this, "onWakeUp", sleeper);
	}
			
}
