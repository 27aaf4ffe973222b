/*
 * Builds the parsed message object for one fixed message type. GameDataFactory pairs an instance
 * with a type and wraps it in a ResultListAdapter, and createResult then picks a concrete class
 * from that type alone. GameTypeId types receive the key unchanged, while ExtraDataType types
 * receive the key plus a trailing dot. Constants without their own case become a ConstantMessage
 * that carries only the type.
 */
package alnovio;

class GameDataCreator implements ResultFactory
{
    final GameDataFactory factory;
    /**
     * Fixed at construction; createResult branches only on this value, never on the content of the
     * message.
     */
    final MessageType type;

    GameDataCreator(GameDataFactory factory, MessageType type)
    {
        this.factory = factory;
        this.type = type;
    }

    @Override
    public GameMessage createResult(ProtocolMessage m, String key) throws ProtocolParseException
    {
        GameMessage result = null;
        // Both checks run in turn, but an enum constant belongs to exactly one enum type, so at
        // most one branch assigns a result. A type of any other class leaves result null.
        if (type instanceof GameTypeId)
        {
            switch ((GameTypeId) type)
            {
                case GAME_PERMISSION:
                    result = new PermissionSettings(m, key);
                    break;
                case LOTTERY_DRAW:
                    result = new LotteryDrawSettings(m, key);
                    break;
                case PLAYER_INFO:
                    // PlayerStatsData is the only class here that also receives the type, which is
                    // passed as PLAYER_INFO.
                    result = new PlayerStatsData(m, key, GameTypeId.PLAYER_INFO);
                    break;
                case BUDDY_REQUEST_DELIVERY:
                    result = new BuddyRequest(m, key);
                    break;
                case GOODS_DELIVERY:
                    result = new GoodsDelivery(m, key);
                    break;
                case LIST_ROOMS:
                    result = new LobbyRoomList(m, key);
                    break;
                case LIST_TABLES:
                    result = new TableList(m, key);
                    break;                        
                case LIST_TOUR_TABLES:
                    result = new TourTableList(m, key);
                    break;
                case LIST_TOUR_TYPES:
                    result = new TourTypeList(m, key);
                    break;
                case LIST_RUSH_CATEGORIES:
                    result = new RushCategoryList(m, key);
                    break;
                case LIST_VIRTUAL_GOODS:
                    result = new VirtualGoodsList(m, key);
                    break;
                case LIST_SINGLE_PLAYER_ROOMS:
                    result = new RoomList(m, key);
                    break;
                case LIST_PAYOUTS:
                    result = new PayoutList(m, key);
                    break;
                default:
                    // Reached by types such as CONVERSION_APPROVED and DISABLE_AUTO_BUYIN, which
                    // GameModuleRegistry registers through an adapter; nothing is read from the
                    // message for them.
                    result = new ConstantMessage(type);
                    break;
            }
        }
        if (type instanceof ExtraDataType)
        {
            switch ((ExtraDataType) type)
            {
                case FONT_STYLE:
                    // Unlike the GameTypeId branch, the prefix gains a trailing dot, so key "Font"
                    // is passed on as "Font.".
                    result = new FontStyle(m, key + ".");
                    break;
                case STATS_EVENT:
                    result = new StatsEvent(m, key + ".");
                    break;
                case STYLE:
                    result = new TableStyle(m, key + ".");
                    break;
                default:
                    result = new ConstantMessage(type);
                    break;
            }
        }
        return result;
    }
}
