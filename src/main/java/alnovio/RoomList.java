/*
 * Builds a RoomInfo array sized by the count the base reads under prefix + "Elements.", reading
 * element i under prefix + "Elements" + i + ".", such as "Elements0.".
 */
package alnovio;

public class RoomList extends ListData {
	public RoomList(ProtocolMessage message, String prefix) throws ProtocolParseException {
		super(message, prefix + "Elements.");
		
		this.elements = new RoomInfo[this.count];
		
		for (int i = 0; i < this.elements.length; i++) {
			this.elements[i] = new RoomInfo(message, prefix + "Elements" + i + ".");
		}
	}
	
	@Override
	public MessageType createDatatype() {
		return GameTypeId.LIST_SINGLE_PLAYER_ROOMS;
	}
}
