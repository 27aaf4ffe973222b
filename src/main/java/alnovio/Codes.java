/*
 * Constants that alias generated Android resource ids, so other code can reach them through one
 * class.
 */
package alnovio;

import com.telletia.liveholdempro.R;

/** Message categories, view ids and manager keys. */
public final class Codes
{
	public static final int CONNECTION_EVENT_CATEGORY = R.id.enum_connection_type;
	public static final int CONTACT_CHECKBOX = R.id.CONTACT_CHECKBOX;
	public static final int CONTACT_DETAIL = R.id.CONTACT_DETAIL;
	public static final int CONTACT_NAME = R.id.CONTACT_NAME;
	public static final int HEADER_ICON = R.id.HEADER_ICON;
	public static final int INFRA = R.id.enum_infra_type;
	/**
	 * Same id as CONNECTION_EVENT_CATEGORY, which every ConnectionEvent also returns from getId,
	 * so the two constants are equal values.
	 */
	public static final int POPUP = R.id.enum_connection_type;
	public static final int SERVER_ERROR_HANDLER_ID = R.id.serverErrorHandler;
	public static final int backButton = R.id.BackBtnTop;
	public static final int background = R.id.background;
	public static final int emptyText = R.id.emptyText;
	public static final int pageFrame = R.id.pageFrame;
	public static final int pageList = R.id.pageList;
	public static final int subtitleText = R.id.subtitleText;
}
