/*
 * Extends a screen destination with settings read only for certain destination codes: a full table
 * configuration, a game category, a shootout type, an exit flag or a turn duration. The
 * constructor switches on the code that the parent parsed, so any other code leaves these fields
 * at zero, false or null. The two-argument constructor takes a ready table configuration without
 * reading a message.
 */
package alnovio;

public class TableSettings extends ScreenDestination {
    private TableParams tableConfig;
    private boolean screenExit;
    private int turnDuration;
    private int shootoutTypeId;
    private int gameCategory;

    public TableSettings(int screenDest, TableParams tableConfig) {
        super(screenDest);
        this.tableConfig = tableConfig;
    }

    public TableSettings(ProtocolMessage message, String prefix) throws ProtocolParseException {
        super(message, prefix);
        // Relies on the parent constructor having set screenDest from the same message.
        switch (this.screenDest) {
            case 4: {
                this.loadTableConfig(message, prefix);
                break;
            }
            case 102: {
                this.gameCategory = message.getInt(prefix + "GameCategory", false, TourTypeInfo.SIT_N_GO_ID);
                break;
            }
            case 103: {
                this.shootoutTypeId = message.getInt(prefix + "ShootoutTypeId", false, TourTypeInfo.SHOOT_OUT_ID);
                break;
            }
            case 12: {
                this.screenExit = message.getBoolean(prefix + "ScreenExit", false, false);
                break;
            }
            case 101:
            case 109:
            // These three codes share the turn duration read; as the last case, it needs no break.
            case 113: {
                this.turnDuration = message.getInt(prefix + "TurnDuration", false, TurnDuration.NORMAL.getValue());
            }
        }
    }

    private void loadTableConfig(ProtocolMessage message, String prefix) throws ProtocolParseException {
        int gameStyleValue = message.getInt(prefix + "GameStyle", false, GameStyle.TEXAS_HOLDEM.getValue());
        int gameTypeValue = message.getInt(prefix + "GameType", false, GameMode.CASH.getValue());
        int gamePaceValue = message.getInt(prefix + "GamePace", false, GamePace.NORMAL.getValue());
        // ListCode defaults to the normal turn duration value and is converted with
        // TurnDuration.fromValue, so the list code is used as a turn duration.
        int listCodeValue = message.getInt(prefix + "ListCode", false, TurnDuration.NORMAL.getValue());
        int gameLevelValue = message.getInt(prefix + "GameLevel", false, GameLevel.NORMAL.getValue());
        GameStyle gameStyle = GameStyle.fromValue(gameStyleValue);
        GameMode gameType = GameMode.fromValue(gameTypeValue);
        GamePace gamePace = GamePace.fromValue(gamePaceValue);
        // Each raw int has gone through its enum's fromValue before the builder combines the five
        // into one TableParams.
        this.tableConfig = TableParamsBuilder.createWithGameLevel(TurnDuration.fromValue(listCodeValue), gameStyle, gameType, gamePace, GameLevel.fromValue(gameLevelValue));
    }

    public boolean isScreenExit() {
        return this.screenExit;
    }

    public int getTurnDuration() {
        return this.turnDuration;
    }

    public int getShootoutTypeId() {
        return this.shootoutTypeId;
    }

    public int getGameCategory() {
        return this.gameCategory;
    }

    public TableParams getTableConfig() {
        return this.tableConfig;
    }

}
