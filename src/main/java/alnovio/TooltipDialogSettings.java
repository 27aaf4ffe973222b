/*
 * Builds the tooltip dialog's settings with a translated fallback title and a fallback FBConnect
 * action. It keeps the source message and prefix so that setActive can re-read the active flag
 * later, and setActive then publishes this object under DATA_KEY through
 * BaseApplication.putGlobal.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;

public class TooltipDialogSettings extends GameMessage
{
	public static String DATA_KEY = "TooltipDialogData";
	public String title;
	public boolean isActive;
	public PokerActionProtocol action;
	private ProtocolMessage message;
	private String prefix;

	public TooltipDialogSettings(ProtocolMessage st, String sectionKey) throws ProtocolParseException
	{
		this.message = st;
		this.prefix = sectionKey;
		// initInfo is used without a null check, and the translation is looked up even when the
		// title key is present.
		final GameAssetLoader initInfo = TelletiaPokerApplication.applyScreenSize().initPopups();
		title = st.getStringOrDefault(sectionKey + "TooltipDialogTitle", false, initInfo.translate("TOOLTIP_DIALOG_TEXT"));
		// When the key is absent, the dialog is active exactly when guest restrictions restrict
		// MENU_BUDDIES_SCREEN.
		isActive = st.getBoolean(sectionKey + "TooltipDialogIsActive", false, GuestRestrictionsManager.INSTANCE.isActionRestricted(GuestRestriction.MENU_BUDDIES_SCREEN));
		action = ((ConfigObjectFactory)GameModuleRegistry.getInstance().getMessages()).createOptionalAction(st,	sectionKey + "TooltipDialogAction", false);
		if(action == null)
		{
			action = ((ConfigObjectFactory)GameModuleRegistry.getInstance().getMessages()).createActionButtonFromEnum(PokerButtonType.FBConnect, 100);
			action.putParam("FBConnectPopupNeeded", Boolean.toString(false)); // not needed by default
		}
	}

	/** Re-reads the active flag with the given default and stores this instance globally. */
	public void setActive(boolean active)
	{
		// Any exception is printed and swallowed; if the read throws, isActive keeps its old value
		// and nothing is stored globally.
		try
		{
			isActive = message.getBoolean(prefix + "TooltipDialogIsActive", false, active);
			BaseApplication.putGlobal(DATA_KEY, this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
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
		return GameInternalType.TOOLTIP_DIALOG;
	}
}
