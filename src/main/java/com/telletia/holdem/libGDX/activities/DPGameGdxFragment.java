/*
 * Hosts a libGDX poker table inside a DPBaseMenuActivity. The table data is read from an app
 * global on creation and may later be replaced through setTableData; style, pace and mode are
 * derived from it, with defaults when it is absent. Table-ready callbacks either send the table id
 * through the data store or, on the pre-loader screen once assets are loaded, switch to a new
 * game. Server and game callbacks are posted to the UI thread as runnables built with this
 * fragment. Static accessors expose its private fields and helpers to other code. Tournament
 * results become popup models with back and buy-in buttons, and wins and first hands are reported
 * as Google Play achievements.
 */
package com.telletia.holdem.libGDX.activities;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.telletia.holdem.activities.base.DPBaseMenuActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

import alnovio.ActivityEventType;
import alnovio.ActivityRestartEvent;
import alnovio.ApplyUpdateRunnable;
import alnovio.QuitSessionTask;
import alnovio.BetRaiseOptions;
import alnovio.ActionButtonBar;
import alnovio.ChainedTask;
import alnovio.ChatDialog;
import alnovio.ChatMessage;
import alnovio.ConfigObjectFactory;
import alnovio.DialogMessageRunnable;
import alnovio.DismissDialogRunnable;
import alnovio.GameAchievement;
import alnovio.GameFragment;
import alnovio.GameMessage;
import alnovio.GameModuleRegistry;
import alnovio.GamePace;
import alnovio.GamePopup;
import alnovio.GameStyle;
import alnovio.GameTable;
import alnovio.PokerTableData;
import alnovio.GameType;
import alnovio.GameMode;
import alnovio.GooglePlayReporter;
import alnovio.MessageContext;
import alnovio.MessageDialogRunnable;
import alnovio.ModelHolder;
import alnovio.PlayerSeat;
import alnovio.PokerGame;
import alnovio.PokerTableActions;
import alnovio.PopupData;
import alnovio.ProtocolParseException;
import alnovio.RaiserPanel;
import alnovio.RefreshViewRunnable;
import alnovio.RoomList;
import alnovio.RushBuyInDialog;
import alnovio.ScreenshotDismissListener;
import alnovio.SeatManager;
import alnovio.SelectTableDialog;
import alnovio.SendStateTask;
import alnovio.ShowRushBuyInDialogRunnable;
import alnovio.ShowSelectTableDialogRunnable;
import alnovio.ShowBitmapDialogTask;
import alnovio.ShowDialogRunnable;
import alnovio.ShowDismissDialogRunnable;
import alnovio.ShowRaiserDialogRunnable;
import alnovio.StageManager;
import alnovio.SystemMessageType;
import alnovio.TableParams;
import alnovio.TableParamsBuilder;
import alnovio.TournamentPopup;
import alnovio.ButtonInfo;
import alnovio.ClientHub;
import alnovio.GameAssetManager;

import java.util.Vector;

public class DPGameGdxFragment extends GameFragment {
	

	
	// Skips the first table-ready call after the view is (re)created.
	private static boolean loadGuard = true;
	
	public DPBaseMenuActivity getChannelActivity() {
        return (DPBaseMenuActivity) getActivity();
    }

    private SelectTableDialog gameScreen = null;
    /**
     * Null means no table, and the getters below then fall back to default style, pace and mode.
     */
    private PokerTableData tableData;
    private RushBuyInDialog stageHolder;
	private RaiserPanel overlayWindow;
	private ActivityRestartEvent restartEvent; 
	/**
	 * Set true in onCreate and never set false in this class; it is passed to loadTableState as
	 * the newInstance flag.
	 */
	private boolean created;
	/**
	 * True only after setTableData replaced a table whose non-null id differs from the new data's
	 * id.
	 */
	private boolean tableChanged;
    private ChatDialog progressDialog;
    
    /**
     * These static accessors read and write a given instance's private fields; each setter returns
     * the value it stored.
     */
    public static RushBuyInDialog setStageHolder(
            DPGameGdxFragment ins,
            RushBuyInDialog h) {
        ins.stageHolder = h;
        return h;
    }

    public static SelectTableDialog setGameScreen(DPGameGdxFragment ins, SelectTableDialog screen) {
        ins.gameScreen = screen;
        return screen;
    }

    public static ChatDialog getProgressDialogOf(DPGameGdxFragment ins) {
        return ins.progressDialog;
    }

    public static ChatDialog setProgressDialog(DPGameGdxFragment ins, ChatDialog dialog) {
        ins.progressDialog = dialog;
        return dialog;
    }

    /**
     * Static wrappers that call private helpers on the given instance.
     */
    public static PopupData resolveHandModelOf(DPGameGdxFragment ins, PopupData handModel) {
        return ins.resolveHandModel(handModel);
    }

    public static void createOverlayWindowOf(DPGameGdxFragment ins, int topOffset) {
        ins.createOverlayWindow(topOffset);
    }

    public static void reportWinnerAchievementOf(DPGameGdxFragment ins, TournamentPopup data, PokerTableData tableData) {
        ins.reportWinnerAchievement(data, tableData);
    }

    public static RushBuyInDialog getStageHolder(DPGameGdxFragment ins) {
        return ins.stageHolder;
    }

    public static RaiserPanel getOverlayWindowOf(DPGameGdxFragment ins) {
        return ins.overlayWindow;
    }

	public static PokerTableData getTableDataOf(DPGameGdxFragment ins) {
        return ins.tableData;
    }

    public static SelectTableDialog getGameScreenOf(DPGameGdxFragment ins) {
        return ins.gameScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The restart event is created once per instance and reused. It is shown to the activity
        // each time the view is built, before the base view is created.
        if (restartEvent == null) {
            restartEvent = new ActivityRestartEvent(ActivityEventType.ACTIVITY_ON_RESTART);
        }
        getChannelActivity().showEvent(restartEvent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        // The cast assumes the "TableData" global holds a PokerTableData or nothing.
        tableData = (PokerTableData) TelletiaPokerApplication.getGlobal("TableData");
    }
    
    public PokerGame getTableController() {
    	return (PokerGame)game;
    }

    public void refresh() {
    	// Asks libGDX to draw one frame, which is what triggers a redraw when continuous rendering
    	// is off.
    	graphics.requestRendering();
    }

    public void onTableReady() {
		updateLoadingState();
	}
    
	/**
	 * Trace: after onDestroyView sets the guard to true, the first onTableReady only clears it,
	 * and the second and later calls load the table state. The guard is static, so it is shared by
	 * every instance.
	 */
	private void updateLoadingState() {
		if (!loadGuard) {
			loadTableState(this.created);
		} else {
			loadGuard = false;
		}
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadGuard = true;
    }

    private void loadTableState(boolean newInstance) {
		// With a known table, its id and the newInstance flag are sent through the data store,
		// which must implement PokerTableActions.
		if (this.tableData!=null) {
			final BaseApplication myApp = BaseApplication.getInstance();
			((PokerTableActions) myApp.getDataStore()).sendTextMessage(this.tableData.id,newInstance);
		}
		else if (GameAssetManager.isPrimaryLoaded() && GameAssetManager.notifyAllLoaded().isIdle() && getTableController().isScreenType(GameType.PRE_LOADER)) {
			TableParams p;
			
			// ULTIMATE games restart as single-player ultimate at normal pace; every other type
			// uses the default params.
			switch (getTableController().getGameType()) {
			case ULTIMATE:
				p = TableParamsBuilder.createWithStyle(GameStyle.ULTIMATE, GameMode.SINGLE_PLAYER, GamePace.NORMAL);
				break;
			default:
				p = TableParamsBuilder.createDefault();
			}
			getTableController().switchGame(p);
		}
    }

    public boolean isTableChanged() {
        return tableChanged;
    }

    public void setTableData(PokerTableData data) {
        // Example: old id "a" and new id "b" give true. A null new table, a null old table or old
        // id, or the same id gives false.
        tableChanged = data != null && this.tableData != null && this.tableData.id != null && !this.tableData.id.equals(data.id);
        this.tableData = data;
        // The popup manager, when present, is given the same data so that both hold the same
        // table.
        ModelHolder holder = StageManager.INSTANCE.getPopupManager();
        if (holder != null) {
            holder.setTableData(data);
        }
    }

    public PokerTableData getTableData() {
        return tableData;
    }

    public String getTableId() {
        return tableData == null ? null : tableData.id;
    }

    public GameStyle getGameStyle() {
        return tableData == null ? GameStyle.TEXAS_HOLDEM : tableData.gameStyle;
    }

    public GamePace getGamePace() {
        return tableData == null ? GamePace.NORMAL : tableData.gamePace;
    }

    public boolean isTournamentStarted() {
    	// isTournament checks for table data first, so isGame is only read when a table exists.
    	return isTournament() && getTableData().isGame;
    }
    
    public boolean isTournament() {
        return this.getTableData() != null && getGameMode() == GameMode.TOUR;
    }
    
    public GameMode getGameMode() {
    	return tableData == null ? GameMode.CASH : this.tableData.gameMode;
    }

    public void handleActivityCommand(int command) {
        getChannelActivity().setGameScreenMode(command);
    }

    @Override
	public void handle(SystemMessageType t, GameMessage o, MessageContext ctx) {
			// Raw server messages already consumed by another handler stop here; everything else
			// reaches the base handler.
			if (ctx.isConsumed() && t == SystemMessageType.SM_RAW_SERVER_MESSAGE) {
				return;
			}
			super.handle(t, o, ctx);
	}


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void updateTableSeats(Vector<ChatMessage> o) {
        // The seat messages are shown by a runnable posted to the UI thread, as with the other
        // callbacks below.
        this.runOnUiThread(new ShowDialogRunnable(this,o));
    }

    public void dismissProgressDialog(){
        // Only a dialog that exists and is currently showing is dismissed.
        if(this.progressDialog != null &&this.progressDialog.isShowing() == true)
            this.progressDialog.dismiss();
    }

    public void showNotification(String title, int buttonsMode) {
    	this.runOnUiThread(new MessageDialogRunnable(
                this,title,buttonsMode));
    }

    public void onServerEvent(GameTable event) {
    	this.runOnUiThread(new ShowRushBuyInDialogRunnable(
                this,event));
    }

    

    public void onTableJoined(BetRaiseOptions bottomBar, ActionButtonBar betSlider,
			PokerTableData data) {
		this.runOnUiThread(new ShowRaiserDialogRunnable(this,betSlider, data, bottomBar));
	}
	
	private void createOverlayWindow(int topOffset) {	
		// The panel spans the full width and the surface height minus topOffset. Example: with
		// height 1000 and topOffset 200, the panel is 800 tall with a vertical margin of 0.2, so
		// top-right gravity places it just below the offset.
		this.overlayWindow = new RaiserPanel(getChannelActivity(), 
				WindowManager.LayoutParams.MATCH_PARENT, (Gdx.graphics.getHeight() - topOffset));
		WindowManager.LayoutParams wmlp = overlayWindow.getWindow().getAttributes();
		wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
		
		wmlp.verticalMargin = ((float)topOffset/(float)Gdx.graphics.getHeight());	
		// FLAG_NOT_TOUCH_MODAL lets touches outside the panel pass to the windows behind it.
		overlayWindow.getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
	}

	public RaiserPanel getOverlayWindow() {
		return overlayWindow;
	}

	public void onTableResult(TournamentPopup tourData) {
		this.runOnUiThread(new RefreshViewRunnable(this,tourData));
	}

	public void onHandModelReady(PopupData handModel) {
		this.runOnUiThread(new ApplyUpdateRunnable(this,handModel));
	}
	
	private PopupData resolveHandModel(PopupData handModel) {
		// Models that are not a GamePopup, or are of a supported type, are returned as they are.
		// Others are rebuilt from their config and key prefix, and if that throws
		// ProtocolParseException the input model is returned.
		if (!(handModel instanceof GamePopup) || GamePopup.isSupportedType(handModel)) {
			return handModel;
		}
		
		try {
			handModel = ((ConfigObjectFactory)ClientHub.getInstance().getMessages()).createTypedObjectWith(handModel.getConfig(), handModel.getKeyPrefix(), null);
		} catch (ProtocolParseException e) {

		}
		
		return handModel;
	}

	public void showTableResult(TournamentPopup data,PokerTableData tableData) {
		
		// Tour over with an entry fee gives buy-in and back buttons. Tour over without a fee gives
		// back only. A running tour passes a null buy-in button with back to setButtons.
		boolean isInCOve = data.isTourOver && data.entryFee != null;
		boolean isInContinue = data.isTourOver && data.entryFee == null;

		ButtonInfo backButton = buildBackButton();
		
		PopupData handModel = createHandModel(data);
		
		ButtonInfo coveButton = null;
		if (isInCOve) {
			coveButton = buildBuyInButton(data);
		}
		
		if (isInContinue) {
			handModel.setButtonArray(new ButtonInfo[] { backButton });
		} else {
			handModel.setButtons(coveButton, backButton);
		}

		onHandModelReady(handModel);
	}
	
	private PopupData createHandModel(TournamentPopup data) {
		PopupData handModel = ((ConfigObjectFactory)ClientHub.getInstance().getMessages()).createBaseObject();

		// Once the tour is over, the player text is dropped and only the title and subtitle
		// remain.
		String playerText = data.isTourOver ? null : data.text;
		
		handModel.setTexts(data.title, data.subtitle, playerText);
		handModel.popupType = data.popupType;

		return handModel;
	}
	
	private ButtonInfo buildBuyInButton(TournamentPopup data) {
		ChainedTask buyInAction = createBuyInAction();
		// The label is the translated "BUY_IN" text, a space, then the entry fee.
		String buttonName = TelletiaPokerApplication.applyScreenSize().getUserSession().translate("BUY_IN") + " " + data.entryFee;
		
		// Null if either the action or the label is null.
		ButtonInfo buyInButton = buyInAction != null && buttonName != null ? new ButtonInfo(buyInAction, buttonName) : null;
		return buyInButton;
	}
	
	private ButtonInfo buildBackButton() {
		String backButtonName = TelletiaPokerApplication.applyScreenSize().getUserSession().translate("BUTTON_BACK");
		ChainedTask backButtonAction = createBackAction();
		// The back button is null when the translation returns null.
		ButtonInfo backButton = backButtonName != null ? new ButtonInfo(backButtonAction, backButtonName) : null;
		return backButton;
	}

	private ChainedTask createBackAction() {
		// Back runs a QuitSessionTask and buy-in runs a SendStateTask, both bound to this
		// fragment.
		return new QuitSessionTask(this);
	}
	
	private ChainedTask createBuyInAction() {
		return new SendStateTask(this);
	}

	private void reportWinnerAchievement(TournamentPopup data,PokerTableData tableData){
		// Only a first place in a finished tour is considered; tableData is read only for type
		// 101.
		if(data != null && data.position == 1 && data.isTourOver == true){
			// Popup type 101 reports a shootout win in round 3, type 100 a sit'n'go win.
			switch(data.popupType){
			case 101:
				if(tableData.tourRound == 3){
					GooglePlayReporter.INSTANCE.reportAchievement(getChannelActivity(), GameAchievement.winner_shootout_tourney);
				}
				
				break;
			case 100:
				GooglePlayReporter.INSTANCE.reportAchievement(getChannelActivity(), GameAchievement.winner_sitNgo);
				break;
			}
		}
	}

	public void onBitmapReady(Bitmap bmp,ScreenshotDismissListener dis){
		this.runOnUiThread(new ShowBitmapDialogTask(this, bmp,dis));
	}
	
	public void postStatusMessage(String message, boolean smallScreen) {
		this.runOnUiThread(new DialogMessageRunnable(this,message,smallScreen));
	}

	public void reportFirstHandPlayed() {
    	// Each branch reads getTableData(), so table data must be set before this is called.
    	// Combinations not matched below report nothing.
    	switch(this.getTableData().gameMode){
    	case CASH:
    		switch(this.getTableData().gameStyle){
    		case TEXAS_HOLDEM:
    			switch(this.getTableData().gamePace){
    			case NORMAL:
    				GooglePlayReporter.INSTANCE.reportAchievement(getChannelActivity(), GameAchievement.first_hand_texas_holdem);
    				break;
    			case RUSH:
    				GooglePlayReporter.INSTANCE.reportAchievement(getChannelActivity(), GameAchievement.first_hand_fast_fold);
    				break;
    			}
    			break;
    		}
    		break;
    	case TOUR:
    		switch(this.getTableData().gameStyle){
    		case TEXAS_HOLDEM:
    			// Only screen types 2 and 3 report an achievement.
    			switch(this.getTableData().screenType){
    			case 2:

    				GooglePlayReporter.INSTANCE.reportAchievement(getChannelActivity(), GameAchievement.played_sitNgo);
    				break;
    			case 3:
    				GooglePlayReporter.INSTANCE.reportAchievement(getChannelActivity(), GameAchievement.played_shootout);
    				break;
    			}
    			break;
    		}
    		break;
    	}
	}


	public void onWinAmount(long amountWon, PlayerSeat winner) {
		SeatManager manager = StageManager.INSTANCE.getSeatManager();
		if(manager != null && manager.hasActiveSeat() == true){
			// Reports only when a seat is active, at least 10,000,000 is won, and the winner is
			// that same seat object. Example: 12,000,000 won by another seat reports nothing.
			if(amountWon >= 10000000L){			
				if(winner == manager.getActiveSeat()){
					GooglePlayReporter.INSTANCE.reportAchievement(getChannelActivity(), GameAchievement.over_10_million_win);
					
				}
			}
		}
	}

	
	public void runOnDismiss(DialogInterface.OnDismissListener onDis) {
    	this.runOnUiThread(new ShowDismissDialogRunnable(this,
    			onDis));
	}


	public void showSelectTableDialog(RoomList data) {
		this.runOnUiThread(new ShowSelectTableDialogRunnable(this,data));
	}
    
	
	public void refreshTableView() {
		// Posts a DismissDialogRunnable for this fragment to the UI thread.
		this.runOnUiThread(new DismissDialogRunnable(this));
	}
}
