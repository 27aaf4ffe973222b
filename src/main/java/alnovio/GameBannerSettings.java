/*
 * Holds the game background and banner image URLs with their version numbers, read from keys built
 * on the section key, and prints them in appendTo.
 */
package alnovio;

public class GameBannerSettings extends GameMessage
{
	public String gameBgUrl;
	public int gameBgVersion;
	public String gameBannerUrl;
	public int gameBannerVersion;

	public GameBannerSettings(ProtocolMessage pm, String sectionKey) throws ProtocolParseException
	{
		// None of the four keys is read with the second argument true; with sectionKey "Lobby."
		// the background URL key is "Lobby.GameBGUrl".
		this.gameBgUrl = pm.getString(sectionKey + "GameBGUrl", false);
		this.gameBgVersion = pm.getInt(sectionKey + "GameBGVersion", false);
		this.gameBannerUrl = pm.getString(sectionKey + "GameBannerUrl", false);
		this.gameBannerVersion = pm.getInt(sectionKey + "GameBannerVersion", false);
	}

	@Override
	public void appendTo(StringBuffer stringBuffer)
	{
		super.appendTo(stringBuffer);
		stringBuffer.append("gameBGUrl = " + gameBgUrl);
		stringBuffer.append("\n");
		stringBuffer.append("gameBGVersion = " + gameBgVersion);
		stringBuffer.append("\n");
		stringBuffer.append("gameBannerUrl = " + gameBannerUrl);
		stringBuffer.append("\n");
		stringBuffer.append("gameBannerVersion = " + gameBannerVersion);
		stringBuffer.append("\n");
		stringBuffer.append("----\n");
	}

	@Override
	protected MessageType createDatatype()
	{
		// No message type is attached to these settings.
		return null;
	}
}
