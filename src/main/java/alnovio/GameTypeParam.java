package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class GameTypeParam extends Param {
    /**
     * Stores the numeric code, for example TOUR as 2.
     */
    public GameTypeParam(GameType2 gameType) {
        this.value = Integer.valueOf(gameType.getValue());
    }

    @Override
    public String getParamName() {
        return "GameType";
    }

    /**
     * Fallback for GameType2.fromValue: logs the number and returns DEFAULT.
     */
    static <T> GameType2 parseGameType(int code) {
        GameType2 gameType = GameType2.DEFAULT;
        TelletiaPokerApplication.applyScreenSize()
                .logError(
                        "Invalid parameter: GameType=" + code + "  Can not parse this value returning DEFAULT value.");
        return gameType;
    }
}
