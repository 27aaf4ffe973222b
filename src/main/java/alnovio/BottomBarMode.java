/*
 * Button sets the bottom bar can show. INVISIBLE shows no buttons.
 */
package alnovio;

public enum BottomBarMode {
    INVISIBLE, BET_MODE, PRE_FLOP_MODE, CHECK_2X_MODE, CHECK_1X_MODE, END_GAME_MODE;
}
