/*
 * Wires the string protocol into Protocol: outgoing text comes from the session's getLocalized,
 * incoming text is parsed by ProtocolParser, and identify returns its input unchanged.
 */
package alnovio;

public class ProtocolStringSerializer extends Protocol {

	/* (non-Javadoc)
	 * @see alnovio.Protocol#identify(java.lang.String)
	 */
	@Override
	protected String identify(String serialized) {
		return serialized;
	}


	/* (non-Javadoc)
	 * @see alnovio.Protocol#generate(alnovio.UserSession, java.lang.String)
	 */
	@Override
	public String generate(UserSession userSession, String message) {
		return userSession.getLocalized(message);
	}


	/* (non-Javadoc)
	 * @see alnovio.Protocol#createConductor()
	 */
	@Override
	protected TransporterParser createConductor() {
		return new ProtocolParser();
	}


}
