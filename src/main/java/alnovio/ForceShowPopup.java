package alnovio;

public class ForceShowPopup extends Popup2
{
	public boolean forceShow;

	public ForceShowPopup() {
	}

	public ForceShowPopup(ProtocolMessage GRDU, String extraDataKey) throws ProtocolException2 {
		super(GRDU, extraDataKey);

		// False when the field is absent.
		forceShow = GRDU.getBoolean(extraDataKey + "ForceShowPopupForCurrentVersion", false, false);
	}
}
