/*
 * Runs a poker table screen. onCreate reads the intent extras to choose the table background and
 * any shoot-out round bitmap, then builds the GameView, the chat panel and the pending-buddy
 * envelope, and restores chat history and game state from a saved Bundle. Protocol objects go to
 * the GameView first; only the ones it declines are handled here or passed to the superclass. Chat
 * rows and envelope visibility are posted through mHandler. The layerButtonsIsClick and
 * isLayerButtonsBlocked flags, set by setLayerButtonsOnClick, gate chat taps, envelope taps and
 * the options menu while the chat input is open.
 */
package com.telletia.holdem.screens;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.AppManager;
import com.telletia.holdem.components.BuddyPendingDialog;
import com.telletia.holdem.components.BuddyPendingView;
import com.telletia.holdem.components.GameView;
import com.telletia.holdem.protocol.EnumWrapper;
import com.telletia.holdem.protocol.dataobjects.BuddyUpdateData;
import com.telletia.holdem.protocol.dataobjects.ChatMessageData;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.utils.AppUtils;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.infra.R;
import com.telletia.infra.logic.Action;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.ui.components.DialogWebView;
import com.telletia.infra.ui.components.HelpWebViewClient;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.MyLog;
import com.telletia.infra.utils.SoundManager;

import j2ab.android.rpcapp.texasholdem.application.screens.SelectAddressActivity;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Hooks such as dispose, dataObjectReceiver and protocolProblem are overrides of
 * ApplicationActivity, which calls them.
 */
public class GameActivity extends ApplicationActivity	{
	
	// Tournament round images
	public static final String shootout1 = "shootout1";
	public static final String shootout2 = "shootout2";
	public static final String shootout3 = "shootout3";

	/**
	 * Background resource names that onCreate picks from the ScreenType extra and loads through
	 * BmpResourceManager.getResBitmap.
	 */
	public static final String game_bg = "game_bg";
	public static final String game_bg_sitngo = "game_bg_sitngo";
	public static final String game_bg_shout =  "game_bg_shout";
	public static final String game_bg_platimium = "game_bg_platimium";
	
	/**
	 * Modes for setTableTitleMode: show the table name and blinds, or hide them while the
	 * pending-buddy envelope is in use.
	 */
	public static final int TITLE_MODE_NAME = 0;
	public static final int TITLE_MODE_PANDING_ENVELOPE = 1;
	
	public static final String game_chat_bg = "chat_bg";
	
	public static final int CHAT_ROW_SENDER = 0;
	public static final int CHAT_ROW_MESSAGE = 1;
	
	//sounds ids
	public static final int SOUND_ID_ALL_IN = R.raw.all_in;
	public static final int SOUND_ID_CHECK = R.raw.check;
	public static final int SOUND_ID_BET = R.raw.raise;
	public static final int SOUND_ID_CALL = R.raw.call;
	public static final int SOUND_ID_CARD = R.raw.card;
	public static final int SOUND_ID_DEAL_PLAYER_CARDS = R.raw.deal_players_cards;
	public static final int SOUND_ID_FOLD = R.raw.fold;
	public static final int SOUND_ID_MY_TURN = R.raw.your_turn1;
	public static final int SOUND_ID_TIMER_ALERT = R.raw.your_turn2;
	/**
	 * The pot sound reuses the all-in resource, so both events play the same clip.
	 */
	public static final int SOUND_ID_POT = SOUND_ID_ALL_IN;
	
	/**
	 * Passed to SoundManager in onCreate. SOUND_ID_POT is not listed because it is the same id as
	 * SOUND_ID_ALL_IN.
	 */
	private final static int[] SOUND_RES_IDS = new int[] {SOUND_ID_ALL_IN, SOUND_ID_CHECK, SOUND_ID_BET, SOUND_ID_CALL, SOUND_ID_CARD, SOUND_ID_DEAL_PLAYER_CARDS, SOUND_ID_FOLD, SOUND_ID_MY_TURN, SOUND_ID_TIMER_ALERT}; 
						
	/**
	 * Bundle key under which onSaveInstanceState stores the chat history Vector and onCreate reads
	 * it back.
	 */
	private static final String KEY_SIS_MSG_ADAPTER = "chatMsgAdapter";
		
	/**
	 * Message codes handled by mHandler. Callers post them through setPendingEnvelopeVisible and
	 * setChatMessage.
	 */
	protected static final int SET_ENVELOPE_PENDING_VISIBLE = 0;
	protected static final int SET_CHAT_MESSAGE = 1;
	/**
	 * Static, so once the hint has been dismissed, or hidden because chat is unavailable, it stays
	 * hidden for every later instance in the same process.
	 */
	private static boolean showChatClickHere = true;
		
	private BuddyPendingDialog buddyPendingDialog;
	private ListView chatMessagesList;
	
	/**
	 * Table background. It is loaded in onCreate and recycled and cleared in dispose.
	 */
	public Bitmap gameBg;
	
	/**
	 * Layout sizes filled in by initPosition for the current screen resolution. They stay zero
	 * until initPosition runs.
	 */
	private int CHAT_MESSAGES_MARGIN_LEFT;
	private int CHAT_MESSAGES_MARGIN_RIGHT;
	private int CHAT_MESSAGES_MARGIN_BOTTOM;
	private int CHAT_MESSAGES_SENDER_WIDTH;
	
	private int CHAT_BUTTON_TEXT_SIZE;
	
	private int CHAT_MESSAGES_SENDER_MARGINS;
	private int CHAT_INPUT_BUTTON_WIDTH;
	private int CHAT_INPUT_HEIGHT;
	private int CHAT_LINE_TEXT_SIZE;
	private int CHAT_TEXT_SIZE;
	private int CHAT_TEXT_MARGIN;
	
	public Bitmap chatBg;
	private TextView pendingCountTextView;
	private View pendingEnvelopeLayout;
	private View chatLayout;
	public GameView mGameView;
	private EditText chatEditText;
	private MessagesSimpleAdapter chatMessagesAdapter;
	public String tableId;
	/**
	 * True only when the activity was started with a TableId extra. It is set back to false at the
	 * first onPause.
	 */
	private boolean firstTimeCreated = false;
	private TextView chatClickHereText;
	/**
	 * While false, taps on the chat area and on the envelope do nothing.
	 */
	private boolean layerButtonsIsClick;
	/**
	 * Always the opposite of layerButtonsIsClick. onPrepareOptionsMenu uses it to suppress the
	 * menu.
	 */
	private boolean isLayerButtonsBlocked;	
	public Bitmap tourRoundBmp;
	public SoundManager soundManager;
	Handler mHandler;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.printLog(this, "onCreate sis = "+savedInstanceState);
		// Makes the hardware volume keys act on the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Must run before createChatList and createChatTextArea, because both read the size fields
		// it sets.
		initPosition();
		tableId = getIntent().getStringExtra("TableId");
		if (tableId != null) {
			firstTimeCreated = true;
		}
		// Integer.MIN_VALUE is the value when an extra is missing. It falls to the default
		// background and leaves the round bitmap null.
		int sType  = getIntent().getIntExtra("ScreenType", Integer.MIN_VALUE);
		int round = getIntent().getIntExtra("TourRound", Integer.MIN_VALUE);
		if (gameBg == null) {
			
			String bgName = game_bg;
			// Example: ScreenType 3 selects game_bg_shout. Any value other than 2, 3 or 4 keeps
			// game_bg.
			switch (sType) 
			{
			case 2:
				bgName = game_bg_sitngo;
				break;
			case 3:
				bgName = game_bg_shout;
				break;
			case 4:
				bgName = game_bg_platimium;
				break;
			default:
				bgName = game_bg;
				break;
			}
			gameBg = BmpResourceManager.getInstance().getResBitmap(bgName, false);
			tourRoundBmp = null;
			
			String toolTip = null;
			// Only rounds 1 to 3 have a bitmap. Any other value leaves tourRoundBmp null.
			switch (round) {
			case 1:
				toolTip = shootout1;
				break;
			case 2:
				toolTip = shootout2;
				break;
			case 3:
				toolTip = shootout3;
				break;
			}
			if (toolTip != null) {
				tourRoundBmp = BmpResourceManager.getInstance().getResBitmap(toolTip, false);
			}
		}
		
		if(soundManager == null){
			soundManager = new SoundManager(this, SOUND_RES_IDS,2);
		}
		
		setContentView(R.layout.game_layout);
		mGameView = (GameView)findViewById(R.id.GameView);
		mGameView.setKeepScreenOn(true);
		Serializable msgAdapterSerialized = null;
		// A saved chat history is reused only if it is a Vector. Anything else becomes null, and
		// the adapter then starts with an empty list.
		if (savedInstanceState != null) 
		{
			msgAdapterSerialized = savedInstanceState.getSerializable(KEY_SIS_MSG_ADAPTER);
			msgAdapterSerialized = (msgAdapterSerialized instanceof Vector<?>) ? ((Vector<ChatMessageData>)msgAdapterSerialized) : null;
		}
		// The adapter must exist before createChatList, which attaches it to the list and hooks
		// its refresh timer to scrolling.
		chatMessagesAdapter = new MessagesSimpleAdapter(this, (Vector<ChatMessageData>)msgAdapterSerialized);
				
		createChatList();
		createChatTextArea();
		pendingEnvelopeLayout = findViewById(R.id.PendingEnvelopeLayout);

		ImageView envImageView = (ImageView) pendingEnvelopeLayout.findViewById(R.id.PendingEnvImage);
		
		BmpResourceManager bmp= BmpResourceManager.getInstance();
		// The envelope icon is 5% of the screen width, and its height keeps the inbox_icon aspect
		// ratio. Example: an 800 px wide screen gives w = 40.
		int w=(int) (bmp.getScreenWidth()*0.05);
		int h=AppUtils.getSizeWithAspectRatio(getResources(), false, R.drawable.inbox_icon, w);
		LinearLayout.LayoutParams pl=new LinearLayout.LayoutParams(w, h);
		// Left and top margins are 3% of the screen width and 1% of the screen height.
		pl.setMargins((int)(bmp.getScreenWidth()*0.03), (int) (bmp	.getScreenHeight()*0.01),0,0);
		envImageView.setLayoutParams(pl);
		
		
		if(savedInstanceState!=null){
			MyLog.printLog(this, "SIS is no null");
			// The game state is restored only on re-creation. A fresh launch relies on the TableId
			// extra instead.
			mGameView.restoreState(savedInstanceState);
		}else{
			MyLog.printLog(this, "SIS is null");
		}
		System.gc();
		// Created with no Looper argument, so the handler is bound to the thread running onCreate,
		// and view changes posted to it run there.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what) 
				{
				case SET_ENVELOPE_PENDING_VISIBLE:
					pendingEnvelopeLayout.setVisibility(View.VISIBLE);
					break;
				case SET_CHAT_MESSAGE:
					// A SET_CHAT_MESSAGE with no payload is dropped.
					if (msg.obj != null) {
						executeChatMessage((ChatMessageData)msg.obj);
					}
					break;
				}
			}
		};
	}
	
	/**
	 * Arranges the chat input row: OK is pinned to the right, X sits on the left, and the text
	 * field fills the space between them.
	 */
	private void createChatTextArea() {

		DataStoredManager db = AppManager.getInstance().getDB();
		chatLayout = findViewById(R.id.ChatLayout);
		Button okButton = (Button) chatLayout.findViewById(R.id.ChatOkButton);		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CHAT_INPUT_BUTTON_WIDTH, CHAT_INPUT_HEIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		okButton.setLayoutParams(layoutParams);
		// Button text sizes are set in dip, while the edit text below uses raw pixels.
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CHAT_BUTTON_TEXT_SIZE);
		okButton.setText("OK");
		
		Button cancelButton = (Button) chatLayout.findViewById(R.id.ChatCancelButton);
		layoutParams = new RelativeLayout.LayoutParams(CHAT_INPUT_BUTTON_WIDTH, CHAT_INPUT_HEIGHT);
		cancelButton.setLayoutParams(layoutParams);
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CHAT_BUTTON_TEXT_SIZE);
		cancelButton.setText("X");
		
		chatEditText = (EditText) chatLayout.findViewById(R.id.ChatEditText);
		layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CHAT_INPUT_HEIGHT);
		layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.ChatOkButton);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ChatCancelButton);
		chatEditText.setLayoutParams(layoutParams);
		chatEditText.setFocusable(true);
		chatEditText.setFocusableInTouchMode(true);
		chatEditText.setSingleLine();			
		chatEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CHAT_LINE_TEXT_SIZE);
		chatEditText.setHint(db.getTranslation("TEXT_HERE_HINT"));
		chatEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		chatEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			    // Sends on the IME Done action or on an Enter key event. Returning false still
			    // lets the framework apply its default handling.
			    if (actionId == EditorInfo.IME_ACTION_DONE ||
			        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
			    {			    	
			    	sendChatMessage();
			    }
			    return false;
			}
		});
		
		okButton.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				AppManager.getInstance().statsEvent(mActivity, "SendChatMessage");
				sendChatMessage();
			}
		});
		
		// Cancel closes the panel without sending, and the typed text is kept for the next time
		// the panel opens.
		cancelButton.setOnClickListener(new View.OnClickListener() {				
			public void onClick(View v) {
				AppManager.getInstance().statsEvent(mActivity, "CloseChat");
				setChatVisibility(false);
				hideKeyboard(chatEditText);
			}
		});
	}	
	private void hideKeyboard(EditText et){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
	/**
	 * Sizes the chat area to the chat_bg bitmap, fills in the margins and the hint text, and
	 * decides whether taps may open the chat input.
	 */
	private void createChatList() 
	{
		DataStoredManager db = AppManager.getInstance().getDB();

		LinearLayout chatMessagesLayout = (LinearLayout) findViewById(R.id.ChatMessagesLayout);
		chatBg = BmpResourceManager.getInstance().getResBitmap(game_chat_bg, false);
		chatMessagesLayout.setBackgroundDrawable(new BitmapDrawable(chatBg));
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(chatBg.getWidth(), chatBg.getHeight());
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		chatMessagesLayout.setLayoutParams(layoutParams);
		chatClickHereText = (TextView) findViewById(R.id.ChatClickHereText);
		chatClickHereText.setText(db.getTranslation("CHAT_CLICK_HERE"));

		chatMessagesList = (ListView) findViewById(R.id.ChatMessagesList);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params1.leftMargin = CHAT_MESSAGES_MARGIN_LEFT;
		params1.rightMargin = CHAT_MESSAGES_MARGIN_RIGHT;
		params1.bottomMargin = CHAT_MESSAGES_MARGIN_BOTTOM;
		chatMessagesList.setLayoutParams(params1);
		
		// When no game settings are stored, chat is treated as active.
		boolean showChat = true;
		GameSettingsData gData = db.getGameSettingsData();
		if (gData != null) {
			showChat = gData.chatActive;
		}
		
		// Taps open the chat only when chat is active and the game is not running as a shortcut.
		// Otherwise the hint is hidden for good through the static flag.
		if (!SelectAddressActivity.GAME_SHORTCUT && showChat)
		{
			View chatMessagesArea = findViewById(R.id.ChatMessagesLayout); 
			chatMessagesArea.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Taps are ignored while the layer buttons are blocked, for example when the
					// chat input is already open.
					if(layerButtonsIsClick)
						toggleChatVisibility();
				}			
			});
			
			chatMessagesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(layerButtonsIsClick)
						toggleChatVisibility();
				}
			});
		}
		else
		{
			showChatClickHere = false;
		}		
		setChatClickHere(showChatClickHere);
		// While the user scrolls, auto-scroll to the newest message stops. When the list goes
		// idle, auto-scroll resumes after the adapter's 3-second timer.
		chatMessagesList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE)
					chatMessagesAdapter.setRefreshTimer(true);
				else
					chatMessagesAdapter.setRefreshTimer(false);
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});
		chatMessagesList.setAdapter(chatMessagesAdapter);	
		// Enables taps once the list is fully wired.
		layerButtonsIsClick = true;
	}
	
	/**
	 * when layer buttons is not click ,should not handle onclick data at layer chat and pending envelope hotspot(onclick layer will
	 * popup dialog)
	 * */
	public void setLayerButtonsOnClick(boolean isOnClick){
		// Keeps both flags in step, so menu suppression and tap gating always agree.
		isLayerButtonsBlocked = !isOnClick;
		layerButtonsIsClick = isOnClick;	
		if(chatMessagesList!=null){
			chatMessagesList.setClickable(isOnClick);
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		switch (keyCode) {
		// Back is offered to the GameView first. If the GameView does not handle it, an open chat
		// panel is closed; otherwise the player is asked to leave the table.
		case KeyEvent.KEYCODE_BACK:
		{
			// Send key down,and don't do anything else if this event is handled by GameView
			if (!mGameView.doKeyDown(keyCode))
			{
				if (chatLayout.getVisibility() == View.VISIBLE) {
					// ret stays false here, so closing the chat does not report the key as
					// consumed.
					setChatVisibility(false);
				}
				else {
					onLeaveGame(true);
					ret = true;
				}
			}
		} 
			break;
		default:
			// Every other key goes to the default activity handling.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Volume keys are consumed. ADJUST_SAME leaves the level unchanged and only shows the
		// system volume panel. Other keys return false without reaching super.
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
				ret = true;
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
				ret = true;
				break;
		}
		return ret;
	}

	@Override
	protected void onPause() 
	{
		// Marks that the first run of this instance is over.
		firstTimeCreated  = false;
		mGameView.pause();
		if (buddyPendingDialog != null) {
			buddyPendingDialog.hide();
		}
		// setActivateProtocolData(false, this) is called only when the activity is paused without
		// finishing.
		if (!isFinishing()) {
			AppManager.getInstance().getApi().setActivateProtocolData(false, this);
		}
		super.onPause();
	}

	@Override
	public void dispose() 
	{
		
		// Hides and disposes the game view before recycling the bitmaps it may draw. Each bitmap
		// is nulled after recycling, so a repeated dispose skips it.
		mGameView.setVisibility(View.INVISIBLE);
		mGameView.dispose();
		if (gameBg != null) {
			gameBg.recycle();
			gameBg = null;
		}
		if (tourRoundBmp != null) {
			tourRoundBmp.recycle();
			tourRoundBmp = null;
		}
		if (buddyPendingDialog != null) {
			buddyPendingDialog.dismiss();
		}
		// soundManager is used without a null check, which relies on onCreate having created it.
		soundManager.onDispose();
		System.gc();
		super.dispose();

	}
	
	@Override
	protected void onResume() {
		// Resumes the game view before the superclass resume.
		mGameView.unpause();
		super.onResume();
	}

	public boolean isFirstTimeCreated() 
	{
		return firstTimeCreated;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {		
		super.onSaveInstanceState(outState);
		MyLog.printLog(this, "onSaveInstanceState");
		// An empty history is not saved. On restore the missing key yields null, and the adapter
		// then starts with a new empty Vector.
		if(!chatMessagesAdapter.adapterData.isEmpty())
			outState.putSerializable(KEY_SIS_MSG_ADAPTER, chatMessagesAdapter.adapterData);
		mGameView.saveState(outState);
	}
	
	/**
	 * The title names the action the item would perform. Example: while sound is enabled it reads
	 * SOUND_TEXT followed by OPTION_OFF.
	 */
	private String getToggeledSoundText() {
		DataStoredManager db = AppManager.getInstance().getDB();
		String title = db.getTranslation("SOUND_TEXT") + " " +
					 (SoundManager.isSoundEnabled()?db.getTranslation("OPTION_OFF"):db.getTranslation("OPTION_ON"));
		return title;
	}
	
	private String getToggeledVibText() {
		DataStoredManager db = AppManager.getInstance().getDB();
		String title = db.getTranslation("VIBRATION_TEXT") + " " +
					 (AppUtils.isVibrationEnabled()?db.getTranslation("OPTION_OFF"):db.getTranslation("OPTION_ON"));
		return title;
	}
	
	/**
	 * Icons follow the same rule: sound enabled shows the mute icon.
	 */
	private int getSoundIconResId() {
		 return SoundManager.isSoundEnabled()?R.drawable.mute_icon:R.drawable.sound_on_icon;
	}
	
	private int getVibIconResId() {
		 return AppUtils.isVibrationEnabled()?R.drawable.vibration_off_icon:R.drawable.vibration_icon;
	}
	
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.game_menu, menu);
	    DataStoredManager db = AppManager.getInstance().getDB();
		
	    // Titles and icons are set at inflation and refreshed again in onPrepareOptionsMenu.
	    menu.findItem(R.id.sound_on_off).setIcon(getSoundIconResId());
		menu.findItem(R.id.sound_on_off).setTitle(getToggeledSoundText());
		menu.findItem(R.id.vib_on_off).setIcon(getVibIconResId());
		menu.findItem(R.id.vib_on_off).setTitle(getToggeledVibText());
		menu.findItem(R.id.help_menu).setTitle(db.getTranslation("HELP"));
		menu.findItem(R.id.exit_menu).setTitle(db.getTranslation("LEAVE_TABLE"));
		menu.findItem(R.id.buy_chips_menu).setTitle(db.getTranslation("BUY_CREDITS"));
		menu.findItem(R.id.stand_up).setTitle(db.getTranslation("STAND_UP"));
		
		return true;
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the menu from opening while the chat input holds the layer
		// buttons.
		if(isLayerButtonsBlocked){
			return false;
		}else{
		// Refreshed on every open, because sound or vibration may have been toggled since the last
		// one.
		menu.findItem(R.id.sound_on_off).setIcon(getSoundIconResId());
		menu.findItem(R.id.sound_on_off).setTitle(getToggeledSoundText());
		menu.findItem(R.id.vib_on_off).setIcon(getVibIconResId());
		menu.findItem(R.id.vib_on_off).setTitle(getToggeledVibText());
		return super.onPrepareOptionsMenu(menu);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AppManager mApp = AppManager.getInstance();

		Intent i;
		boolean b;
		switch (item.getItemId()) 
		{
			case R.id.buy_chips_menu:
				mApp.statsEvent(this, getResources().getResourceEntryName(item.getItemId()));
				i = new Intent(this, PaymentMethodsActivity.class);
				i.putExtra("Currency", 5);
				AppManager.getInstance().setActivity(this, i, this, null, false);
				return true;
			case R.id.help_menu:
				mApp.statsEvent(this, getResources().getResourceEntryName(item.getItemId()));
				onHelpClicked();
				return true;
			case R.id.sound_on_off:
				// Flips the global sound flag and stores it as a single byte, 1 or 0, under
				// "Sound" so the choice persists.
				b = !SoundManager.isSoundEnabled();
				mApp.statsEvent(null, "TurnSound", "soundSelection="+b, "Screen="+getClass().getSimpleName());
				SoundManager.setSoundEnabled(b);
				byte val = (byte)  (b?1:0);
				AppManager.getInstance().getDB().update("Sound", new byte[]{val});	
				item.setTitle(getToggeledSoundText());
				return true;
			case R.id.vib_on_off:
				// Vibration is toggled through AppUtils with the DB, then also written as a 1 or 0
				// byte under "Vibration".
				b = !AppUtils.isVibrationEnabled();
				mApp.statsEvent(null, "TurnVibration", "vibSelection="+b, "Screen="+getClass().getSimpleName());
				AppUtils.setVibrationEnabled(b, AppManager.getInstance().getDB());
				val = (byte)  (b?1:0);
				AppManager.getInstance().getDB().update("Vibration", new byte[]{val});	
				item.setTitle(getToggeledVibText());
				return true;
			// Stand up keeps the activity open, while exit leaves the table. Both go through
			// onLeaveGame.
			case R.id.stand_up:
				mApp.statsEvent(this, getResources().getResourceEntryName(item.getItemId()));
				onLeaveGame(false);
				return true;	
			case R.id.exit_menu:
				mApp.statsEvent(this, getResources().getResourceEntryName(item.getItemId()));
				onLeaveGame(true);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void onHelpClicked() {
		DataStoredManager db = AppManager.getInstance().getDB();
		GameSettingsData gData = db.getGameSettingsData();
		// Without stored game settings there is no help link, so nothing is shown.
		if (gData == null) {
			return;
		}
		String helpURL = gData.helpLink;
		DialogWebView helpDialogWebView = new DialogWebView(this,  helpURL, db.getTranslation("HELP"), null);
		helpDialogWebView.setWebViewClient(new HelpWebViewClient(helpDialogWebView, AppManager.getInstance()));
		helpDialogWebView.show();
	}
	
	@Override
	public boolean dataObjectReceiver (DataObject obj) 
	{
		// The GameView gets first claim on every object. Only what it declines is checked here.
		if (mGameView.dataObjectReceiver(obj)) {
			return true;
		}
		
		EnumWrapperGen eWrapperGen = obj.getEWrapper();
		// Objects carry either an infra or a game enum. Each branch handles one type and lets the
		// rest fall through to super.
		if (eWrapperGen.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) {
			EnumWrapperGen.DataTypes genType = (EnumWrapperGen.DataTypes)obj.getEWrapper().getEnum();
			switch (genType) {
			case INTERNAL_MOVE_MAIN_MENU:
				AppManager.getInstance().moveToMainMenu(this, this, true, obj);
				return true;
			}
		} else if (eWrapperGen.getType() == EnumWrapperGen.TYPE_ENUM_GAME) {
			EnumWrapper.DataTypes type = (EnumWrapper.DataTypes)obj.getEWrapper().getEnum();
			switch (type) {
			case BUDDY_UPDATE:
				BuddyUpdateData bud = (BuddyUpdateData)obj;
				// A buddy update is applied only when the pending dialog and its view already
				// exist.
				if (buddyPendingDialog != null && buddyPendingDialog.buddyPendingView != null && buddyPendingDialog != null) {
					buddyPendingDialog.buddyPendingView.setBuddyUpdate(bud);
				}
				// The update is reported as handled even when no dialog exists, so it never
				// reaches the superclass.
				return true;
			}
		}
		
		return super.dataObjectReceiver(obj);
	}
	
	@Override
	public void protocolProblem(String errorMsg, int cmdNum) {
		// The superclass handles the error first, then the game view is told about it.
		super.protocolProblem(errorMsg, cmdNum);
		mGameView.protocolProblem();
		
	}

	
	public void setChatVisibility(final boolean isVisible)  
	{
		// INVISIBLE rather than GONE keeps the chat panel's space in the layout.
		int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
		chatLayout.setVisibility(visibility);
 		if(isVisible) {
 			chatEditText.requestFocus();
			
			}
		// Showing the chat input blocks the other layer taps and the options menu. Hiding it
		// unblocks them.
		setLayerButtonsOnClick(!isVisible);
	}
	public boolean isChatVisible() 
	{
		return chatLayout.getVisibility() == View.VISIBLE;
	}
	
	private boolean toggleChatVisibility() 
	{
		// Inverts the current visibility. A stats event is logged only when the chat opens.
		boolean isVisible = chatLayout.getVisibility() == View.VISIBLE ? false : true;
		if (isVisible)
			AppManager.getInstance().statsEvent(this, "GameChat");
		setChatVisibility(isVisible);	
		// The first toggle dismisses the click-here hint for the rest of the process.
		showChatClickHere = false;
		setChatClickHere(false);
		return isVisible;
	}
	private void setChatClickHere(final boolean isVisible)
	{
		// GONE removes the hint from the layout entirely.
		int visibility = isVisible ? View.VISIBLE : View.GONE;
		chatClickHereText.setVisibility(visibility);
	}
	private void sendChatMessage() 
	{
		String message = chatEditText.getText().toString();
		// Empty text is not sent, but the panel still closes and the keyboard is still hidden.
		if (message.length() > 0)
			AppManager.getInstance().getApi().gameSay(message);
		setChatVisibility(false);
		chatEditText.setText("");
		hideKeyboard(chatEditText);
	}
	
	public void setChatMessage(ChatMessageData chatData) 
	{
		// Posts to mHandler so the list update runs on the handler's thread, not on the caller's.
		Message msg = new Message();
		msg.what = SET_CHAT_MESSAGE;
		msg.obj = chatData;
		mHandler.sendMessage(msg);
	}
	
	public void executeChatMessage(ChatMessageData chatData) 
	{
		// Appends at the end. The adapter's notifyDataSetChanged then scrolls to the new row
		// unless auto-scroll is paused.
		chatMessagesAdapter.adapterData.add(chatData);
		chatMessagesAdapter.notifyDataSetChanged();
	}
	
	public void onLeaveGame(boolean exit) 
	{
		// Exiting while seated asks for confirmation, with a tournament or cash text. If not
		// seated, the player leaves at once.
		if (exit) {
			if (mGameView != null && mGameView.getMyPlayerOnTable()!= null ) {
				DataStoredManager db = AppManager.getInstance().getDB();
				
				showPopUp(
						null, 
						null, 
						mGameView.isTourGame()?db.getTranslation("TOUR_LEAVE_TEXT"):db.getTranslation("CASH_LEAVE_TEXT"),
						null, db.getTranslation("YES"), new Action(false) {
				
							@Override
							protected boolean runAction() {
								// The table id is read when the player confirms. It is null if the
								// game view has no table data.
								String tableId = mGameView.getTableData() != null ? mGameView.getTableData().id : null;
								AppManager.getInstance().getApi().leaveTable(tableId);
								finish();
								return false;
							}}
						,
						db.getTranslation("NO"),
						null, 
						true,
						null
						);
						
			}
			else {
				// Not seated, or no game view: leave with no prompt.
				String tableId = mGameView.getTableData() != null ? mGameView.getTableData().id : null;
				AppManager.getInstance().getApi().leaveTable(tableId);
				finish();	
			}
			
			
		}
		else {
			// Stand up only asks the server to free the seat. The activity stays open.
			AppManager.getInstance().getApi().standUp();			
		}
		
	}
	
	/**
	 * A null name or blinds value shows as an empty text.
	 */
	public void setTableName(String tName, String tBlinds) {
		((TextView)findViewById(R.id.TableName)).setText(tName != null ? tName : "");
		((TextView)findViewById(R.id.TableBlinds)).setText(tBlinds != null ? tBlinds : "");
	}
	
	public void setPendingBuddy(BuddyPendingView.BuddyPendingObject buddyPending) {
		// The first call builds the dialog, its empty-list action and the envelope click listener.
		// Later calls only add buddies to the existing dialog.
		if (buddyPendingDialog == null) {
			buddyPendingDialog = new BuddyPendingDialog(this);
			buddyPendingDialog.setPendingBuddy(buddyPending);
			buddyPendingDialog.buddyPendingView.SetOnEmptyListAction(new Action(false) {
				
				@Override
				protected boolean runAction() {
					((TextView)pendingEnvelopeLayout.findViewById(R.id.PendingCount)).setText(Integer.toString(buddyPendingDialog.buddyPendingView.getPendingCount()));
					if (buddyPendingDialog.buddyPendingView.getPendingCount() == 0) {
						setTableTitleMode(TITLE_MODE_NAME);
					}				
					return false;
				}
			});
			pendingEnvelopeLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Envelope taps open the dialog only when the layer buttons are not blocked.
					if(layerButtonsIsClick)
						buddyPendingDialog.show();
					
				}
			});
			pendingCountTextView = ((TextView)pendingEnvelopeLayout.findViewById(R.id.PendingCount));
		}
		// addPendingBuddies returns the new total, and that total is shown on the envelope.
		pendingCountTextView.setText(Integer.toString(buddyPendingDialog.buddyPendingView.addPendingBuddies(buddyPending)));
		// This mode only hides the name and blinds. The envelope itself is shown through
		// setPendingEnvelopeVisible.
		setTableTitleMode(TITLE_MODE_PANDING_ENVELOPE);
		
	}
	public void setPendingEnvelopeVisible() {
		// Posted rather than applied directly, so the visibility change runs on the handler's
		// thread.
		mHandler.sendEmptyMessage(SET_ENVELOPE_PENDING_VISIBLE);
		
	}
	
	/**
	 * Only the name mode hides the envelope and the dialog. Any unknown mode changes nothing.
	 */
	private void setTableTitleMode(int stMode) {
		switch (stMode) {
		case TITLE_MODE_NAME:
			findViewById(R.id.TableName).setVisibility(View.VISIBLE);
			findViewById(R.id.TableBlinds).setVisibility(View.VISIBLE);
			pendingEnvelopeLayout.setVisibility(View.INVISIBLE);
			if (buddyPendingDialog != null) {
				buddyPendingDialog.hide();
			}
			break;
		case TITLE_MODE_PANDING_ENVELOPE:
			findViewById(R.id.TableName).setVisibility(View.INVISIBLE);
			findViewById(R.id.TableBlinds).setVisibility(View.INVISIBLE);
			break;
		}
		
	}
	/**
	 * Fits "name:" into the sender column at CHAT_TEXT_SIZE. If it is too wide, it is cut to one
	 * character fewer than fit, and the colon is added back. Example: "Alexander:" with 7 chars
	 * fitting becomes "Alexan:".
	 */
	private String getAdjustedSenderName(String sender){
		String adjustedSender = sender.trim().concat(":");
		int nameLength = adjustedSender.length();
		TextPaint tPaint = new TextPaint();
		tPaint.setTextSize(CHAT_TEXT_SIZE);
		int senderCharNum = tPaint.breakText(adjustedSender, true, CHAT_MESSAGES_SENDER_WIDTH, null);
		if (senderCharNum < nameLength) {
			return adjustedSender.substring(0, senderCharNum-1).trim().concat(":");
		}
		return adjustedSender;
	}

	/**
	 * Supplies the chat rows. adapterData is the same Vector that executeChatMessage appends to
	 * and onSaveInstanceState stores.
	 */
	private class MessagesSimpleAdapter extends BaseAdapter 
	{
		Vector<ChatMessageData> adapterData;
		private LayoutInflater mInflater;
		/**
		 * While true, new messages do not scroll the list to the bottom.
		 */
		private boolean stopRefresh;
		private Timer refreshTimer;
		
		public MessagesSimpleAdapter(Context context, Vector<ChatMessageData> msgAdapterData)
		{
			super();
			mInflater = LayoutInflater.from(context);
			adapterData = (msgAdapterData != null ? msgAdapterData : new Vector<ChatMessageData>());
		}
		
		@Override
		public int getCount() {
			return adapterData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{			
			// A position past the data gets an empty placeholder view instead of a row.
			if (position >= adapterData.size()) 
				return new View(mActivity);
			
			final ChatMessageData data = adapterData.get(position);
			ViewHolder holder;
			// A row layout is inflated only when none is recycled. The holder caches its two text
			// views through the view's tag.
			if (convertView==null) 
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.chat_row, null);
				LinearLayout senderLayout = (LinearLayout) convertView.findViewById(R.id.SenderLayout);
				// The sender column is the fixed sender width plus its margins, so names line up
				// across rows.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CHAT_MESSAGES_SENDER_WIDTH + CHAT_MESSAGES_SENDER_MARGINS, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.rightMargin = CHAT_TEXT_MARGIN;
				senderLayout.setLayoutParams(params);
				holder.sender = (TextView) convertView.findViewById(R.id.Sender);
				holder.message = (TextView) convertView.findViewById(R.id.Message);
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.sender.setText(getAdjustedSenderName(data.sender));
			holder.sender.setTextColor(data.color);
			// User messages have bold senders, and system messages use the plain typeface.
			boolean b = data.systemMessage == false;
			if(b)
				holder.sender.setTypeface(Typeface.DEFAULT_BOLD);
			else
				holder.sender.setTypeface(Typeface.DEFAULT);	
			holder.message.setText(data.message);
			holder.message.setTextSize(TypedValue.COMPLEX_UNIT_PX, CHAT_TEXT_SIZE);
			holder.sender.setTextSize(TypedValue.COMPLEX_UNIT_PX, CHAT_TEXT_SIZE);
			return convertView;
		}
		
		class ViewHolder{
			TextView sender;
			TextView message;
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Scrolls to the last row after each data change unless scrolling has paused
			// auto-scroll.
			if (!stopRefresh)
				chatMessagesList.setSelection(chatMessagesList.getCount() - 1);
		}

		public void setRefreshTimer(boolean isStart) {
			// Any call pauses auto-scroll at once. Starting schedules a Timer thread that clears
			// stopRefresh after 3000 ms, so new messages scroll again 3 seconds after the list
			// goes idle.
			cancelTimer();
			stopRefresh =  true;
			if (isStart) {
				cancelTimer();
				refreshTimer = new Timer();
				refreshTimer.schedule(new TimerTask() {
					public void run() {
						stopRefresh = false;
					}
				}, 3000);
			}
		}
		
		/**
		 * A cancelled Timer cannot be reused, so the field is cleared and a new Timer is made on
		 * each start.
		 */
		private void cancelTimer() {
			if (refreshTimer != null) 
				refreshTimer.cancel();			
			refreshTimer = null;
		}
	}
	
	/**
	 * init views display position
	 */
	private void initPosition()
	{
		// Each resolution sets every size field. Text sizes are later applied as pixels, except
		// the button text, which is applied as dip. Example: LARGE gives a 60 px sender column and
		// 20 px message text.
		BmpResourceManager.ScreenResolution scrRes = BmpResourceManager.getInstance().getScreenRes();
		switch (scrRes)
		{
		case SMALL:
			CHAT_MESSAGES_MARGIN_LEFT = 15;
			CHAT_MESSAGES_MARGIN_RIGHT = 15;
			CHAT_MESSAGES_MARGIN_BOTTOM = 5;
			CHAT_MESSAGES_SENDER_WIDTH = 35;
			CHAT_MESSAGES_SENDER_MARGINS = 3;
			CHAT_TEXT_SIZE = 10;
			CHAT_LINE_TEXT_SIZE = 12;
			CHAT_BUTTON_TEXT_SIZE = 12;
			CHAT_INPUT_HEIGHT = 35;
			CHAT_INPUT_BUTTON_WIDTH = 40;
			CHAT_TEXT_MARGIN = 1;
			break;
		case MEDIUM:
			CHAT_MESSAGES_MARGIN_LEFT = 15;
			CHAT_MESSAGES_MARGIN_RIGHT = 15;
			CHAT_MESSAGES_MARGIN_BOTTOM = 5;
			CHAT_MESSAGES_SENDER_WIDTH = 45;
			CHAT_MESSAGES_SENDER_MARGINS = 3;
			CHAT_TEXT_SIZE = 12;
			CHAT_LINE_TEXT_SIZE = 12;
			CHAT_BUTTON_TEXT_SIZE = 12;
			CHAT_INPUT_HEIGHT = 40;
			CHAT_INPUT_BUTTON_WIDTH = 50;
			CHAT_TEXT_MARGIN = 1;
			break;
		case LARGE:
			CHAT_MESSAGES_MARGIN_LEFT = 15;
			CHAT_MESSAGES_MARGIN_RIGHT = 15;
			CHAT_MESSAGES_MARGIN_BOTTOM = 15;
			CHAT_MESSAGES_SENDER_WIDTH = 60;
			CHAT_MESSAGES_SENDER_MARGINS = 5;
			CHAT_TEXT_SIZE = 20;
			CHAT_LINE_TEXT_SIZE = 18;
			CHAT_BUTTON_TEXT_SIZE = 14;
			CHAT_INPUT_HEIGHT = 55;
			CHAT_INPUT_BUTTON_WIDTH = 65;
			CHAT_TEXT_MARGIN = 3;
			break;
		case X_LARGE:
			CHAT_MESSAGES_MARGIN_LEFT = 25;
			CHAT_MESSAGES_MARGIN_RIGHT = 40;
			CHAT_MESSAGES_MARGIN_BOTTOM = 16;
			CHAT_MESSAGES_SENDER_WIDTH = 70;
			CHAT_MESSAGES_SENDER_MARGINS = 5;
			CHAT_TEXT_SIZE = 20;
			CHAT_LINE_TEXT_SIZE = 20;
			CHAT_BUTTON_TEXT_SIZE = 20;
			CHAT_INPUT_HEIGHT = 70;
			CHAT_INPUT_BUTTON_WIDTH = 75;
			CHAT_TEXT_MARGIN = 6;
			break;
		case XX_LARGE:
			CHAT_MESSAGES_MARGIN_LEFT = 25;
			CHAT_MESSAGES_MARGIN_RIGHT = 40;
			CHAT_MESSAGES_MARGIN_BOTTOM = 16;
			CHAT_MESSAGES_SENDER_WIDTH = 80;
			CHAT_MESSAGES_SENDER_MARGINS = 5;
			CHAT_TEXT_SIZE = 25;
			CHAT_LINE_TEXT_SIZE = 20;
			CHAT_BUTTON_TEXT_SIZE = 20;
			CHAT_INPUT_HEIGHT = 70;
			CHAT_INPUT_BUTTON_WIDTH = 75;
			CHAT_TEXT_MARGIN = 6;
			break;
		}
	}	
}
