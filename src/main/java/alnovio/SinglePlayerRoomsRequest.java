/*
 * List request for single-player rooms; its type and its label both come from
 * LIST_SINGLE_PLAYER_ROOMS.
 */
package alnovio;

public class SinglePlayerRoomsRequest extends ListRequest {

	@Override
	public MessageType getDatatype() {
		return GameTypeId.LIST_SINGLE_PLAYER_ROOMS;
	}

	@Override
	protected String getRequestLabel() {
		return GameTypeId.LIST_SINGLE_PLAYER_ROOMS.getLabel();
	}

	@Override
	public boolean isConnected() {
		return true;
	}
}
