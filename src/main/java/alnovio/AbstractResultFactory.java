package alnovio;

import java.util.List;

public abstract class AbstractResultFactory implements MessageHandler {

	
	/* (non-Javadoc)
	 * @see alnovio.MessageHandler#handle(java.util.List, java.lang.Object, java.lang.Object[])
	 */
	@Override
	public void handle(List<TransporterItem> target, Object response, Object... extras)
			throws ProtocolParseException {

		// The optional first extra is the key prefix, for example "Popups0."; with no extras the
		// prefix is "". A non-String extra, or a response that is not a ProtocolMessage, fails
		// with ClassCastException.
		String prefix = extras != null && extras.length > 0 ? (String) extras[0] : "";
		addResult(target, (ProtocolMessage) response, prefix);
	}

	
	/**
	 * Add the result that we are interested in to the target list.
	 * 
	 * @param target
	 *            the target where the result should be put.
	 * @param msg
	 *            the message from which the result should be extracted
	 * @param key
	 *            for the cases when we want to specify a prefix - for example
	 *            for the popup messages with their keys starting with
	 *            Popups0., Popups1. etc.
	 * @throws ProtocolParseException if parsing fails
	 */
	public abstract void addResult(List<TransporterItem> target, ProtocolMessage msg,
			String key) throws ProtocolParseException;
}
