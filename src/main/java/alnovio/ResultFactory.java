/*
 * Builds one GameMessage from a message, reading fields under a prefix.
 */
package alnovio;

public interface ResultFactory {
	
	public GameMessage createResult(ProtocolMessage msg, String fieldPrefix) throws ProtocolParseException;
}
