/*
 * Sends a GameLevel as its integer code under "GameLevel", and supplies the fallback that
 * GameLevel.fromValue uses.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class GameLevelParam extends Param {
    public GameLevelParam(GameLevel gameLevel) {
        this.value = Integer.valueOf(gameLevel.getValue());
    }

    @Override
    public String getParamName() {
        return "GameLevel";
    }

    /**
     * Logs the unrecognised code and returns DEFAULT. For example, fromValue(5) ends here and
     * yields DEFAULT (-1).
     */
    static <T> GameLevel parseGameLevel(int code) {
        GameLevel gameLevel = GameLevel.DEFAULT;
        TelletiaPokerApplication.applyScreenSize()
                .logError(
                        "Invalid parameter: GameLevel=" + code + "  Can not parse this value returning DEFAULT value.");
        return gameLevel;
    }
}
