/*
 * Numeric game level codes: -1 is DEFAULT, 0 is NORMAL and 1 is PLATINUM.
 */
package alnovio;

public enum GameLevel {
    DEFAULT(-1),
    NORMAL(0),
    PLATINUM(1);
    private final int value;

    private GameLevel(int title) {
        this.value = title;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * DEFAULT is never matched directly. Both -1 and any other unknown number reach
     * GameLevelParam.parseGameLevel, which logs the number and returns DEFAULT.
     */
    public static <T> GameLevel fromValue(T value) {
        int i = Integer.parseInt(String.valueOf(value));
        return i == NORMAL.getValue() ? NORMAL : i == PLATINUM.getValue() ? PLATINUM : GameLevelParam.parseGameLevel(i);
    }
}
