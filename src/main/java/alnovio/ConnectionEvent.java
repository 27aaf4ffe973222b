/*
 * Client-side events carried as MessageType values; every constant reports the same id, the one
 * Codes.CONNECTION_EVENT_CATEGORY holds, so only the label differs between them.
 */
package alnovio;

import com.telletia.liveholdempro.R;

/** Connection, session and popup-dispatch events raised inside the client. */
public enum ConnectionEvent implements MessageType
{
	ACCOUNT_SESSION_ENDED("AccountSessionEnded"),
	ACCOUNT_SESSION_STARTED("AccountSessionStarted"),
	ADVERTISER_ID_RETRIEVED("AdvertiserIdRetrieved"),
	APP_FINISHING("AppFinishing"),
	CLIENT_IP_RECEIVED("ClientIpReceived"),
	CONNECTING("Connecting"),
	CONNECTION_ERROR("ConnectionError"),
	CONNECTION_REQUEST_CONNECT("ConnectionRequestConnect"),
	CONNECTION_REQUEST_DISCONNECT("ConnectionRequestDisconnect"),
	CONNECTION_REQUEST_RECONNECT("ConnectionRequestReconnect"),
	DISCONNECTING("Disconnecting"),
	FLUSH_POPUPS("FlushPopups"),
	HOST_SWITCH_REQUEST("HostSwitchRequest"),
	POPUPS_DISPATCH_ENDED("PopupsDispatchEnded"),
	POPUPS_DISPATCH_STARTED("PopupsDispatchStarted"),
	PURCHASE_DISMISSED("PurchaseDismissed"),
	RECONNECT_NEEDED("ReconnectNeeded"),
	RETRIEVING_AID("RetrievingAid"),
	SIGN_OUT("SignOut"),
	SWITCH_HOST_STARTED("SwitchHostStarted"),
	THIRD_PARTY_LOGIN_DONE("ThirdPartyLoginDone"),
	THIRD_PARTY_LOGIN_REQUIRED("ThirdPartyLoginRequired"),
	THIRD_PARTY_LOGOUT_DONE("ThirdPartyLogoutDone"),
	THIRD_PARTY_LOGOUT_REQUIRED("ThirdPartyLogoutRequired"),
	THIRD_PARTY_SERVER_ERROR("ThirdPartyServerError");

	/**
	 * The constant's name in PascalCase, e.g. SIGN_OUT gives "SignOut"; getLabel returns it as is.
	 */
	private final String label;

	ConnectionEvent(String label)
	{
		this.label = label;
	}

	@Override
	public int getId()
	{
		// Shared by all constants, so getId groups them as connection events but cannot pick one
		// out.
		return R.id.enum_connection_type;
	}

	@Override
	public String getLabel()
	{
		return label;
	}
}
