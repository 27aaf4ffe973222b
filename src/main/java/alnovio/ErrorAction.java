/*
 * Six constants of a package-private enum, with no fields or methods.
 */
package alnovio;

enum ErrorAction {
    FORCE_CLOSE,
    KILL_PROCESS,
    OFFLINE_MESSAGE,
    NETWORK_SETTINGS,
    LOW_MEMORY,
    GAME_DYNAMIC_BG
}
