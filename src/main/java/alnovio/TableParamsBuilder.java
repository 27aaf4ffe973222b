package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class TableParamsBuilder extends ParamsBuilder {
    /**
     * Texas hold'em cash at normal pace; createInternal then adds a NORMAL duration and NORMAL
     * level.
     */
    public static TableParams createDefault() {
        GameStyle localGameStyle = GameStyle.TEXAS_HOLDEM;
        GameType2 localGameType = GameType2.CASH;
        GamePace localGamePace = GamePace.NORMAL;

        return createInternal(null, localGameStyle, localGameType, localGamePace, null);
    }

    public static TableParams createWithStyle(GameStyle paramGameStyle, GameType2 paramGameType, GamePace paramGamePace) {
        return createInternal(null, paramGameStyle, paramGameType, paramGamePace, null);
    }

    public static TableParams createWithTurnDuration(TurnDuration paramTurnDuration, GameStyle paramGameStyle, GameType2 paramGameType, GamePace paramGamePace) {
        return createInternal(paramTurnDuration, paramGameStyle, paramGameType, paramGamePace, null);
    }

    public static TableParams createWithGameLevel(TurnDuration paramTurnDuration, GameStyle paramGameStyle, GameType2 paramGameType, GamePace paramGamePace, GameLevel paramGameLevel) {
        return createInternal(paramTurnDuration, paramGameStyle, paramGameType, paramGamePace, paramGameLevel);
    }

    public static TableParams createWithTourType(TurnDuration paramTurnDuration, GameStyle paramGameStyle, GameType2 paramGameType, GamePace paramGamePace, TourType paramTourType) {
        return createInternal(paramTurnDuration, paramGameStyle, paramGameType, paramGamePace, paramTourType);
    }

    /**
     * The last argument is a GameLevel, a TourType or null. Anything else leaves both at their
     * defaults.
     */
    private static TableParams createInternal(TurnDuration paramTurnDuration, GameStyle paramGameStyle, GameType2 paramGameType, GamePace paramGamePace, Object paramObject) {
        GameStyleParam localGameStyleParam = new GameStyleParam(paramGameStyle);
        GameTypeParam localGameTypeParam = new GameTypeParam(paramGameType);
        GamePaceParam localGamePaceParam = new GamePaceParam(paramGamePace);

        // A null duration becomes NORMAL, so the ListCode param is never null.
        TurnDuration localTurnDuration = paramTurnDuration == null ? TurnDuration.NORMAL : paramTurnDuration;
        ListCodeParam localListCodeParam = new ListCodeParam(localTurnDuration);

        // The level falls back to NORMAL and is never null, so TableParams always sends GameLevel
        // and never the tour type.
        GameLevel localGameLevel = (paramObject == null) || (!(paramObject instanceof GameLevel)) ? GameLevel.NORMAL : (GameLevel) paramObject;
        GameLevelParam localGameLevelParam = new GameLevelParam(localGameLevel);

        TourType localTourType = (paramObject == null) || (!(paramObject instanceof TourType)) ? TourType.DEFAULT : (TourType) paramObject;
        TourTypeParam localTourTypeParam = new TourTypeParam(localTourType);

        return new TableParams(localGameStyleParam, localGameTypeParam, localGamePaceParam, localListCodeParam, localGameLevelParam, localTourTypeParam);
    }

    /**
     * Sets the fields from the GameSettings flags for the given number. If the application or the
     * settings are unavailable, it uses createDefault and the result stays uncached.
     */
    public static TableParams createFromConfig(int paramInt) {
        GameSettings localGameSettings = null;

        GameAssetLoader localMainActivity = TelletiaPokerApplication.applyScreenSize().initPopups();
        if (localMainActivity != null) {
            localGameSettings = localMainActivity.gameSettings();
        }

        TableParams localObject;
        if ((localMainActivity != null) && (localGameSettings != null)) {
            GameStyle localGameStyle = GameStyle.TEXAS_HOLDEM;
            GameType2 localGameType = GameType2.CASH;
            GamePace localGamePace = GamePace.NORMAL;
            TurnDuration localTurnDuration = null;
            GameLevel localGameLevel = null;

            // Each check is independent, so one number can set several fields.
            if (localGameSettings.isPlatinumPort(paramInt)) {
                localGameLevel = GameLevel.PLATINUM;
            }
            if (localGameSettings.isTournamentPort(paramInt)) {
                localGameType = GameType2.TOUR;
            }
            if (localGameSettings.isRushPort(paramInt)) {
                localGamePace = GamePace.RUSH;
            }
            if (localGameSettings.isOmahaPort(paramInt)) {
                localGameStyle = GameStyle.OMAHA;
            }
            if (localGameSettings.isFastTablesPort(paramInt)) {
                localTurnDuration = TurnDuration.FAST;
            }
            // Checked after Omaha, so a number that is both Omaha and Ultimate ends up ULTIMATE.
            if (localGameSettings.isUltimatePort(paramInt)) {
                localGameStyle = GameStyle.ULTIMATE;
            }

            // A null level or duration here becomes NORMAL inside createInternal.
            localObject = createWithGameLevel(localTurnDuration, localGameStyle, localGameType, localGamePace, localGameLevel);
            localObject.setCached(true);
        } else {
            localObject = createDefault();
        }

        return localObject;
    }
}
