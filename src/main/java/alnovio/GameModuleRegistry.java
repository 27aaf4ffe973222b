/*
 * Sets up the client hub for this game by supplying a ConfigObjectFactory as the message factory
 * and mapping each incoming message type to the handler that parses it. registerMessages calls
 * grouped helpers, and each helper registers one area of the protocol. Handlers come in three
 * kinds: GameDataFactory adapters, whose concrete class is chosen by GameDataCreator's switch; a
 * GameStateItemBuilder created for a single action type; and dedicated builders or list parsers.
 * Supporting a new message type means registering it here and, for adapter types, giving it a case
 * in GameDataCreator.
 */
package alnovio;

/**
 * Registry for game specific DataRegistry functionality
 */
public class GameModuleRegistry extends ClientHub
{
    /**
     * GameDataListParser casts the hub's factory to ConfigObjectFactory, so returning another
     * class here would make that cast fail when LIST_ASSET_ITEMS is parsed.
     */
    @Override
    protected DataObjectFactory createMessages()
    {
        return new ConfigObjectFactory();
    }

    /**
     * Called as a unit, so a new helper only takes effect once it is added to this sequence.
     */
    @Override
    protected void registerMessages()
    {
        registerLoginHandlers();
        registerPermissionHandlers();
        registerGameHandlers();
        registerAutoBuyInHandlers();
        registerGameActionHandlers();
        registerListHandlers();
        registerStyleHandlers();
    }

    /**
     * LIST_ASSET_ITEMS is expanded into several items through the factory's createRadio, not
     * parsed as a single object.
     */
    private void registerLoginHandlers()
    {
        registerHandler(InfraEventType.LOGIN_INFO, new MainMenuBuilder());
        registerHandler(InfraEventType.SERVER_POPUP, new PopupItemBuilder());
        registerHandler(InfraEventType.LIST_ASSET_ITEMS, new GameDataListParser());
    }

    /**
     * GAME_PERMISSION, LOTTERY_DRAW and PLAYER_INFO get concrete classes from GameDataCreator.
     * CONVERSION_APPROVED has no case there, so it yields a ConstantMessage. TIMED_BONUS is also
     * the tag that PokerTableActions.sendTimedBonusAction sends with.
     */
    private void registerPermissionHandlers()
    {
        registerHandler(GameTypeId.GAME_PERMISSION, GameDataFactory.INSTANCE.createAdapter(GameTypeId.GAME_PERMISSION));
        registerHandler(GameTypeId.LOTTERY_DRAW, GameDataFactory.INSTANCE.createAdapter(GameTypeId.LOTTERY_DRAW));
        registerHandler(GameTypeId.PLAYER_INFO, GameDataFactory.INSTANCE.createAdapter(GameTypeId.PLAYER_INFO));

        registerHandler(GameTypeId.CONVERSION_APPROVED, GameDataFactory.INSTANCE.createAdapter(GameTypeId.CONVERSION_APPROVED));
        registerHandler(GameTypeId.TIMED_BONUS, new TimedBonusItemBuilder());
    }

    /**
     * START_ROUND uses DealCardsItemBuilder, while the two delivery types go through adapters that
     * build BuddyRequest and GoodsDelivery.
     */
    private void registerGameHandlers()
    {
        registerHandler(GameTypeId.START_ROUND, new DealCardsItemBuilder());
        registerHandler(GameTypeId.BUDDY_REQUEST_DELIVERY, GameDataFactory.INSTANCE.createAdapter(GameTypeId.BUDDY_REQUEST_DELIVERY));
        registerHandler(GameTypeId.GOODS_DELIVERY, GameDataFactory.INSTANCE.createAdapter(GameTypeId.GOODS_DELIVERY));
    }

    /**
     * The first three are ExtraDataType adapters, for which GameDataCreator appends a dot to the
     * key. POPUP_TIMING and ACTIONS_LIST are counted lists read by index, and their parsers are
     * given this registry.
     */
    private void registerStyleHandlers()
    {
        registerHandler(ExtraDataType.FONT_STYLE, GameDataFactory.INSTANCE.createAdapter(ExtraDataType.FONT_STYLE));
        registerHandler(ExtraDataType.STYLE, GameDataFactory.INSTANCE.createAdapter(ExtraDataType.STYLE));
        registerHandler(ExtraDataType.STATS_EVENT, GameDataFactory.INSTANCE.createAdapter(ExtraDataType.STATS_EVENT));
        registerHandler(ExtraDataType.POPUP_TIMING, new PopupTimingListParser(this));
        registerHandler(ExtraDataType.ACTIONS_LIST, new ActionsListParser(this));
    }

    /**
     * DISABLE_AUTO_BUYIN has no case in GameDataCreator, so it is delivered as a ConstantMessage
     * with no parsed fields.
     */
    private void registerAutoBuyInHandlers()
    {
        registerHandler(GameTypeId.DISABLE_AUTO_BUYIN, GameDataFactory.INSTANCE.createAdapter(GameTypeId.DISABLE_AUTO_BUYIN));
    }

    /**
     * Each GameStateItemBuilder receives the same constant it is registered under, so a mismatch
     * here would make the builder parse one message as another. UPDATE_POTS is the exception and
     * uses PotUpdateItemBuilder.
     */
    private void registerGameActionHandlers()
    {
        registerHandler(GameActionType.BET_OPTIONS, new GameStateItemBuilder(GameActionType.BET_OPTIONS));
        registerHandler(GameActionType.PRE_BET_OPTIONS, new GameStateItemBuilder(GameActionType.PRE_BET_OPTIONS));
        registerHandler(GameActionType.PLAYER_ACTION, new GameStateItemBuilder(GameActionType.PLAYER_ACTION));
        registerHandler(GameActionType.BUYIN, new GameStateItemBuilder(GameActionType.BUYIN));

        registerHandler(GameActionType.CLEAR_TABLE, new GameStateItemBuilder(GameActionType.CLEAR_TABLE));
        registerHandler(GameActionType.END_GAME, new GameStateItemBuilder(GameActionType.END_GAME));
        registerHandler(GameActionType.END_ROUND, new GameStateItemBuilder(GameActionType.END_ROUND));
        registerHandler(GameActionType.GAME_TURN, new GameStateItemBuilder(GameActionType.GAME_TURN));
        registerHandler(GameActionType.GAME_POPUP, new GameStateItemBuilder(GameActionType.GAME_POPUP));
        registerHandler(GameActionType.PLAYERS_CARDS_SHOWDOWN, new GameStateItemBuilder(GameActionType.PLAYERS_CARDS_SHOWDOWN));

        registerHandler(GameActionType.PLAYER_HAND_DESC, new GameStateItemBuilder(GameActionType.PLAYER_HAND_DESC));
        registerHandler(GameActionType.PLAYER_SIT, new GameStateItemBuilder(GameActionType.PLAYER_SIT));
        registerHandler(GameActionType.STAND_UP, new GameStateItemBuilder(GameActionType.STAND_UP));
        registerHandler(GameActionType.TOUR_POPUP, new GameStateItemBuilder(GameActionType.TOUR_POPUP));
        registerHandler(GameActionType.UPDATE_COMMUNITY_CARDS, new GameStateItemBuilder(GameActionType.UPDATE_COMMUNITY_CARDS));
        registerHandler(GameActionType.UPDATE_POTS, new PotUpdateItemBuilder());

        registerHandler(GameActionType.ULTIMATE_PLAYER, new GameStateItemBuilder(GameActionType.ULTIMATE_PLAYER));
        registerHandler(GameActionType.UPDATE_DEALER_CARDS, new GameStateItemBuilder(GameActionType.UPDATE_DEALER_CARDS));
        registerHandler(GameActionType.UPDATE_PLAYER_CARDS, new GameStateItemBuilder(GameActionType.UPDATE_PLAYER_CARDS));
        registerHandler(GameActionType.BET_UPDATE, new GameStateItemBuilder(GameActionType.BET_UPDATE));
        registerHandler(GameActionType.ULTIMATE_GAME_BUTTONS, new GameStateItemBuilder(GameActionType.ULTIMATE_GAME_BUTTONS));
    }

    /**
     * Each list type maps, through GameDataCreator, to its own list class; for example,
     * LIST_PAYOUTS gives a PayoutList.
     */
    private void registerListHandlers()
    {
        registerHandler(GameTypeId.LIST_ROOMS, GameDataFactory.INSTANCE.createAdapter(GameTypeId.LIST_ROOMS));
        registerHandler(GameTypeId.LIST_TABLES, GameDataFactory.INSTANCE.createAdapter(GameTypeId.LIST_TABLES));

        registerHandler(GameTypeId.LIST_TOUR_TABLES, GameDataFactory.INSTANCE.createAdapter(GameTypeId.LIST_TOUR_TABLES));
        registerHandler(GameTypeId.LIST_TOUR_TYPES, GameDataFactory.INSTANCE.createAdapter(GameTypeId.LIST_TOUR_TYPES));

        registerHandler(GameTypeId.LIST_RUSH_CATEGORIES, GameDataFactory.INSTANCE.createAdapter(GameTypeId.LIST_RUSH_CATEGORIES));
        registerHandler(GameTypeId.LIST_VIRTUAL_GOODS, GameDataFactory.INSTANCE.createAdapter(GameTypeId.LIST_VIRTUAL_GOODS));
        registerHandler(GameTypeId.LIST_SINGLE_PLAYER_ROOMS, GameDataFactory.INSTANCE.createAdapter(GameTypeId.LIST_SINGLE_PLAYER_ROOMS));
        registerHandler(GameTypeId.LIST_PAYOUTS, GameDataFactory.INSTANCE.createAdapter(GameTypeId.LIST_PAYOUTS));
    }
}
