/*
 * Buddy menu choices, looked up by dialog index in menuActions.
 */
package alnovio;

enum BuddyMenuAction {
    SEND_MESSAGE,
    SEND_FRIEND_PROMOTION,
    BUTTON_CANCEL,
    BUTTON_DELETE_FRIEND
}
