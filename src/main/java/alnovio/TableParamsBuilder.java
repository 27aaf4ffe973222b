/*
 * Builds TableParams either from enum choices, with fixed defaults filling any gaps, or from the
 * game settings for a given port. Every public factory funnels into createInternal, which wraps
 * each choice in its Param class. createFromConfig reads the port flags from the settings and then
 * calls createWithGameLevel.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class TableParamsBuilder extends ParamsBuilder {
    public static TableParams createDefault() {
        GameStyle gameStyle = GameStyle.TEXAS_HOLDEM;
        GameMode gameType = GameMode.CASH;
        GamePace gamePace = GamePace.NORMAL;

        // createInternal turns the null duration and null level into NORMAL. The defaults are
        // therefore Texas Hold'em, cash, normal pace, normal duration and normal level.
        return createInternal(null, gameStyle, gameType, gamePace, null);
    }

    public static TableParams createWithStyle(GameStyle gameStyle, GameMode gameType, GamePace gamePace) {
        return createInternal(null, gameStyle, gameType, gamePace, null);
    }

    public static TableParams createWithTurnDuration(TurnDuration turnDuration, GameStyle gameStyle, GameMode gameType, GamePace gamePace) {
        return createInternal(turnDuration, gameStyle, gameType, gamePace, null);
    }

    public static TableParams createWithGameLevel(TurnDuration turnDuration, GameStyle gameStyle, GameMode gameType, GamePace gamePace, GameLevel gameLevel) {
        return createInternal(turnDuration, gameStyle, gameType, gamePace, gameLevel);
    }

    public static TableParams createWithTourType(TurnDuration turnDuration, GameStyle gameStyle, GameMode gameType, GamePace gamePace, TourType tourType) {
        // The tour type is kept and returned by getTourType, but getParams carries the level
        // NORMAL instead. createInternal always builds a level, and TableParams sends a level in
        // preference to a tour type.
        return createInternal(turnDuration, gameStyle, gameType, gamePace, tourType);
    }

    /**
     * levelOrTourType is sorted by instanceof. A GameLevel sets the level and leaves
     * TourType.DEFAULT; a TourType sets the tour type and leaves GameLevel.NORMAL; null or any
     * other object gives both defaults.
     */
    private static TableParams createInternal(TurnDuration turnDuration, GameStyle gameStyle, GameMode gameType, GamePace gamePace, Object levelOrTourType) {
        // A null style, type or pace throws NullPointerException inside the Param constructors,
        // since each one calls getValue.
        GameStyleParam gameStyleParam = new GameStyleParam(gameStyle);
        GameTypeParam gameTypeParam = new GameTypeParam(gameType);
        GamePaceParam gamePaceParam = new GamePaceParam(gamePace);

        // A null duration becomes NORMAL (0), not DEFAULT, so a ListCode entry is always built.
        TurnDuration duration = turnDuration == null ? TurnDuration.NORMAL : turnDuration;
        ListCodeParam listCodeParam = new ListCodeParam(duration);

        GameLevel gameLevel = (levelOrTourType == null) || (!(levelOrTourType instanceof GameLevel)) ? GameLevel.NORMAL : (GameLevel) levelOrTourType;
        GameLevelParam gameLevelParam = new GameLevelParam(gameLevel);

        TourType tourType = (levelOrTourType == null) || (!(levelOrTourType instanceof TourType)) ? TourType.DEFAULT : (TourType) levelOrTourType;
        TourTypeParam tourTypeParam = new TourTypeParam(tourType);

        return new TableParams(gameStyleParam, gameTypeParam, gamePaceParam, listCodeParam, gameLevelParam, tourTypeParam);
    }

    /**
     * Without a GameAssetLoader or its settings, this falls back to createDefault and leaves
     * cached false; otherwise the result is marked cached.
     */
    public static TableParams createFromConfig(int port) {
        GameSettings settings = null;

        GameAssetLoader mainActivity = TelletiaPokerApplication.applyScreenSize().initPopups();
        if (mainActivity != null) {
            settings = mainActivity.gameSettings();
        }

        TableParams tableParams;
        if ((mainActivity != null) && (settings != null)) {
            GameStyle gameStyle = GameStyle.TEXAS_HOLDEM;
            GameMode gameType = GameMode.CASH;
            GamePace gamePace = GamePace.NORMAL;
            // These nulls become NORMAL in createInternal unless the fast-tables or platinum flag
            // replaces them.
            TurnDuration turnDuration = null;
            GameLevel gameLevel = null;

            // Each port flag is tested separately, so flags combine. If both Omaha and Ultimate
            // apply, the Ultimate check runs later and wins. Example: a rush tournament port gives
            // Hold'em, TOUR, RUSH, NORMAL duration and NORMAL level.
            if (settings.isPlatinumPort(port)) {
                gameLevel = GameLevel.PLATINUM;
            }
            if (settings.isTournamentPort(port)) {
                gameType = GameMode.TOUR;
            }
            if (settings.isRushPort(port)) {
                gamePace = GamePace.RUSH;
            }
            if (settings.isOmahaPort(port)) {
                gameStyle = GameStyle.OMAHA;
            }
            if (settings.isFastTablesPort(port)) {
                turnDuration = TurnDuration.FAST;
            }
            if (settings.isUltimatePort(port)) {
                gameStyle = GameStyle.ULTIMATE;
            }

            tableParams = createWithGameLevel(turnDuration, gameStyle, gameType, gamePace, gameLevel);
            tableParams.setCached(true);
        } else {
            tableParams = createDefault();
        }

        return tableParams;
    }
}
