package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class GameTypeParam extends Param {
    /**
     * Stores the numeric code, for example TOUR as 2.
     */
    public GameTypeParam(GameType2 paramGameType2) {
        this.value = Integer.valueOf(paramGameType2.getValue());
    }

    @Override
    public String getParamName() {
        return "GameType";
    }

    /**
     * Fallback for GameType2.fromValue: logs the number and returns DEFAULT.
     */
    static <T> GameType2 parseGameType(int paramInt) {
        GameType2 localObject = GameType2.DEFAULT;
        TelletiaPokerApplication.applyScreenSize()
                .logError(
                        "Invalid parameter: GameType=" + paramInt + "  Can not parse this value returning DEFAULT value.");
        return localObject;
    }
}
