/*
 * Sends a GameStyle as its integer code under "GameStyle", and hosts the fallback that
 * GameStyle.fromValue calls for unmatched codes.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class GameStyleParam extends Param {
    public GameStyleParam(GameStyle gameStyle) {
        this.value = Integer.valueOf(gameStyle.getValue());
    }

    @Override
    public String getParamName() {
        return "GameStyle";
    }

    /**
     * Logs the rejected code and returns DEFAULT, whose code is -1.
     */
    static <T> GameStyle parseGameStyle(int code) {
        GameStyle gameStyle = GameStyle.DEFAULT;
        TelletiaPokerApplication.applyScreenSize().logError("Invalid parameter: GameStyle=" + code + "  Can not parse this value returning DEFAULT value.");
        return gameStyle;
    }
}
