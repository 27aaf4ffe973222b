/*
 * Appends one server popup item, built by the hub's message factory from the message and prefix.
 */
package alnovio;

import java.util.List;

public class PopupItemBuilder extends AbstractResultFactory {
	@Override
	public void addResult(List<TransporterItem> results, ProtocolMessage msg, String prefix)
			throws ProtocolParseException {
		results.add(ClientHub.getInstance().getMessages().createServerPopupInfo(msg, prefix));
	}
}
