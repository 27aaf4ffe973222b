/*
 * Enumerates the system messages delivered to activities and screens. Each constant carries a
 * label that is its name in camel case, such as SmConnected for SM_CONNECTED. getId returns one
 * resource id for every constant, so the id tells a system message from other MessageType kinds,
 * while the constant or its label tells one system message from another.
 */
package alnovio;

import com.telletia.liveholdempro.R;

/** System messages delivered to the activities and screens. */
public enum SystemMessageType implements MessageType
{
	SM_AGE_GATE_REJECTED("SmAgeGateRejected"),
	SM_AGE_GATE_VERIFIED("SmAgeGateVerified"),
	SM_APP_RESTART("SmAppRestart"),
	SM_CONNECTED("SmConnected"),
	SM_CONNECTION_ERROR("SmConnectionError"),
	SM_GAME_SERVER_MESSAGE("SmGameServerMessage"),
	SM_LOYALTY_HIDE_GUI_NOW("SmLoyaltyHideGuiNow"),
	SM_LOYALTY_SHOW_GUI_WHEN_READY("SmLoyaltyShowGuiWhenReady"),
	SM_LOYALTY_UPDATE("SmLoyaltyUpdate"),
	SM_NEW_ANALYTIC_SESSION("SmNewAnalyticSession"),
	SM_RAW_SERVER_MESSAGE("SmRawServerMessage"),
	SM_SERVER_ERROR_REQUIRES_HANDLING("SmServerErrorRequiresHandling"),
	SM_SERVER_POPUP("SmServerPopup"),
	SM_SHOW_AGE_GATE("SmShowAgeGate"),
	SM_SHOW_PROGRESS("SmShowProgress"),
	SM_HIDE_PROGRESS("SmHideProgress"),
	SM_STARTED_SWITCH_ACCOUNT("SmStartedSwitchAccount"),
	SM_STORAGE_STATE_CHANGED("SmStorageStateChanged"),
	SM_USER_ACCOUNT_MANAGER_SUCCESS("SmUserAccountManagerSuccess"),
	SM_USER_ACCOUNT_SWITCHED("SmUserAccountSwitched"),
	SM_USER_ACCOUNT_SWITCH_CANCELED("SmUserAccountSwitchCanceled");

	/**
	 * Fixed per constant by its declaration and never changed.
	 */
	private final String label;

	SystemMessageType(String label)
	{
		this.label = label;
	}

	@Override
	public int getId()
	{
		// The same for every constant; compare constants or labels to tell them apart.
		return R.id.enum_system_type;
	}

	@Override
	public String getLabel()
	{
		return label;
	}
}
