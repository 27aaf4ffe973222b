/*
 * Holds the typed table parameters and, at construction, flattens them once into the ordered Param
 * array that messages send. The fields have no setters and the array is never rebuilt; only the
 * cached flag changes afterwards.
 */
package alnovio;

import java.util.ArrayList;

public class TableParams {
    private GameStyleParam gameStyle;
    private GameTypeParam gameType;
    private GamePaceParam gamePace;
    private ListCodeParam listCode;
    private GameLevelParam gameLevel;
    private TourTypeParam tourType;
    private Param[] params;
    private boolean cached;

    public TableParams(
            GameStyleParam gameStyle,
            GameTypeParam gameType,
            GamePaceParam gamePace,
            ListCodeParam listCode,
            GameLevelParam gameLevel,
            TourTypeParam tourType) {
        this.gameStyle = gameStyle;
        this.gameType = gameType;
        this.gamePace = gamePace;
        this.listCode = listCode;
        this.gameLevel = gameLevel;
        this.tourType = tourType;
        // Must come after the field assignments, because buildParams reads those fields.
        this.params = buildParams();
        this.cached = false;
    }

    // The game level takes precedence over the tour type; only one of them is sent.
    private Param[] buildParams() {
        ArrayList paramList = new ArrayList();

        // Style, type and pace are added even when null, so the array always starts with these
        // three. The list code follows only when present, and then the level or the tour type.
        paramList.add(this.gameStyle);
        paramList.add(this.gameType);
        paramList.add(this.gamePace);

        if (this.listCode != null)
            paramList.add(this.listCode);

        // Example: TableParamsBuilder always supplies a non-null level, so its arrays are style,
        // type, pace, list code and game level, and tourType is not sent.
        if (this.gameLevel != null)
            paramList.add(this.gameLevel);
        else if (this.tourType != null) {
            paramList.add(this.tourType);
        }

        return (Param[]) paramList.toArray(new Param[paramList.size()]);
    }

    public GameStyleParam getGameStyle() {
        return this.gameStyle;
    }

    public GameTypeParam getGameType() {
        return this.gameType;
    }

    public GamePaceParam getGamePace() {
        return this.gamePace;
    }

    public GameLevelParam getGameLevel() {
        return this.gameLevel;
    }

    public ListCodeParam getListCode() {
        return this.listCode;
    }

    public TourTypeParam getTourType() {
        return this.tourType;
    }

    /**
     * Returns the internal array itself, so any change a caller makes to it is seen by every later
     * caller.
     */
    public Param[] getParams() {
        return this.params;
    }

    /**
     * False after construction; TableParamsBuilder.createFromConfig sets it true for parameters
     * derived from the game settings.
     */
    public boolean isCached() {
        return this.cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

}
