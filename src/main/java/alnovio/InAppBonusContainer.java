/*
 * Pairs the popup data of a section with the in-app bonus settings read from the same message and
 * section key.
 */
package alnovio;

public class InAppBonusContainer extends PopupData
{
	public InAppBonusSettings inAppBonus;

	public InAppBonusContainer(ProtocolMessage st, String sectionKey) throws ProtocolParseException
	{
		super(st, sectionKey);
		inAppBonus = new InAppBonusSettings(st, sectionKey);
	}
}
