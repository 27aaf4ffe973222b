/*
 * Extends the shared client protocol layer with the hold'em side: it builds outgoing requests as
 * StringProtocol key/value messages and turns incoming messages into DataObject lists for the UI.
 * Outgoing methods fill a StringProtocol with a "~Type" key and hand it to sendMessage with the
 * data type expected back; methods that block the UI first call listenerStartRequest with the same
 * flag. Incoming messages reach parseData through getEnumWrapper, which checks the local
 * DataTypesHash before the base class, so game types are parsed here and infra types go to the
 * base parser. Table, game-update and start-game messages carry numbered "Actions" entries that
 * parseGameAction expands into further objects, in order. The last table id seen is kept so that
 * updates for another table can be dropped.
 */
package com.telletia.holdem.protocol;

import android.content.Context;
import android.content.res.Resources;

import com.telletia.holdem.protocol.EnumWrapper.DataTypes;
import com.telletia.holdem.protocol.dataobjects.BetOptionsData;
import com.telletia.holdem.protocol.dataobjects.BuddyRequestDeliveryData;
import com.telletia.holdem.protocol.dataobjects.BuddyUpdateData;
import com.telletia.holdem.protocol.dataobjects.BuyInPopupData;
import com.telletia.holdem.protocol.dataobjects.ChatMessageData;
import com.telletia.holdem.protocol.dataobjects.CommunityCardsData;
import com.telletia.holdem.protocol.dataobjects.CommunityPotsData;
import com.telletia.holdem.protocol.dataobjects.EndGameData;
import com.telletia.holdem.protocol.dataobjects.GameData;
import com.telletia.holdem.protocol.dataobjects.GamePermissionData;
import com.telletia.holdem.protocol.dataobjects.GameSettingsData;
import com.telletia.holdem.protocol.dataobjects.GoodsDeliveryData;
import com.telletia.holdem.protocol.dataobjects.LotteryDrawData;
import com.telletia.holdem.protocol.dataobjects.PlayerActionData;
import com.telletia.holdem.protocol.dataobjects.PlayerAtSeatData;
import com.telletia.holdem.protocol.dataobjects.PlayerCardsData;
import com.telletia.holdem.protocol.dataobjects.PlayerData;
import com.telletia.holdem.protocol.dataobjects.PlayerHandDescData;
import com.telletia.holdem.protocol.dataobjects.PlayerInfoData;
import com.telletia.holdem.protocol.dataobjects.PlayerInfoListCategoryData;
import com.telletia.holdem.protocol.dataobjects.RoomData;
import com.telletia.holdem.protocol.dataobjects.ServerErrorData;
import com.telletia.holdem.protocol.dataobjects.ServerPopupData;
import com.telletia.holdem.protocol.dataobjects.StartGameData;
import com.telletia.holdem.protocol.dataobjects.TableData;
import com.telletia.holdem.protocol.dataobjects.TableHeaderData;
import com.telletia.holdem.protocol.dataobjects.TourPopupData;
import com.telletia.holdem.protocol.dataobjects.TourTableHeaderData;
import com.telletia.holdem.protocol.dataobjects.TourTablesListData;
import com.telletia.holdem.protocol.dataobjects.TourTypeData;
import com.telletia.holdem.utils.DataStoredManager;
import com.telletia.holdem.widget.DragonWidget;
import com.telletia.holdem.widget.WidgetService;
import com.telletia.holdem.widget.dataobjects.WidgetData;
import com.telletia.holdem.widget.dataobjects.WidgetSettings;
import com.telletia.infra.R;
import com.telletia.infra.conn.StringProtocol;
import com.telletia.infra.protocol.ApplicationGenAPI;
import com.telletia.infra.protocol.EnumWrapperGen;
import com.telletia.infra.protocol.ProtocolException;
import com.telletia.infra.protocol.dataobjects.DataObject;
import com.telletia.infra.protocol.dataobjects.DataObjectList;
import com.telletia.infra.protocol.dataobjects.GameSettingsGenData;
import com.telletia.infra.protocol.dataobjects.ServerErrorGenData;
import com.telletia.infra.protocol.dataobjects.ServerPopupGenData;
import com.telletia.infra.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds hold'em message types, server settings from resources and widget-service hooks on top of
 * the base protocol class.
 */
public class ApplicationAPI extends ApplicationGenAPI {

	/**
	 * Static, so it outlives any one instance; init fills it from resources only while it is null,
	 * and onDispose sets it back to null.
	 */
	public static String SERVER_ADDRESS;
	/**
	 * A negative value means not yet set; init then loads the port from resources.
	 */
	public static int SERVER_PORT = -1;

	/**
	 * Loaded once by init and not cleared by onDispose, so it keeps the first value read.
	 */
	private static String DEFAULT_SERVER_ADDRESS;

	private static final String GAME_ID = "1"; // Holdem game id
	/**
	 * Maps wire type names to local enum wrappers; the same names serve as message types, action
	 * types inside "Actions" entries, and tags given to the parsed objects.
	 */
	private static final HashMap<String, EnumWrapper> DataTypesHash;
	/**
	 * Set from each TABLE_INFO message; GAME_UPDATE messages naming a different TableId are
	 * skipped while this is non-null.
	 */
	private String lastTableId;
	static {
		DataTypesHash = new HashMap<String, EnumWrapper>();

		DataTypesHash.put("PlayerInfoList", new EnumWrapper(DataTypes.LIST_PLAYER_INFO));
		DataTypesHash.put("Rooms", new EnumWrapper(DataTypes.LIST_ROOMS));
		DataTypesHash.put("TourTypes", new EnumWrapper(DataTypes.LIST_TOUR_TYPES));
		DataTypesHash.put("TourTables", new EnumWrapper(DataTypes.LIST_TOUR_TABLES));
		DataTypesHash.put("Tables", new EnumWrapper(DataTypes.LIST_TABLES));

		DataTypesHash.put("DealPlayersCards", new EnumWrapper(DataTypes.LIST_DEAL_PLAYERS_CARDS));
		DataTypesHash.put("UpdatePlayersCards", new EnumWrapper(DataTypes.LIST_UPDATE_PLAYERS_CARDS));

		DataTypesHash.put("LotteryDraw", new EnumWrapper(DataTypes.LOTTERY_DRAW));
		
		DataTypesHash.put("BuddyUpdate", new EnumWrapper(DataTypes.BUDDY_UPDATE));
		DataTypesHash.put("RequestDelivery", new EnumWrapper(DataTypes.BUDDY_REQUEST_DELIVERY));
		
		DataTypesHash.put("TableInfo", new EnumWrapper(DataTypes.TABLE_INFO));

		DataTypesHash.put("SitOnTable", new EnumWrapper(DataTypes.SIT_ON_TABLE));
		DataTypesHash.put("Table", new EnumWrapper(DataTypes.TABLE));
		DataTypesHash.put("Game", new EnumWrapper(DataTypes.GAME));
		DataTypesHash.put("GameUpdate", new EnumWrapper(DataTypes.GAME_UPDATE));
		DataTypesHash.put("GameStatus", new EnumWrapper(DataTypes.GAME_STATUS));
		DataTypesHash.put("BetOptions", new EnumWrapper(DataTypes.BET_OPTIONS));
		DataTypesHash.put("UpdatePots", new EnumWrapper(DataTypes.UPDATE_POTS));
		DataTypesHash.put("UpdateCommunityCards", new EnumWrapper(DataTypes.UPDATE_COMMUNITY_CARDS));
		DataTypesHash.put("ChatMessage", new EnumWrapper(DataTypes.CHAT_MESSAGE));

		DataTypesHash.put("StartGame", new EnumWrapper(DataTypes.START_GAME));
		DataTypesHash.put("EndRound", new EnumWrapper(DataTypes.END_ROUND));
		DataTypesHash.put("EndGame", new EnumWrapper(DataTypes.END_GAME));
		DataTypesHash.put("ClearTable", new EnumWrapper(DataTypes.CLEAR_TABLE));

		DataTypesHash.put("GoodsDelivery", new EnumWrapper(DataTypes.GOODS_DELIVERY));
		DataTypesHash.put("BuyIn", new EnumWrapper(DataTypes.BUYIN));
		DataTypesHash.put("PlayerAction", new EnumWrapper(DataTypes.PLAYER_ACTION));

		DataTypesHash.put("PlayerSit", new EnumWrapper(DataTypes.PLAYER_SIT));
		DataTypesHash.put("Player", new EnumWrapper(DataTypes.PLAYER));
		DataTypesHash.put("StandUp", new EnumWrapper(DataTypes.STAND_UP));
		DataTypesHash.put("PlayerInfo", new EnumWrapper(DataTypes.PLAYER_INFO));		
		DataTypesHash.put("PlayersCards", new EnumWrapper(DataTypes.PLAYER_CARDS));
		DataTypesHash.put("TourPopup", new EnumWrapper(DataTypes.TOUR_POPUP));
		DataTypesHash.put("PlayerHandDesc", new EnumWrapper(DataTypes.PLAYER_HAND_DESC));
		DataTypesHash.put("LeaveTable", new EnumWrapper(DataTypes.LEAVE_TABLE));
		DataTypesHash.put("WidgetData", new EnumWrapper(DataTypes.WIDGET_DATA));
		DataTypesHash.put("GameTypePermission", new EnumWrapper(DataTypes.GAME_PERMISSION));
	}

	/**
	 * Passes the hold'em game id to the base class along with the store.
	 */
	public ApplicationAPI(DataStoredManager db) {
		super(db, GAME_ID);
	}

	@Override
	public void init(Context ctx) {

		Resources res = ctx.getResources();
		MyLog.printLog(this, "init()", SERVER_ADDRESS, SERVER_PORT);
		// True only when neither address nor port has been set, i.e. before the first init or
		// after onDispose.
		boolean isFirstInit = SERVER_ADDRESS == null && SERVER_PORT < 0;

		// Resource values only fill in unset statics, so an address or port assigned before init
		// takes precedence.
		String serverAddress = res.getString(R.attr.SERVER_ADDRESS);
		if (SERVER_ADDRESS == null) {
			SERVER_ADDRESS = serverAddress;
		}
		
		String defaultIPAddress = res.getString(R.attr.DEFAULT_SERVER_ADDRESS);	
		if (DEFAULT_SERVER_ADDRESS == null) {
			DEFAULT_SERVER_ADDRESS = defaultIPAddress;		
		}

		int serverPort = res.getInteger(R.attr.SERVER_PORT);
		if (SERVER_PORT < 0) {
			SERVER_PORT = serverPort;
		}


		// Hands off to the base init with the resolved address, fallback address, port, the app id
		// from resources and the first-init flag.
		init(ctx, SERVER_ADDRESS,DEFAULT_SERVER_ADDRESS, SERVER_PORT, ctx.getResources().getString(R.attr.FB_APP_ID), isFirstInit);
	}



	@Override
	protected boolean login(StringProtocol st, int loginCode, boolean initLogin, int loginMethod) {
		// Records the connection time with the widget service before the base login runs, whatever
		// the login result.
		WidgetService.setLastApplicationConnection(System.currentTimeMillis());
		return super.login(st, loginCode, initLogin, loginMethod);
	}

	@Override
	protected void onInitProcessStart() {
		// Also stamps the connection time at the start of the init process, so the widget service
		// sees activity even before login.
		WidgetService.setLastApplicationConnection(System.currentTimeMillis());
	}


	@Override
	protected synchronized void checkAndSetLaunchSettings() {
		
		// Only a normal launch (NONE) runs the base launch settings; launches from the widget or a
		// notification set a login-source code when there is no session yet, so the code goes
		// along with the coming login.
		switch(DragonWidget.getAction()) {
		case NONE:
			super.checkAndSetLaunchSettings();
			break;
			
		case WIDGET_RESUM_ACTIVITY:
			if(getSessionId() == null) {
				setLoginSource(1);
			}
			break;
			
		case WIDGET_RESUM_ACTIVITY_AND_CLAIM:
			if(getSessionId() == null) {
				setLoginSource(1);
			} else {
				// With a live session the bonus claim is sent at once; without one only the login
				// source is set.
				claimWidgetBonus();
			}
			break;
		case INBOX_NOTIFICATION:
			if(getSessionId() == null) {
				setLoginSource(2);
			}
			break;
		case SERVER_NOTIFICATION:
			if(getSessionId() == null) {
				setLoginSource(3);
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onDispose() {
		super.onDispose();
	
		// Resetting these makes the next init reload address and port from resources and report a
		// first init again.
		SERVER_ADDRESS = null;
		SERVER_PORT = -1;
	}
	
	/**
	 * Action codes 1 to 5 choose the request type and the reply type to wait for; any other code
	 * sends nothing and does not start a listener request. For example action 3 sends
	 * "BuddyAccept" and waits for "BuddyUpdate".
	 */
	public void buddyAction(String buddyId, int action, boolean isSynchronic) {

		String type = null;
		String respondType = null;
		switch (action) {
			case 2:
				type = "BuddyRemove";
				respondType = "BuddyUpdate";
				break;
			case 1:
				type = "BuddyJoin";
				respondType = "TableInfo";
				break;
			case 3:
				type = "BuddyAccept";
				respondType = "BuddyUpdate";
				break;
			case 4:
				type = "BuddyReject";
				respondType = "BuddyUpdate";
				break;
			case 5:
				type = "BuddyAdd";
				// "BuddyAdd" expects no reply, so it is forced to be sent without waiting,
				// whatever the caller passed.
				isSynchronic = false;
				break;
		}
		if (type != null) {

			listenerStartRequest(isSynchronic);

			StringProtocol st = new StringProtocol();
			st.put("~Type", type);
			st.put("BuddyId", buddyId);

			Enum expectedResult = null;
			if (respondType != null) {
				// The reply name goes through the same lookup as incoming messages, so it resolves
				// to the local BUDDY_UPDATE or TABLE_INFO enum.
				expectedResult = getEnumWrapper(respondType).getEnum();
			}

			sendMessage(st, expectedResult, isSynchronic);

		}

	}

	/**
	 * With isExpected false the request is sent without starting a listener request and with no
	 * expected reply type.
	 */
	public void getTable(String tableId, boolean isExpected) {

		listenerStartRequest(isExpected);

		StringProtocol st = new StringProtocol();
		st.put("~Type", "GetTable");
		st.put("TableId", tableId);
		sendMessage(st, isExpected ? DataTypes.TABLE_INFO : null, isExpected);

	}

	/**
	 * A negative category leaves the Category key out of the request.
	 */
	public void findASit(int category) {
		listenerStartRequest(true);

		StringProtocol st = new StringProtocol();
		st.put("~Type", "FindASeat");
		if (category >= 0) {
			st.put("Category", Integer.toString(category));
		}
		sendMessage(st, DataTypes.TABLE_INFO, true);
	}

	public void findTourSeat(int tableCategory) {
		listenerStartRequest(true);

		StringProtocol st = new StringProtocol();
		st.put("~Type", "FindTourSeat");
		st.put("TableCategory", Integer.toString(tableCategory));
		sendMessage(st, DataTypes.TABLE_INFO, true);
	}

	public void watchTour(int category) {
		listenerStartRequest(true);

		StringProtocol st = new StringProtocol();
		st.put("~Type", "WatchTour");
		st.put("Category", Integer.toString(category));
		sendMessage(st, DataTypes.TABLE_INFO, true);
	}

	public void rejoinTour() {
		listenerStartRequest(true);

		StringProtocol st = new StringProtocol();
		st.put("~Type", "ReJoinTour");
		sendMessage(st, DataTypes.TABLE_INFO, true);
	}

	/**
	 * Negative startIndex or listCode and a count of zero or less are left out of the message;
	 * category is always sent.
	 */
	public void getPlayerInfoList(int startIndex, int count, int listCode, int category) {// request player info
		listenerStartRequest(true);

		StringProtocol st = new StringProtocol();
		st.put("~Type", "GetPlayerInfoList");
		if (startIndex >= 0) {
			st.put("StartIndex", Integer.toString(startIndex));
		}
		if (count > 0) {
			st.put("Count", Integer.toString(count));
		}
		if (listCode >= 0) {
			st.put("ListCode", Integer.toString(listCode));
		}
		st.put("Category", Integer.toString(category));
		sendMessage(st, DataTypes.LIST_PLAYER_INFO, true);
	}

	public void getLotteryDraw() {
		listenerStartRequest(true);

		StringProtocol st = new StringProtocol();
		st.put("~Type", "GetLotteryDraw");
		
		sendMessage(st, DataTypes.LOTTERY_DRAW, true);
	}
	
	/**
	 * Fire-and-forget: no listener request and no expected reply type; called from
	 * checkAndSetLaunchSettings when a session already exists.
	 */
	private void claimWidgetBonus() {

		StringProtocol st = new StringProtocol();
		st.put("~Type", "ClaimWidgetBonus");
		sendMessage(st, null, false);
	}
	
	public void getGameTypePermission(int gameType, int actionType) {
		listenerStartRequest(true);

		StringProtocol st = new StringProtocol();
		st.put("~Type", "GetGameTypePermission");
		st.put("GameType", Integer.toString(gameType));
		st.put("Action", Integer.toString(actionType));
		sendMessage(st, DataTypes.GAME_PERMISSION, true);
	}

	/**
	 * Goes through serverNotify as a plain string rather than through sendMessage, so no reply is
	 * expected.
	 */
	public void notifyYouTubeLink() {
		StringProtocol stMessage = new StringProtocol();
		stMessage.put("Code", "4"); // 4 is for YouTube video
		serverNotify(stMessage.toString());
	}
	
	/**
	 * Table actions from here on are sent without a blocking listener request; their results come
	 * back as GAME_UPDATE messages.
	 */
	public void sitTable(int seatId) {
	
		StringProtocol st = new StringProtocol();
		st.put("~Type", "Sit");
		st.put("SeatId", Integer.toString(seatId));
		sendMessage(st, DataTypes.GAME_UPDATE, false);

	}

	public void standUp() {
		StringProtocol st = new StringProtocol();
		st.put("~Type", "StandUp");
		sendMessage(st, DataTypes.GAME_UPDATE, false);
	}

	public void buyIn(long amount, int seatId) {
		StringProtocol st = new StringProtocol();
		st.put("~Type", "BuyIn");
		st.put("SeatId", Integer.toString(seatId));
		st.put("Amount", Long.toString(amount));
		sendMessage(st, DataTypes.GAME_UPDATE, false);
	}

	public void fold() {
		StringProtocol st = new StringProtocol();
		st.put("~Type", "Fold");
		sendMessage(st, DataTypes.GAME_UPDATE, false);
	}

	public void check() {
		StringProtocol st = new StringProtocol();
		st.put("~Type", "Check");
		sendMessage(st, DataTypes.GAME_UPDATE, false);
	}

	public void bet(long amount) {
		StringProtocol st = new StringProtocol();
		st.put("~Type", "Bet");
		st.put("Amount", Long.toString(amount));
		sendMessage(st, DataTypes.GAME_UPDATE, false);
	}

	public void call() {
		StringProtocol st = new StringProtocol();
		st.put("~Type", "Call");
		sendMessage(st, DataTypes.GAME_UPDATE, false);
	}

	/**
	 * A null toOnePlayer leaves the key out of the message.
	 */
	public void sendGoods(int goodsId, String toOnePlayer) {
		StringProtocol st = new StringProtocol();
		st.put("~Type", "SendGoods");
		st.put("GoodsId", Integer.toString(goodsId));
		if (toOnePlayer != null) {
			st.put("ToOnePlayer", toOnePlayer);
		}
		sendMessage(st, DataTypes.GOODS_DELIVERY, false);
	}

	

	public void getPlayerInfo(String playerId) {
		StringProtocol st = new StringProtocol();
		st.put("~Type", "GetPlayerInfo");
		st.put("PlayerId", playerId);
		sendMessage(st, DataTypes.PLAYER_INFO, false);
	}

	public void leaveTable(String tableId) {
		StringProtocol st = new StringProtocol();
		st.put("~Type", "LeaveTable");
		// A null or empty table id is left out of the message.
		if ((tableId != null) && (tableId.length() > 0)) {
			st.put("TableId", tableId);
		}
		sendMessage(st, null, false);
		// Client data is cleared right after the leave request is sent, without waiting for a
		// reply.
		setClientData(null);
	}

	public void gameSay(String message) {

		StringProtocol st = new StringProtocol();
		st.put("~Type", "Say");
		st.put("Message", message);
		sendMessage(st, DataTypes.CHAT_MESSAGE, false);

	}

	// ==================================================================
	// -------------------------- Parsing ---------------------------
	// ==================================================================

	@Override
	protected EnumWrapperGen getEnumWrapper(final String key) {
		// Local names are looked up first, so a name listed here shadows an infra type of the same
		// name; unknown names fall back to the base class.
		EnumWrapper ew = DataTypesHash.get(key);
		return ew != null ? ew : super.getEnumWrapper(key);
	}

	@Override
	protected Enum parseData(StringProtocol st, EnumWrapperGen ew, ArrayList<DataObject> tList) throws Exception {
		Enum retVal;
		// Infra messages are parsed by the base class first; the switch below only adds
		// widget-service side effects on top of that.
		if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) {
			retVal = super.parseData(st, ew, tList);
			EnumWrapperGen.DataTypes dataType = (EnumWrapperGen.DataTypes) ew.getEnum();
			switch (dataType) {

				
				case LOGIN_INFO: //widget
					
					// The cast relies on parseGameSettings below, which makes the stored settings
					// a GameSettingsData.
					if (!((GameSettingsData) db.getGameSettingsData()).serviceActive) {
						WidgetService.stop();
					} else if (!DragonWidget.getWidgetInstalled() && !db.isNotificationsEnabled()) {
						// neither widget nor notifications in use: leave the service as it is
					} else {
						WidgetService.start(db.getContext());
						// Widget data is refreshed only when the login message carries widget
						// settings; otherwise the service is started with no new data.
						if (st.containsKey("WidgetSettings.Next")) {
							WidgetSettings widgetSettings = new WidgetSettings(st, "WidgetSettings.", null);
							WidgetService.updateWidgetData(new WidgetData(db.getAccountDiamondBalance(),
									db.getAccountBalance(), db.getAccountRank(), db.getAccountImageUrl(),
									db.getGameSettingsData().baseDownloadUrl, db.getNewConversationsCount(),
									widgetSettings, ((GameSettingsData) db.getGameSettingsData()).serviceActive));
						}
					}
					break;
				case ACCOUNT_INFO:
				case ACCOUNT_BALANCE_UPDATE:
					// Both account messages push the stored diamond balance, balance, rank and
					// image to the widget.
					WidgetService.updateAccount(db.getAccountDiamondBalance(), db.getAccountBalance(),
							db.getAccountRank(), db.getAccountImageUrl());
					break;
				default:
					break;
			}
		} else if (ew.getType() == EnumWrapperGen.TYPE_ENUM_GAME) {

			String listNameStr = null;
			DataTypes dataType = (DataTypes) ew.getEnum();
			// For game types the returned enum is always the message's own type, even when objects
			// of other types are added to tList.
			retVal = dataType;
			switch (dataType) {
				// List types only record the list name here; the list itself is parsed after the
				// switch.
				case LIST_ROOMS:
					listNameStr = "Rooms";
					break;
				case LIST_TOUR_TYPES:
					listNameStr = "TourTypes";
					break;
				case LIST_TOUR_TABLES:
					listNameStr = "TourTables";
					break;
				case LIST_TABLES:
					listNameStr = "Tables";
					break;
				case LIST_DEAL_PLAYERS_CARDS:
					listNameStr = "DealPlayersCards";
					break;
				case LIST_UPDATE_PLAYERS_CARDS:
					listNameStr = "UpdatePlayersCards";
					break;
					
				case LOTTERY_DRAW:
					tList.add(new LotteryDrawData(st, "", ew));
					break;
					
				case BUDDY_UPDATE:
					tList.add(new BuddyUpdateData(st, "", getEnumWrapper("BuddyUpdate")));
					break;
					
				case BUDDY_REQUEST_DELIVERY:
					tList.add(new BuddyRequestDeliveryData(st, "", getEnumWrapper("RequestDelivery")));
					break;
					
				case TABLE_INFO: { 
					// The table fields sit under the "Table." prefix, and the object is tagged
					// with the "Table" wrapper, not "TableInfo".
					TableData td = new TableData(st, "Table.", getEnumWrapper("Table"));
					tList.add(td);
					
					// pass table id to client
					setClientTableData(td.id);
					
					// actions
					lastTableId = td.id;
					String key = "Actions";
				
					// Entries are read as "Actions0.", "Actions1." and so on, up to the count in
					// "Actions.~Count"; a count of 2 gives the two prefixes "Actions0." and
					// "Actions1.".
					int c = st.getKeyInt(key + "." + "~Count", true);				
					for (int i = 0; i < c; i++) {
						// Actions that come with a table snapshot are parsed without the
						// animation-queue flag, unlike those in GAME_UPDATE and START_GAME.
						parseGameAction(st, key + i + ".", false, tList);
					}					
				}
					break;
				case GAME_UPDATE: {
					// This break leaves the whole switch, so every action of an update for another
					// table is dropped; an update with no TableId, or one before any table was
					// seen, is still parsed.
					if (lastTableId != null) {
						String tablId = st.getKeyString("TableId", false);
						if (tablId != null && !tablId.equals(lastTableId)) {
							break;
						}
					}							
					String key = "Actions";											
					int c = st.getKeyInt(key + "." + "~Count", true);				
					for (int i = 0; i < c; i++) {
						parseGameAction(st, key + i + ".", true, tList);
					}
					
				}
					break;
				case CHAT_MESSAGE:
					tList.add(new ChatMessageData(st, "", getEnumWrapper("ChatMessage")));
					break;
				case START_GAME:

					// Cards dealt to players are moved out of the player records into a separate
					// "DealPlayersCards" list; the players' cards are set to null so each card set
					// is kept only in that list.
					StartGameData sgt = new StartGameData(st, "", getEnumWrapper("StartGame"));
					DataObjectList cardsListData = new DataObjectList(getEnumWrapper("DealPlayersCards"));
					ArrayList<PlayerCardsData> playersCards = new ArrayList<PlayerCardsData>();
					for (PlayerData pd : sgt.players) {
						if (pd.cards != null && pd.cards.length > 0) {
							playersCards.add(new PlayerCardsData(new PlayerAtSeatData(pd.playerAtSeat.playerId,
									pd.playerAtSeat.seatId), pd.cards));

							pd.cards = null;
						}
					}
					cardsListData.list = new PlayerCardsData[playersCards.size()];
					playersCards.toArray(cardsListData.list);

					// Order matters to consumers: the start-game object, then the dealt cards,
					// then the game actions.
					tList.add(sgt);
					tList.add(cardsListData);

					// actions

					String key = "Actions";
					int c = st.getKeyInt(key + "." + "~Count", true);
					for (int i = 0; i < c; i++) {
						parseGameAction(st, key + i + ".", true, tList);
					}
					// Runs after the whole start-game message is parsed.
					saveConnectionData();
					break;

				case CLEAR_TABLE:
					tList.add(new DataObject(st, "", getEnumWrapper("ClearTable")));
					break;

				case GOODS_DELIVERY:
					tList.add(new GoodsDeliveryData(st, "", getEnumWrapper("GoodsDelivery")));
					break;

				case PLAYER_INFO:
					tList.add(new PlayerInfoData(st, "", getEnumWrapper("PlayerInfo")));
					break;

				case LEAVE_TABLE:
					tList.add(new DataObject(st, "", getEnumWrapper("LeaveTable")));

					break;
				case WIDGET_DATA: //widget
					// Widget data goes straight to the widget service; nothing is added to tList
					// for this type.
					WidgetService.updateWidgetData(new WidgetData(st));
					break;
				case GAME_PERMISSION:
					tList.add(new GamePermissionData(st, "", getEnumWrapper("GameTypePermission")));
					break;
				
				default:
					// A local type that has no case here, such as one only used as an action type,
					// is rejected as a whole message.
					throw new ProtocolException("type = " + dataType, " no such message type");
			}

			if (listNameStr != null) {
				// The list name is looked up again so parseList gets the matching list wrapper.
				parseList(st, getEnumWrapper(listNameStr), tList);
			}
		} else {
			throw new ProtocolException("type = " + ew.getEnum(), " no such message type");
		}
		return retVal;
	}

	@Override
	protected GameSettingsGenData parseGameSettings(StringProtocol st) throws Exception {
		// Substitutes project subclasses so the base parser builds hold'em versions of settings,
		// errors and popups.
		return new GameSettingsData(st, "", getEnumWrapper("GameSettings"));
	}

	@Override
	protected ServerErrorGenData parseServerError(StringProtocol st) throws Exception {
		return new ServerErrorData(st, "", getEnumWrapper("ServerError"));
	}

	@Override
	protected ServerPopupGenData parseServerPopupData(StringProtocol st, String prefix) throws Exception {
		return new ServerPopupData(st, prefix, getEnumWrapper("ServerPopup"));
	}

	@Override
	protected void parseList(StringProtocol st, EnumWrapperGen ew, ArrayList<DataObject> tList) throws Exception {
		if (ew.getType() == EnumWrapperGen.TYPE_ENUM_INFRA) {
			super.parseList(st, ew, tList);
		} else {
			// project
			DataObjectList dataList;
			final DataTypes listDataType = (DataTypes) ew.getEnum();
			if (listDataType != null) {
				String prefix = "Elements";
				switch (listDataType) {
					case LIST_PLAYER_INFO:
						// With a count of 3 the elements are read from "Elements0.", "Elements1."
						// and "Elements2."; a count of 0 adds an empty list.
						dataList = new DataObjectList(st, ew);
						// Elements get a null wrapper; only the enclosing list carries the type.
						dataList.list = new PlayerInfoListCategoryData[dataList.count];
						for (int i = 0; i < dataList.list.length; i++) {
							dataList.list[i] = new PlayerInfoListCategoryData(st, prefix + i + ".", null);
						}
						tList.add(dataList);
						break;
					case LIST_ROOMS:
						dataList = new DataObjectList(st, ew);
						dataList.list = new RoomData[dataList.count];
						for (int i = 0; i < dataList.list.length; i++) {
							dataList.list[i] = new RoomData(st, prefix + i + ".", null);
						}
						tList.add(dataList);
						break;
					case LIST_TOUR_TYPES:
						dataList = new DataObjectList(st, ew);
						dataList.list = new TourTypeData[dataList.count];
						for (int i = 0; i < dataList.list.length; i++) {
							dataList.list[i] = new TourTypeData(st, prefix + i + ".", null);
						}
						tList.add(dataList);
						break;
					case LIST_TOUR_TABLES:
						// Tour tables are the one list built with a subclass of DataObjectList.
						dataList = new TourTablesListData(st, ew);
						dataList.list = new TourTableHeaderData[dataList.count];
						for (int i = 0; i < dataList.list.length; i++) {
							dataList.list[i] = new TourTableHeaderData(st, prefix + i + ".", null);
						}
						tList.add(dataList);
						break;
					case LIST_TABLES:
						dataList = new DataObjectList(st, ew);
						dataList.list = new TableHeaderData[dataList.count];
						for (int i = 0; i < dataList.list.length; i++) {
							dataList.list[i] = new TableHeaderData(st, prefix + i + ".", null);
						}
						tList.add(dataList);
						break;
					default:
						// Nothing is added when the wrapper has no enum, but any other unlisted
						// type throws.
						throw new ProtocolException("parseList", "no such action = " + listDataType);
				}

			}
		}
	}

	/**
	 * Expands one numbered action entry into one or more objects; prefix is the entry's own
	 * prefix, for example "Actions0.", and the action type is read from "Actions0.~ActionType".
	 */
	protected void parseGameAction(StringProtocol st, String prefix, boolean needAnimationQueue,
			ArrayList<DataObject> tList) throws Exception {

		String actionStrType = st.getKeyString(prefix + "~ActionType", true);
		EnumWrapper ew = (EnumWrapper) getEnumWrapper(actionStrType);
		// An action type that no wrapper is found for is skipped silently, while a known type
		// without a case below throws.
		if (ew != null) {
			DataTypes actionDataType = (DataTypes) ew.getEnum();
			switch (actionDataType) {
				case GAME_STATUS:

					GameData gd = new GameData(st, prefix, getEnumWrapper("Game"));
					long origEndActionTime = gd.endActionTime;
					long now = System.currentTimeMillis();
					// Turns the server's deadline into local clock time; for example an end time
					// of 1000 with a delta of 50 becomes 1050.
					gd.endActionTime += db.serverDeltaTime;

					// If the shifted deadline is already past, say 1050 against a local time of
					// 1100, it is reported to the server and logged, but the object is still added
					// unchanged.
					if (gd.endActionTime < now) {
						String serverMessage = String.format("Negative EndActionTime, origEndActionTime: %d, serverDeltaTime: %d, now: %d", origEndActionTime, db.serverDeltaTime, now);
						postErrorToServer(serverMessage);
						MyLog.printLog(this, "--------", serverMessage);
					}

					tList.add(gd);
					break;
				case BET_OPTIONS:
					tList.add(new BetOptionsData(st, prefix, getEnumWrapper("BetOptions")));
					break;
				case UPDATE_POTS:
					// An end-of-round marker is always placed just before the pot update, so the
					// round is closed before the new pots are shown.
					tList.add(new DataObject(st, prefix, getEnumWrapper("EndRound")));
					tList.add(new CommunityPotsData(st, prefix, getEnumWrapper("UpdatePots")));
					break;
				case UPDATE_COMMUNITY_CARDS:
					tList.add(new CommunityCardsData(st, prefix, getEnumWrapper("UpdateCommunityCards")));
					break;
				case END_GAME:
					tList.add(new EndGameData(st, prefix, getEnumWrapper("EndGame")));
					break;
				case BUYIN:
					// Only this action type keeps the animation-queue flag passed by the caller.
					tList.add(new BuyInPopupData(st, prefix, getEnumWrapper("BuyIn"), needAnimationQueue));
					break;
				case PLAYER_ACTION:
					tList.add(new PlayerActionData(st, prefix, getEnumWrapper("PlayerAction")));
					break;
				
				case PLAYER_SIT:
					// Player fields sit under a nested "Player." prefix, and stand-up fields under
					// "PlayerAtSeat.".
					tList.add(new PlayerData(st, prefix + "Player.", getEnumWrapper("Player")));
					break;
				case STAND_UP:
					tList.add(new PlayerAtSeatData(st, prefix + "PlayerAtSeat.", getEnumWrapper("StandUp")));
					break;
				case PLAYER_CARDS:
					String key = prefix + "PlayersCards";
					// The count comes from "<prefix>PlayersCards." and each element from
					// "<prefix>PlayersCards<i>."; with prefix "Actions0." the first element is
					// "Actions0.PlayersCards0.".
					DataObjectList dataList = new DataObjectList(st, key + ".", getEnumWrapper("UpdatePlayersCards"));
					dataList.list = new PlayerCardsData[dataList.count];
					for (int i = 0; i < dataList.list.length; i++) {
						dataList.list[i] = new PlayerCardsData(st, key + i + ".", null);
					}
					tList.add(dataList);
					break;
				case TOUR_POPUP:
					tList.add(new TourPopupData(st, prefix, getEnumWrapper("TourPopup")));
					break;
				case PLAYER_HAND_DESC:
					tList.add(new PlayerHandDescData(st, prefix, getEnumWrapper("PlayerHandDesc")));
					break;
				default:
					// Reached for known local types that are not actions, for example a list type
					// named as an action type.
					throw new ProtocolException("GameUpdate", "no such action = " + actionDataType);
			}
		}
	}

}
