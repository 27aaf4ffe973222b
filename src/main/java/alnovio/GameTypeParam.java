/*
 * Sends a GameMode value as its integer code under the parameter name "GameType". It also holds
 * the parse fallback for unknown GameMode codes.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class GameTypeParam extends Param {
    public GameTypeParam(GameMode gameType) {
        // Calls getValue on the enum, so a null gameType throws NullPointerException here.
        this.value = Integer.valueOf(gameType.getValue());
    }

    @Override
    public String getParamName() {
        return "GameType";
    }

    /**
     * Fallback for GameMode.fromValue: logs the number and returns DEFAULT.
     */
    static <T> GameMode parseGameType(int code) {
        GameMode gameType = GameMode.DEFAULT;
        TelletiaPokerApplication.applyScreenSize()
                .logError(
                        "Invalid parameter: GameType=" + code + "  Can not parse this value returning DEFAULT value.");
        return gameType;
    }
}
