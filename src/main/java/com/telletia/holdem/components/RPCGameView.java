/*
 * Runs a poker table screen on a SurfaceView whose inner GameThread owns all table state, the UI
 * components and a background loop that updates and draws about every 50 ms. Server data objects
 * arrive through dataObjectReceiver and are either applied at once or, while an animation runs or
 * earlier objects still wait, appended to a queue that onProcess releases one object per frame.
 * HTTP replies for player images, achievements and goods images come back through
 * httpDataReceiver. Work the activity must do, such as chat, table header and button state, is
 * posted as Message codes to a Handler. Table state is guarded by synchronizing on the
 * SurfaceHolder. The surface callbacks drive the lifecycle: surfaceCreated starts the loop, and
 * surfaceDestroyed stops it, joins it and disposes the resources.
 */
package com.telletia.holdem.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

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
import com.telletia.infra.conn.HttpDataBundle;
import com.telletia.infra.conn.HttpDataConnector;
import com.telletia.infra.conn.IHttpDataListener;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.ProtocolException;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.GoodsCategoryData;
import com.telletia.infra.protocol.dataobjects.InitData;
import com.telletia.infra.protocol.dataobjects.InternalInfoData;
import com.telletia.infra.ui.components.ICanvas;
import com.telletia.infra.ui.components.UIComponent;
import com.telletia.infra.ui.components.UIContainer;
import com.telletia.infra.ui.components.UIImage;
import com.telletia.infra.ui.components.UILabel;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.ResourceManager;
import com.telletia.infra.utils.SoundManager;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Forwards surface lifecycle, touch and size events to its GameThread, which keeps every piece of
 * game state; the view itself holds only the activity reference and the thread.
 */
public class RPCGameView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Bundle keys that the GameThread handler reads for the chat visibility and layer on-click
	 * messages.
	 */
	protected static final String KEY_IS_VISIBLE = "IsVisible";
	protected static final String KEY_ON_CLICK = "OnClick";
	/**
	 * Message.what codes switched on by mThreadHandler; each must stay distinct, and any code not
	 * listed falls through to the default Handler handling.
	 */
	protected static final int SET_BUDDY_PENDING = 4;
	protected static final int SET_TABLE_HEADER = 3;
	protected static final int SET_ON_CLICK = 2;
	protected static final int SET_CHAT_VISIBILITY = 0;
	protected static final int SET_CHAT_MESSAGE = 1;

	/**
	 * Centre points of the four pot slots, written by the GameThread constructor; slot 1 is
	 * leftmost, then 0, 2 and 3, and slots 0 and 3 are lowered by a resource-defined y offset.
	 * Being static, the last constructed thread's layout is the one every caller sees.
	 */
	public static int POTS_CENTER_POS[][] = null;
	private GameActivity mGameActivity;

	public static boolean PRESENT_PLAYER_ACTION = true;

	/** The thread that actually draws the animation */
	private GameThread gameThread;

	/**
	 * Reads game type, screen type and tour round from the launching intent, using
	 * Integer.MIN_VALUE when an extra is missing. The context is cast to GameActivity, so
	 * inflating this view under any other context throws ClassCastException.
	 */
	public RPCGameView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// register our interest in hearing about changes to our surface
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		mGameActivity = (GameActivity)context;
		int gameType = mGameActivity.getIntent().getIntExtra(GameThread.BUNDLE_KEY_GAME_TYPE, Integer.MIN_VALUE);
		int screenType = mGameActivity.getIntent().getIntExtra(GameThread.BUNDLE_KEY_SCREEN_TYPE, Integer.MIN_VALUE);
		int tourRound = mGameActivity.getIntent().getIntExtra(GameThread.BUNDLE_KEY_TOUR_ROUND, Integer.MIN_VALUE);
		// create thread only; our surface does not start in "ready" state
		gameThread = new GameThread(holder, this, gameType, screenType, tourRound);

		setFocusable(true); // make sure we get key events
	}

	/**
	 * Fetches the animation thread of this view.
	 * 
	 * @return the animation thread
	 */
	public GameThread getThread() {
		return gameThread;
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		// Every touch goes to the thread, which locks the surface holder, so a touch waits until
		// the current frame finishes processing and drawing.
		return gameThread.doTouchEvent(event);
	}

	/*
	 * Callback invoked when the Surface has been created and is ready to be
	 * used.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		MyLog.printLog(this,"surfaceCreated");
		// surfaceExist is set before the loop starts so the first frame already locks and draws
		// the canvas; setRunning(true) must come before start, or run would find mRun false and
		// exit at once.
		gameThread.surfaceExist = true;
		MyLog.printLog("","\t\tcreate!");
		gameThread.init();
		gameThread.setRunning(true);
		gameThread.start();
	}

	/*
	 * Callback invoked when the Surface has been destroyed and must no longer
	 * be touched. WARNING: after this method returns, the Surface/Canvas must
	 * never be touched again!
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// tell the thread to shut down and wait for it to finish
		MyLog.printLog(this,"surfaceDestroyed");
		// Teardown order matters: surfaceExist is cleared so frames stop locking the canvas, mRun
		// is cleared, and join blocks until run returns. Only then does onDestroy dispose children
		// and drop the bitmaps, so the loop is no longer drawing them. An interrupt during join
		// skips cancle but still reaches onDestroy.
		gameThread.surfaceExist = false;
		MyLog.printLog(this, "\tdestroy!");
		gameThread.setRunning(false);
		try {
			gameThread.join();
			gameThread.cancle();
		} catch (InterruptedException e) {
		}
		gameThread.onDestroy();
		System.gc();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The thread recomputes the horizontal offset and canvas size from the new view size.
		gameThread.onSizeChanged(w, h, oldw, oldh);
	}

	public void onDispose(boolean ignoreLeaveTable) {
		// Stops the loop, unsubscribes the activity from the API and, unless told otherwise,
		// leaves the table.
		gameThread.onDispose(ignoreLeaveTable);
	}

	/**
	 * Runnable that owns the table model and components; start wraps it in a new Thread. It is
	 * also the HTTP listener for images and the ICanvas that gives components the canvas size and
	 * offsets.
	 */
	public class GameThread implements IHttpDataListener, Runnable, ICanvas {
		// ms
		private static final long			FRAME_LOOP_TIME				= 50;
		// members
		long								chatMessagesTime;
		/**
		 * Number of WinsData entries already animated; entries are taken from the end of
		 * endGameData.wins backwards.
		 */
		int									currentWinAnim;
		/**
		 * Time at which the next hole card may be dealt; 0 means the next frame.
		 */
		long								dealCardsTime;
		EndGameData							endGameData;
		GameData							gameData;
		/**
		 * Cleared in onProcess once my player shows up on the table, and again in onResume.
		 */
		public boolean						gameSitRequested;
		/**
		 * Goods deliveries waiting for their image download, keyed by a millisecond string unique
		 * within the table; created on first use.
		 */
		Hashtable<String, GoodsDeliveryData>	goodsQueue;
		// flag to hold game state
		private boolean						isPause;

		private Bitmap						mGameBg;
		private Bitmap						mTourRoundBmp;

		private boolean						mRun;

		private Thread						myThread;
		/**
		 * While true, addDataObjectQueue queues every object and dispatchDataObjectQueue releases
		 * none; several animations set and clear this one flag.
		 */
		boolean								needToBeQueued;
		/**
		 * Frames left in the pot-collection animation; endRoundAnim counts it down from
		 * POTS_MOVE_STEPS.
		 */
		int									potsMoveStep;
		SoundManager						soundManager;
		/**
		 * Read by run to decide whether a canvas may be locked; the surface callbacks set and
		 * clear it.
		 */
		private boolean						surfaceExist;
		private TableData					tableData;
		TourPopupDialog						tourDialog;
		/**
		 * Time at which the next end-game step may run.
		 */
		long								winAnimTime;

		private SurfaceHolder				mSurfaceHolder;

		// canvas size and offset
		private int							mCanvasWidth	= 0;
		private int							mCanvasHeight	= 0;
		private int							mCanvasXoffset	= 0;
		private int							mCanvasYoffset	= 0;

		// time to wait before dealing cards in milliseconds
		public static final int				DEAL_CARD_DELAY			= 200;

		/**
		 * Wait after END_GAME before the first win is declared, in milliseconds.
		 */
		public static final int				GAME_OVER_START_DELAY	= 1000;

		/**
		 * Frame count of the pot-collection animation; at 50 ms per frame, 10 steps take about
		 * half a second.
		 */
		public static final int				POTS_MOVE_STEPS			= 10;
		private static final String			HTTP_TYPE_PLAYER_IMAGE	= "PLAYER_IMAGE";
		/**
		 * End-game animation states: NONE means idle, DECLARATION shows the winning hand,
		 * PLAYER_WINNER pays the pot.
		 */
		private static final int			END_GAME_STATE_NONE		= Integer.MIN_VALUE;
		private static final int			END_GAME_STATE_DECLARATION	= 0;
		private static final int			END_GAME_STATE_PLAYER_WINNER	= 1;
		private static final String	HTTP_TYPE_PLAYER_ACHIEVEMENT	= "PLAYER_GIFT_ACHIEVEMENT";
		private static final String	HTTP_TYPE_PLAYER_GOODS	= "PLAYER_GIFT";
		public static final String	BUNDLE_KEY_TABLE_ID	= "TableId";
		public static final String	BUNDLE_KEY_GAME_TYPE	= "GameType";
		public static final String	BUNDLE_KEY_SCREEN_TYPE	= "ScreenType";
		public static final String	BUNDLE_KEY_TOUR_ROUND	= "TourRound";
		/**
		 * Minimum gap between shown chat messages, then the pause after a winning hand is shown
		 * and after a pot is paid, all in milliseconds.
		 */
		public static final int		CHAT_MESSAGES_DELAY	= 1000;
		public static final int		GAME_OVER_DECLARATION_DELAY	= 1500;
		public static final int		GAME_OVER_WINNER_DELAY	= 2500;
		private static final String	HASH_KEY_TABLE_BLINDS	= "Table blinds";
		private static final String	HASH_KEY_TABLE_NAME	= "Table Name";

		/**
		 * With no server message for 25 s a ping is sent; if nothing answers within another 5 s a
		 * reconnect starts.
		 */
		private static final int			DETECTION_TIME			= 25 * 1000;
		private static final int			PING_RESPONSE_TIME			= 5 * 1000;

		private View							mGameView;
		private Rectangle childrenRectangle;
		RPCCommunityCards rpcCommunityCards;
		RPCPlayer[]				rpcPlayers;
		RPCSeat[]				rpcSeats;
		public UILabel descriptionWinTitle;
		public UILabel waitingTitle;
		public UILabel descriptionCallTo;

		/**
		 * Cached player whose id is my account id; updateMyPlayerOnTable marks it stale whenever a
		 * seat's player data changes.
		 */
		private RPCPlayer						rpcMyPlayerOnTable			= null;
		private boolean							updateMyPlayerOnTable		= false;
		
		StringBuffer sb = new StringBuffer();
		
		/**
		 * False until the first accepted landscape size, which forces onSizeChanged to lay out
		 * even if the size is unchanged.
		 */
		private boolean						isPositionInit		= false;

		RPCBetCommandsPanel	rpcBetCommands;

		RPCPot[] rpcPots;
		UIImage			dealerChip;

		RPCPlayerInfo			rpcPlayerInfo;
		private Handler							mThreadHandler;
		UIContainer children;
		RPCScrollBar rpcScrollBar;
		/**
		 * Server objects held back while an animation runs, kept in arrival order.
		 */
		Vector<DataObject>							dataObjectQueue;
		
		Vector<ChatMessageData>							chatMessagesQueue;
		/**
		 * Deal rows of {PlayerAtSeatData, card value, card slot 0 or 1}, built by
		 * setDealPlayersCards and used up by dealPlayerCardsAnim.
		 */
		Vector<Object[]>							playerDealCardsQueue;
		/**
		 * Map from card id to the card component shown at showdown, rebuilt by
		 * getAllShowDownCards(true).
		 */
		Hashtable<Integer, RPCCard>							tableCards;
		/**
		 * Seat of the dealer chip; -1 means no dealer and the chip is hidden.
		 */
		int									dealerIndex				= -1;

		boolean								needDealPlayerCards		= false;

		boolean								needEndRoundAnim		= false;

		int								endGameStateAnim		= END_GAME_STATE_NONE;

		String									tableId					= null;
		int								gameType				= Integer.MIN_VALUE;
		int								screenType				= Integer.MIN_VALUE;
		int								tourRound				= Integer.MIN_VALUE;
		/**
		 * True after the watchdog has sent a ping and is waiting for any server reply.
		 */
		boolean							detectReconnect = false;
		/**
		 * Deadline for the watchdog; -1 disables it until the next live server message sets it.
		 */
		long reconnectDetectionTime = -1;

		private GameThread(SurfaceHolder surfaceHolder, View gameView, int gameType, int screenType, int tourRound) {
			// get handles to some important objects
			mSurfaceHolder = surfaceHolder;

			// The Handler is bound to the looper of the thread that builds the view, so activity
			// UI calls are posted here instead of being made from the game loop.
			mThreadHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					Bundle b = msg.getData();
					switch(msg.what)
					{
					case SET_CHAT_VISIBILITY:
						boolean v = b.getBoolean(KEY_IS_VISIBLE);
						mGameActivity.setChatVisibility(v);
						break;
					case SET_ON_CLICK:
						boolean isOnClick = b.getBoolean(KEY_ON_CLICK);
						mGameActivity.setLayerButtonsOnClick(isOnClick);
						break;
					case SET_TABLE_HEADER:
						mGameActivity.setTableName(b.getString(HASH_KEY_TABLE_NAME), b.getString(HASH_KEY_TABLE_BLINDS));
						break;
					// Chat messages carry sender, text and color in the bundle built by
					// displayChatMessage.
					case SET_CHAT_MESSAGE:
						if(b!=null)
						{
							String sender = b.getString("Sender");
							String text = b.getString("Text");
							int color = b.getInt("Color");
							mGameActivity.setChatMessage(sender, text, color);
						}
						break;
					case SET_BUDDY_PENDING:
						// The pending buddy travels in msg.obj rather than the bundle; a null
						// object is ignored.
						if(msg.obj != null)
						{
							mGameActivity.setPendingBuddy((RPCBuddyPending) msg.obj);
						}
						break;
					default:
						super.handleMessage(msg);
						break;
					}
					
				}
			};
			mGameView = gameView;
			this.gameType = gameType;
			this.screenType = screenType;
			this.tourRound = tourRound;
			//init the rectangle
			childrenRectangle = new Rectangle();
			
			Resources res = mGameActivity.getResources();
			
			

			// init runs here so mGameBg, mTourRoundBmp and soundManager exist before any component
			// is built; surfaceCreated and onSizeChanged call it again.
			init();

			ArrayList<UIComponent> t_children = new ArrayList<UIComponent>();
			
			rpcCommunityCards = new RPCCommunityCards(this);
			t_children.add(rpcCommunityCards);
			
			// Players and seats share indexes 0 to 4, and seat i is placed from player i's
			// rectangle, so both arrays must keep the same length.
			rpcPlayers = new RPCPlayer[5];
			for (int i = 0; i < rpcPlayers.length; i++) {
				rpcPlayers[i] = new RPCPlayer(mGameActivity, this, res, i);
				t_children.add(rpcPlayers[i]);
			}
			
			rpcSeats = new RPCSeat[5];
			for (int i = 0; i < rpcSeats.length; i++) {
				rpcSeats[i] = new RPCSeat(this, rpcPlayers[i].rect, res, i);
				t_children.add(rpcSeats[i]);
			}
			
			// Pots are spread across the community-card width in quarters. With a width of 400 and
			// left 100: offset 100, leftPot 150, and the centres are x 150 (slot 1), 250 (slot 0),
			// 350 (slot 2) and 450 (slot 3).
			int potsWithOffset = rpcCommunityCards.rect.width/4;
			int leftPot = rpcCommunityCards.rect.left + potsWithOffset/2;
			int topPot = rpcCommunityCards.rect.getBottom();
			POTS_CENTER_POS = new int[4][];
			POTS_CENTER_POS[1] = new int[]{leftPot, topPot};
			POTS_CENTER_POS[0] = new int[]{leftPot+potsWithOffset, res.getInteger(R.attr.POTS_CENTER_Y_OFFSET)+topPot};
			POTS_CENTER_POS[2] = new int[]{leftPot+potsWithOffset*2, topPot};
			POTS_CENTER_POS[3] = new int[]{leftPot+potsWithOffset*3, res.getInteger(R.attr.POTS_CENTER_Y_OFFSET)+topPot};
			
			rpcPots = new RPCPot[4];
			for (int i = 0; i < rpcPots.length; i++) {
				rpcPots[i] = new RPCPot(this, res, true);
				// Each pot is centred horizontally on its slot and its top edge is placed at the
				// slot y.
				rpcPots[i].move(POTS_CENTER_POS[i][0] - rpcPots[i].rect.width/2, POTS_CENTER_POS[i][1]);
				t_children.add(rpcPots[i]);
			}			
			
			Bitmap titleBgLeft = null;
			Bitmap titleBgCenter = null;
			Bitmap titleBgRight = null;
			
			// A failed image load is swallowed here and leaves the bitmap null.
			try {
				titleBgLeft = ResourceManager.instance
						.getSetCachedResImage(res, R.drawable.win_desc_left_bg);
				titleBgCenter = ResourceManager.instance
						.getSetCachedResImage(res, R.drawable.win_desc_center_bg);
				titleBgRight = ResourceManager.instance
						.getSetCachedResImage(res, R.drawable.win_desc_right_bg);
			} catch (Exception e) {
			}
			
			int GAME_DESCRIPTION_TEXT_SIZE = res.getInteger(R.attr.GAME_DESCRIPTION_TEXT_SIZE);
			Paint descriptionPaint = new Paint();
			descriptionPaint.setColor(Color.WHITE);
			descriptionPaint.setStyle(Paint.Style.FILL);
			descriptionPaint.setAntiAlias(true);
			descriptionPaint.setTextSize(GAME_DESCRIPTION_TEXT_SIZE);
			descriptionWinTitle = new UILabel(this, null, descriptionPaint,
					rpcCommunityCards.rect.width, titleBgCenter.getHeight(), 3);
			descriptionWinTitle.setBgImages(titleBgLeft, titleBgCenter, titleBgRight);
			descriptionWinTitle.setPadding(titleBgLeft.getWidth(), 0);
			descriptionWinTitle.setMinDim(rpcCommunityCards.rect.width, 0);
			descriptionWinTitle.setAutoExpanding(true);
			// x -1000000 parks the label off screen; its y sits just above the community cards.
			descriptionWinTitle.moveToPoint(-1000000, rpcCommunityCards.rect.top - descriptionWinTitle.rect.height);
			t_children.add(descriptionWinTitle);
			
			
			// set the title label for waiting for next game
			waitingTitle = new UILabel(this, null, descriptionPaint,
					rpcCommunityCards.rect.width, titleBgCenter.getHeight(), 3);
			waitingTitle.setBgImages(titleBgLeft, titleBgCenter, titleBgRight);
			waitingTitle.setPadding(titleBgLeft.getWidth(), 0);
			waitingTitle.setMinDim(rpcCommunityCards.rect.width, 0);
			waitingTitle.setAutoExpanding(true);
			// The waiting label is parked off screen on both axes.
			waitingTitle.moveToPoint(-1000000, -1000001);
			t_children.add(waitingTitle);
			
			// The same three locals are reused for the call-to label's background pieces.
			try {
				titleBgLeft = ResourceManager.instance
						.getSetCachedResImage(res, R.drawable.call_desc_left_bg);
				titleBgCenter = ResourceManager.instance
						.getSetCachedResImage(res, R.drawable.call_desc_center_bg);
				titleBgRight = ResourceManager.instance
						.getSetCachedResImage(res, R.drawable.call_desc_right_bg);
			} catch (Exception e) {
			}
					
			int GAME_CALL_TO_TEXT_SIZE = res.getInteger(R.attr.GAME_CALL_TO_TEXT_SIZE);
			Paint callPaint = new Paint();
			callPaint.setColor(Color.WHITE);
			callPaint.setStyle(Paint.Style.FILL);
			callPaint.setAntiAlias(true);
			callPaint.setTextSize(GAME_CALL_TO_TEXT_SIZE);
			descriptionCallTo = new UILabel(this, null, callPaint,
					Integer.MIN_VALUE, titleBgCenter.getHeight(), 3);
			descriptionCallTo.setPadding(titleBgLeft.getWidth(), 0);
			descriptionCallTo.setAutoExpanding(true);
			descriptionCallTo.setBgImages(titleBgLeft, titleBgCenter, titleBgRight);
			// Parked off screen at x, with its y just below the community cards.
			descriptionCallTo.moveToPoint(-1000000, rpcCommunityCards.rect.getBottom());
			t_children.add(descriptionCallTo);
			
			rpcBetCommands = new RPCBetCommandsPanel(this, res);
			t_children.add(rpcBetCommands);
			
			dealerChip = new UIImage(this, res, R.drawable.dealer_chip);
			dealerChip.setVisible(false);
			t_children.add(dealerChip);

			rpcPlayerInfo = new RPCPlayerInfo(mGameActivity);
			t_children.add(rpcPlayerInfo);
			
			// All components except the scroll bar go into one container, which gets their draw,
			// process and touch calls.
			children = new UIContainer(this);
			children.setChildren(t_children.toArray(new UIComponent[t_children.size()]));
			children.setAnimateState(2);
			
			// The scroll bar stays outside the container: onDraw paints it after the children so
			// it lies on top, and doTouchEvent gives it touches before the bet panel and children.
			rpcScrollBar = new RPCScrollBar(res, this);
			
			dataObjectQueue = new Vector<DataObject>();
			// Queuing starts on, so objects received before the first onSizeChanged finishes are
			// held until that call clears the flag.
			setAnimationQueue(true);
			
			chatMessagesQueue = new Vector<ChatMessageData>();
			playerDealCardsQueue = new Vector<Object[]>();
			tableCards = new Hashtable<Integer, RPCCard>();
		}

		/**
		 * Fetches the bitmaps and sound manager from the activity; onDestroy nulls them, so this
		 * must run again before the next draw.
		 */
		public void init() {
			// fetch the game bitmaps and the sound manager from the activity
			mGameBg = mGameActivity.getGameBg();
			mTourRoundBmp = mGameActivity.getTourRoundBmp();
			soundManager = mGameActivity.getSoundManager();
		}

		public void start() {
			// Loads the stored goods categories into the player-info panel, then starts a new
			// named thread, so every start call creates a new Thread.
			setGoodsList(AppManager.getInstance().getDB().getGoodsCategories());
			
			myThread = new Thread(this, "GameThread");
			myThread.start();
		}

		public void join() throws InterruptedException {
			myThread.join();
		}

		public void cancle() {
			// Drops the Thread reference after surfaceDestroyed has joined it.
			myThread = null;
		}

		public Context getContext() {
			return mGameActivity;
		}

		@Override
		public void run() {
			// Each frame locks the surface holder, runs onProcess and, if the surface exists,
			// locks the canvas and draws. An exception is logged and the loop keeps going, and the
			// finally block posts the canvas only when one was locked. While paused the loop still
			// sleeps but processes nothing, so the queue, the animations and the watchdog all
			// stand still.
			while (mRun) {
				long beforeTime = System.currentTimeMillis();
				if (!isPause) {
					Canvas c = null;
					try {
						synchronized (mSurfaceHolder) {
							// call update
							onProcess();
							// call draw
							if (surfaceExist) {
								c = mSurfaceHolder.lockCanvas(null);
								onDraw(c);
							}
						}
					} catch (Exception e) {
						MyLog.printException(this, e, "problem at GameView run()");
					} finally {
						// unlock the canvas when done
						if (c != null)
							mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
				long sleepTime = FRAME_LOOP_TIME - (System.currentTimeMillis() - beforeTime);
				if (sleepTime > 0) {
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException ex) {
						MyLog.printException(this, ex);
					}
				}
			}
		}

		public void pause() {
			// Synchronized to make sure these all happen atomically
			synchronized (mSurfaceHolder) {
				if(tableData != null)
				{
					isPause = true;
					dataObjectQueue.clear();
				}
				rpcPlayerInfo.setVisible(false);
				MyLog.printLog(this, "pause() isPause = " + isPause);
			}
		}

		public void unpause() {
			synchronized (mSurfaceHolder) {
				isPause = false;
				MyLog.printLog(this, "unpause() isPause = " + isPause);
			}
		}
		
		public void onDispose(boolean ignoreLeaveTable)
		{
			setRunning(false);
			AppManager.getInstance().getApi().unSubscribeListener(mGameActivity);
			if(tableData != null && !ignoreLeaveTable)
			{
				AppManager.getInstance().getApi().leaveTable();
			}
		}
		
		public void onResume() {
			// After unpausing, asks the server for the full table so that state missed while
			// paused is rebuilt.
			unpause();
			
			gameSitRequested = false;
			if(tableId != null)
			{
				AppManager.getInstance().getApi().getTable(tableId, gameType, true);
			}
		}

		/**
		 * Restores game state from the indicated Bundle. Typically called when
		 * the Activity is being restored after having been previously
		 * destroyed.
		 * 
		 * @param savedState
		 *            Bundle containing the game state
		 */
		public synchronized void restoreState(Bundle savedState) {
			// Synchronized on this thread object rather than the holder; values missing from the
			// bundle become null or Integer.MIN_VALUE.
			tableId = savedState.getString(BUNDLE_KEY_TABLE_ID);
			gameType = savedState.getInt(BUNDLE_KEY_GAME_TYPE, Integer.MIN_VALUE);
			screenType = savedState.getInt(BUNDLE_KEY_SCREEN_TYPE, Integer.MIN_VALUE);
			tourRound = savedState.getInt(BUNDLE_KEY_TOUR_ROUND, Integer.MIN_VALUE);
		}

		/**
		 * Dump game state to the provided Bundle. Typically called when the
		 * Activity is being suspended.
		 * 
		 * @return always null; the state is written into the given map
		 */
		public Bundle saveState(Bundle map) {
			// Writes the four identifiers under the same keys restoreState reads.
			synchronized (mSurfaceHolder) {
				
				map.putString(BUNDLE_KEY_TABLE_ID, tableId);
				map.putInt(BUNDLE_KEY_GAME_TYPE, gameType);
				map.putInt(BUNDLE_KEY_SCREEN_TYPE, screenType);
				map.putInt(BUNDLE_KEY_TOUR_ROUND, tourRound);
				return null;
			}
		}

		/**
		 * Used to signal the thread whether it should be running or not.
		 * Passing true allows the thread to run; passing false will shut it
		 * down if it's already running. Calling start() after this was most
		 * recently called with false will result in an immediate shutdown.
		 * 
		 * @param b
		 *            true to run, false to shut down
		 */
		public void setRunning(boolean b) {
			mRun = b;
		}

		private void onDestroy()
		{
			// Clears the goods list and disposes all container children; the scroll bar is not one
			// of them.
			setGoodsList(null);
			children.onDispose();
			mGameBg = null;
			mTourRoundBmp = null;
			soundManager = null;
			
			if(tourDialog != null)
			{
				tourDialog.dismiss();
				tourDialog = null;
			}
			tourDialog = null;
		}

		public void setState(int mode) {
			synchronized (mSurfaceHolder) {
			}
		}

		private void initData(boolean isExpected)
		{
			// Resets overlays, the queue and the watchdog, then shows an info message and asks the
			// server for the table; with no table id nothing is requested.
			protocolProblem();
			if(tableId != null)
			{
				mGameActivity.setInfo(new InternalInfoData(null, null, 0, false, "DATA_TYPE_INIT"));
				AppManager.getInstance().getApi().getTable(tableId, gameType, isExpected);
			}
		}
		/**
		 * handles an object sent from the server
		 * 
		 * @param obj
		 *            the object from the server
		 */
		public boolean dataObjectReceiver(DataObject obj) {
			return dataObjectReceiver(obj, false);
		}
		/**
		 * Routes one server object. Paused means rejected. INIT resynchronises, passing isExpected
		 * as true unless loginCode is 1. Everything else first stops the activity's pending
		 * request. TABLE is applied, and before a table exists any other object either waits in
		 * the queue or triggers a table request. The rest dispatch by enum type, mostly through
		 * the pattern where addDataObjectQueue returning false means apply now. Returns true when
		 * the object was applied or queued, and false when paused, unmatched or a
		 * ProtocolException was thrown.
		 */
		public boolean dataObjectReceiver(DataObject obj, boolean isDispatch) {
			if (isPause) {
				MyLog.printLog(this, "*********dataObjectReceiver isPause");
				return false;
			}
			// Handle incoming data here
			synchronized (mSurfaceHolder) {
				try {
					EnumWrapperGen ew = obj.getEWrapper();
					
					MyLog.printLog(this, "********dataObjectReceiver********\n[" + ew.getEnum() 
							+ "] needToBeQueued="+needToBeQueued+"  isDispatch=" + isDispatch);
					if( ew.getEnum() == EnumWrapperGen.DataTypes.INIT)
					{
						initData(((InitData)obj).loginCode != 1);
						return true;
					}
					
					mGameActivity.stopRequest();
					if(!isDispatch)
					{
						//valid answer from server
						reconnectDetectionTime = System.currentTimeMillis() + DETECTION_TIME;
						detectReconnect = false;
					}
					//preleminary data
					if( ew.getEnum() == EnumWrapper.DataTypes.TABLE)
					{
						if(!addDataObjectQueue(obj, isDispatch))
						{
							setTable((TableData) obj);
						}
						return true;
					}
					//in case our game has not been initialized from the server request the table again
					else if (tableData == null) {
						if(!addDataObjectQueue(obj, isDispatch))
						{
							initData(false);
						}
						return true;
					}
					//trying to get the messages by its type
					if(ew.getType() == EnumWrapperGen.TYPE_ENUM_GAME)
					{
						EnumWrapper.DataTypes gameMessage = (EnumWrapper.DataTypes) ew.getEnum();
						switch(gameMessage)
						{
							// Each object gets its own list cast; a list whose runtime array type
							// differs throws ClassCastException.
							case LIST_DEAL_PLAYERS_CARDS:
								if(!addDataObjectQueue(obj, isDispatch))
								{
									DataObjectList pcdl = (DataObjectList)obj;
									setDealPlayersCards((PlayerCardsData [])pcdl.getList());
								}
								return true;
								
							case LIST_UPDATE_PLAYERS_CARDS:
								if(!addDataObjectQueue(obj, isDispatch))
								{
									DataObjectList pcdl = (DataObjectList)obj;
									setPlayersCards((PlayerCardsData [])pcdl.getList());
								}
								return true;
								
							// Chat, buddy requests, goods deliveries and player info bypass the
							// queue and take effect even during animations.
							case CHAT_MESSAGE:
								ChatMessageData cmd = (ChatMessageData) obj;
								setChatMessage(cmd, false);
								return true;
								
							case BUDDY_REQUEST_DELIVERY:
								BuddyRequestDeliveryData brdd = (BuddyRequestDeliveryData) obj;
								activateBuddyRequestDelivery(brdd);
								return true;
								
							case GAME:
								if(!addDataObjectQueue(obj, isDispatch))
								{
									setGame((GameData) obj);
								}
								return true;
								
							case BET_OPTIONS:
								if(!addDataObjectQueue(obj, isDispatch))
								{
									setBetOptions((BetOptionsData) obj);
								}
								return true;
								
							case UPDATE_POTS:
								if(!addDataObjectQueue(obj, isDispatch))
								{
									setCommunityPots(((CommunityPotsData) obj).pots);
								}
								return true;
								
							case UPDATE_COMMUNITY_CARDS:
								if(!addDataObjectQueue(obj, isDispatch))
								{
									setCommunityCards(((CommunityCardsData) obj).communityCards);
								}
								return true;
								
							case START_GAME:
								if(!addDataObjectQueue(obj, isDispatch))
								{
									setStartGame((StartGameData) obj);
								}
								return true;
								
							case END_ROUND:
								if(!addDataObjectQueue(obj, isDispatch))
								{
									setEndRound();
								}
								return true;
								
							case END_GAME:
								if(!addDataObjectQueue(obj, isDispatch))
								{
									setEndGame((EndGameData) obj);
								}
								return true;
								
							case CLEAR_TABLE:
								if(!addDataObjectQueue(obj, isDispatch))
								{
									clearTable(true);
								}
								return true;
								
							case GOODS_DELIVERY:
								GoodsDeliveryData gdd = (GoodsDeliveryData) obj;
								activateGoodsDelivery(gdd);
								return true;
									
							case BUYIN:
								BuyInPopupData bipd= (BuyInPopupData) obj;
								// A buy-in that asks for the queue waits behind animations;
								// otherwise the popup opens at once.
								if(bipd.needAnimationQueue)
								{
									if(!addDataObjectQueue(obj, isDispatch))
									{
										activateBuyInPopup(bipd);
									}
								}
								else
								{
									//force the raise popup
									activateBuyInPopup(bipd);
								}
								return true;
								
							case PLAYER_ACTION:
								if(!addDataObjectQueue(obj, isDispatch))
								{
									setPlayersActions((PlayerActionData) obj);
								}
								return true;
								
							case PLAYER:
								PlayerData pd = (PlayerData) obj;
								RPCPlayer player = getPlayerOnTable(pd.playerAtSeat.playerId);
								// A player not yet seated goes straight to a free seat without
								// queuing; if the seat holds someone else, the table is requested
								// again unless the object was queued.
								if(player == null)
								{
									//trying to put a player on and empty seat
									if(rpcPlayers[pd.playerAtSeat.seatId].isExist())
									{
										//another player is already in this SEAT
										if(!addDataObjectQueue(obj, isDispatch))
										{
											initData(false);
										}
									}
									else
									{
										setPlayer((PlayerData)obj);
									}
								}
								else
								{
									if(!addDataObjectQueue(obj, isDispatch))
									{
										// A seated player updated at the same seat is applied; a
										// seat change resynchronises the whole table.
										if(player.getPlayerData().playerAtSeat.seatId == pd.playerAtSeat.seatId)
										{
											setPlayer((PlayerData) obj);
										}
										else
										{
											initData(false);
										}
									}
								}
								return true;
								
							case STAND_UP:
								if(!addDataObjectQueue(obj, isDispatch))
								{
									clearPlayer((PlayerAtSeatData) obj);
								}
								return true;
								
							case PLAYER_INFO:
								rpcPlayerInfo.setPlayerInfo((PlayerInfoData) obj);
								return true;
								
							case TOUR_POPUP:
								if(!addDataObjectQueue(obj, isDispatch))
								{
									setTourPopup((TourPopupData) obj);
								}
								return true;
						}
					}
					else if(ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA)
					{
						EnumWrapperGen.DataTypes genTYpe = (EnumWrapperGen.DataTypes) ew.getEnum();
						switch(genTYpe)
						{
						
							// Refreshes the goods categories without the queue.
							case LIST_VIRTUAL_GOODS:
								DataObjectList gcdl = (DataObjectList)obj;
								setGoodsList((GoodsCategoryData [])gcdl.getList());
								return true;
						}
					}

				} catch (ProtocolException e) {
					// ProtocolException, for example the seat mismatch thrown by setPlayersTurn,
					// ends here and the method falls through to return false.
					MyLog.printException(this, e);
				}
				MyLog.printLog(this,"Can't handle the received data [" + obj.getEWrapper().getEnum() + "]!!!!!");
			}
			return false;
		}

		/**
		 * messages from the http thread
		 */
		@Override
		public void httpDataReceiver(DataInputStream dis,	HttpDataBundle data) {
			// Runs with the decoding outside the holder lock; only applying the result takes the
			// lock, so a slow download or decode does not hold up frames.
			String type = data.getDataId();
			int available = 0;
			if(type.equals(HTTP_TYPE_PLAYER_IMAGE))
			{
				Bitmap image = null;
				// The seat and player that asked for the image travel as the bundle extra, so the
				// result is applied only if the same player still sits there.
				PlayerAtSeatData pasd = (PlayerAtSeatData)data.getExtra(HTTP_TYPE_PLAYER_IMAGE);
				try {
					available = dis.available();
					image = BitmapFactory.decodeStream(dis);
				} catch (Exception e) {
					MyLog.printException(this, e, "httpDataReceiver() HTTP_TYPE_PLAYER_IMAGE dataId = " + pasd.playerId +  "\tavailable = " + available);
				}
				synchronized (mSurfaceHolder) {
					if (image != null) {
						setPlayerImage(image, pasd);
					}
				}
			}
			else if(type.equals(HTTP_TYPE_PLAYER_ACHIEVEMENT))
			{
				Bitmap image = null;
				PlayerAtSeatData pasd = (PlayerAtSeatData)data.getExtra(HTTP_TYPE_PLAYER_ACHIEVEMENT);
				try {
					available = dis.available();
					// The achievement bytes are read in full and passed with the URL to
					// getSetImageDB, and the bitmap it returns is then applied.
					byte[] buffer = new byte[available];
					dis.readFully(buffer);
					image = ResourceManager.instance.getSetImageDB(mGameActivity, AppManager.getInstance().getDB(), buffer, data.getURL(), true);
				} catch (Exception e) {
					MyLog.printException(this, e, "httpDataReceiver() HTTP_TYPE_PLAYER_ACHIEVEMENT dataId = " + pasd.playerId +  "\tavailable = " + available);
				}
				
				synchronized (mSurfaceHolder) {
					
					if (image != null) {
						setPlayerAchievement(image, pasd);
					}
				}
			}
			
			else if(type.equals(HTTP_TYPE_PLAYER_GOODS))
			{
				String dataId = (String)data.getExtra(HTTP_TYPE_PLAYER_GOODS);
				// s is used only in the log message.
				String s = goodsQueue.get(dataId)!=null?goodsQueue.get(dataId).goodsUrl:"";
				try {
					byte[] buffer = new byte[dis.available()];
					dis.read(buffer);
					// Once the downloaded goods image is stored, the waiting delivery is removed
					// from goodsQueue and run again through activateGoodsDelivery.
					Bitmap img = ResourceManager.instance.getSetImageDB(getContext(), AppManager.getInstance().getDB(), buffer, data.getURL(), false);
					if(img != null)
					{
						synchronized (mSurfaceHolder) {
							activateGoodsDelivery(goodsQueue.remove(dataId));
						}
					}
					
				} catch (Exception e) {
					MyLog.printException(this, e, "httpDataReceiver() HTTP_TYPE_PLAYER_GIFT dataId = " + s +  
							"\tavailable = " + available);
				}
			}
		}

		/** set the table data */
		private void setTable(TableData td) {
			// Replaces the whole table view from a snapshot. A seat with no SeatBetData gets bet 0
			// and a seat with no player is cleared, then pots, community cards and dealer chip are
			// set and the ids are copied. For game types 2 and 3 the header shows the BLINDS
			// translation with the blinds, e.g. ": 50/100"; other types show the table name. A
			// null argument clears tableData and does nothing else.
			tableData = td;
			if (tableData != null) {
				for(int i=0; i<rpcSeats.length; i++)
				{
					boolean found = false;
					for(SeatBetData sbd : tableData.seatsBet)
					{
						if(sbd.id == i)
						{
							found = true;
							rpcSeats[i].setSeatBet(sbd.amount);
							break;
						}
					}
					if(!found)rpcSeats[i].setSeatBet(0);
				}
				for (int i = 0; i < rpcPlayers.length; i++) {
					boolean found = false;
					for(PlayerData pd: tableData.players)
					{
						if(pd.playerAtSeat.seatId == i)
						{
							found = true;
							setPlayer(pd);
							break;
						}
					}
					if(!found)
					{
						updateMyPlayerOnTable = true;
						rpcPlayers[i].setPlayerData(null);
					}
				}
				
				setCommunityPots(tableData.pots);
				setCommunityCards(tableData.communityCards);
				setDealerChip(tableData.dealerIndex);
				tableId = tableData.id;
				gameType = tableData.gameType;
				screenType = tableData.screenType;
				tourRound = tableData.tourRound;
				Message msg = new Message();
				Bundle data = new Bundle();
				switch(tableData.gameType)
				{
					case 2:
					case 3:
						data.putString(HASH_KEY_TABLE_NAME, AppManager.getInstance().getDB().getTranslation("BLINDS")+": "+tableData.tableSmallBlind+"/"+tableData.tableBigBlind);
						break;
					default:
						data.putString(HASH_KEY_TABLE_NAME, tableData.name);
				}
				msg.what = SET_TABLE_HEADER;
				msg.setData(data);
				mThreadHandler.sendMessage(msg);
				
				checkMyPlayerStatus();
			}
			
		}

		public TableData getTableData() {
			return tableData;
		}

		/**
		 * upon the game data event
		 * @param game
		 * @throws ProtocolException 
		 */
		private void setGame(GameData game) throws ProtocolException
		{
			// Marks the table as in a game, updates the bet panel from whether my player is in the
			// hand, and moves the turn timer to the current player; setPlayersTurn throws
			// ProtocolException if that seat holds another player.
			gameData = game;
			tableData.isGame = true;
			if(!isMyPlayerInGame() || game.currentPlayer.equals(AppManager.getInstance().getDB().getAccountId()))
			{
				//spectator
				rpcBetCommands.setBetOptions(null, Integer.MAX_VALUE);
			}
			else
			{
				//i can play betting
				rpcBetCommands.setBetOptions(null, 1);
			}
			setPlayersTurn(game);
		}
		
		/** set the game's bet options */
		private void setBetOptions(BetOptionsData bod) {
			// A null options object is ignored. When my player is in the hand the panel shows the
			// options, a sound plays and the device vibrates; otherwise the panel gets
			// Integer.MAX_VALUE, the value this class uses elsewhere for players who cannot bet.
			if(bod != null)
			{
				descriptionCallTo.setText(null);
				
				if(isMyPlayerInGame())
				{
					rpcBetCommands.setBetOptions(bod, 0);
					soundManager.play(7, true);
					AppUtils.vibrateDevice(getContext());
				}
				else
				{
					rpcBetCommands.setBetOptions(null, Integer.MAX_VALUE);
				}
			}
		}

		/** set the game start */
		private void setStartGame(StartGameData sgd) throws ProtocolException
		{
			// Resets the table for a new hand from the start data, the same way setTable does for
			// bets and players, but it always empties pots and community cards. Blind seats get an
			// action code that depends on whether posting the blind put the player all in. Nothing
			// happens before a table exists.
			if(tableData != null)
			{
				//set the bet data
				for(int i=0; i<rpcSeats.length; i++)
				{
					boolean found = false;
					for(SeatBetData sbd : sgd.seatsBet)
					{
						if(sbd.id == i)
						{
							found = true;
							rpcSeats[i].setSeatBet(sbd.amount);
							break;
						}
					}
					if(!found)rpcSeats[i].setSeatBet(0);
				}
				
				//set all the player data
				for (int i = 0; i < rpcPlayers.length; i++) {
					boolean found = false;
					for(PlayerData pd: sgd.players)
					{
						if(pd.playerAtSeat.seatId == i)
						{
							found = true;
							setPlayer(pd);
							break;
						}
					}
					if(!found)
					{
						updateMyPlayerOnTable = true;
						rpcPlayers[i].setPlayerData(null);
					}
				}
				
				setCommunityPots(null);
				setCommunityCards(null);
				
				setDealerChip(sgd.dealerIndex);
				
				tableData.isGame = true;
				
				//write the small blind
				PlayerAtSeatData pasd = sgd.smallBlind.playerAtSeat;
				if(sgd.smallBlind.isAllIn)
				{
					rpcPlayers[pasd.seatId].setPlayerAction(pasd, 32, 0);
					
				}
				else
				{
					rpcPlayers[pasd.seatId].setPlayerAction(pasd, 64, 0);
				}
				
				//write the big blind
				pasd = sgd.bigBlind.playerAtSeat;
				if(sgd.bigBlind.isAllIn)
				{
					rpcPlayers[pasd.seatId].setPlayerAction(pasd, 32, 0);
				}
				else
				{
					rpcPlayers[pasd.seatId].setPlayerAction(pasd, 128, 0);
				}
				
				Message msg = new Message();
				Bundle data = new Bundle();
				switch(tableData.gameType)
				{
					case 2:
					case 3:
						data.putString(HASH_KEY_TABLE_NAME, AppManager.getInstance().getDB().getTranslation("BLINDS")+": "+sgd.tableSmallBlind+"/"+sgd.tableBigBlind);
						break;
					default:
						data.putString(HASH_KEY_TABLE_NAME, tableData.name);
				}
				msg.what = SET_TABLE_HEADER;
				msg.setData(data);
				mThreadHandler.sendMessage(msg);
	
				checkMyPlayerStatus();
			}
		}

		/** ask to collect the money into the pots */
		private void setEndRound() throws ProtocolException
		{
			// Hides betting and starts the pot-collection animation with queuing on, so later
			// objects wait until endRoundAnim finishes; all player actions and turn timers are
			// cleared.
			rpcBetCommands.setBetOptions(null, Integer.MAX_VALUE);
			descriptionCallTo.setText(null);
			
			needEndRoundAnim = true;
			setAnimationQueue(true);
			potsMoveStep = POTS_MOVE_STEPS;
			for(RPCPlayer p : rpcPlayers)
			{
				p.setPlayerAction(null);
			}
			setPlayersTurn(null);
		}

		/** ask to start the game over anim */
		private void setEndGame(EndGameData egd) throws ProtocolException
		{
			// Starts the end-game state machine one GAME_OVER_START_DELAY from now and snapshots
			// the showdown cards at this moment, so endGameAnim still finds them through
			// getAllShowDownCards(false).
			endGameData = egd;
			endGameStateAnim = END_GAME_STATE_DECLARATION;
			currentWinAnim = 0;
			//start the game over
			setAnimationQueue(true);
			winAnimTime = System.currentTimeMillis() + GAME_OVER_START_DELAY;
			getAllShowDownCards(true);
			
			descriptionCallTo.setText(null);
			rpcBetCommands.setBetOptions(null, Integer.MAX_VALUE);
			for(RPCPlayer p : rpcPlayers)
			{
				p.setPlayerAction(null);
			}
			setPlayersTurn(null);
		}

		/** set the turn of the current player and hide other players timers  */
		private void setPlayersTurn(GameData game) throws ProtocolException 
		{
			// Gives the current seat its action timer, shifted by the server delta, and resets
			// every other seat's timer; a null game resets them all. The scroll bar is hidden when
			// the turn is no longer mine, unless it shows action type 1, the type
			// activateBuyInPopup passes, so a buy-in popup survives turn changes.
			String currentPlayer;
			if(game != null)
			{
				currentPlayer = game.currentPlayer.playerId;
			}
			else
			{
				currentPlayer = null;
			}
			for (int i = 0; i < rpcPlayers.length; i++) {
				RPCPlayer player = rpcPlayers[i];
				if (currentPlayer != null && game.currentPlayer.seatId == i) {
					if(!currentPlayer.equals(player.getPlayerId()))
					{
						throw new ProtocolException("GameData", "current player seat id doesn't match to the player");
					}
					player.setPlayerAction(null);
					player.setActionTimer(game.actionTime, game.endActionTime+AppManager.getInstance().getDB().serverDeltaTime);
				} else {
					player.resetTimer();
				}
			}
			//if the scroll bar is visible and the current turn is no more my turn remove it
			if(rpcScrollBar.isVisible() 
					&& rpcScrollBar.getScrollAction() != 1 
					&& (game == null || getMyPlayerOnTable() != null && !game.currentPlayer.playerId.equals(getMyPlayerOnTable().getPlayerId())))
			{
				rpcScrollBar.setVisible(false);
			}
		}

		/** set the table community cards */
		private void setCommunityCards(int[] cards) {
			// Stores the cards on the table model; when the component returns true queuing is
			// switched on, and this method never switches it off.
			if(tableData != null)
			{
				tableData.communityCards = cards;
				if(rpcCommunityCards.setCommunityCards(cards))
				{
					setAnimationQueue(true);
				}
			}
		}
		
		private void setPlayer(PlayerData pd) {
			// Ignored before a table exists; the seat index comes from the data and marks the
			// cached own player as stale.
			if(pd != null && tableData != null)
			{
				updateMyPlayerOnTable = true;
				rpcPlayers[pd.playerAtSeat.seatId].setPlayerData(pd);
				checkMyPlayerStatus();
			}
		}

		/** set the dealer chip to the given seat id */
		private void setDealerChip(int dealerIndex) {
			// Acts only when the dealer seat changes. Seats 0 and 1 put the chip left of the
			// player rectangle, and the others put it at the right edge; e.g. a left of 300 and a
			// chip width of 30 place it at x 270. The chip slides with moveToPoint(x, y, 4) when
			// it was already placed, and jumps from the hidden state.
			if (this.dealerIndex != dealerIndex) {
				int destX, destY;
				if (dealerIndex < 0) {
					dealerChip.setVisible(false);
				} else {
					destY = rpcPlayers[dealerIndex].rect.top;
					if (dealerIndex < 2) {
						destX = rpcPlayers[dealerIndex].rect.left - dealerChip.rect.width;
					} else {
						destX = rpcPlayers[dealerIndex].rect.getRight();
					}
					if(this.dealerIndex >= 0)
					{
						//it was on another position
						dealerChip.moveToPoint(destX, destY, 4);
					}
					else
					{
						dealerChip.moveToPoint(destX, destY);
					}
					dealerChip.setVisible(true);
				}
				this.dealerIndex = dealerIndex;
			}
		}

		/** clear the player data */
		private void clearPlayer(PlayerAtSeatData pasd) throws ProtocolException
		{
			// Clears the seat only if it still holds the player who stood up, so a late STAND_UP
			// cannot remove a newer occupant.
			if(pasd != null && tableData != null)
			{
				RPCPlayer p = rpcPlayers[pasd.seatId];
				if(p.isExist() && p.getPlayerId().equals(pasd.playerId))
				{
					updateMyPlayerOnTable = true;
					p.setPlayerData(null);
					checkMyPlayerStatus();
				}
			}
		}

		/** write the last player actions to all players */
		private void setPlayersActions(PlayerActionData pad) throws ProtocolException
		{
			// Shows the action only at the acting seat, clears the others and sets that seat's bet
			// to the player's total bet in the round.
			if(pad != null && tableData != null)
			{
				for (int i = 0; i < rpcPlayers.length; i++) {
					if (i == pad.playerAtSeat.seatId) {
						rpcPlayers[i].setPlayerAction(pad);
						rpcSeats[pad.playerAtSeat.seatId].setSeatBet(pad.sumBets);
					} else {
						rpcPlayers[i].setPlayerAction(null);
					}
				}
			}
		}

		/** set the cards of the players upon showdown */
		private void setPlayersCards(PlayerCardsData [] playersCards)
		{
			// Applies each card set only where the seat still holds the same player.
			for(PlayerCardsData pcd : playersCards)
			{
				RPCPlayer player = rpcPlayers[pcd.playerAtSeat.seatId];
				if(player.isExist() && player.getPlayerId().equals(pcd.playerAtSeat.playerId))
				{
					player.setCards(pcd.cards);
				}
			}
		}
		
		/**
		 * Builds the deal order: starting after the dealer, each in-game seat gets its first card,
		 * then its second. With players at seats 1, 3 and 4 and the dealer at 0 the rows are 1/0,
		 * 3/0, 4/0, 1/1, 3/1, 4/1, because cardId becomes 1 after the first n passes.
		 * dealCardsTime 0 deals the first card next frame. A null list stops dealing and clears
		 * the queuing flag.
		 */
		private void setDealPlayersCards(PlayerCardsData [] playerCardsList) {
			playerDealCardsQueue.setSize(0);
			if(playerCardsList != null)
			{
				//go over the players
				int dealId = findNextPlayerIndex(dealerIndex);
				int cardId = 0;
				//Give each player one card and then the second one  
				for (int i = 0; i < playerCardsList.length * 2; i++)
				{
					RPCPlayer player = rpcPlayers[dealId];
					if(player.isExist())
					{
						//found the receive player
						for(int j=0; j<playerCardsList.length; j++)
						{
							String inPlayerId = playerCardsList[j].playerAtSeat.playerId;
							if(inPlayerId.equals(player.getPlayerId()))
							{
								Object[] row = new Object[]{playerCardsList[j].playerAtSeat, playerCardsList[j].cards[cardId], cardId};
								playerDealCardsQueue.add(row);
								break;
							}
						}
					}
					dealId = findNextPlayerIndex(dealId);
					if(i == playerCardsList.length-1)cardId = 1;
				}
				dealCardsTime = 0;
				needDealPlayerCards = true;
				setAnimationQueue(true);
				soundManager.play(5, true);
			}
			else
			{
				needDealPlayerCards = false;
				setAnimationQueue(false);
			}
		}
		
		/** set the table pots */
		private void setCommunityPots(long[] pots) {
			// Slots beyond the given array are set to 0 and moved back home; e.g. two pots empty
			// slots 2 and 3, while slots 0 and 1 only get new amounts.
			if(tableData != null)
			{
				tableData.pots = pots;
				for(int i=0; i < rpcPots.length; i++)
				{
					if(pots != null && i<pots.length)
					{
						rpcPots[i].setAmount(pots[i]);
					}
					else
					{
						rpcPots[i].setAmount(0);
						rpcPots[i].moveToPoint(POTS_CENTER_POS[i][0] - rpcPots[i].rect.width/2, POTS_CENTER_POS[i][1]);
					}
				}
			}
		}

		/**
		 * opens the buy-in popup with the minimum and maximum buy-in
		 * @param bipd
		 */
		private void activateBuyInPopup(BuyInPopupData bipd) {
			// Opens the scroll bar with action type 1 and the buy-in range, and disables the
			// activity's layer buttons until doKeyDown reports the popup closed.
			setRaisePopup(bipd.buyInMin, bipd.buyInMax, 1, bipd.seatId);
			handleGameLayerButtonsOnClick(false);
		}

		private void setGoodsList(GoodsCategoryData [] gcd)
		{
			rpcPlayerInfo.setGoodsList(gcd);
		}

		private void setPlayerImage(Bitmap image, PlayerAtSeatData pasd) {
			RPCPlayer player = rpcPlayers[pasd.seatId];
			if(player.isExist() && player.getPlayerId().equals(pasd.playerId))
			{
				player.setImage(image);
			}
		}
		
		private void setPlayerAchievement(Bitmap image, PlayerAtSeatData pasd) {
			RPCPlayer player = rpcPlayers[pasd.seatId];
			if(player.isExist() && player.getPlayerId().equals(pasd.playerId))
			{
				player.setAchievement(image);
			}
		}
		
		private void setTourPopup(final TourPopupData tpd)
		{
			mThreadHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if(tourDialog != null && tourDialog.isShowing())
					{
						tourDialog.dismiss();
						tourDialog = null;
					}
					tourDialog = new TourPopupDialog(mGameActivity, tpd);
					tourDialog.show();
				}
			});
		}

		/**
		 * The requesting seat goes with the request as an extra, and the reply comes back to
		 * httpDataReceiver.
		 */
		public void loadPlayerImage(PlayerAtSeatData pasd, String url) {
			try {
				HttpDataBundle dt = new HttpDataBundle();
				dt.addDataId(HTTP_TYPE_PLAYER_IMAGE);
				dt.addExtra(HTTP_TYPE_PLAYER_IMAGE, pasd);
				dt.addURL(url);
				dt.addListener(this);
				HttpDataConnector.getInstance().send(dt, false);
			} catch (Exception e) {
				MyLog.printException(this, e, "problem at getPlayerImage: playerId = " + pasd.playerId +"   url = " + url);
			}
		}
		
		public void loadPlayerAchievement(PlayerAtSeatData pasd, String url) {
			try {
				HttpDataBundle dt = new HttpDataBundle();
				dt.addDataId(HTTP_TYPE_PLAYER_ACHIEVEMENT);
				dt.addExtra(HTTP_TYPE_PLAYER_ACHIEVEMENT, pasd);
				dt.addURL(url);
				dt.addListener(this);
				HttpDataConnector.getInstance().send(dt, true);
			} catch (Exception e) {
				MyLog.printException(this, e, "problem at getPlayerImage: playerId = " + pasd.playerId +"   url = " + url);
			}
		}

		/**
		 * handles an incoming chat message. the message is placed in a queue in order to handle each message in a timed fashion.
		 */
		public void setChatMessage(ChatMessageData cmd, boolean isClientMessage)
		{
			// Messages typed locally are always queued; server messages only when chat is active
			// in the game settings.
			if( isClientMessage || AppManager.getInstance().getDB().getGameSettingsData().chatActive)
			{
				chatMessagesQueue.add(cmd);
			}
		}

		/**
		 * Checks the sender still holds its seat, then looks up the goods image through
		 * getSetImageDB with no bytes. If an image is found, each seated recipient gets the item
		 * animated from the sender's position, or from its own when the sender is gone. If not,
		 * the delivery waits under a unique time key while the image downloads; two deliveries in
		 * the same millisecond 1000 get keys 1000 and 1001.
		 */
		public void activateGoodsDelivery(GoodsDeliveryData gdd) throws ProtocolException {
			RPCPlayer fromPlayer = null;
			if(gdd.from != null)
			{
				RPCPlayer tPlayer = rpcPlayers[gdd.from.seatId];
				if(tPlayer.isExist() && tPlayer.getPlayerId().equals(gdd.from.playerId))
				{
					fromPlayer = tPlayer;
				}
			}
			Bitmap goodImg = ResourceManager.instance.getSetImageDB(mGameActivity, AppManager.getInstance().getDB(), null, gdd.goodsUrl, false);
			if(goodImg != null)
			{
				RPCPlayer toPlayer = null;
				//send one good to multi players
				for(PlayerAtSeatData pasd : gdd.toPlayers)
				{
					toPlayer = null;
					RPCPlayer tPlayer = rpcPlayers[pasd.seatId];
					if(tPlayer.isExist() && tPlayer.getPlayerId().equals(pasd.playerId))
					{
						toPlayer = tPlayer;
					}
					if(fromPlayer != null && toPlayer != null)
					{
						Rectangle fromRect = fromPlayer.getThingPositionRect(goodImg);
						toPlayer.sendGoodsToThisPlayer(gdd.goodsUrl, fromRect.left, fromRect.top, goodImg);
					}
					else if(toPlayer != null)
					{
						Rectangle toRect = toPlayer.getThingPositionRect(goodImg);
						toPlayer.sendGoodsToThisPlayer(gdd.goodsUrl, toRect.left, toRect.top, goodImg);
					}
				}
			}
			else //cache the bitmap
			{
				if(goodsQueue == null)
				{
					goodsQueue = new Hashtable<String, GoodsDeliveryData>();
				}
				long goodsTime = System.currentTimeMillis();
				while(goodsQueue.containsKey(Long.toString(goodsTime)))
				{
					goodsTime++;
				}
				String goodstKey = Long.toString(goodsTime);
				goodsQueue.put(goodstKey, gdd);
				HttpDataBundle dt = new HttpDataBundle();
				dt.addDataId(HTTP_TYPE_PLAYER_GOODS);
				dt.addExtra(HTTP_TYPE_PLAYER_GOODS, goodstKey);
				dt.addURL(gdd.goodsUrl);
				dt.addListener(this);
				HttpDataConnector.getInstance().send(dt, true);
			}
		}

		/**
		 * Sends one envelope from the sender to the single recipient, both checked against their
		 * seats. When the recipient is my account and the sender is known, a pending buddy entry
		 * is posted to the activity; with no sender the envelope starts at the recipient.
		 */
		public void activateBuddyRequestDelivery(BuddyRequestDeliveryData brdd) throws ProtocolException {
			RPCPlayer fromPlayer = null;
			if(brdd.from != null)
			{
				RPCPlayer tPlayer = rpcPlayers[brdd.from.seatId];
				if(tPlayer.isExist() && tPlayer.getPlayerId().equals(brdd.from.playerId))
				{
					fromPlayer = tPlayer;
				}
			}
			Bitmap envelopeBitmap = null;
			try {
				envelopeBitmap = ResourceManager.instance
						.getSetCachedResImage(mGameActivity.getResources(), R.drawable.envelope_game);
			} catch (Exception e) {
				MyLog.printException(this, e, "couln't load the envelope bitmap");
			}
			
			if(envelopeBitmap != null)
			{
				RPCPlayer toPlayer = null;
				//send only to one player
				PlayerAtSeatData pasd = brdd.toPlayer;
				RPCPlayer tPlayer = rpcPlayers[pasd.seatId];
				if(tPlayer.isExist() && tPlayer.getPlayerId().equals(pasd.playerId))
				{
					toPlayer = tPlayer;
				}
				if(fromPlayer != null && toPlayer != null)
				{
					Rectangle fromRect = fromPlayer.getThingPositionRect(envelopeBitmap);
					toPlayer.sendMessageToThisPlayer(fromRect.left, fromRect.top, envelopeBitmap);
					if(toPlayer.getPlayerId().equals(AppManager.getInstance().getDB().getAccountId()))
					{
						updatePendingMessage(new RPCBuddyPending(fromPlayer.getPlayerData().name, fromPlayer.getPlayerId(), fromPlayer.getPlayerImage()));
					}
				}
				else if(toPlayer != null)
				{
					Rectangle toRect = toPlayer.getThingPositionRect(envelopeBitmap);
					toPlayer.sendMessageToThisPlayer(toRect.left, toRect.top, envelopeBitmap);
				}
			}
		}
		
		public void updatePendingMessage(RPCBuddyPending rpcPending) {
			Message msg = new Message();
			msg.what = SET_BUDDY_PENDING;
			msg.obj = rpcPending;
			// Posted through the handler because the activity shows the pending request.
			mThreadHandler.sendMessage(msg);
			
		}

		public void clearTable(boolean cleanPlayers)
		{
			// Seat bets are zeroed; with cleanPlayers every seat is emptied too, then pots, cards
			// and the dealer chip are reset. checkMyPlayerStatus reads tableData, so a table must
			// exist.
			for(RPCSeat seat : rpcSeats)
			{
				seat.setSeatBet(0);
			}
			if(cleanPlayers)
			{
				for(RPCPlayer p : rpcPlayers)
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
		
		/**
		 * sets the animation queue state. this must be set to true if an animation is run to keep all objects from the server in a queue.
		 * if such queue exists, all object must be kept in the queue and must be handled once the animation is finished.
		 * @param needToBeQueued
		 */
		public void setAnimationQueue(boolean needToBeQueued)
		{
			// Several animations share this one flag, so the first of them to finish clears it.
			this.needToBeQueued = needToBeQueued;
		}
		
		/**
		 * adds a data object to the end of the data queue while animations run or the queue is not empty.
		 * @param data
		 * @param isDispatch
		 * @return true if the object was queued
		 */
		private boolean addDataObjectQueue(DataObject data, boolean isDispatch)
		{
			// Not queued only when queuing is off and the queue is empty or the object is being
			// replayed from it; a replayed head is applied even with others behind it, which keeps
			// the order. Example: flag off with two waiting objects, a live object joins the tail,
			// while the dispatched head is applied.
			boolean queued;
			if (!needToBeQueued && (dataObjectQueue.isEmpty() || isDispatch)) {
				queued = false;
			} else {
				dataObjectQueue.add(data);
				queued = true;
			}
			return queued;
		}
		
		/**
		 * handles the dispatch of the objects in the list. this method is called every frame from onProcess and
		 * dispatches the first object in the queue
		 */
		private void dispatchDataObjectQueue() {
			// Releases at most one object per frame, so five waiting objects take at least five
			// frames, about 250 ms; if an applied object turns queuing on, the rest wait again.
			if (!needToBeQueued && !dataObjectQueue.isEmpty()) {
				// remove first element from the queue
				DataObject data = dataObjectQueue.remove(0);
				// dispatch the first element
				dataObjectReceiver(data, true);
			}
		}
		
		public RPCPlayer getMyPlayerOnTable()
		{
			return getMyPlayerOnTable(updateMyPlayerOnTable);
		}
		
		/** Get the rpc player with my account ID */
		public RPCPlayer getMyPlayerOnTable(boolean forceSearch)
		{
			// The search runs when the cache is stale or a search is forced, and the result is
			// cached until the next seat change.
			if(updateMyPlayerOnTable || forceSearch)
			{
				updateMyPlayerOnTable = false;
				rpcMyPlayerOnTable = getPlayerOnTable(AppManager.getInstance().getDB().getAccountId());
			}
			return rpcMyPlayerOnTable;
		}

		/** Get the rpc player with the given account ID */
		public RPCPlayer getPlayerOnTable(String playerId)
		{
			// Returns null before a table exists or when no seated player has the id.
			RPCPlayer retVal = null;
			if(tableData != null)
			{
				for(RPCPlayer p : rpcPlayers)
				{
					if(p.isExist() && p.getPlayerId().equals(playerId))
					{
						retVal = p;
						break;
					}
				}
				
			}	
			return retVal;
		}
		
		/**
		 * gets the number of players in the table
		 * @return
		 */
		public int getNumOfPlayersOnTable()
		{
			int retVal = 0;
			if(tableData != null)
			{
				for(RPCPlayer p : rpcPlayers)
				{
					if(p.isExist())retVal++;
				}
			}
			return retVal;
		}
		
		/**
		 * get my player and check if the player has cards in hand.
		 * @return
		 */
		public boolean isMyPlayerInGame()
		{
			RPCPlayer p = getMyPlayerOnTable();
			return p != null ? p.isInGame() : false;
		}
		
		private void checkMyPlayerStatus()
		{
			RPCPlayer myPlayer = getMyPlayerOnTable();
			//my player is not in game
			if(myPlayer != null)
			{
				if(!myPlayer.isInGame())
				{
					rpcBetCommands.setBetOptions(null, Integer.MAX_VALUE);
				}
			}
			//less than two players
			if(getNumOfPlayersOnTable()<2)
			{
				//have to set this here just to make sure
				tableData.isGame = false;
			}
		}
		/**
		 * sets the raise popup on canvas. the method gets the minimum, maximum and type of action that needs to be performed.
		 * 
		 * @param newMinimum
		 * @param newMaximum
		 * @param actionType
		 */
		public void setRaisePopup(long newMinimum, long newMaximum, int actionType, int seatIndex) {	
			try {
				// Any exception from the scroll bar is logged and the popup stays as it was.
				rpcScrollBar.setScrollBar(newMinimum, newMaximum, actionType, seatIndex);
			} catch (Exception e) {
				MyLog.printException(this, e);
			}
		}
		
		/**
		 * gets the next player index from a current player
		 * @param currentPlayerIndex
		 * @return
		 */
		private int findNextPlayerIndex(int currentPlayerIndex) 
		{
			// Walks clockwise from the seat after currentPlayerIndex to the first seat whose
			// player is in game. If none is, five steps wrap back to the start, so the seat after
			// the current one is returned. With -1 the walk begins at seat 0; e.g. current 4 with
			// only seat 2 in game gives 0, 1, then 2.
			int numOfSeats = rpcPlayers.length;
			int nextPlayerIndex = (currentPlayerIndex + 1) % numOfSeats;
			for (int i = 0; i < numOfSeats; i++, nextPlayerIndex = (nextPlayerIndex + 1) % numOfSeats) 
			{
				if (rpcPlayers[nextPlayerIndex].isInGame()) break;
			}
			return nextPlayerIndex;
		}
		
		/**
		 * upon the time out of a player
		 * @param playeId
		 */
		public void playerActionTimedOut(String playeId)
		{
			// Only my own timeout hides betting, the call-to label and a non-buy-in scroll bar.
			RPCPlayer player = getMyPlayerOnTable();
			if(player != null && player.getPlayerId().equals(playeId))
			{
				rpcBetCommands.setBetOptions(null, Integer.MAX_VALUE);
				descriptionCallTo.setText(null);
				if(rpcScrollBar.isVisible() && rpcScrollBar.getScrollAction() != 1)
				{
					rpcScrollBar.setVisible(false);
				}
			}
		}
		
		public boolean isTourGame()
		{
			// True only when a table exists, its game type is not 1 and a game is running.
			return tableData == null || tableData.gameType == 1 || !tableData.isGame? false : true;
		}
		
		private void dealPlayerCardsAnim(long now)
		{
			// Deals one card per call once dealCardsTime has passed. A row whose seat no longer
			// holds that player is skipped without advancing the time, so the next row deals on
			// the following frame. When the last row is used, setDealPlayersCards(null) ends
			// dealing and clears the queuing flag.
			if(needDealPlayerCards && now >= dealCardsTime)
			{
				if(playerDealCardsQueue.size() == 0)
				{
					MyLog.printLog(this, "PROBLEM: need to deal but the playerCardsList is empty!!");
					setDealPlayersCards(null);
				}
				else
				{
					Object [] row = playerDealCardsQueue.remove(0);
					PlayerAtSeatData pasd = (PlayerAtSeatData) row[0];
					RPCPlayer player = rpcPlayers[pasd.seatId];
					if(!player.isExist() || !player.getPlayerId().equals(pasd.playerId))player = null;
					if(player != null)
					{
						int cardId = (Integer) row[1];
						int dealCardId = (Integer) row[2];
						player.setCard(cardId, dealCardId);
					}
					if(playerDealCardsQueue.size()==0)
					{
						setDealPlayersCards(null);
					}
					else if (player != null)
					{
						dealCardsTime = now  + DEAL_CARD_DELAY;
					}
				}
			}
		}
		
		private void endRoundAnim(long now)
		{
			// The first step collects every seat pot toward the last table pot, or pot 0 when
			// there are none. Collected pots count down from 10: step 10 to 0 takes ten frames,
			// and the eleventh frame resets the seat pots and clears queuing, about 550 ms. With
			// nothing collected the step becomes 0, then -1, and the next frame finishes.
			if(needEndRoundAnim)
			{
				if(potsMoveStep <= 0)
				{
					//reset the players seat pot
					for(RPCSeat seat : rpcSeats)
					{
						seat.resetSeatPot();
					}
					needEndRoundAnim = false;
					setAnimationQueue(false);
				}
				else
				{
					if(potsMoveStep == POTS_MOVE_STEPS)//first time
					{
						boolean isCollectPots = false;
						int collectPotIndex = 0;
						if(tableData != null && tableData.pots != null && tableData.pots.length>0)
						{
							collectPotIndex = tableData.pots.length-1;
						}
						//collect seat pot to table pot
						for(RPCSeat seat : rpcSeats)
						{
							if(seat.collectSeatPot(collectPotIndex))isCollectPots = true;
						}

						if(!isCollectPots)//there are no pots at all, so finish
						{
							potsMoveStep = 0;
						}
					}
				}
				potsMoveStep--;
			}
		}
		
		private void endGameAnim(long now)
		{
			//check if need to run the game over actions
			if(endGameStateAnim != END_GAME_STATE_NONE && now >= winAnimTime)
			{
				if(endGameData != null && currentWinAnim < endGameData.wins.length)
				{
					if(endGameStateAnim == END_GAME_STATE_DECLARATION)
					{
						//flip cards
						Enumeration<RPCCard> c = getAllShowDownCards(false).elements();
						while(c.hasMoreElements())
						{
							c.nextElement().setCardState(1);
						}
					}
					
					WinsData wins = endGameData.wins[endGameData.wins.length-1 - currentWinAnim];
					MyLog.printLog(this, "game over anim of WinsData = " + currentWinAnim);
					
					boolean isDelay = false;
					for(PlayerAtSeatData pasd : wins.players)
					{
						RPCPlayer player = rpcPlayers[pasd.seatId];
						if(!player.isExist() || !player.getPlayerId().equals(pasd.playerId))player = null;
						if(player != null)
						{
							isDelay = true;
							switch(endGameStateAnim)
							{
								case END_GAME_STATE_DECLARATION:
									if(endGameData.hands!=null)
									{
										for(PlayerHandData phd : endGameData.hands)
										{
											if(phd.playerAtSeat.playerId.equals(player.getPlayerId()))
											{
												//init the the description text with winning hand title
												descriptionWinTitle.setText(phd.sDescription);
												for(int c=0; c<phd.cards.length; c++)
												{
													//highlight the cards
													RPCCard card = getAllShowDownCards(false).get(phd.cards[c]);
													if(card != null)
													{
														card.setCardState(2);
													}
													else
													{
														MyLog.printLog(this, "game over anim - the card from win("+phd.cards[c]+")is not found on table");
													}
												}
											}
										}
									}
									break;
									
								case END_GAME_STATE_PLAYER_WINNER:
									player.setWinningPot(wins.winAmount, wins.potId);
									break;
							}
						}
					}
					if(isDelay)
					{
						//has something to do
						switch(endGameStateAnim)
						{
							case END_GAME_STATE_DECLARATION:
								winAnimTime = now + GAME_OVER_DECLARATION_DELAY;
								endGameStateAnim = END_GAME_STATE_PLAYER_WINNER;
								break;
							case END_GAME_STATE_PLAYER_WINNER:
								rpcPots[wins.potId].setAmount(0);
								currentWinAnim++;
								winAnimTime = now + GAME_OVER_WINNER_DELAY;
								endGameStateAnim = END_GAME_STATE_DECLARATION;
								break;
						}
					}
					else
					{
						currentWinAnim++;
						endGameStateAnim = END_GAME_STATE_DECLARATION;
					}
					
				}
				else//finish the game over anim
				{
					// After the last entry, or with no data, pots, cards, winnings, hole cards and
					// the win text are cleared and queuing is switched off.
					if(endGameData == null)
					{
						MyLog.printLog(this, "PROBLEM: need to game over anim but the endGameData is null!!");
					}
					
					MyLog.printLog(this, "finished the game over anim.");

					//reset the pots
					setCommunityPots(null);
					setCommunityCards(null);

					endGameStateAnim = END_GAME_STATE_NONE;
					setAnimationQueue(false);
					endGameData = null;
					//hide the player cards
					for(RPCPlayer p : rpcPlayers)
					{
						p.resetWinning();
						p.setCards(null);
					}
					descriptionWinTitle.setText(null);
				}
			}
		}
		
		private void displayChatMessage(long now)
		{
			// Shows at most one chat message per CHAT_MESSAGES_DELAY, through the handler, because
			// the chat UI belongs to the activity.
			if(!chatMessagesQueue.isEmpty() && chatMessagesTime < now)
			{
				//remove the message from the list
				ChatMessageData cmd = chatMessagesQueue.firstElement();
				chatMessagesQueue.removeElementAt(0);
				
				Message msg = new Message();
				msg.what = SET_CHAT_MESSAGE;
				Bundle b = new Bundle();
				b.putInt("Color", cmd.color);
				b.putString("Sender", cmd.sender);
				b.putString("Text", cmd.message);
				msg.setData(b);
				mThreadHandler.sendMessage(msg);
				chatMessagesTime = now + CHAT_MESSAGES_DELAY;
			}
		}
		
		private Hashtable<Integer, RPCCard> getAllShowDownCards(boolean updateTableCards)
		{
			// The map is rebuilt only on request; it skips cards with id Integer.MIN_VALUE or -1.
			// Community cards are added last, so on a duplicate id the community card is the one
			// kept.
			if(updateTableCards)
			{
				tableCards.clear();
				for(RPCPlayer player: rpcPlayers)
				{
					if(player.isInGame())
					{
						for(RPCCard card: player.rpcCards)
						{
							if(card.getCardId() != Integer.MIN_VALUE && card.getCardId() != -1)
								tableCards.put(card.getCardId(), card);
						}
					}
				}
				for(RPCCard card: rpcCommunityCards.rpcCards)
				{
					if(card.getCardId() != Integer.MIN_VALUE && card.getCardId() != -1)
						tableCards.put(card.getCardId(), card);
				}
			}
			return tableCards;
		}
		
		public boolean doKeyDown(int keyCode, android.view.KeyEvent msg) {
			synchronized (mSurfaceHolder) {
				boolean handled = false;
				// Back closes the scroll bar first, otherwise the player-info panel; when either
				// closes, the layer buttons are re-enabled through the handler.
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (rpcScrollBar.isVisible()) {
						rpcScrollBar.cancelScrollBar();
						handled = true;
					}
					else if(rpcPlayerInfo.isVisible())
					{
						rpcPlayerInfo.setVisible(false);
						handled = true;
					}
					break;
				}
				if(handled)
				{
					handleGameLayerButtonsOnClick(true);
				}
				return handled;
			}
		}

		@Override
		public int getCanvasHeight() {
			return mCanvasHeight;
		}

		@Override
		public int getCanvasWidth() {
			return mCanvasWidth;
		}
		
		@Override
		public int getFullCanvasHeight() {
			// The full canvas is the background bitmap's size, or 0 before it is loaded.
			return mGameBg != null ? mGameBg.getHeight() : 0;
		}

		@Override
		public int getFullCanvasWidth() {
			return mGameBg != null ? mGameBg.getWidth() : 0;
		}

		@Override
		public int getCanvasXoffset() {
			return mCanvasXoffset;
		}

		@Override
		public int getCanvasYoffset() {
			return mCanvasYoffset;
		}

		boolean doTouchEvent(MotionEvent event) {
			synchronized (mSurfaceHolder) {
				boolean handled = false;
				// Ignores touches before a table exists. Screen points are mapped into background
				// space; an axis with offset 0 or less is not bounds-checked. E.g. offset 80 and
				// width 640 accept x from 80 to 720, and x 100 becomes 20. Touch goes first to
				// player info, then a chat close on press, then a visible pending dialog swallows
				// it, then the scroll bar, then bet commands and finally the other children.
				if(tableData == null)
				{
					//no table yet, ignore the touch
				}
				else
				{

					int px = (int) event.getX();
					int py = (int) event.getY();
	
					if (mCanvasXoffset <= 0 || px >= mCanvasXoffset && px <= mCanvasXoffset + getFullCanvasWidth()) {
						if (mCanvasYoffset <= 0 || py >= mCanvasYoffset && py <= mCanvasYoffset + getFullCanvasHeight()) {
							int xc = px - mCanvasXoffset;
							int yc = py - mCanvasYoffset;
							MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
									event.getAction(), xc, yc, event.getMetaState());
	
							if (rpcPlayerInfo.isVisible()) {
								
								handled = rpcPlayerInfo.onTouch(null, me);
							}
							else if(mGameActivity.isChatVisible() && me.getAction() == MotionEvent.ACTION_DOWN)
							{
								handled = true;
								mGameActivity.setChatVisibility(false);
							}
							else if(mGameActivity.isPandingVisible())
							{
								handled = true;
							}
							else if (rpcScrollBar.isVisible())
							{
								handled = rpcScrollBar.onTouch(mGameView, me);
							}
							else
							{
								if (!handled) {
									handled = rpcBetCommands.onTouch(mGameView, me);
								}
								if (!handled) {
									handled = children.onTouch(mGameView, me);
								}
							}
						}
					}
				}
				return handled;
			}
		}

		private void onDraw(Canvas canvas) {
			
			// Clears to black, shifts by the canvas offset, draws the background and the
			// tour-round bitmap horizontally centred with its top at half height, then the
			// children and the scroll bar on top.
			int saveCount = canvas.save();
			
			// clears the screen to black
			canvas.drawColor(Color.BLACK);
			canvas.translate(mCanvasXoffset, mCanvasYoffset);

			// draw the game background
			canvas.drawBitmap(mGameBg, 0, 0, null);
			if(mTourRoundBmp != null)
			{
				canvas.drawBitmap(mTourRoundBmp, (getFullCanvasWidth()-mTourRoundBmp.getWidth())/2, getFullCanvasHeight()/2, null);
			}
			
			childrenRectangle.setRectangle(0,0, 0, 0);
			children.onDraw(canvas, null, childrenRectangle, null);
			childrenRectangle.setRectangle(0,0, 0, 0);
			if (rpcScrollBar.isVisible()) {
				rpcScrollBar.onDraw(canvas, null, childrenRectangle, null);
			}
			canvas.restoreToCount(saveCount);
		}

		private void onProcess() {
			// Animations run before queue dispatch, so an animation that ends this frame lets one
			// waiting object be applied in the same frame.
			long now = System.currentTimeMillis();
			//Players cards dealing
			dealPlayerCardsAnim(now);
			
			//Collect pots to dealer animation
			endRoundAnim(now);
			
			//End game animation
			endGameAnim(now);
			
			//Chat messages display
			displayChatMessage(now);
			
			//Dispatch the data objects queue
			dispatchDataObjectQueue();
			
			//advance the children
			children.onProcess(now);
			
			if (gameSitRequested && getMyPlayerOnTable() != null) {
				gameSitRequested = false;
			} 
			// Watchdog: a last live message at t leads at t+25 s to a ping, with the deadline
			// moved to t+30 s; any live message in between resets the deadline, otherwise
			// callReconnect runs at t+30 s.
			if(reconnectDetectionTime > 0 && now >= reconnectDetectionTime)
			{
				//detect the reconnection need
				if(detectReconnect)
				{
					callReconnect("reconnectDetectionTime");
				}
				else
				{
					detectReconnect = true;
					reconnectDetectionTime = now + PING_RESPONSE_TIME;
					AppManager.getInstance().getApi().ping(false);
				}
				
			}
		}

		/**
		 * set action performed on game layer.
		 * @param isOnClick
		 */
		public void handleGameLayerButtonsOnClick(boolean isOnClick) {
			// Posted to the handler because the layer buttons belong to the activity.
			Bundle b = new Bundle();
			b.putBoolean(KEY_ON_CLICK, isOnClick);
			Message msg = new Message();
			msg.what = SET_ON_CLICK;
			msg.setData(b);
			mThreadHandler.sendMessage(msg);
		}

		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Portrait sizes are ignored. On a new size, or the first time, it refetches the
			// resources and centres the background, e.g. width 800 and background 640 give offset
			// 80. The final setAnimationQueue(false) clears the flag even if an animation had set
			// it.
			if(w<h)
			{
				//the width must to be bigger than the height
				return;
			}
			if(mCanvasWidth != w ||
					mCanvasHeight != h ||
					!isPositionInit)
			{
				setAnimationQueue(true);
				init();

				//set the x/y offset for the screen position which is absolute
				mCanvasXoffset = (w - mGameBg.getWidth()) / 2;
				mCanvasYoffset = 0;

				// set the size of the absolute screen
				mCanvasHeight = h;
				mCanvasWidth = w;
				
				MyLog.printLog(this, "----onSizeChanged()  mCanvasHeight = " + mCanvasHeight + "   mCanvasWidth = " + mCanvasWidth
						+ "   mCanvasXoffset = " + mCanvasXoffset + "   mCanvasYoffset = " + mCanvasYoffset);
				rpcBetCommands.initPosition();

				setAnimationQueue(false);
				isPositionInit = true;
			}
		}

		public void protocolProblem() {
			// Hides the popups, drops the tour dialog and any queued objects, and turns the
			// watchdog off until the next live message.
			rpcPlayerInfo.setVisible(false);
			rpcScrollBar.setVisible(false);
			if (tourDialog != null) 
			{
				tourDialog.dismiss();
				tourDialog = null;
			}
			dataObjectQueue.clear();
			reconnectDetectionTime = -1;
		}
		
		public void callReconnect(String msg)
		{
			MyLog.printLog(this, "checkReconnect()  detectReconnect " + detectReconnect);
			reconnectDetectionTime = -1;
			detectReconnect = false;
			mGameActivity.setInfo(new InternalInfoData(null, null, 0, false, "call reConnect!!"));
			dataObjectQueue.clear();
			ApplicationAPI api = AppManager.getInstance().getApi();
			if(api.reConnect(true))
			{
				mGameActivity.startLoading(AppManager.getInstance().getDB().getTranslation("RECONNECTING_DIALOG_TEXT"));
			}
		}
	}
}
