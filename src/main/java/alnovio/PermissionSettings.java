/*
 * Reads a permission prompt from a protocol message: a permission number and, when it is non-zero,
 * a title, subtitle and text with escaped newlines expanded, plus a list of buttons. When the
 * number is 0 the other fields stay null and appendTo prints them as "null".
 */
package alnovio;

public class PermissionSettings extends GameMessage
{
	public String subtitle;

	public int permission;

	public String text;
	public String title;
	public ButtonInfo[] buttons;

	public static boolean promptShown = false;

	public PermissionSettings(ProtocolMessage pm, String sectionKey) throws ProtocolParseException
	{
		permission = pm.getInt(sectionKey + "Permission", true);
		if(permission != 0)
		{
			text = pm.getString(sectionKey + "Text", true);
			text = StringUtils.unescapeNewlines(text);

			title = pm.getString(sectionKey + "Title", true);
			title = StringUtils.unescapeNewlines(title);

			subtitle = pm.getString(sectionKey + "Subtitle", false);
			subtitle = StringUtils.unescapeNewlines(subtitle);

			String buttonsKey = sectionKey + "Buttons";
			// The count is stored under "<section>Buttons.~Count", and button i is read under the
			// prefix "<section>Buttons<i>.", e.g. "Perm.Buttons0." for sectionKey "Perm."; a count
			// of 0 gives an empty array.
			int numberOfButtons = pm.getInt(buttonsKey + ".~Count", true);
			buttons = new ButtonInfo[numberOfButtons];
			for (int i = 0; i < buttons.length; i++)
			{
				buttons[i] = new ButtonInfo(pm, buttonsKey + i + ".");
			}
		}
	}

	@Override
	public void appendTo(StringBuffer stringBuffer)
	{
		super.appendTo(stringBuffer);
		stringBuffer.append("title = " + title);
		stringBuffer.append("\n");
		stringBuffer.append("subtitle = " + subtitle);
		stringBuffer.append("\n");
		stringBuffer.append("text = " + text);
		stringBuffer.append("\n");
		stringBuffer.append("permission = " + permission);
		stringBuffer.append("\n");
		stringBuffer.append("----\n");
	}

	@Override
	protected MessageType createDatatype()
	{
		return GameTypeId.GAME_PERMISSION;
	}
}
