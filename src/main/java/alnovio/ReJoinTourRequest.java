/*
 * Request with no fields to rejoin a tour, reporting table data as its data type; isConnected
 * returns true, and create just calls the constructor.
 */
package alnovio;

public class ReJoinTourRequest extends BaseProtocolMessage
{
	@Override
	public MessageType getDatatype() {
		return InfraEventType.TABLE_DATA;
	}

	@Override
	public String getType() {
		return ServerCommand.ReJoinTour.toString();
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	public static ReJoinTourRequest create() {
		return new ReJoinTourRequest();
	}
}
