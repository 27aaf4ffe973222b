/*
 * Names the lobby, list and account messages together with their protocol labels. getCommandName
 * and getLabel return the same label, and getId returns one value for every constant. For each
 * constant registered through an adapter in GameModuleRegistry, GameDataCreator's switch supplies
 * either a concrete class or a ConstantMessage.
 */
package alnovio;

import com.telletia.liveholdempro.R;

public enum GameTypeId implements MessageType
{
    LIST_ROOMS("Rooms"),
    LIST_TABLES("Tables"),
    LIST_TOUR_TABLES("TourTables"),
    LIST_TOUR_TYPES("TourTypes"),
    LIST_RUSH_CATEGORIES("RushCategories"),
    LIST_VIRTUAL_GOODS("VirtualGoods"),
    /**
     * The label "StartGame" is also used by GameActionType.ULTIMATE_START_ROUND.
     */
    START_ROUND("StartGame"),
    BUDDY_REQUEST_DELIVERY("RequestDelivery"),
    GOODS_DELIVERY("GoodsDelivery"),

    DISABLE_FAST_FOLD_BUTTON("DisableFastFoldButton"),
    DISABLE_AUTO_BUYIN("DisableAutoBuyIn"),
    LOTTERY_DRAW("LotteryDraw"),

    GAME_PERMISSION("GameTypePermission"),
    PLAYER_INFO("PlayerInfo"),

    CONVERSION_APPROVED("ConversionApproved"),

    TIMED_BONUS("TimedBonusData"),

    LIST_SINGLE_PLAYER_ROOMS("SinglePlayerRoomTypes"),

    LIST_PAYOUTS("Payouts");

    private String label;

    GameTypeId(String label)
    {
        this.label = label;
    }

    @Override
    public int getId()
    {
        return R.id.enum_game_type;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    public String getCommandName()
    {
        return label;
    }
}
