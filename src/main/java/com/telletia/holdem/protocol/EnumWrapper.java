/*
 * Names the game protocol's data types twice, as text constants and as the DataTypes enum, and
 * wraps enum values for the shared EnumWrapperGen base. The wrapper reports each wrapped value
 * under the game enum type. Each of the 37 STR_ constants has a DataTypes value with the same
 * suffix, such as STR_BUYIN and BUYIN. The text values do not always follow the constant names,
 * though, so a name cannot be derived from the other by rule.
 */
package com.telletia.holdem.protocol;

import com.telletia.infra.protocol.EnumWrapperGen;

/**
 * Protocol enum wrapper whose getType always returns TYPE_ENUM_GAME.
 */
public class EnumWrapper extends EnumWrapperGen {

	/* 
	 * Protocol data type names:
	 */
	public static final String STR_GAME_UPDATE = "GameUpdate";
	public static final String STR_GAME_STATUS = "GameStatus";
	public static final String STR_BET_OPTIONS = "BetOptions";
	public static final String STR_UPDATE_POTS = "UpdatePots";
	public static final String STR_UPDATE_COMMUNITY_CARDS = "UpdateCommunityCards";
	public static final String STR_PLAYER_HAND_DESC = "PlayerHandDesc";
	public static final String STR_CHAT_MESSAGE = "ChatMessage";
	public static final String STR_TOUR_POPUP = "TourPopup";
	public static final String STR_PLAYER_SIT = "PlayerSit";
	public static final String STR_STAND_UP = "StandUp";
	public static final String STR_PLAYER_ACTION = "PlayerAction";
	public static final String STR_START_GAME = "StartGame";
	public static final String STR_END_ROUND = "EndRound";
	public static final String STR_END_GAME = "EndGame";
	public static final String STR_CLEAR_TABLE = "ClearTable";
	public static final String STR_PLAYER_INFO = "PlayerInfo";
	/**
	 * The text is "PlayersCards" while the constant and the enum say PLAYER_CARDS.
	 */
	public static final String STR_PLAYER_CARDS = "PlayersCards";
	public static final String STR_BUYIN = "BuyIn";
	public static final String STR_PLAYER = "Player";
	public static final String STR_TABLE_INFO = "TableInfo";
	public static final String STR_SIT_ON_TABLE = "SitOnTable";
	public static final String STR_TABLE = "Table";
	public static final String STR_GAME = "Game";
	public static final String STR_LOTTERY_DRAW = "LotteryDraw";
	public static final String STR_BUDDY_UPDATE = "BuddyUpdate";
	/**
	 * The text leaves out the Buddy part of the name.
	 */
	public static final String STR_BUDDY_REQUEST_DELIVERY = "RequestDelivery";
	/**
	 * List names either move List to the end, as here, or drop it, as in "Rooms" and
	 * "DealPlayersCards".
	 */
	public static final String STR_LIST_PLAYER_INFO = "PlayerInfoList";
	public static final String STR_LIST_ROOMS = "Rooms";
	public static final String STR_LIST_TABLES = "Tables";
	public static final String STR_LIST_TOUR_TABLES = "TourTables";
	public static final String STR_LIST_TOUR_TYPES = "TourTypes";
	public static final String STR_LIST_DEAL_PLAYERS_CARDS = "DealPlayersCards";
	public static final String STR_LIST_UPDATE_PLAYERS_CARDS = "UpdatePlayersCards";
	public static final String STR_LEAVE_TABLE = "LeaveTable";
	public static final String STR_WIDGET_DATA = "WidgetData";
	public static final String STR_GOODS_DELIVERY = "GoodsDelivery";
	/**
	 * The text adds Type to the name.
	 */
	public static final String STR_GAME_PERMISSION = "GameTypePermission";

	/**
	 * Passes the enum to the base unchanged, whatever its enum class.
	 */
	public EnumWrapper(Enum e) {
		super(e);
	}

	@Override
	public int getType() {
		return TYPE_ENUM_GAME;
	}
	
	
	/**
	 * Listed in a different order from the STR_ constants above; declaration order fixes each
	 * value's ordinal(), so inserting a value shifts every later ordinal.
	 */
	public enum DataTypes { 
		LIST_PLAYER_INFO,
		LIST_ROOMS,
		LIST_TOUR_TYPES,
		LIST_TOUR_TABLES,
		LIST_TABLES,
		LIST_DEAL_PLAYERS_CARDS,
		LIST_UPDATE_PLAYERS_CARDS,
		LOTTERY_DRAW,
		BUDDY_UPDATE,
		BUDDY_REQUEST_DELIVERY, 
		TABLE_INFO,
		SIT_ON_TABLE,
		TABLE,
		GAME, 
		GAME_UPDATE,
		GAME_STATUS,
		BET_OPTIONS, 
		UPDATE_POTS,
		UPDATE_COMMUNITY_CARDS,
		CHAT_MESSAGE,
		START_GAME,
		END_ROUND,
		END_GAME,
		CLEAR_TABLE,
		GOODS_DELIVERY,
		BUYIN,
		PLAYER_ACTION,
		PLAYER_SIT,
		PLAYER,
		STAND_UP,
		PLAYER_INFO,
		PLAYER_CARDS,
		TOUR_POPUP,
		PLAYER_HAND_DESC, 
		LEAVE_TABLE, 
		WIDGET_DATA, 
		GAME_PERMISSION
	};

}
