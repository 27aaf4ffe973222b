/*
 * Runs a pick-a-chest mini game with five chest buttons, a title image and text, and leave
 * controls that logFragmentStack fills in and shows. initAfterGameStart reads the screen size,
 * lays out the leave controls, title text, title image and boxes in that order, and then sets
 * initialized. Draw results arrive through onGameMessage or, from the protocol listener, through
 * dataObjectReceiver. Both hand the work to the UI thread and act only on positive amounts. Chest
 * and title bitmaps are built once and recycled in release.
 */
package com.telletia.holdem.screens;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.activities.base.DPBaseActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.protocol.dataobjects.LotteryDrawData;
import com.telletia.infra.protocol.IProtocolListener;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.ServerErrorGenData;
import com.telletia.liveholdempro.R;

import alnovio.AnalyticsReporter;
import alnovio.MiniGameBackClickListener;
import alnovio.BitmapUtils;
import alnovio.GameAssetLoader;
import alnovio.GameMessage;
import alnovio.GameTypeId;
import alnovio.InfraEventType;
import alnovio.LotteryDrawSettings;
import alnovio.MessageType;
import alnovio.MiniGameUpdateTask;
import alnovio.PlayButtonClickListener;
import alnovio.ScaledBitmapLoader;
import alnovio.MiniGameBoxAnimationListener;

public class MiniGameActivity extends DPBaseActivity implements IProtocolListener {
	/**
	 * Holds exactly five chest buttons, which shouldAddToBackStack fills from the boxes layout.
	 */
	private ImageButton[]	boxes								= new ImageButton[5];
	
	ScaledBitmapLoader		displayInfo							= null;
	
	/**
	 * Index 0 is the closed chest and index 1 the opened chest image, both scaled to 18% of screen
	 * width.
	 */
	private BitmapDrawable[] closedChestDrawables;
	/**
	 * Holds two game-client bitmaps; index 0 is shown as the title image.
	 */
	private BitmapDrawable[] openedChestDrawables;

	private TextView titleText;
	private ImageView titleImage;
	private TextView leaveText;
	private Button leaveButton;
	
	private int screenWidth;
	private int screenHeight;
	private LinearLayout boxesLayout;
	
	private boolean		initialized;
	/**
	 * The box last stored through setAnimatingView. dataObjectReceiver animates it only when it is
	 * non-null.
	 */
	private View		animatingView;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		AnalyticsReporter.reportScreen("Lottery");
		
	}
	
	@Override
	public void onGameMessage(GameMessage m) {
		
		
		MessageType msgType = m.getDatatype();
		
		// The type id selects which enum the message type is cast to. Other ids reach only the
		// base handler.
		if (msgType.getTypeId() == R.id.enum_game_type) {

			GameTypeId dataTypeId = (GameTypeId) msgType;
			
			switch (dataTypeId) {
			case LOTTERY_DRAW:
				
				final LotteryDrawSettings answer = (LotteryDrawSettings) m;
				
				// Draws with a zero or negative amount are ignored. Positive ones are applied on
				// the UI thread through MiniGameUpdateTask.
				if (answer.amount > 0) {
					runOnUiThread(new MiniGameUpdateTask(this, answer));
				}
				
				break;
				
			default:
				break;
			}
			
		} else if (msgType.getTypeId() == R.id.enum_infra_type) {
			InfraEventType dataTypeId = (InfraEventType) msgType;
			switch (dataTypeId) {
			case SERVER_ERROR:
				// A server error fills in and shows the leave button and text.
				logFragmentStack();
				break;
			default:
				break;
			}
		}
		
		// Every message reaches the base handler after the cases above.
		super.onGameMessage(m);
		
		
	}
	
	
	/**
	 * The older app's connection (a pick there asks ApplicationAPI.getLotteryDraw) answers here, on its own thread: its
	 * draw and its server error are taken as onGameMessage takes the current stack's.
	 */
	public boolean dataObjectReceiver(final DataObject data) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (data instanceof LotteryDrawData && ((LotteryDrawData) data).amount > 0 && animatingView != null)
					animateBox(animatingView, ((LotteryDrawData) data).amount);
				else if (data instanceof ServerErrorGenData)
					logFragmentStack();
			}
		});
		// Always reports the object as handled, even before the posted work has run.
		return true;
	}

	/**
	 * These listener callbacks have no effect on this screen.
	 */
	public void startRequest(boolean isSynchronic, String message) {
	}

	public void stopRequest() {
	}

	public void protocolProblem(String message, int problem) {
	}
	
	@Override
	public void release() {
		// Bitmaps are recycled before the base release. The null checks cover a release that
		// happens before initAfterGameStart built them.
		recycleDrawables(closedChestDrawables);
		recycleDrawables(openedChestDrawables);
		
		super.release();
	}

	/**
	 * Recycle a BitmapDrawables array (like opened/closed) 
	 */
	private void recycleDrawables(BitmapDrawable[] drawables) {
		if (drawables != null) {
			for (int i = 0; i< drawables.length; i++) {
				if (drawables[i] != null && drawables[i].getBitmap() != null) {
					BitmapUtils.recycleBitmap(drawables[i].getBitmap());
				}
			}
		}
	}
	
	/**
	 * Wires the chest buttons and gives each one the closed chest drawable. The layout must hold
	 * exactly five ImageButton children: more would overrun boxes, and fewer would leave null
	 * entries for the final loop.
	 */
	private void shouldAddToBackStack() {
		boxesLayout = (LinearLayout) findViewById(R.id.BoxsLayout);
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) boxesLayout.getLayoutParams();
		param.bottomMargin = (int) (0.03f * screenHeight);
	    
		for (int i = 0; i < boxesLayout.getChildCount(); i++) {
			boxes[i] = (ImageButton) boxesLayout.getChildAt(i);
			boxes[i].setOnClickListener(new PlayButtonClickListener(this, null));
		}
		
		// Built only once. At 1280 wide each chest is 230 px wide, and each height comes from
		// BitmapUtils.scaleFromResource for that image.
		if (closedChestDrawables ==  null) {
			closedChestDrawables = new BitmapDrawable[2];
			int width = (int) (screenWidth * 0.18f);
			int closedHeight = BitmapUtils.scaleFromResource(getResources(), false, R.drawable.mini_game_chest_closed, width);
			int openeHeight = BitmapUtils.scaleFromResource(getResources(), false, R.drawable.mini_game_chest_opened, width);
			
			closedChestDrawables[0] = BitmapUtils.createScaledDrawable(getResources(), R.drawable.mini_game_chest_closed, width, closedHeight);
			closedChestDrawables[1] = BitmapUtils.createScaledDrawable(getResources(), R.drawable.mini_game_chest_opened, width, openeHeight);
		}
		for (ImageButton box :boxes) {
			box.setBackgroundDrawable(closedChestDrawables[0]);
		}
	}

	/**
	 * Sets the title image from openedChestDrawables[0]. Its size (60% of screen width, with
	 * height from scaleFromBitmap) and its centering are set only when the drawables are first
	 * built. Later calls only reset the image and the 10% top margin.
	 */
	private void isFirstFragment() {
		titleImage = (ImageView) findViewById(R.id.TitleImage);
		
		int width ;
		
		if (openedChestDrawables == null) {
			openedChestDrawables = new BitmapDrawable[2];
			
			
			width = (int) (screenWidth * 0.6f);
			
			openedChestDrawables[0] = new BitmapDrawable(TelletiaPokerApplication.applyScreenSize().getGameClient().getBitmap(this, 73));
			openedChestDrawables[1] = new BitmapDrawable(TelletiaPokerApplication.applyScreenSize().getGameClient().getBitmap(this, 74));
			int height = BitmapUtils.scaleFromBitmap(false, openedChestDrawables[0].getBitmap(), width); 

			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(width, height);

			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.topMargin = (int) (screenHeight * .10d);
			titleImage.setLayoutParams(params);
			
			titleImage.setImageDrawable(openedChestDrawables[0]);
		}
		
		
		titleImage.setImageDrawable(openedChestDrawables[0]);  
		
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) titleImage.getLayoutParams();
		param.topMargin = (int) (0.1f * screenHeight);
	}

	private void getVisibleScreenId() {
		titleText = (TextView) findViewById(R.id.TitleText);
		
		// Text size is 7% of screen height in pixels, which is 50 at 720 high. The text sits below
		// the title image.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX , (int) (0.07f * screenHeight));
		titleText.setTextColor(Color.WHITE);
		titleText.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
	    RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    params.addRule(RelativeLayout.BELOW, R.id.TitleImage);
	    titleText.setLayoutParams(params);
	    
	    
	    GameAssetLoader gameAssetLoader =  TelletiaPokerApplication.applyScreenSize().initPopups(); 
	    
	    titleText.setText(gameAssetLoader.translate("MINI_GAME_PICK_A_CHEST"));
	}

	/**
	 * Sets the background image and sizes the leave text and button from the screen height. At 720
	 * high, the text is 36 px and the button 46 px tall, with its width from scaleFromResource.
	 */
	private void clearFragmentStack() {
		((ImageView) findViewById(R.id.MainBg)).setImageBitmap(displayInfo.loadBitmap(154, false));
		
		int textSize = (int) (0.05f * screenHeight);
		int buttonHeight = (int) (1.3f * textSize);
		int buttonWidth = BitmapUtils.scaleFromResource(getResources(), true, R.drawable.button_select_screens, buttonHeight);
		leaveText = (TextView) findViewById(R.id.LeaveText);
		leaveText.setTextSize(TypedValue.COMPLEX_UNIT_PX , textSize);
		
		
		// The pressed state is added before the empty state set, because a StateListDrawable uses
		// the first matching state and an empty set matches every state.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed },
				BitmapUtils.createScaledDrawable(getResources(), R.drawable.button_select_screens_pressed, buttonWidth, buttonHeight));
		drawable.addState(new int[] {}, BitmapUtils.createScaledDrawable(getResources(), R.drawable.button_select_screens, buttonWidth, buttonHeight));
		
		leaveButton =(Button) findViewById(R.id.BtnLeave); 
		leaveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX , textSize);
		leaveButton.setBackgroundDrawable(drawable);
		
		
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) findViewById(R.id.LinearLayout02).getLayoutParams();
		param.bottomMargin = (int) (0.03f * screenHeight);
	}
	
	public static View getAnimatingView(MiniGameActivity t) {
		return t.animatingView;
	}
	
	/**
	 * Stores the box that dataObjectReceiver will animate and returns it.
	 */
	public static View setAnimatingView(MiniGameActivity t, View v) {
		t.animatingView = v;
		return v;
	}
	
	public static void startBoxAnimation(MiniGameActivity t, View v, int animation) {
		t.animateBox(v, animation);
	}
	
	public static boolean setInitialized(MiniGameActivity t, boolean b) {
		t.initialized = b;
		return b;
	}
	
	public static BitmapDrawable[] getClosedChestDrawables(MiniGameActivity t) {
		return t.closedChestDrawables;
	}
	
	public static void setupLeaveButton(MiniGameActivity t) {
		t.logFragmentStack();
	}
	
	public static BitmapDrawable[] getOpenedChestDrawables(MiniGameActivity t) {
		return t.openedChestDrawables;
	}
	
	public static ImageView getTitleImage(MiniGameActivity t) {
		return t.titleImage;
	}
	
	public static TextView getTitleText(MiniGameActivity t) {
		return t.titleText;
	}	
	
	public static boolean isInitialized(MiniGameActivity t) {
		return t.initialized;
	}

	/**
	 * Loads the box animation, hands the view and pos to MiniGameBoxAnimationListener, then starts
	 * it.
	 */
	private void animateBox(View v, int pos) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.mini_game_box_anim);
		animation.setAnimationListener(new MiniGameBoxAnimationListener(this, v, pos));
		v.startAnimation(animation);
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.mini_game);
	}
	
	@Override
	protected void initAfterGameStart() {
		super.initAfterGameStart();
		displayInfo = TelletiaPokerApplication.applyScreenSize().getScreen();
		screenHeight = displayInfo.getHeight();
		screenWidth = displayInfo.getWidth();

		// The screen sizes must be set first. clearFragmentStack assigns leaveButton and
		// leaveText, which logFragmentStack needs when a server error arrives.
		clearFragmentStack();

		getVisibleScreenId();

		isFirstFragment();

		shouldAddToBackStack();
		// Set only after every view is laid out, and readable through isInitialized.
		initialized = true;
	}
	
	/**
	 * Needs leaveButton and leaveText from clearFragmentStack. If called before
	 * initAfterGameStart, it would dereference null fields.
	 */
	private void logFragmentStack() {
		GameAssetLoader gameAssetLoader = TelletiaPokerApplication.applyScreenSize().initPopups();
		
		
		leaveButton .setText(gameAssetLoader.translate("BUTTON_BACK"));
		leaveButton.setOnClickListener(new MiniGameBackClickListener(this));
		
		leaveText.setText(gameAssetLoader.translate("MINI_GAME_LEAVE_TEXT"));
		
		leaveButton.setVisibility(View.VISIBLE);
		leaveText.setVisibility(View.VISIBLE);
		
		
	}
}
