/*
 * Popup data that also reads a force-show flag for the current version from the prefixed key,
 * defaulting to false.
 */
package alnovio;

public class ForceShowPopup extends PopupData
{
	public boolean forceShow;

	public ForceShowPopup() {
	}

	public ForceShowPopup(ProtocolMessage GRDU, String extraDataKey) throws ProtocolParseException {
		super(GRDU, extraDataKey);

		forceShow = GRDU.getBoolean(extraDataKey + "ForceShowPopupForCurrentVersion", false, false);
	}
}
