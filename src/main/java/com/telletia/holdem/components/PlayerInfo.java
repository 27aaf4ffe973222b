/*
 * Builds and runs a dialog that shows one player's profile (picture, name, balance, rank bar,
 * latest achievement) next to a goods grid, and sizes its views as fractions of the screen size
 * that BmpResourceManager reports. A player is requested with startPlayerInfo, which calls the
 * API. The answer comes back through setPlayerInfo, which, like setVisible and the bitmap
 * callbacks, posts a message to mHandler, so the view changes run on the handler's thread. Images
 * come from UrlBitmapFactory, which can return a bitmap at once or deliver it later to
 * onGettingBitmap, where it is matched to the shown player by id. Hiding the dialog closes the
 * goods area, clears the player fields and recycles the per-player bitmaps.
 */
package com.telletia.holdem.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.dataobjects.PlayerInfoData;
import com.telletia.holdem.screens.GameActivity;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.events.EventListener;
import com.telletia.infra.events.IEventListener;
import com.telletia.infra.protocol.dataobjects.AchievementData;
import com.telletia.infra.protocol.dataobjects.GoodsCategoryData;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.UrlBitmapFactory;

public class PlayerInfo extends Dialog implements DialogInterface.OnClickListener, IEventListener, UrlBitmapFactory.UrlBitmapFactoryListener {
	
	/**
	 * Message codes that mHandler switches on; each public setter posts one of them instead of
	 * touching views directly.
	 */
	private static final int MSG_SET_INFO = 0;
	private static final int MSG_SET_IMAGE = 1;
	private static final int MSG_SET_ON_CREATE = 2;
	private static final int MSG_SET_VISIBLE = 3;
	private static final int MSG_SET_ACHIEVMENT = 4;
	
	/**
	 * Keys for the extra on bitmap requests; the value stored under each is the player id, so
	 * onGettingBitmap can tell which image arrived and whether it still belongs to the shown
	 * player.
	 */
	private static final String EXTRA_PLAYER_IMAGE = "Player";
	private static final String EXTRA_ACHIEVEMENT_IMAGE = "Achievement";
	
	/**
	 * Goods sizes are fractions of the outer dialog size, and tab sizes are fractions of the goods
	 * area; on an 800x480 screen the outer area is 720x432 and the goods area 540x345.
	 */
	private static final float goodsWidthPercentage = 0.75f;
	private static final float goodsHeightPercentage = 0.8f;
	private static final float goodsTabWidthPercentage = 0.9f;
	private static final float goodsTabHeightPercentage = 0.132f;
	private static final float goodsTabTextSizePercentage = 0.04f;
	private static final float goodsTabMarginPercentage = 0.02f;
	private static final float goodsMarginPercentage = 0.04f;
	private static final float goodsVerticalSpacePercentage = 0.06f;
	private static final float goodsCloseBtnPercentage = 0.1f;
	private static final float goodsCloseBtnMarginPercentage = 0.08f;
	/**
	 * Info panel sizes are fractions of the outer dialog; with a 720x432 outer area the panel is
	 * 216x432 and each button 172x60.
	 */
	private static final float infoWidthPercentage = 0.3f;
	private static final float infoHeightPercentage = 1.0f;
	private static final float infoBtnWidthPercentage = 0.8f;
	private static final float infoBtnHeightPercentage = 0.14f;
	private static final float infoCloseBtnPercentage = 0.1f;
	private static final float infoCloseBtnMarginPercentage = 0.01f;
	/**
	 * The picture height is a fraction of the picture width, not of the panel: a width of
	 * 216*0.6=129 gives a height of 129*0.6=77.
	 */
	private static final float playerImageWidthPercentage = 0.6f;
	private static final float playerImageHeightPercentage = 0.6f;
	private static final float playerImageMarginPercentage = 0.2f;
	private static final float playerNameTextPercentage = 0.04f;
	private static final float playerNameMarginPercentage = 0.07f;	
	private static final float infoBtnTextPercentage = 0.09f;
	private static final float playerInfoButtonsMarginPercentage = 0.06f;
	/**
	 * The outer dialog takes 90% of each screen dimension, e.g. 800x480 becomes 720x432.
	 */
	private static final float mainInfoOutterPercentage = 0.9f;
	
	//screen dependent sizes, adjusted in initAttrs
	private static float infoBtnTextPercentageParam = infoBtnTextPercentage;
	/**
	 * These are static and initAttrs overwrites them only for SMALL screens and never resets them,
	 * so once changed they hold for every later instance in the process.
	 */
	private static float playerNameTextPercentageParam = playerNameTextPercentage;
	private static float playerAchievementImagePercentageParam = 0.12f;
	private static float playerAchievementDescPercentageParam = 0.07f;
	private static float playerRatingPercentageParam = 0.1f;
	private static float playerRatingTextPercentageParam = 0.09f;
	
	
	/**
	 * Created in the constructor; onCreate runs before it exists, so nothing onCreate calls
	 * directly may post to it.
	 */
	private Handler mHandler;
	private TextView playerName;
	private ImageView playerImage;
	private TextView playerBalance;
	private RankBarView rankBarView;
	private TextView playerAchievementDesc;
	private ImageView playerAchievementImage;
	/**
	 * Null whenever no player is shown; the button handlers, the image callbacks and the
	 * achievement refresh all check it.
	 */
	private PlayerInfoData playerInfoData;
	private GoodsView goodsView;
	private ImageView closeGoodsBtn;
	private Button buyGoodsBtn;
	private Button playerActionBtn;
	private RelativeLayout goodsGridLayout;
	private LinearLayout goodsTabs;
	private int screenWidth;
	private int screenHeight;
	private int mainPlayerInfoWidth;
	private int mainPlayerInfoHeight;
	/**
	 * May point at defaultPlayerImage, which is shared across players, so code that recycles this
	 * bitmap must skip that case.
	 */
	private Bitmap bmpPlayerImage;
	/**
	 * Built in renderPlayerImage at the picture's exact size and used when no downloaded picture
	 * is available.
	 */
	private Bitmap defaultPlayerImage = null;
	private Bitmap bmpAchievement;
	/**
	 * Lets the anonymous click listeners pass the dialog itself as a listener, because this inside
	 * them is the listener.
	 */
	private PlayerInfo mInstance;
	private GameActivity gameActivity;
	/**
	 * Set when a request starts and cleared when data arrives, on clear or dispose, or on any
	 * event; while set, startPlayerInfo ignores new requests.
	 */
	private String lastPlayerId;
	/**
	 * Tracks show/hide and start/stop itself, because hide() keeps the window, and onKeyDown
	 * relies on this flag.
	 */
	boolean isShowing = false;
		
	public PlayerInfo(GameActivity game)
	{
		// requestWindowFeature must be called before content is set, which is why it comes before
		// onCreate and its setContentView.
		super(game, R.style.CustomDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// onCreate runs before gameActivity and mHandler are assigned; the listeners that use them
		// only run on a later click.
		onCreate();
		
		gameActivity = game;
		mInstance = this;
		
		// A Handler built without a Looper binds to the constructing thread, so the dialog must be
		// built on the thread that owns its views.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				
				switch (msg.what) {
					case MSG_SET_INFO:
						// The object is stored even when it is null, so a null post drops the
						// current data but leaves the views and lastPlayerId as they are.
						playerInfoData = (PlayerInfoData)msg.obj;
						if (playerInfoData != null) {
							// Releases the request guard so another player can be requested.
							lastPlayerId = null;
							//start to fill info
							setPlayerImage();
							setName(playerInfoData.name);
							setBalance(playerInfoData.balance);
							rankBarView.setRanking(playerInfoData.rank);
							setLastAchievement();
							setButtons();
							// Posts another message, so the dialog is shown on a later handler
							// pass, after all the views have been filled.
							setVisible(true);
						}
						break;
					case MSG_SET_IMAGE:
						setPlayerImage();
						break;
						
					case MSG_SET_VISIBLE:
						executeVisible((Boolean)msg.obj);
						break;
						
					case MSG_SET_ON_CREATE:
						onCreate();
						break;
						
					case MSG_SET_ACHIEVMENT:
						// Data may have been cleared between the bitmap callback and this message.
						if (playerInfoData != null) {
							setLastAchievement();
						}
						break;
				}
			}
		};
	}
	
	/**
	 * Inflates the layout, caches the views, sizes everything and wires the listeners. The screen
	 * size and initAttrs must come first, because the scaling reads both.
	 */
	private void onCreate() {
		DataStoredManager db = AppManager.getInstance().getDB();
		getScreenSize();
		
		initAttrs();
		
		setContentView(R.layout.player_info_layout);
		playerName = (TextView)findViewById(R.id.PlayerName);
		playerImage = (ImageView)findViewById(R.id.PlayerImage);
		playerBalance = (TextView)findViewById(R.id.PlayerBalance);
		rankBarView = (RankBarView)findViewById(R.id.PlayerRank);
		playerAchievementDesc = (TextView)findViewById(R.id.PlayerAchievementDesc);
		playerAchievementImage = (ImageView)findViewById(R.id.PlayerAchievementImage);
		closeGoodsBtn = (ImageView)findViewById(R.id.CloseGoodsBtn);
		
		//Draw the player info screen
		//Background will be draw by drawing the frame layout
		mainPlayerInfoWidth = (int)(screenWidth * mainInfoOutterPercentage);
		mainPlayerInfoHeight = (int)(screenHeight * mainInfoOutterPercentage);
		goodsGridLayout = (RelativeLayout)findViewById(R.id.GoodsGridLayout);
		
		goodsTabs = (LinearLayout)findViewById(R.id.TabsLayout);
		
		goodsView = (GoodsView)findViewById(R.id.GoodsView);
		// The goods view gets this dialog and the stored categories; setGoodsList can replace them
		// later.
		goodsView.onCreate(this);
		goodsView.setGoodsList(db.getGoodsCategories(), this);
		
		// Needs rankBarView, playerImage and playerAchievementImage already looked up, because the
		// render steps read them.
		scalePlayerInfo();
		scaleGoods();
		
		buyGoodsBtn = (Button)findViewById(R.id.BuyGoodsBtn); 
		buyGoodsBtn.setText(db.getTranslation("BUY_GIFT"));
		buyGoodsBtn.setOnClickListener(new Button.OnClickListener(){
			 
	         @Override
	         public void onClick(View v) {
	        	 // Only opens the goods area when it is hidden, so repeated taps do nothing.
	        	 if (goodsGridLayout.getVisibility() == View.INVISIBLE)
	        	 {
	        		 setGoodsVisibilty(View.VISIBLE);
	        	 }
	           
	         }});
		
		playerActionBtn = (Button)findViewById(R.id.PlayerActionBtn); 
		playerActionBtn.setOnClickListener(new Button.OnClickListener(){
			 
	         @Override
	         public void onClick(View v) {
	        	 DataStoredManager db = AppManager.getInstance().getDB();
	        	 
	        	 // Status 2 sends buddyAction with code 5 and closes; status 3 opens a three-item
	        	 // translated list whose tapped index reaches onClick(DialogInterface, int); any
	        	 // other status just closes.
	        	 if (playerInfoData != null) {
		        	 switch (playerInfoData.status) {
						case 2:
							AppManager.getInstance().statsEvent(gameActivity, "BUDDY_ACTION_ADD");
							AppManager.getInstance().getApi().buddyAction(playerInfoData.id, 5, false);
							setVisible(false);
							break;
						case 3:
							executeListPopUp(db.getTranslation("MORE"), new String[] {db.getTranslation("ACCEPT"), db.getTranslation("REJECT"), db.getTranslation("CANCEL")}, mInstance);
							break;
						default:
							setVisible(false);
							break;
		        	 }
	        	 }
	           
	         }});
		
		View closeGifts = findViewById(R.id.CloseGoodsBtn);
		closeGifts.setOnClickListener(new Button.OnClickListener(){
			 
	         @Override
	         public void onClick(View v) {
	        	 // Closes the grid, tabs and close icon together.
	        	 if (goodsGridLayout.getVisibility() == View.VISIBLE)
	        	 {
		        	 setGoodsVisibilty(View.INVISIBLE);
	        	 }
	           
	         }});
		
		View closePlayerInfo = findViewById(R.id.CloseInfoBtn);
		closePlayerInfo.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppManager.getInstance().statsEvent(gameActivity, "ClosePlayerInfoDialog");
				setVisible(false);
				
			}
		});
	}

	/**
	 * The index of the tapped item (0, 1 or 2 for the list built above) is passed to the listener
	 * as which.
	 */
	private void executeListPopUp(String listPopUpTitle, String[] listPopUpelements, DialogInterface.OnClickListener onClickListener) {
		
		AlertDialog.Builder listPopUp = new AlertDialog.Builder(getContext());
		listPopUp.setTitle(listPopUpTitle);
		listPopUp.setItems(listPopUpelements, onClickListener);
		listPopUp.create().show();
	}

	private void getScreenSize() {
		
		screenWidth = BmpResourceManager.getInstance().getScreenWidth();
		screenHeight = BmpResourceManager.getInstance().getScreenHeight();
	}

	/**
	 * Resets the fields and views for the next player. The shared default picture is never
	 * recycled, but the achievement bitmap is always recycled when present.
	 */
	private void clearPlayerInfo()
	{
		playerInfoData = null;
		lastPlayerId = null;
		setName("");
		setBalance(0);
		rankBarView.setRanking(0);
		// Views drop the bitmaps before they are recycled, so nothing still tries to draw a
		// recycled bitmap.
		playerImage.setImageBitmap(null);
		if (bmpPlayerImage != null && bmpPlayerImage != defaultPlayerImage) {
			bmpPlayerImage.recycle();
		}
		bmpPlayerImage = null;
		playerAchievementImage.setImageBitmap(null);
		if (bmpAchievement != null) {
			bmpAchievement.recycle();
		}
		bmpAchievement = null;
		
		if (goodsView != null) {
			goodsView.init();
		}
	}
	
	/**
	 * Can be called from any thread; the change happens on the handler thread after this method
	 * returns.
	 */
	public void setVisible(boolean isVisible) {
		
		Message msg = new Message();
		msg.what = MSG_SET_VISIBLE;
		msg.obj = Boolean.valueOf(isVisible);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Hiding also closes the goods area and clears the player, so a later show starts empty.
	 */
	private void executeVisible(boolean isVisible) {
		
		if (!isVisible) {
			hide();
			setGoodsVisibilty(View.INVISIBLE);
			clearPlayerInfo();
		} else {
			show();
		}
		
		// Game-layer buttons are enabled when the dialog closes and disabled while it is shown.
		gameActivity.mGameView.handleGameLayerButtonsOnClick(!isVisible);
	} 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back closes only when the dialog's own flag says it is shown; the key still goes on to
		// the base Dialog handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShowing) {
			AppManager.getInstance().statsEvent(gameActivity, "ClosePlayerInfoDialog");
			setVisible(false);
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		
		isShowing = true;
		super.show();
	}
	

	@Override
	public void hide() {
		
		isShowing = false;
		super.hide();
	}

	@Override
	protected void onStart() {
		
		isShowing = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		
		isShowing = false;
		super.onStop();
	}

	@Override
	public boolean isShowing() {
		
		return isShowing;
	}

	
	/**
	 * Ignored until onCreate has found the goods view.
	 */
	public void setGoodsList(GoodsCategoryData[] gcd) {
		
		if (goodsView != null) {
			goodsView.setGoodsList(gcd, this);
		}
	}

	private void setName(String name) {
		
		playerName.setText(name);
	}
	
	/**
	 * The default image counts as missing, so each call retries the download until a real picture
	 * is cached; the current bitmap (possibly the default) is always shown.
	 */
	private void setPlayerImage() {
		
		if (playerInfoData != null) {
			if (bmpPlayerImage == null || bmpPlayerImage == defaultPlayerImage) {
				bmpPlayerImage = getImageFromUrlBitmapFactory(playerInfoData.imageUrl, EXTRA_PLAYER_IMAGE);
			}
			playerImage.setImageBitmap(bmpPlayerImage);
		}
	}
	
	private void setBalance(long balance) {
		
		// The number is shown with AppUtils' divider formatting.
		playerBalance.setText(AppUtils.getNumberDividerFormat(balance));
	}
	
	private void setButtons() {
		if (playerInfoData == null) {
			return;
		}
		
		// Both buttons are hidden unless the game view reports the local player seated.
		boolean isMyPlayerOnTable = gameActivity.mGameView.getMyPlayerOnTable() != null ? true : false;
		DataStoredManager db = AppManager.getInstance().getDB();
		
		if (isMyPlayerOnTable) {
			buyGoodsBtn.setVisibility(View.VISIBLE);
			// Status 1 hides the action button, and 2 and 3 set its translated label; any other
			// status leaves its label and visibility as they were.
			switch (playerInfoData.status) {
				case 1:
					playerActionBtn.setVisibility(View.INVISIBLE);
					break;
				case 2:
					playerActionBtn.setText(db.getTranslation("ADD_BUDDY"));
					playerActionBtn.setVisibility(View.VISIBLE);
					break;
				case 3:
					playerActionBtn.setText(db.getTranslation("MORE"));
					playerActionBtn.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		} else {
			buyGoodsBtn.setVisibility(View.INVISIBLE);
			playerActionBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * clientLoginSource takes precedence over lastAchievement. The bitmap is fetched only while
	 * bmpAchievement is null and is cleared again in clearPlayerInfo.
	 */
	private void setLastAchievement() {
		
		if (playerInfoData == null) {
			return;
		}
		
		AchievementData lastAchievement;
		
		if (playerInfoData.clientLoginSource != null)
		{
			lastAchievement = playerInfoData.clientLoginSource;
		} else {
			lastAchievement = playerInfoData.lastAchievement;
		}
		
		if (lastAchievement != null) {
			playerAchievementDesc.setText(lastAchievement.description);
			playerAchievementDesc.setVisibility(View.VISIBLE);
			if (bmpAchievement == null) {
				bmpAchievement = getImageFromUrlBitmapFactory(lastAchievement.url, EXTRA_ACHIEVEMENT_IMAGE);
			}
			if (bmpAchievement != null) {
				playerAchievementImage.setImageBitmap(bmpAchievement);
				playerAchievementImage.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the space while the download is pending; GONE below removes both
				// views when there is no achievement.
				playerAchievementImage.setVisibility(View.INVISIBLE);
			}
		} else {
			playerAchievementDesc.setVisibility(View.GONE);
			playerAchievementImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only one request runs at a time: a second call is ignored until lastPlayerId is cleared.
	 */
	public void startPlayerInfo(String playerId) {
		
		if (lastPlayerId == null) {
			lastPlayerId = playerId;
			AppManager.getInstance().getApi().getPlayerInfo(playerId);
		}
	}
	
	
	/**
	 * Any event clears the request guard; the event itself is not read.
	 */
	@Override
	public void onReceivingEvent(EventListener event) {
		
		lastPlayerId = null;
	}
	
	/**
	 * Posts the data so that filling the views runs on the handler thread; a null argument clears
	 * playerInfoData but leaves the views and lastPlayerId as they are.
	 */
	public void setPlayerInfo(PlayerInfoData pid) {
		
		Message msg = new Message();
		msg.what = MSG_SET_INFO;
		msg.obj = pid;
		mHandler.sendMessage(msg);
	}
	
	public PlayerInfoData getPlayerInfoData() {
		
		return playerInfoData;
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// The index comes from executeListPopUp: 0 and 1 log a stats event, send buddyAction codes
		// 3 and 4 and close, and 2 or anything else does nothing; playerInfoData must still be
		// set.
		switch (which) {
			case 0:	//Accept
				AppManager.getInstance().statsEvent(gameActivity, "BuddyAccept");
				AppManager.getInstance().getApi().buddyAction(playerInfoData.id, 3, false);
				setVisible(false);
				break;
			case 1: //Reject
				AppManager.getInstance().statsEvent(gameActivity, "BuddyReject");
				AppManager.getInstance().getApi().buddyAction(playerInfoData.id, 4, false);
				setVisible(false);
				break;
			case 2:
			default:
				//Do Nothing
				break;
		}
	}

	/**
	 * Drops the data and the player bitmap.
	 */
	public void onDispose() {
		
		playerInfoData = null;
		lastPlayerId = null;
		if (bmpPlayerImage != null) {
			bmpPlayerImage.recycle();
		}
		bmpPlayerImage = null;
	}
	

	/**
	 * The grid, tab bar and close icon are always toggled together.
	 */
	private void setGoodsVisibilty(int visibilty)	
	{
		goodsGridLayout.setVisibility(visibilty);
		goodsTabs.setVisibility(visibilty);
		closeGoodsBtn.setVisibility(visibilty);
	}

	/**
	 * Derives every info-panel size from the outer size. Button height has a floor of 30 px and
	 * the close icon a floor of 25 px; a 432 px panel gives 60 px buttons and a 43 px close icon,
	 * so neither floor applies.
	 */
	private void scalePlayerInfo() {
		
		int btnMin = 30, infoCloseBtnMin = 25;
		int infoWidth = (int)(mainPlayerInfoWidth * infoWidthPercentage);
		int infoHeight = (int)(mainPlayerInfoHeight * infoHeightPercentage);
		int btnWidth = (int)(infoWidth * infoBtnWidthPercentage);
		int btnHeight = (int)(infoHeight * infoBtnHeightPercentage);
		
		if (btnHeight < btnMin) {
			btnHeight = btnMin;
		}
		
		int btnTextSize = (int)(infoWidth * infoBtnTextPercentageParam);
		int playerImageWidth = (int)(infoWidth * playerImageWidthPercentage);
		int playerImageHeight = (int)(playerImageWidth * playerImageHeightPercentage);
		int infoCloseBtnSize = (int)(infoHeight * infoCloseBtnPercentage);
		
		if (infoCloseBtnSize < infoCloseBtnMin) {
			infoCloseBtnSize = infoCloseBtnMin;
		}
		
		int playerAchievementImageSize = (int)(infoWidth * playerAchievementImagePercentageParam);
		int playerAchievementDescTextSize = (int)(infoWidth * playerAchievementDescPercentageParam);
		int ratingSize = (int)(infoWidth * playerRatingPercentageParam);
		
		renderOutterInfoScreen();
		
		renderInfoScreen(infoWidth, infoHeight);
		
		renderInfoCloseBtn(infoHeight, infoCloseBtnSize);
		
		renderPlayerImage(playerImageWidth, playerImageHeight);

		// The picture width is passed as the name width, so the name wraps at the picture's width.
		renderPlayerName(playerImageWidth, infoHeight);
		
		ImageView playerAchievementImage = (ImageView)findViewById(R.id.PlayerAchievementImage);
		playerAchievementImage.setLayoutParams(new LinearLayout.LayoutParams(playerAchievementImageSize, playerAchievementImageSize));
		
		TextView playerAchievementDesc = (TextView)findViewById(R.id.PlayerAchievementDesc);
		playerAchievementDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, playerAchievementDescTextSize);
		
		TextView playerBalance = (TextView)findViewById(R.id.PlayerBalance);
		// The balance uses the same text size as the achievement description: 216*0.07=15 px by
		// default.
		playerBalance.setTextSize(TypedValue.COMPLEX_UNIT_PX, playerAchievementDescTextSize);

		renderInfoBtns(infoHeight, btnWidth, btnHeight, btnTextSize);
		
		renderRatingBar(infoWidth, ratingSize);
	}

	/**
	 * Each rank icon becomes a square of ratingSize (216*0.1=21 px), and the rank number gets
	 * 216*0.09=19 px text.
	 */
	private void renderRatingBar(int infoWidth, int ratingSize) {
		
		for (int i = 0; i < rankBarView.ranks.length; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ratingSize, ratingSize);
			rankBarView.ranks[i].setLayoutParams(params);
		}
		
		rankBarView.rankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(infoWidth * playerRatingTextPercentageParam));
	}

	/**
	 * The action button is pinned to the bottom with a margin of 6% of the panel height (432 gives
	 * 25 px), and the buy button is placed above it by id, so the two stay stacked.
	 */
	private void renderInfoBtns(int infoHeight, int width, int height, int btnTextSize) {
		
		Button[] playerInfoButtons = {(Button)findViewById(R.id.PlayerActionBtn), (Button)findViewById(R.id.BuyGoodsBtn)};
		
		RelativeLayout.LayoutParams buttonsParams0 = new RelativeLayout.LayoutParams(width, height);
		buttonsParams0.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonsParams0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		buttonsParams0.bottomMargin = (int)(infoHeight * playerInfoButtonsMarginPercentage);
		playerInfoButtons[0].setLayoutParams(buttonsParams0);
		playerInfoButtons[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
		
		RelativeLayout.LayoutParams buttonsParams1 = new RelativeLayout.LayoutParams(width, height);
		buttonsParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonsParams1.addRule(RelativeLayout.ABOVE,  R.id.PlayerActionBtn);
		playerInfoButtons[1].setLayoutParams(buttonsParams1);
		playerInfoButtons[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
	}

	/**
	 * Text is 4% of the panel height (432 gives 17 px); the top margin changes the layout params
	 * from inflation, which must be margin params.
	 */
	private void renderPlayerName(int infoWidth, int infoHeight) {
		
		TextView playerName = (TextView)findViewById(R.id.PlayerName);
		
		playerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(infoHeight * playerNameTextPercentageParam));
		playerName.setWidth(infoWidth);
		((ViewGroup.MarginLayoutParams)playerName.getLayoutParams()).topMargin = (int)(infoHeight * playerNameMarginPercentage);
	}

	/**
	 * The bottom margin is 20% of the height, halved when the achievement image is not GONE: 77
	 * gives 15, then 7. The silhouette is resized to exactly width x height without keeping its
	 * ratio, and then the source bitmap is recycled.
	 */
	private void renderPlayerImage(int width, int height) {
		
		RelativeLayout.LayoutParams playerImageParams = new RelativeLayout.LayoutParams(width, height);
		playerImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		playerImageParams.addRule(RelativeLayout.BELOW, R.id.PlayerName);
		int bottomMargin =(int)(height * playerImageMarginPercentage);
		
		if (playerAchievementImage.getVisibility() != View.GONE) {
			bottomMargin /= 2;
		}
		playerImageParams.bottomMargin = bottomMargin;
		playerImage.setLayoutParams(playerImageParams);
		Bitmap origBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.silhouette_big);
		defaultPlayerImage = BmpResourceManager.resizeBitmap(origBitmap, width, height, BmpResourceManager.KeepRatio.NONE);
		origBitmap.recycle();
	}

	/**
	 * Placed in the top-right corner of the panel with a 1% top margin (432 gives 4 px).
	 */
	private void renderInfoCloseBtn(int infoHeight, int size) {
		
		ImageView playerInfoCloseBtn = (ImageView)findViewById(R.id.CloseInfoBtn);
		RelativeLayout.LayoutParams closeInfoBtn = new RelativeLayout.LayoutParams(size, size);
		closeInfoBtn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeInfoBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		closeInfoBtn.topMargin = (int)(infoHeight * infoCloseBtnMarginPercentage);
		
		playerInfoCloseBtn.setLayoutParams(closeInfoBtn);
		Bitmap origBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.x);
		BitmapDrawable imgDrawable = new BitmapDrawable(origBitmap);
		playerInfoCloseBtn.setBackgroundDrawable(imgDrawable);
	}

	/**
	 * The panel sits to the right of the goods grid, centred vertically, with the panel background
	 * bitmap.
	 */
	private void renderInfoScreen(int width, int height) {
		
		MyLog.printLog(this, "renderInfoScreen", Integer.valueOf(width), Integer.valueOf(height));
		
		RelativeLayout playerInfoLayout = (RelativeLayout)findViewById(R.id.Info);
		RelativeLayout.LayoutParams playerInfoParams = new RelativeLayout.LayoutParams(width, height);
		playerInfoParams.addRule(RelativeLayout.RIGHT_OF, R.id.GoodsGridLayout);
		playerInfoParams.addRule(RelativeLayout.CENTER_VERTICAL);
		playerInfoLayout.setLayoutParams(playerInfoParams);
		
		Bitmap origBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.player_info_bg);
		BitmapDrawable imgDrawable = new BitmapDrawable(origBitmap);
		playerInfoLayout.setBackgroundDrawable(imgDrawable);
	}
	
	private void renderOutterInfoScreen() {
		
		// FrameLayout params, because the root layout sits in the dialog's frame.
		FrameLayout.LayoutParams mainPlayerInfoParams = new FrameLayout.LayoutParams(mainPlayerInfoWidth, mainPlayerInfoHeight);
		findViewById(R.id.PlayerInfo).setLayoutParams(mainPlayerInfoParams);
	}

	/**
	 * From a 540x345 goods area: tab bar 486x45, tab text 19 px, tab margin 9 px and close icon 34
	 * px (floor 25).
	 */
	private void scaleGoods() {
		
		int closeBtnMin = 25;
		int goodsWitdh = (int)(mainPlayerInfoWidth * goodsWidthPercentage);
		int goodsHeight = (int)(mainPlayerInfoHeight * goodsHeightPercentage);
		int tabWitdh = (int)(goodsWitdh * goodsTabWidthPercentage);
		int tabHeight = (int)(goodsHeight * goodsTabHeightPercentage);
		int tabTextSize = (int)(tabWitdh * goodsTabTextSizePercentage);
		int tabrightMargin = (int)(tabWitdh * goodsTabMarginPercentage);
		int closeBtnSize = (int)(goodsHeight * goodsCloseBtnPercentage);
		
		if (closeBtnSize < closeBtnMin) {
			closeBtnSize = closeBtnMin;
		}
		
		renderMainGoodsScreen(goodsWitdh, goodsHeight);

		renderGoodsCloseBtn(goodsHeight, closeBtnSize);
		
		renderTabButtons(goodsWitdh, tabWitdh, tabHeight, tabrightMargin, tabTextSize);
	}

	private void renderTabButtons(int goodsWIdth, int width, int height, int margin, int textSize) {
		
		Button[] tabButtons = {(Button)findViewById(R.id.Tab1Btn),(Button)findViewById(R.id.Tab2Btn),(Button)findViewById(R.id.Tab3Btn)};
		
		goodsTabs.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		((ViewGroup.MarginLayoutParams)goodsTabs.getLayoutParams()).leftMargin = (int)(goodsWIdth * 0.07);
		for (int i = 0; i < tabButtons.length; i++) 
		{
			((ViewGroup.MarginLayoutParams) tabButtons[i].getLayoutParams()).rightMargin = margin;
			tabButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	private void renderMainGoodsScreen(int width, int height) {
		
		MyLog.printLog(this, "renderMainGoodsScreen", Integer.valueOf(width), Integer.valueOf(height));
		
		RelativeLayout.LayoutParams mainGoodsParams = new RelativeLayout.LayoutParams(width, height);
		// The negative right margin, -(540*0.04)=-21 px, lets the info panel, placed to its right,
		// overlap the grid by that much.
		mainGoodsParams.rightMargin = -(int)(width * goodsMarginPercentage);
		mainGoodsParams.addRule(RelativeLayout.CENTER_VERTICAL);
		goodsGridLayout.setLayoutParams(mainGoodsParams);

		Bitmap origBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.goods_bg);
		BitmapDrawable imgDrawable = new BitmapDrawable(origBitmap);
		goodsGridLayout.setBackgroundDrawable(imgDrawable);
		
		// Vertical spacing between grid rows is 6% of the width (540 gives 32 px).
		goodsView.setVerticalSpacing((int)(width * goodsVerticalSpacePercentage));
	}

	/**
	 * Placed in the top-left corner of the goods area with an 8% top margin (345 gives 27 px).
	 */
	private void renderGoodsCloseBtn(int goodsHeight, int closeBtnSize) {
		
		ImageView closeGoods = (ImageView)findViewById(R.id.CloseGoodsBtn);
		RelativeLayout.LayoutParams closeGoodsBtn = new RelativeLayout.LayoutParams(closeBtnSize, closeBtnSize);
		closeGoodsBtn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeGoodsBtn.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		closeGoodsBtn.topMargin = (int)(goodsHeight * goodsCloseBtnMarginPercentage);
		closeGoods.setLayoutParams(closeGoodsBtn);
		Bitmap origBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.x);
		BitmapDrawable imgDrawable = new BitmapDrawable(origBitmap);
		closeGoods.setBackgroundDrawable(imgDrawable);
	}
	
	
////////////////////////////
// image getter section
////////////////////////////
	
	private Bitmap getImageFromUrlBitmapFactory(String url, String extra) {
		
		// Relative URLs use the SAVE_DB download mode and others NONE; the request is tagged with
		// the extra key and the player id so that a later delivery can be matched.
		UrlBitmapFactory.BitmapFactoryBundle message = new UrlBitmapFactory.BitmapFactoryBundle(url, this,  
				UrlBitmapFactory.isRelativeUrl(url) ? UrlBitmapFactory.BitmapFactoryBundle.DownloadMode.SAVE_DB : UrlBitmapFactory.BitmapFactoryBundle.DownloadMode.NONE);
		// Needs playerInfoData set; every caller checks it first.
		message.addExtra(extra, playerInfoData.id);
		Bitmap image = UrlBitmapFactory.getInstance().createBitmap(message);
		//check if got player default image
		if (image == null && extra.equals(EXTRA_PLAYER_IMAGE)) {
			image = defaultPlayerImage;
		}
		
		return image;
	}
	

	/**
	 * Errors are ignored; the default picture, or the hidden achievement image, stays on screen.
	 */
	@Override
	public void onBitmapFactoryError(String error, UrlBitmapFactory.BitmapFactoryBundle message) {
	}

	
	@Override
	public void onGettingBitmap(Bitmap bmp, UrlBitmapFactory.BitmapFactoryBundle message) {
		
		// Only stores the bitmap and posts, so the view update runs on the handler thread;
		// deliveries for a player who is no longer shown are dropped.
		if (playerInfoData != null) {
			if (message.getExtra(EXTRA_PLAYER_IMAGE) != null && message.getExtra(EXTRA_PLAYER_IMAGE).equals(playerInfoData.id)) {
				bmpPlayerImage = bmp;
				mHandler.sendEmptyMessage(MSG_SET_IMAGE);
			} else if (message.getExtra(EXTRA_ACHIEVEMENT_IMAGE) != null && message.getExtra(EXTRA_ACHIEVEMENT_IMAGE).equals(playerInfoData.id)) {
				bmpAchievement = bmp;
				mHandler.sendEmptyMessage(MSG_SET_ACHIEVMENT);
			}
		}
	}
	
	/**
	 * SMALL screens raise several fractions, e.g. button text becomes 216*0.15=32 px instead of
	 * 19; other resolutions keep the current values.
	 */
	private void initAttrs() {
		
		BmpResourceManager.ScreenResolution scrRes = BmpResourceManager.getInstance().getScreenRes();
		
		switch (scrRes) {
			case SMALL:
				infoBtnTextPercentageParam = 0.15f;
				playerNameTextPercentageParam = 0.05f;
				playerAchievementDescPercentageParam = 0.13f;
				playerAchievementImagePercentageParam = 0.15f;
				playerRatingTextPercentageParam = 0.1f;
				break;
			default:
				break;
		}
	}
}
