/*
 * Builds and drives a menu shell inside an ApplicationListActivity. The shell has a top bar
 * (inbox, friends, player info, settings and back), a bottom bar (get gold, diamonds and free
 * gold) and a central area that shows either the host's own inflated layout or a list of actions.
 * The constructor reads the launching intent, may request account info, and creates the shared
 * click listener and handler; init must then be called with a layout id to find views, inflate
 * that layout and size everything from the screen dimensions. screenMode switches between the main
 * view and the free-gold or settings lists, which are rebuilt into listItems, shown through
 * MyAdapter and dispatched by each Holder's action. Account and message updates arrive through
 * dataObjectReceiver and are posted to the handler, which refreshes the header and, in free-gold
 * mode, rebuilds the list.
 */
package com.telletia.holdem.components;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.protocol.ApplicationAPI;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.screens.ApplicationListActivity;
import com.telletia.holdem.screens.ChangeForgetNickPassActivity;
import com.telletia.holdem.screens.CompleteRegisterListActivity;
import com.telletia.holdem.screens.DownloadGamesListActivity;
import com.telletia.holdem.screens.ImageSelectionActivity;
import com.telletia.holdem.screens.InboxActivity;
import com.telletia.holdem.screens.LoginRegisterActivity;
import com.telletia.holdem.screens.MainMenuActivity;
import com.telletia.holdem.screens.MiniGameActivity;
import com.telletia.holdem.screens.PaymentMethodsActivity;
import com.telletia.holdem.screens.PlayerInfoListActivity;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.holdem.widget.DragonWidget;
import com.telletia.holdem.widget.WidgetService;
import com.telletia.infra.R;
import com.telletia.infra.facebook.ActivityRequestListener;
import com.telletia.infra.facebook.SessionEvents;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.ui.components.DialogWebView;
import com.telletia.infra.ui.components.HelpWebViewClient;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.SoundManager;
import com.tapjoy.TapjoyConnect;

import java.util.ArrayList;

/**
 * The host is obtained by casting the constructor's context to ApplicationListActivity, so this
 * view can only be inflated inside such an activity; any other context throws ClassCastException.
 */
public class MenuLayout extends RelativeLayout {

	/**
	 * These are resource names, not ids. The scale methods pass them to
	 * BmpResourceManager.getResBitmapDrawable and keep the results in the static scaled arrays.
	 */
	public final static String left_mailbox_default = "left_mailbox_default";
	public final static String left_mailbox_clicked = "left_mailbox_clicked";
	public final static String right_back_default = "right_back_default";
	public final static String right_back_clicked = "right_back_clicked";
	public final static String left_getgold_default = "left_getgold_default";
	public final static String left_getgold_clicked = "left_getgold_clicked";
	public final static String right_diamonds_default = "right_diamonds_default";
	public final static String right_diamonds_clicked = "right_diamonds_clicked";
	public final static String freegold_btn_default = "freegold_btn_default";
	public final static String freegold_btn_clicked = "freegold_btn_clicked";
	public final static String right_center_settings_default = "right_center_settings_default";
	public final static String right_center_settings_clicked = "right_center_settings_clicked";
	public final static String left_center_friends_default = "left_center_friends_default";
	public final static String left_center_friends_clicked = "left_center_friends_clicked";
	public final static String topbar_center = "topbar_center";
	public final static String menu_bg = "menu_bg";
	/**
	 * Factors above 1 whose fractional part is the share of the screen used. For example,
	 * (int)(480 * 1.15f) - 480 gives a bottom bar of about 72 px, and the 1.14 factors give about
	 * 14% of height or width.
	 */
	private static final float BOTTOM_SCREEN_PRECENTAGE = 1.15f;
	private static final float BUTTON_TOP_PRECENTAGE = 1.14f;	
	private static final float TOP_SCREEN_PRECENTAGE = 1.14f;	
	private static final float BOTTOM_ICON_SIZE_PRECENTAGE = 1.5f;	
	/**
	 * Plain fractions, unlike the factors above: bottom text is 3% of screen width and the bottom
	 * margin 4%, while the icon is 1.5 times the text size.
	 */
	private static final float BOTTOM_TEXT_SIZE_PRECENTAGE = 0.03f;	
	/**
	 * Shares of screen width and height used in renderTopButtons: 1/17 for the inbox icon, 1/20
	 * for the unread-count box and 1/15 for the friends icon.
	 */
	private static final float SCALE_TOP_INBOX_IMAGE_BY = 1 / 17f;
	private static final float SCALE_TOP_IMAGES_BOXS_BY = 1 / 20f;
	private static final float BOTTOM_MARGIN_PRECENTAGE = 0.04f;
	private static final float SCALE_TOP_FRIEND_IMAGE_BY = 1 / 15f;
	/**
	 * The three small icons on the left of the user frame; renderUserFrame puts index 0 at the
	 * top, 1 centred and 2 at the bottom.
	 */
	private static final int[] userFrameLeftViews = { R.id.user_icon1, R.id.user_icon2, R.id.user_icon3 };
	/**
	 * userTextImages and userTextViews are parallel: index 0 pairs the chips icon with the gold
	 * text, and index 1 pairs the diamonds icon with the diamonds text.
	 */
	private static final int[] userTextImages = { R.drawable.get_chips_icon, R.drawable.get_diamonds_icon };
	private static final int[] userTextViews = { R.id.user_gold, R.id.user_diamonds };
	/**
	 * Parallel to bottomButtonImageViews and bottomTexts by index: get gold, diamonds, free gold.
	 */
	private static final int[] bottomButtonstextViews = { R.id.getGoldText, R.id.diamondsText, R.id.freeGoldText };
	private static final int[] bottomButtonImageViews = { R.id.getGoldIcon, R.id.diamondsIcon, R.id.freeGoldIcon };
	/**
	 * The only what-code that MenuLayoutHandler handles.
	 */
	private static final int UPDATE_HEADER_VIEW = 0;
	/**
	 * Static, so each image is decoded once and then shared by every MenuLayout instance. In each
	 * array, index 0 holds the default image and index 1 the pressed one.
	 */
	private static Drawable scaledCenterTop;
	private static Drawable[] scaledInbox = new Drawable[2];
	private static Drawable[] scaledFriends = new Drawable[2];
	private static Drawable[] scaledBack = new Drawable[2];
	private static Drawable[] scaledSettings = new Drawable[2];
    private static Drawable[] scaledGetGold = new Drawable[2];
    private static Drawable[] scaledFreeGold = new Drawable[2];
    private static Drawable[] scaledDiamonds = new Drawable[2];
	private LinearLayout messageLayoutIcon;
    public RelativeLayout friendsLayout;
    /**
     * Holds one of the SCREEN_MODE_ constants once setScreenMode has run. It starts at 0, which
     * matches none of them.
     */
    public  int screenMode;
    private  ImageButton settings;

    public ListView list;
    private RelativeLayout info;
    /**
     * Top bar height in pixels, set by setTopLayout; setListSize and the user picture size depend
     * on it.
     */
    public int topScreenHeight;
    private int settingsFriendsImagewidth;
    
    private int inboxBackImagewidth; 
    private int bottomBtnheight;
    public LinearLayout mLin_layout;

    private LinearLayout inboxMsgIcon;
	private RelativeLayout userFrameLayout;
    private ImageView userPicView;
	private ImageView leftBtnIcon;
    private Button rightBtn;
    private TextView messagesText;    
	private LinearLayout mBottom_layout;
	private RelativeLayout mTop_layout;

    /**
     * Width left for the central player-info area after the four top buttons, computed in
     * setTopLayout.
     */
    public int centerSizeWidth;
	private int buttonMargin;
	private int topScreenButtonWidth;

	public View mainLayout;

	/**
	 * Request code used to start the payment screen, and the result code that onActivityResult
	 * treats as a completed payment.
	 */
	public static final int REQUEST_CODE_FOR_PAYMENT_SCREEN = 2402;
	public static final int RESOULT_CODE_SUCCESS_FROM_PAYMENT_SCREEN = 1712;
	public static final int MSG_SET_LIST = 1;
	public static final int MSG_RELOAD_LIST = 2;
	
	private ApplicationListActivity mActivity;
	/**
	 * Translated labels for the three bottom buttons, in the order of bottomButtonstextViews.
	 */
	private String[] bottomTexts = new String[3];
	/**
	 * True only when the SDK level is above 4, the device supports telephony, and game settings
	 * exist with zongActive set. It decides whether the free-gold list offers mobile payment.
	 */
	private boolean isZongSupported;
	/**
	 * Modes for setScreenMode: MAIN shows mainLayout, while FREE_GOLD and SETTINGS hide it and
	 * show the list instead.
	 */
	public static final int SCREEN_MODE_MAIN 					= 4; 
	public static final int SCREEN_MODE_FREE_GOLD 				= 5;
	public static final int SCREEN_MODE_SETTINGS 				= 6;

	
	/**
	 * Per-instance press-state drawables. addPressStates builds them from the shared static
	 * images, and initBgDrawables attaches them to the buttons.
	 */
	private android.graphics.drawable.StateListDrawable backSd = new StateListDrawable();
	private android.graphics.drawable.StateListDrawable inboxSd = new StateListDrawable();
	private android.graphics.drawable.StateListDrawable settingsSd = new StateListDrawable();
	private android.graphics.drawable.StateListDrawable friendsSd = new StateListDrawable();
	private android.graphics.drawable.StateListDrawable getGoldSd = new StateListDrawable();
	private android.graphics.drawable.StateListDrawable freeGoldSd = new StateListDrawable();
	private android.graphics.drawable.StateListDrawable diamondsSd = new StateListDrawable();
	
	/**
	 * Rows of the current list mode. The list is created on the first setScreenMode and cleared,
	 * not replaced, on each rebuild.
	 */
	private ArrayList<Holder> listItems;
	private MyAdapter myAdapter;
	/**
	 * Registered only while a sign-out is in progress; it is removed in onSignoutFinish or
	 * onDestory.
	 */
	SessionEvents.LogoutListener mLogoutListener;
	
	/**
	 * Intent extra asking for an account refresh. The constructor treats a missing extra as true,
	 * onNewIntent as false.
	 */
	public static final String FLAG_TO_ACCOUNT = "Account";
	/**
	 * Set after a successful payment result so that the next onRestart skips one account request;
	 * onRestart then clears it.
	 */
	private boolean avoidGetAccountInfoOnRestart = false;
	
	public Handler menuLayoutHandler;
	
	public int screenWidth;
	public int screenHeight;
	
	/**
	 * Size of the list area, set by setListSize. setListItemSize derives row text and icon sizes
	 * from these, so both are 0 until setTopLayout has run.
	 */
	private int listWidth;
	private int listHeight;

	private AppManager appManager = AppManager.getInstance();

	PlayerInfoTitle header;

	/**
	 * Resolves translations and the host activity first. Unless the launching intent carries
	 * Finish set to true, it then requests account info (when FLAG_TO_ACCOUNT is true or absent),
	 * decides mobile-payment support, and creates the click listener and handler. With Finish set,
	 * clickListener and menuLayoutHandler stay null, so updateHeader and
	 * setOnTouchForLayoutButtons need the other path.
	 */
	public MenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		bottomTexts[0] = AppManager.getInstance().getDB().getTranslation("GET_GOLD");
		bottomTexts[1] = AppManager.getInstance().getDB().getTranslation("BUY_DIAMONDS");
		bottomTexts[2] = AppManager.getInstance().getDB().getTranslation("FREE_GOLD");

		mActivity = (ApplicationListActivity) context;
						
		Intent intent = mActivity.getIntent();

		if(!intent.getBooleanExtra("Finish", false))
		{
			// refresh Account
			boolean refreshAccount = intent.getBooleanExtra(FLAG_TO_ACCOUNT, true);
			MyLog.printLog(this, "onCreate FLAG_TO_ACCOUNT", refreshAccount);
			if(refreshAccount)
			{
				AppManager.getInstance().getApi().getAccountInfo(false);
			}

			DataStoredManager db = AppManager.getInstance().getDB();
			GameSettingsData gsd = db.getGameSettingsData();
			// Build.VERSION.SDK is the API level as a string, hence the parse. gsd is null-checked
			// before zongActive is read.
			isZongSupported = (Integer.parseInt(Build.VERSION.SDK) > 4) && db.getDeviceSupportTelephony() && gsd != null && gsd.zongActive; 

			clickListener = new OnClickListener() {
				public void onClick(View v) {
					// Logs a stats event named after the clicked view's resource entry name, e.g.
					// getGold for the get-gold button, before acting on the click.
					appManager.statsEvent(null , getResources().getResourceEntryName(v.getId()), "Screen=" + context.getClass().getSimpleName());
					switch (v.getId()) {

					// Both purchase buttons open the payment screen; sendToPayments picks the
					// currency from the view id.
					case R.id.getGold: case R.id.diamonds:
						sendToPayments(v);
						break;

					case R.id.freeGold: 
						setScreenMode(SCREEN_MODE_FREE_GOLD);
						break;

					case R.id.MsgBtnTop:
						Intent i = new Intent(mActivity, InboxActivity.class);
						AppManager.getInstance().setActivity(mActivity, i, mActivity, null, false);
						break;

					case R.id.friends: 
						i = new Intent(mActivity, PlayerInfoListActivity.class);
						i.putExtra("Category", 1);
						AppManager.getInstance().setActivity(mActivity, i, mActivity, null, false);
						break;

					case R.id.settings:	
						setScreenMode(SCREEN_MODE_SETTINGS);	
						break;
					}
				}
			};

			// Created on the constructing thread, so messages from updateHeader are handled on
			// that thread even when data arrives on another.
			menuLayoutHandler = new MenuLayoutHandler();					
		}
	}

	
	/**
	 * Posts a header update and returns true for the three infra types that affect the header. Any
	 * other type, including non-infra enums, returns false.
	 */
	public boolean dataObjectReceiver(DataObject obj) {
		EnumWrapperGen ew = obj.getEWrapper();
		if(ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA)
		{
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes)ew.getEnum();		
			switch(genType)
			{
			case ACCOUNT_INFO:
			case ACCOUNT_BALANCE_UPDATE:
			case NEW_CONVERSATION_MESSAGE:
				updateHeader();
				return true;
			}
		}		
		return false;
	}

	private View.OnClickListener clickListener;

	/**
	 * Starts the payment screen for a result, passing Currency 6 for the diamonds button and 5 for
	 * any other view. The request code is REQUEST_CODE_FOR_PAYMENT_SCREEN; onActivityResult here
	 * checks only the result code.
	 */
	private void sendToPayments(View v)
	{
		Intent i = new Intent(mActivity, PaymentMethodsActivity.class);	
		i.putExtra("Currency", (v.getId() == R.id.diamonds ? 6 : 5));
		AppManager.getInstance().setActivity(mActivity, i, mActivity, null, false, true, REQUEST_CODE_FOR_PAYMENT_SCREEN);
	}

	/**
	 * The back button may be missing from the tree, hence the null check; a tap runs onBackKey.
	 */
	public void setBackScreenButton()
	{
		Button backBtn = ((Button) findViewById(R.id.BackBtnTop));
		if(backBtn != null) backBtn.setOnClickListener(new OnClickListener() {				
			public void onClick(View v) {
				onBackKey();

			}
		});
	}

	/**
	 * From a list mode it returns to SCREEN_MODE_MAIN. From the main mode, the main menu activity
	 * exits the app while any other host activity just finishes. Each press is logged with the
	 * host's class name.
	 */
	public void onBackKey()
	{
		appManager.statsEvent(null , "Back", "Screen=" + mActivity.getClass().getSimpleName());
		if(mActivity instanceof MainMenuActivity)
		{
			switch (screenMode) {
			case SCREEN_MODE_MAIN:
				AppManager.getInstance().exitApp(mActivity, true);
				break;
			default:
				setScreenMode(SCREEN_MODE_MAIN);
				break;
			}
		}
		else
		{
			switch (screenMode) {

			case SCREEN_MODE_MAIN:
				mActivity.finish();
				break;

			default:
				setScreenMode(SCREEN_MODE_MAIN);
				break;
			}
		}
	}

	/**
	 * Resets to the main view. Unlike the constructor, a missing FLAG_TO_ACCOUNT means no refresh
	 * here.
	 */
	public void onNewIntent(Intent intent) {
		setScreenMode(SCREEN_MODE_MAIN);
		boolean refreshAccount = intent.getBooleanExtra(FLAG_TO_ACCOUNT, false);
		MyLog.printLog(this, "onNewIntent FLAG_TO_ACCOUNT", refreshAccount);
		if(refreshAccount)
		{
			AppManager.getInstance().getApi().getAccountInfo(false);
		}
	}

	/**
	 * Requests account info on every restart except the first one after a successful payment,
	 * which onActivityResult marks.
	 */
	public void onRestart() {
		if(!avoidGetAccountInfoOnRestart)			
		{
			AppManager.getInstance().getApi().getAccountInfo(false);
		}
		avoidGetAccountInfoOnRestart = false; 
	}
	
	/**
	 * Posts instead of updating directly, so the views are touched on the handler's thread.
	 * menuLayoutHandler must exist; see the constructor.
	 */
	public void updateHeader()
	{
		menuLayoutHandler.sendEmptyMessage(UPDATE_HEADER_VIEW);
	}

	/**
	 * Only the success code matters. It refreshes the header and unread count immediately and sets
	 * the flag that skips the next onRestart account request.
	 */
	public void onActivityResult(int resultCode) {
		if(resultCode == RESOULT_CODE_SUCCESS_FROM_PAYMENT_SCREEN)
		{
			avoidGetAccountInfoOnRestart = true;
			header.setPlayerInfo();
			messagesText.setText(Integer.toString(AppManager.getInstance().getDB().getNewConversationsCount()));
		}
	}
	
	public void setMainViewVisibility(int visibility) {
		mainLayout.setVisibility(visibility);
	}
	
	/**
	 * Not forced, so a repeated request for the current mode keeps the existing items.
	 */
	public void setScreenMode(int screenMode)
	{
		setScreenMode(screenMode, false);
	}
	
	/**
	 * Refreshes the header and unread count, then reattaches the press-state backgrounds. header
	 * and messagesText come from init, so init must have run first.
	 */
	public void onResume() {
		header.setPlayerInfo();
		messagesText.setText(Integer.toString(AppManager.getInstance().getDB().getNewConversationsCount()));	
    	initBgDrawables();
	}
	
	/**
	 * Rebuilds listItems only when no list exists yet, when forceUpdate is set, or when the mode
	 * changes. Afterwards, a non-empty list gets a fresh MyAdapter on the host, while an empty one
	 * (main mode) only notifies the previous adapter, if there is one.
	 */
	private void setScreenMode(int screenMode, boolean forceUpdate)
	{
		if(listItems == null || forceUpdate || this.screenMode != screenMode)
		{
			
			this.screenMode = screenMode;
			// The list is reused once created. MyAdapter reads listItems through the outer
			// instance, so clearing it empties any adapter in use.
			if(listItems == null)listItems = new ArrayList<MenuLayout.Holder>();else listItems.clear();
			
			DataStoredManager db = AppManager.getInstance().getDB();
			// settings is read without a null check in the free-gold case, so that mode requires
			// game settings to be loaded.
			GameSettingsData settings = db.getGameSettingsData();	
			
			switch (screenMode) {
			
			case SCREEN_MODE_MAIN:
				setListVisibility(View.GONE);
				setMainViewVisibility(View.VISIBLE);
				break;
				
			// Rows appear only when their feature is on, so positions vary with settings and
			// account. That is why onFreeGoldItemAction dispatches on each row's action rather
			// than its index. LOTTERY is the only unconditional row and is always last.
			case SCREEN_MODE_FREE_GOLD:
				
				if(isZongSupported)
				{
					Holder item14 = new Holder(R.drawable.zong_icon,   db.getTranslation("MOBILE_PAYMENT"), ScreenActions.MOBILE_PAYMENT);
					listItems.add(item14); 
				}
				
				if(settings.facebookActive)
				{
					Holder item10 = new Holder(R.drawable.complete_registration_icon,   db.getTranslation("COMPLEAT_REGISTRATION"), ScreenActions.COMPLETE_REGISTRATION);
					listItems.add(item10); 
				}
				
				if(db.getDownloadGames() != null && db.getDownloadGames().length > 0)
				{
					Holder item11 = new Holder(R.drawable.more_games_icon,   db.getTranslation("OFFERS"), ScreenActions.OFFERS);
					listItems.add(item11); 
				}

				if(settings.rateUsLoterryActive)
				{
					Holder item14 = new Holder(R.drawable.offer_wall_icon,   db.getTranslation("RANK_DAILY_DRAW"), ScreenActions.RANK_DAILY_DRAW);
					listItems.add(item14); 
				}

				if(settings.tapJoyActive)
				{
					Holder item14 = new Holder(R.drawable.chip_icon,   db.getTranslation("TAP_JOY_FREE_GOLD_TITLE"), ScreenActions.GET_CREDITS_TAPJOY);
					listItems.add(item14); 
				}

				// Facebook image upload is left out when the stored login method is 1.
				if(settings.facebookActive && db.getLoginDetailes().getLoginMethod() != 1)
				{
					Holder item13 = new Holder(R.drawable.fb_big_icon,   db.getTranslation("UPLOAD_FACEBOOK_IMAGE"), ScreenActions.ADD_FB_IMAGE);
					listItems.add(item13); 
				}
				
				// Widget help is offered only while no widget is installed and a help link exists.
				if(!DragonWidget.getWidgetInstalled() && settings.widgetHelpLink != null)
				{
					Holder item16 = new Holder(R.drawable.widget_icon,   db.getTranslation("WIDGET_HELP"), ScreenActions.WIDGET_HELP);
					listItems.add(item16); 
				}
				
				Holder item12 = new Holder(R.drawable.lottery_icon,   db.getTranslation("LOTTERY"), ScreenActions.LOTTERY);
				listItems.add(item12);
				
				// The listener is replaced on each rebuild so that taps follow the current mode.
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						onFreeGoldItemAction(position);				
					}
				});

				setListVisibility(View.VISIBLE);
				setMainViewVisibility(View.GONE);
				break;
				
			// A fixed set of nine rows. The three toggle rows take their icon and label from the
			// current setting.
			case SCREEN_MODE_SETTINGS:
				Holder item1 = new Holder(R.drawable.help_help_icon,   db.getTranslation("HELP"), ScreenActions.HELP);
				listItems.add(item1); 
				Holder item2 = new Holder(getToggeledSoundIconId(),   getToggeledSoundText(), ScreenActions.TOGGELED_SOUND);
				listItems.add(item2); 
				Holder item3 = new Holder(getToggeledVibIconId(),   getToggeledVibText(), ScreenActions.TOGGELED_VIB);
				listItems.add(item3); 
				Holder item4 = new Holder(getToggeledNotificationIconId(),   getToggeledNotificationText(), ScreenActions.TOGGELED_NOTIFICATION_BAR);
				listItems.add(item4); 
				Holder item5 = new Holder(R.drawable.help_picture_icon,   db.getTranslation("BUTTON_SET_IMAGE"), ScreenActions.CHANGE_IMAGE);
				listItems.add(item5); 
				Holder item6 = new Holder(R.drawable.help_name_icon,   db.getTranslation("CHANGE_NICKNAME"), ScreenActions.CHANGE_NICK_NAME);
				listItems.add(item6); 
				Holder item7 = new Holder(R.drawable.help_password_icon,   db.getTranslation("ENETR_PASSWORD"), ScreenActions.CHANGE_PIN_CODE);
				listItems.add(item7); 
				Holder item8 = new Holder(R.drawable.help_about_icon,   db.getTranslation("ABOUT"), ScreenActions.ABOUT);
				listItems.add(item8);
				Holder item9 = new Holder(R.drawable.help_logout_icon,   db.getTranslation("RESET_USER"), ScreenActions.RESET_USER_DETAILS);
				listItems.add(item9); 
				
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						onSettingsItemAction(position);				
					}
				});

				setListVisibility(View.VISIBLE);
				setMainViewVisibility(View.GONE);
				break;
			}
		}
		
		
		// Also runs when the guard above skipped the rebuild, so a repeated call in a list mode
		// still installs a new adapter over the same items.
		if(!listItems.isEmpty())
		{
			myAdapter = new MyAdapter();
			mActivity.setListAdapter(myAdapter);	
		}
		else if(myAdapter != null)
		{
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * position indexes listItems as built by setScreenMode; rows without an action are ignored.
	 */
	private void onFreeGoldItemAction(int position) {
		DataStoredManager db = AppManager.getInstance().getDB();
		if(listItems.get(position).action != null)
		{
			ScreenActions action = listItems.get(position).action;
			
			appManager.statsEvent(mActivity, action.toString());
			switch (action) {
			// Mobile payment reuses the payment screen with Currency 5 and Method 3, started for a
			// result the same way as sendToPayments.
			case MOBILE_PAYMENT:
				Intent i = new Intent(mActivity, PaymentMethodsActivity.class);		
				i.putExtra("Currency", 5);
				i.putExtra("Method", 3);
				AppManager.getInstance().setActivity(mActivity, i, mActivity, null, false, true, REQUEST_CODE_FOR_PAYMENT_SCREEN);
				break;

			// Shows a popup whose confirm action opens the versionDownloadUri from game settings
			// with a VIEW intent. If no activity can handle it, ActivityNotFoundException is only
			// logged.
			case RANK_DAILY_DRAW:
				mActivity.showPopUp(db.getTranslation("RANK_DAILY_DRAW_TITLE"), null, 
						db.getTranslation("RANK_DAILY_DRAW_TEXT"), null, db.getTranslation("RANK_DAILY_DRAW_BUTTON"), 
						new Action(false) 
				{					
					@Override
					protected boolean runAction() 
					{
						Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(
								(AppManager.getInstance().getDB()).getGameSettingsData().versionDownloadUri));
						
						try
						{
							mActivity.startActivity(viewIntent);
						}
						catch(ActivityNotFoundException e)	
						{
							MyLog.printException(this, e);
						}

						return false;
					}
				}, 
				db.getTranslation("CANCEL"), null);
				break;
			// Connects to Facebook. When the listener's actionFB runs and a token is available,
			// the token is sent as the player avatar source and account info is requested again;
			// with no token nothing is sent.
			case ADD_FB_IMAGE:
				AppManager.getInstance().getApi().fbConnect(mActivity, new ActivityRequestListener(mActivity, false) {
					@Override
					protected void actionFB() {
						ApplicationAPI api = AppManager.getInstance().getApi();
						String token = api.getFacebookToken();
						if(token != null)
						{
							api.setPlayerFBAvatar(token);
							api.getAccountInfo(false);
						}
					}
				}, false);
				break;
			case GET_CREDITS_TAPJOY:

				// Tags the Tapjoy session with the client name and account id joined by an
				// underscore, e.g. name_1234, before opening the offers.
				TapjoyConnect.getTapjoyConnectInstance().setUserID(db.getClientName() + "_" + db.getAccountId());
				TapjoyConnect.getTapjoyConnectInstance().showOffers();
				break;
			case COMPLETE_REGISTRATION:
				i = new Intent(mActivity, CompleteRegisterListActivity.class);
				AppManager.getInstance().setActivity(mActivity, i, mActivity, null, false);
				break;

			case LOTTERY:
				i = new Intent(mActivity, MiniGameActivity.class);
				AppManager.getInstance().setActivity(mActivity, i, mActivity, null, false);
				break;

			case OFFERS:
				i = new Intent(mActivity, DownloadGamesListActivity.class);
				AppManager.getInstance().setActivity(mActivity, i, mActivity, null, false);
				break;
				
			// Widget help opens the same web dialog as the settings help, but with the widget
			// link.
			case WIDGET_HELP:
				onHelpClicked(db.getGameSettingsData().widgetHelpLink);				
				break;
			}
		}
	}

	/**
	 * Shows helpURL in a DialogWebView titled with the HELP translation and driven by a
	 * HelpWebViewClient.
	 */
	private void onHelpClicked(String helpURL) {
		DataStoredManager db = AppManager.getInstance().getDB();
		DialogWebView helpDialogWebView = new DialogWebView(mActivity,
				helpURL,
				db.getTranslation("HELP"),
				null);
		helpDialogWebView.setWebViewClient(new HelpWebViewClient(helpDialogWebView, AppManager.getInstance()));
		helpDialogWebView.show();
	}


	/**
	 * Only unregisters a logout listener that an unfinished sign-out left behind.
	 */
	public void onDestory()
	{
		if(mLogoutListener != null)	AppManager.getInstance().getApi().getFBconnect().sessionEvents.removeLogoutListener(mLogoutListener);
	}


	/**
	 * The label ends with the OPTION_OFF translation while sound is enabled and with OPTION_ON
	 * while it is disabled.
	 */
	private String getToggeledSoundText()
	{
		DataStoredManager db = AppManager.getInstance().getDB();
		String txt = db.getTranslation("SOUND_TEXT");
		if(AppManager.getInstance().getDB().isSoundEnabled()) txt += " " + db.getTranslation("OPTION_OFF");
		else txt += " " + db.getTranslation("OPTION_ON");
		return txt;
	}


	/**
	 * Picks help_sound_icon while sound is enabled and help_sound_off_icon otherwise.
	 */
	private int getToggeledSoundIconId()
	{
		int resId; 
		if(AppManager.getInstance().getDB().isSoundEnabled()) resId = R.drawable.help_sound_icon;
		else resId = R.drawable.help_sound_off_icon;
		return resId;
	}


	/**
	 * Same pattern as the sound label, keyed on the stored vibration setting.
	 */
	private String getToggeledVibText()
	{
		DataStoredManager db = AppManager.getInstance().getDB();
		String txt = db.getTranslation("VIBRATION_TEXT");
		if(db.isVibrationEnabled()) txt += " " + db.getTranslation("OPTION_OFF");
		else txt += " " + db.getTranslation("OPTION_ON");
		return txt;
	}


	/**
	 * Vibration icon chosen by the same rule as the sound icon.
	 */
	private int getToggeledVibIconId()
	{
		int resId; 
		if(AppManager.getInstance().getDB().isVibrationEnabled()) resId = R.drawable.help_vibration_icon;
		else resId = R.drawable.help_vibration_off_icon;
		return resId;
	}


	/**
	 * Same pattern as the sound label, keyed on the notifications setting.
	 */
	private String getToggeledNotificationText()
	{
		DataStoredManager db = AppManager.getInstance().getDB();
		String txt = db.getTranslation("NOTIFICATION_BAR"); 
		if(AppManager.getInstance().getDB().isNotificationsEnabled()) txt += " " + db.getTranslation("OPTION_OFF");
		else txt += " " + db.getTranslation("OPTION_ON");
		return txt;
	}


	/**
	 * settings_on_icon while notifications are enabled, settings_off_icon otherwise.
	 */
	private int getToggeledNotificationIconId()
	{
		int resId; 
		if(AppManager.getInstance().getDB().isNotificationsEnabled()) resId = R.drawable.settings_on_icon;
		else resId = R.drawable.settings_off_icon;
		return resId;
	}


	/**
	 * Dispatches on the tapped row's action. The settings rows are fixed, so positions are stable,
	 * and each toggle updates its Holder in place and notifies myAdapter. myAdapter is set because
	 * setScreenMode never leaves this list empty.
	 */
	private void onSettingsItemAction(int position) {
		DataStoredManager db = AppManager.getInstance().getDB();
		ScreenActions action = listItems.get(position).action;
		switch (action) {

		case HELP:
			appManager.statsEvent(mActivity, action.toString());
			onHelpClicked(AppManager.getInstance().getDB().getGameSettingsData().helpLink);			
			break;

		case TOGGELED_SOUND:
			// Reads the live SoundManager state, not the stored one, and saves the new value under
			// Sound as a single byte: 1 for on, 0 for off.
			boolean soundSelection = !SoundManager.isSoundEnabled() ? true : false; 
			appManager.statsEvent(null , "TurnSound", "soundSelection=" + soundSelection, "Screen=" + mActivity.getClass().getSimpleName());
			SoundManager.setSoundEnabled(soundSelection);
			byte b = (byte) (soundSelection ? 1 : 0);
			AppManager.getInstance().getDB().update("Sound", new byte[] {b} );
			listItems.get(position).title = getToggeledSoundText();
			listItems.get(position).resId = getToggeledSoundIconId();
			myAdapter.notifyDataSetChanged();
			break;

		case TOGGELED_VIB:
			boolean vibSelection = !AppUtils.isVibrationEnabled() ? true : false; 
			appManager.statsEvent(null , "TurnVibration", "vibSelection=" + vibSelection, "Screen=" + mActivity.getClass().getSimpleName());
			AppUtils.setVibrationEnabled(vibSelection, db);
			listItems.get(position).title = getToggeledVibText();
			listItems.get(position).resId = getToggeledVibIconId();
			myAdapter.notifyDataSetChanged();
			break;

		case TOGGELED_NOTIFICATION_BAR:
			// After enabling notifications, the widget service starts only if game settings allow
			// it. After disabling, the service stops unless a widget is installed.
			boolean notificationSelection = !AppUtils.isNotificationsEnabled() ? true : false; 
			appManager.statsEvent(mActivity, action.toString(), "notificationSelection=" + notificationSelection);
			AppUtils.setNotificationsEnabled(notificationSelection, db);
			listItems.get(position).title = getToggeledNotificationText();
			listItems.get(position).resId = getToggeledNotificationIconId();
			myAdapter.notifyDataSetChanged();
			if(notificationSelection)
			{
				if(db.getGameSettingsData().serviceActive)WidgetService.start(mActivity);
			}
			else if(!DragonWidget.getWidgetInstalled())WidgetService.stop();
			break;

		case CHANGE_IMAGE:
			appManager.statsEvent(mActivity, action.toString());
			Intent i = new Intent(mActivity, ImageSelectionActivity.class);
			// ImageSelectionActivity gets SCREEN_MODE 1. The nickname and pin screens share
			// ChangeForgetNickPassActivity and are told apart by ScreenMode 0 and 1.
			i.putExtra("SCREEN_MODE", 1);
			AppManager.getInstance().setActivity(mActivity, i, mActivity, null, false);
			break;

		case CHANGE_NICK_NAME:
			appManager.statsEvent(mActivity, action.toString());
			Intent i1 = new Intent(mActivity, ChangeForgetNickPassActivity.class);
			i1.putExtra("ScreenMode", 0);
			AppManager.getInstance().setActivity(mActivity, i1, mActivity, null, false);
			break;

		case CHANGE_PIN_CODE:
			appManager.statsEvent(mActivity, action.toString());
			Intent i2 = new Intent(mActivity, ChangeForgetNickPassActivity.class);
			i2.putExtra("ScreenMode", 1);
			AppManager.getInstance().setActivity(mActivity, i2, mActivity, null, false);
			break;

		case ABOUT:
			appManager.statsEvent(mActivity, action.toString());
			// The about text is followed by two spaces and the version name; the popup gets no
			// button texts or actions.
			String message = db.getTranslation("ABOUT_TEXT") + "  " + db.getVersionName();
			mActivity.showPopUp(db.getTranslation("ABOUT"), null, message, null, null, null, null, null);
			break;

		// Shows a loading message, then posts the sign-out to a later pass of the current thread's
		// message loop. If resetLogin returns false, onSignoutFinish runs at once; otherwise it
		// waits for MyLogoutListener's onLogoutFinish.
		case RESET_USER_DETAILS:
			appManager.statsEvent(mActivity, action.toString());
			mActivity.startLoading("Sign out...");
			Handler h = new Handler();
			h.post(new Runnable() {
				public void run() {
					MainMenuActivity.avoidDispose = true;
					mLogoutListener = new MyLogoutListener();
					AppManager.getInstance().getApi().getFBconnect().sessionEvents.addLogoutListener(mLogoutListener);
					if(!AppManager.getInstance().getApi().resetLogin(true))
					{
						onSignoutFinish();
					}
				}
			});
			break;
		}
	}
	
	/**
	 * Passes only the end of a logout on to onSignoutFinish.
	 */
	private class MyLogoutListener implements SessionEvents.LogoutListener
	{
		public void onLogoutBegin() {}

		public void onLogoutFinish() {
			onSignoutFinish();
		}
	}
	
	/**
	 * Unregisters the listener, opens the login screen with setActivity's last argument true, and
	 * asks the API to reconnect.
	 */
	public void onSignoutFinish()
	{
		AppManager.getInstance().getApi().getFBconnect().sessionEvents.removeLogoutListener(mLogoutListener);
		Intent i = new Intent(mActivity, LoginRegisterActivity.class);
		AppManager.getInstance().setActivity(mActivity, i, null, null, true);
		AppManager.getInstance().getApi().reConnect(true);
	}

	/**
	 * Needs both init's view lookups and the constructor's clickListener. All six buttons share
	 * that listener, which switches on the view id.
	 */
	public void setOnTouchForLayoutButtons() {
		friendsLayout.setOnClickListener(clickListener);
		messageLayoutIcon.setOnClickListener(clickListener);

		findViewById(R.id.freeGold).setOnClickListener(clickListener);
		findViewById(R.id.diamonds).setOnClickListener(clickListener);
		findViewById(R.id.getGold).setOnClickListener(clickListener);
		settings.setOnClickListener(clickListener);
	}

	/**
	 * Must run once the layout's children exist. Screen size is read first, then views are found,
	 * the stub is replaced by layoutId's content as mainLayout, and the header is built.
	 * setScreenMode(MAIN) needs list and mainLayout, and setTopLayout ends in setListSize, which
	 * fixes the sizes the list rows use.
	 */
	public void init(int layoutId) {

		getDisplaySize();
		
		mLin_layout = ((LinearLayout) findViewById(R.id.imageLayoutScroll));
		mBottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		mTop_layout = (RelativeLayout) findViewById(R.id.UpperBar);
		messageLayoutIcon = (LinearLayout) findViewById(R.id.MsgBtnTop);
		messagesText = (TextView) findViewById(R.id.inboxIconBlackText);
		rightBtn = ((Button) findViewById(R.id.BackBtnTop));
		info = (RelativeLayout) findViewById(R.id.PlayerInfoTitleBg);
		leftBtnIcon =  (ImageView)findViewById(R.id.inboxIcon);
		inboxMsgIcon =  (LinearLayout)findViewById(R.id.inboxIconBlack);
		userFrameLayout = (RelativeLayout) findViewById(R.id.PlayerInfoPicBg);
		userPicView = (ImageView) findViewById(R.id.user_pic);
		friendsLayout = (RelativeLayout) findViewById(R.id.friends);
		settings = (ImageButton) findViewById(R.id.settings);
		list = (ListView) findViewById(android.R.id.list);
		
		// The stub leaves the view tree when inflated, so a second init would no longer find it.
		ViewStub stub = (ViewStub) findViewById(R.id.Stub);
		stub.setLayoutResource(layoutId);
		mainLayout = stub.inflate();
		
		header = new PlayerInfoTitle(mActivity, mActivity);
		
		setScreenMode(SCREEN_MODE_MAIN);	
		setOnTouchForLayoutButtons();
		setBottomLayout();
		setTopLayout();
	}
	
	/**
	 * Takes the screen size from BmpResourceManager; every other size in this class is derived
	 * from these two values.
	 */
	private void getDisplaySize()
	{
		BmpResourceManager bmp = BmpResourceManager.getInstance();
		screenHeight = bmp.getScreenHeight();
		screenWidth = bmp.getScreenWidth();
	}
	
	/**
	 * The height is about 15% of the screen, capped at 80 px: 480 gives 72, while 800 would give
	 * 120 and is clamped to 80.
	 */
	private void setBottomLayout()
	{
		bottomBtnheight = ((int) (screenHeight * BOTTOM_SCREEN_PRECENTAGE)) - screenHeight;
		if(bottomBtnheight > 80) bottomBtnheight = 80;
		scaleBottomImages();
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, bottomBtnheight);
		params.addRule(ALIGN_PARENT_BOTTOM);
		mBottom_layout.setLayoutParams(params);
		renderBottomButtons();
	}

	/**
	 * Text size is 3% of width with a 15 px floor, and icons are 1.5 times that. For width 480,
	 * text 14 is raised to 15, icons are 22 px and the margin 19 px. Only the first icon gets the
	 * left margin and only the free-gold text the right one, padding the bar at both ends.
	 */
	private void renderBottomButtons()	
	{
		int textSize = (int)(screenWidth * BOTTOM_TEXT_SIZE_PRECENTAGE);
		if(textSize < 15) textSize = 15;
		int iconSize = (int)(textSize * BOTTOM_ICON_SIZE_PRECENTAGE);
		int margin = (int)(screenWidth * BOTTOM_MARGIN_PRECENTAGE);
		
		for (int i = 0; i < bottomButtonstextViews.length; i++) {
			TextView tv = (TextView)findViewById(bottomButtonstextViews[i]);
			View iv = findViewById(bottomButtonImageViews[i]);
			LayoutParams viewParams = new LayoutParams(iconSize, iconSize);
			viewParams.addRule(CENTER_VERTICAL);
			if(bottomButtonImageViews[i] == R.id.getGoldIcon) viewParams.leftMargin = margin;
			iv.setLayoutParams(viewParams);
			
			// Edits the existing params in place, so the text view keeps its XML rules.
			if(bottomButtonstextViews[i] == R.id.freeGoldText) ((MarginLayoutParams) tv.getLayoutParams()).rightMargin = margin;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setText(bottomTexts[i]);
		}
	}

	/**
	 * Works out the top-bar metrics and applies them. For an 800x480 screen, the bar is
	 * (int)(480*1.14f) - 480 = 67 px high and the button step is (int)(800*1.14f) - 800 = 112 px
	 * wide.
	 */
	private void setTopLayout() {
		topScreenHeight = ((int) (screenHeight * TOP_SCREEN_PRECENTAGE)) - screenHeight;
		topScreenButtonWidth = ((int) (screenWidth * BUTTON_TOP_PRECENTAGE)) - screenWidth;
		settingsFriendsImagewidth =  AppUtils.getSizeWithAspectRatio(getResources(), true, R.drawable.right_center_settings_default, topScreenHeight);
		inboxBackImagewidth = AppUtils.getSizeWithAspectRatio(getResources(), true, R.drawable.right_back_default, topScreenHeight);
		// Negative, so neighbouring buttons overlap: a step of 112 gives -67.
		buttonMargin = - (int) (topScreenButtonWidth * 0.6);
		// Subtracts both pairs of button widths but adds back five overlaps. -buttonMargin * 5 is
		// positive (335 for a margin of -67), so the centre grows by that much.
		centerSizeWidth = screenWidth - (settingsFriendsImagewidth * 2 + inboxBackImagewidth * 2 - (- buttonMargin * 5));
		// The user frame takes a fifth of the centre width and 95% of the bar height; the sizes
		// below are fractions of these two.
		int userFrameWidth = (int) (centerSizeWidth * 0.2);
		int userFrameHeight = (int) (topScreenHeight * 0.95);
		int imagesWidth = (int)(userFrameWidth * 0.18);
		int imagesHeight = (int)(userFrameHeight * 0.3);		
		int TopTextSize = (int)(userFrameHeight * 0.35);
		int marginBetweenViews =  (int) (centerSizeWidth * 0.01);
		int rightMarginInsideUserFrame = (int)(userFrameWidth * 0.09);
		int topBottomMarginInsideUserFrame = (int)(userFrameHeight * 0.04);

		setTopLayoutParams();
		renderCenterTop();		
		renderTopButtons(TopTextSize);		
		renderUserFrame(userFrameWidth, userFrameHeight, marginBetweenViews, imagesWidth, imagesHeight, rightMarginInsideUserFrame, topBottomMarginInsideUserFrame);
		renderTopTexts(imagesWidth, rightMarginInsideUserFrame, TopTextSize, marginBetweenViews);		
		setListSize();
	}

	/**
	 * Sizes the frame, stacks the three small icons, and places the user picture right of the
	 * first icon at 90% of bar height. The frame background is set only once an achievement
	 * exists; initBgDrawables covers one that appears later.
	 */
	private void renderUserFrame(int userFrameWidth, int userFrameHeight, int marginBetweenViews, int imagesWidth, int imagesHeight, int rightMarginInsideUserFrame, int topBottomMarginInsideUserFrame) {
		RelativeLayout.LayoutParams userFrameParams = new RelativeLayout.LayoutParams(userFrameWidth, userFrameHeight);
		userFrameParams.rightMargin = (int)(marginBetweenViews * 0.2);
		userFrameLayout.setLayoutParams(userFrameParams);
		userFrameLayout.setPadding((int) (userFrameWidth * 0.1), 0, 0, 0);
		if(AppManager.getInstance().getDB().getAccountAchievement() != null) userFrameLayout.setBackgroundResource(R.drawable.user_pic_frame);

		int numOfviews = userFrameLeftViews.length;
		for (int i = 0; i < numOfviews; i++) {
			
			ImageView imageview = (ImageView) findViewById(userFrameLeftViews[i]);
			RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(imagesWidth, imagesWidth);
			imageViewParams.rightMargin = rightMarginInsideUserFrame;
			if (i == 0) {
				imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				imageViewParams.topMargin = topBottomMarginInsideUserFrame;
			} else if(i == 1){
				imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);				
			} else {
				imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				imageViewParams.bottomMargin = topBottomMarginInsideUserFrame;
			}
			imageview.setLayoutParams(imageViewParams);
		}
		
		int imageSize = (int) (topScreenHeight * 0.9);
		RelativeLayout.LayoutParams userPicParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
		userPicParams.addRule(RelativeLayout.RIGHT_OF, R.id.user_icon1);
		userPicParams.addRule(RelativeLayout.CENTER_VERTICAL);
		userPicView.setLayoutParams(userPicParams);
	}

	/**
	 * Scales each currency icon to 1.3 times the text size and puts it left of its text; e.g. 30
	 * px text gives 39 px icons.
	 */
	private void renderTopTexts(int imagesWidth, int rightMarginInsideUserFrame, int TopTextSize,  int marginBetweenViews)
	{
		int numOfviews = userTextImages.length;
		int textImageSize = (int)(TopTextSize * 1.3);
		Paint p=new Paint();

		p.setTextSize(TopTextSize);

		for (int i = 0; i < numOfviews; i++) {		
			Drawable d = AppUtils.scaleImage(getResources(), userTextImages[i], textImageSize, textImageSize);
			TextView tv = (TextView) findViewById(userTextViews[i]);
			tv.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TopTextSize);
			tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		}
	}

	/**
	 * The top buttons overlap. The inbox and back buttons hang 10% of their width past the screen
	 * edges, and friends and settings are pulled toward them by the negative buttonMargin. From
	 * API level 4 up, bringToFront draws inbox and back over their neighbours.
	 */
	private void renderTopButtons(int TopTextSize) {
		int topLayoutFriendImageWidth = (int) (screenWidth * SCALE_TOP_FRIEND_IMAGE_BY);
		int topLayoutFriendImageHeight = (int) (screenHeight * SCALE_TOP_FRIEND_IMAGE_BY);
		int topLayoutInboxImageWidth = (int) (screenWidth * SCALE_TOP_INBOX_IMAGE_BY);
		int topLayoutInboxImageHeight = (int) (screenHeight * SCALE_TOP_INBOX_IMAGE_BY);
		int topLayoutImageBoxsWidth =  (int) (screenWidth * SCALE_TOP_IMAGES_BOXS_BY);
		int topLayoutImageBoxsHeight =  (int) (screenHeight * SCALE_TOP_IMAGES_BOXS_BY);
		
		
		leftBtnIcon.setLayoutParams(new LinearLayout.LayoutParams(topLayoutInboxImageWidth, topLayoutInboxImageHeight));
		((MarginLayoutParams) leftBtnIcon.getLayoutParams()).leftMargin = - (int) (topLayoutInboxImageWidth * 0.5);
		inboxMsgIcon.setLayoutParams(new LinearLayout.LayoutParams(topLayoutImageBoxsWidth, topLayoutImageBoxsHeight));
		messagesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(topLayoutImageBoxsHeight * 0.8));
		android.widget.LinearLayout.LayoutParams textParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
		textParams.gravity = Gravity.CENTER;
		messagesText.setLayoutParams(textParams);

		ImageView friendsIcon =  (ImageView)findViewById(R.id.friendsIcon);
		RelativeLayout.LayoutParams userFriendIconParams = new RelativeLayout.LayoutParams(topLayoutFriendImageWidth, topLayoutFriendImageHeight);
		userFriendIconParams.addRule(CENTER_IN_PARENT);
		friendsIcon.setLayoutParams(userFriendIconParams);
		

		//inbox button
		LayoutParams params = new LayoutParams(inboxBackImagewidth, LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.leftMargin = -(int)(inboxBackImagewidth*0.1);
		messageLayoutIcon.setLayoutParams(params);
		if(Integer.parseInt(Build.VERSION.SDK) > 3)	messageLayoutIcon.bringToFront();
		
		//friends button
		LayoutParams params1 = new LayoutParams(settingsFriendsImagewidth, LayoutParams.FILL_PARENT);
		params1.addRule(RelativeLayout.RIGHT_OF, R.id.MsgBtnTop);
		params1.leftMargin = buttonMargin;
		friendsLayout.setLayoutParams(params1);

		
		//back button
		LayoutParams params2 = new LayoutParams(inboxBackImagewidth, LayoutParams.FILL_PARENT);
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.rightMargin = -(int)(inboxBackImagewidth*0.1);
		rightBtn.setLayoutParams(params2);
		if(Integer.parseInt(Build.VERSION.SDK) > 3) rightBtn.bringToFront();

		//settings button
		LayoutParams params5 = new LayoutParams(settingsFriendsImagewidth, LayoutParams.FILL_PARENT);
		params5.addRule(RelativeLayout.LEFT_OF, R.id.BackBtnTop);
		params5.rightMargin = buttonMargin;
		settings.setLayoutParams(params5);

		// The images are loaded only after the sizes above; initBgDrawables attaches their press
		// states later.
		scaleTopImages();
		info.setBackgroundDrawable(scaledCenterTop);			
	}
	
	/**
	 * Reattaches the state lists on each resume. Every view is null-checked, so this tolerates
	 * running before init has found them.
	 */
	private void initBgDrawables()
	{
    	if(settings != null)settings.setBackgroundDrawable(settingsSd);
    	if(rightBtn != null)rightBtn.setBackgroundDrawable(backSd);
    	if(friendsLayout != null)friendsLayout.setBackgroundDrawable(friendsSd);
    	if (friendsLayout != null) friendsLayout.setBackgroundDrawable(friendsSd);
    	if(messageLayoutIcon != null)messageLayoutIcon.setBackgroundDrawable(inboxSd);

    	View v = findViewById(R.id.getGold);
    	if (v != null) v.setBackgroundDrawable(getGoldSd);
    	
    	v = findViewById(R.id.freeGold);
    	if (v != null) v.setBackgroundDrawable(freeGoldSd);
    	
    	v = findViewById(R.id.diamonds);
    	if (v != null) v.setBackgroundDrawable(diamondsSd);
    	if(AppManager.getInstance().getDB().getAccountAchievement() != null && userFrameLayout != null && userFrameLayout.getBackground() == null) userFrameLayout.setBackgroundResource(R.drawable.user_pic_frame);
	}

	/**
	 * Centres the info area at centerSizeWidth and full bar height, with a left padding of 20% of
	 * that width.
	 */
	private void renderCenterTop() {
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(centerSizeWidth, LayoutParams.FILL_PARENT);
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		info.setLayoutParams(params3);		
		info.setPadding((int)(centerSizeWidth * 0.2), 0, 0, 0);
	}

	private void setTopLayoutParams()
	{
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, topScreenHeight);
		params.addRule(ALIGN_PARENT_TOP);
		mTop_layout.setLayoutParams(params);
	}


	/**
	 * The list spans 70% of screen width between the top and bottom bars, with 3% margins.
	 * listHeight is 80% of the height below the top bar and only feeds row sizing; e.g. 480 px
	 * high with a 67 px bar gives 413 and 330.
	 */
	private void setListSize()
	{
		int leftHeightSize = screenHeight - topScreenHeight; 
		listWidth = (int)(screenWidth * 0.70);
		listHeight = (int)(leftHeightSize * 0.80);

		int margin =  (int) (leftHeightSize * 0.03);
		LayoutParams listParams = new LayoutParams(listWidth, LayoutParams.FILL_PARENT);
		listParams.addRule(RelativeLayout.BELOW, R.id.UpperBar);
		listParams.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
		listParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		listParams.setMargins(0, margin, 0, margin);
		list.setLayoutParams(listParams);
	}

	public void setListVisibility(int visibility) {

		list.setVisibility(visibility);
	}


	/**
	 * Row text is 9% of listHeight, the icon 1.5 times the text and the padding 30% of it:
	 * listHeight 330 gives text 29, icon 43 and padding 8. The icon gap is 4% of listWidth.
	 */
	public void setListItemSize(TextView tv, int resId)
	{
		int textSize = (int)(listHeight * 0.09);
		int drawableSize = (int)(textSize * 1.5);
		int padding = (int) (textSize * 0.3);
		int drawablePadding = (int)(listWidth * 0.04);
		Drawable d = AppUtils.scaleImage(getResources(), resId, drawableSize, drawableSize);
		tv.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
		tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		tv.setPadding(padding, padding, padding, padding);
		tv.setCompoundDrawablePadding(drawablePadding);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	/**
	 * Loads each image pair into the static arrays only if not already loaded, then builds this
	 * instance's pressed and default state lists.
	 */
	private void scaleBottomImages()
	{
		BmpResourceManager bmp = BmpResourceManager.getInstance();
		if(scaledGetGold[0] == null) scaledGetGold[0] = bmp.getResBitmapDrawable(left_getgold_default, false);
		if(scaledGetGold[1] == null) scaledGetGold[1] = bmp.getResBitmapDrawable(left_getgold_clicked, false);
    	addPressStates(getGoldSd, scaledGetGold[1], scaledGetGold[0]);
    	
    	if(scaledFreeGold[0] == null) scaledFreeGold[0] = bmp.getResBitmapDrawable(right_diamonds_default, false);
		if(scaledFreeGold[1] == null) scaledFreeGold[1] = bmp.getResBitmapDrawable(right_diamonds_clicked, false);
    	addPressStates(freeGoldSd, scaledFreeGold[1], scaledFreeGold[0]);
    	
    	if(scaledDiamonds[0] == null) scaledDiamonds[0] = bmp.getResBitmapDrawable(freegold_btn_default, false);
		if(scaledDiamonds[1] == null) scaledDiamonds[1] = bmp.getResBitmapDrawable(freegold_btn_clicked, false);
    	addPressStates(diamondsSd, scaledDiamonds[1], scaledDiamonds[0]);			
	}

	/**
	 * Order matters: StateListDrawable uses the first matching state and the empty set matches any
	 * state, so the pressed entry has to be added first.
	 */
	private void addPressStates(android.graphics.drawable.StateListDrawable sd, Drawable pressed, Drawable def)
	{		    	
		sd.addState(new int[] {android.R.attr.state_pressed}, pressed);
		sd.addState(new int[] {}, def);
	}


	private void scaleTopImages() {
		BmpResourceManager bmp = BmpResourceManager.getInstance();
		if(scaledBack[0] == null) scaledBack[0] = bmp.getResBitmapDrawable(right_back_default, false);
		if(scaledBack[1] == null) scaledBack[1] = bmp.getResBitmapDrawable(right_back_clicked, false);
    	addPressStates(backSd, scaledBack[1], scaledBack[0]);
    	
    	if(scaledInbox[0] == null) scaledInbox[0] = bmp.getResBitmapDrawable(left_mailbox_default, false);
		if(scaledInbox[1] == null) scaledInbox[1] = bmp.getResBitmapDrawable(left_mailbox_clicked, false);
    	addPressStates(inboxSd, scaledInbox[1], scaledInbox[0]);
    	
    	if(scaledSettings[0] == null)scaledSettings[0] = bmp.getResBitmapDrawable(right_center_settings_default, false);
    	if(scaledSettings[1] == null)scaledSettings[1] = bmp.getResBitmapDrawable(right_center_settings_clicked, false);
    	addPressStates(settingsSd, scaledSettings[1], scaledSettings[0]);
    	
    	if(scaledFriends[0] == null)scaledFriends[0] = bmp.getResBitmapDrawable(left_center_friends_default, false);
    	if(scaledFriends[1] == null)scaledFriends[1] = bmp.getResBitmapDrawable(left_center_friends_clicked, false);
    	addPressStates(friendsSd, scaledFriends[1], scaledFriends[0]);
    	
    	if(scaledCenterTop == null) scaledCenterTop = bmp.getResBitmapDrawable(topbar_center, false);
	}

	/**
	 * One list row. title and resId are mutable so that toggles can relabel a row in place.
	 */
	public class Holder {
		public int resId;
		public String title;
		public ScreenActions action;
		
		public Holder(int resId, String title, ScreenActions action) {
			this.resId = resId;
			this.title = title;
			this.action = action;
		}
	}

	/**
	 * Actions carried by Holder rows; the free-gold and settings handlers switch on them.
	 */
	public enum ScreenActions {
		
		PLAY_NOW,
		PLAY_TOURNAMENTS,
		PLATINUM_ZONE,
		EXPLORE_TABLES,
		DYNAMIC_LINK,
		RATE_US_LINK,
		
		SHOOTOUT,
		SIT_N_GO,
		TOURNAMENTS_WINNERS,
		
		GET_GOLD,
		FREE_GOLD,
		GET_DIAMONDS,
		HELP_AND_SETTINGS,
		
		PLAY_CASH,
		PLAY_TOUR,
		PLAY_PLATINUM,
		
		BUDDY_LIST,
		
		HELP,
		TOGGELED_SOUND,
		TOGGELED_VIB,
		TOGGELED_NOTIFICATION_BAR,
		CHANGE_IMAGE,
		CHANGE_NICK_NAME,
		CHANGE_PIN_CODE,
		ABOUT,
		RESET_USER_DETAILS,
		
		MOBILE_PAYMENT, 
		BUY_CREDITS,
		BUY_DIAMONDS,
		RANK_DAILY_DRAW,
		ADD_FB_IMAGE, 
		GET_CREDITS_TAPJOY,
		COMPLETE_REGISTRATION,
		LOTTERY,
		OFFERS,
		WIDGET_HELP
	}


	/**
	 * Serves listItems directly, so the count and rows follow changes to that list once
	 * notifyDataSetChanged is called. getItem and getItemId both return the position.
	 */
	private class MyAdapter extends BaseAdapter {

		public int getCount() {
			return listItems.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new TextView on each call, sized by setListItemSize from the row's icon.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(list.getContext());

			setListItemSize(tv, listItems.get(position).resId);
			tv.setText(listItems.get(position).title);

			return tv;
		}
	}
	
	/**
	 * Handles header updates on the thread that created it.
	 */
	private class MenuLayoutHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_HEADER_VIEW:
				header.setPlayerInfo();
				messagesText.setText(Integer.toString(AppManager.getInstance().getDB().getNewConversationsCount()));
				// Free-gold rows depend on account and settings data, so in that mode they are
				// rebuilt with force; other modes keep their list.
				if(screenMode == SCREEN_MODE_FREE_GOLD) setScreenMode(screenMode, true);
				break;
			}
		}
	}
}
