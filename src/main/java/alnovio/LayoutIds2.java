/*
 * Gathers layout resource ids for dialogs, rows, the notification and the pager page as static
 * constants, so that other code can refer to them without reaching into R itself.
 */
package alnovio;

import com.telletia.liveholdempro.R;

/** Dialog, row and notification layouts. */
public final class LayoutIds2
{
	/**
	 * HOLDER and contactListItem both point to the contact_row layout.
	 */
	public static final int HOLDER = R.layout.contact_row;
	public static final int SLIDER_DIALOG = R.layout.slider_dialog;
	public static final int buddyDialog = R.layout.buddy_dialog;
	public static final int buddyRow = R.layout.buddy_row;
	public static final int contactListItem = R.layout.contact_row;
	public static final int inputDialog = R.layout.input_dialog;
	public static final int inviteFriendsDialog = R.layout.invite_friends_dialog;
	public static final int notificationLayout = R.layout.notification_layout;
	public static final int pagerPage = R.layout.pager_page;
	public static final int popupDialog = R.layout.popup_dialog;
}
