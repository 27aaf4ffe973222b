/*
 * Popup states and actions carried as a PopupEvent micro type.
 */
package alnovio;

public enum PopupEventType {
	
	POPUP_READY, 
	POPUP_CLOSED, 
	POPUP_DISPLAYED,
	POPOUP_DISMISS;
}
