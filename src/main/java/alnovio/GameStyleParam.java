package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class GameStyleParam extends Param {
    /**
     * Stores the numeric code, for example OMAHA as 1.
     */
    public GameStyleParam(GameStyle paramGameStyle) {
        this.value = Integer.valueOf(paramGameStyle.getValue());
    }

    @Override
    public String getParamName() {
        return "GameStyle";
    }

    /**
     * Fallback for GameStyle.fromValue: logs the number and returns DEFAULT.
     */
    static <T> GameStyle parseGameStyle(int paramInt) {
        GameStyle localObject = GameStyle.DEFAULT;
        TelletiaPokerApplication.applyScreenSize().logError("Invalid parameter: GameStyle=" + paramInt + "  Can not parse this value returning DEFAULT value.");
        return localObject;
    }
}
