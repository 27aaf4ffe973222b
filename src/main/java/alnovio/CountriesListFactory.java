/*
 * Builds the country list from the data through the hub's message factory.
 */
package alnovio;

final class CountriesListFactory implements ResultFactory {

	@Override
	public GameMessage createResult(ProtocolMessage data, String prefix) throws ProtocolParseException {
		return ClientHub.getInstance().getMessages().createCountryList(data, prefix);
	}

}
