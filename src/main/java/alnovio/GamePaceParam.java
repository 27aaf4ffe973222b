/*
 * Sends a GamePace as its integer code under "GamePace", and provides the fallback that
 * GamePace.fromValue uses for unknown codes.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class GamePaceParam extends Param {
    public GamePaceParam(GamePace gamePace) {
        this.value = Integer.valueOf(gamePace.getValue());
    }

    @Override
    public String getParamName() {
        return "GamePace";
    }

    /**
     * Logs the code and returns DEFAULT, so an input of -1 and an unknown input both yield
     * DEFAULT.
     */
    static <T> GamePace parseGamePace(int code) {
        GamePace gamePace = GamePace.DEFAULT;

        TelletiaPokerApplication.applyScreenSize().logError("Invalid parameter: GamePace=" + code + "  Can not parse this value returning DEFAULT value.");

        return gamePace;
    }
}
