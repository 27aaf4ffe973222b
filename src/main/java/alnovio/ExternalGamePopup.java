/*
 * Parsed game popup that then forces no nine-patch background and an existing icon, overriding the
 * parsed values.
 */
package alnovio;

public class ExternalGamePopup extends GamePopup
{
	public ExternalGamePopup(ProtocolMessage rd, String prefix) throws ProtocolParseException {
		super(rd, prefix);
		source = PopupSource.External;
		hasNinePatchBg = false;
		iconExists = true;
	}
}
