/*
 * Builds the floating bar's settings from a protocol message. The title falls back to a translated
 * text, and the connect action falls back to a default button. The active flag's fallback depends
 * on which kind of connect action results, so the action must be settled before the switch that
 * reads its type.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class FloatingBarSettings extends GameMessage
{
	public static String DATA_KEY = "floatingBarData";
	public String title;
	public PokerActionProtocol connectAction;
	public boolean isActive;

	public FloatingBarSettings(ProtocolMessage st, String sectionKey) throws ProtocolParseException
	{
		// initInfo is used without a null check, so initPopups() must return an object here; the
		// translation is looked up even when the title key is present.
		final GameAssetLoader initInfo = TelletiaPokerApplication.applyScreenSize().initPopups();
		title = st.getStringOrDefault(sectionKey + "FloatingBarTitle", false, initInfo.translate("FLOATING_BAR_TEXT"));

		final ConfigObjectFactory messageFactory = (ConfigObjectFactory)ClientHub.getInstance().getMessages();
		connectAction = messageFactory.createOptionalAction(st,	sectionKey + "FloatingBar", false);

		if(connectAction == null)
		{
			// Default action when none is configured
			connectAction = messageFactory.createActionButtonFromEnum(PokerButtonType.FBConnect, 100);
			connectAction.putParam("FBConnectPopupNeeded", Boolean.toString(false)); // not needed by default
		}

		boolean defaultActive;
		// GPConnect actions default to active when login method 3 is not enabled; every other
		// type, through the shared default branch, defaults to active when login method 1 is not
		// enabled.
		switch ((PokerButtonType) connectAction.getActionType())
		{
			case GPConnect:
			{
				defaultActive = !LoginManager.isMethodEnabled(3);
				break;
			}
			default:
			case FBConnect:
			{
				defaultActive = !LoginManager.isMethodEnabled(1);
			}
		}

		isActive = st.getBoolean(sectionKey + "FloatingBarIsActive", false, defaultActive);
	}

	@Override
	public void appendTo(StringBuffer messageStringBuffer)
	{
		super.appendTo(messageStringBuffer);
		messageStringBuffer.append("title = " + title);
		messageStringBuffer.append("\n");
		messageStringBuffer.append("isActive = " + isActive);
		messageStringBuffer.append("\n");
		messageStringBuffer.append("----\n");
	}

	@Override
	protected MessageType createDatatype()
	{
		return GameInternalType.FLOATING_BAR;
	}
}
