/*
 * Timed bonus settings read with an empty section key, so every key begins with
 * "MainMenuTimedBonusSetting.".
 */
package alnovio;

public class MainMenuTimedBonusSettings extends TimedBonusSettings
{

	public MainMenuTimedBonusSettings(ProtocolMessage st) throws ProtocolParseException
	{
		super(st);
	}

	@Override
	public String getConfigPrefix()
	{
		return "MainMenuTimedBonusSetting";
	}
}
