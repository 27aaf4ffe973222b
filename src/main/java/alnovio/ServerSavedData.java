package alnovio;

import android.text.TextUtils;

/** 
 * Holds whatever the server returned under SavedData.
 */
public class ServerSavedData extends GameMessage {
	
	public ProtocolMessage savedData;
	private final String rangeArrayStr;
	public final int[] portRange;
	public final String tableId;

	public ServerSavedData(ProtocolMessage message, String prefix) throws ProtocolParseException {
		
		try
		{
			// If it can't be parsed, fall back to an empty message
			savedData = ProtocolMessage.parse(message.getString(prefix + "SavedData", true));
		}
		catch (ProtocolParseException ex)
		{
			savedData = new ProtocolMessage();
		}
		
		
		//read the port range array
		rangeArrayStr = savedData.getString("PortRange", false);
		// Both null and "" leave portRange null.
		if(!TextUtils.isEmpty(rangeArrayStr)) {
			
			//remove the brackets from the array string
			String arrString = rangeArrayStr.replaceAll("\\[", "");
			arrString = arrString.replaceAll("\\]", "");
			//cut this string to its seperate parts 
			String[] arr = arrString.split(",");
			
			// For example, "[9000, 9005]" gives {9000, 9005}. A blank piece leaves 0 in its slot.
			// A piece that is not a number throws NumberFormatException out of the constructor.
			portRange = new int[arr.length];
			for (int i = 0; i < arr.length; i++) {
				arrString = arr[i].trim();
				if (!TextUtils.isEmpty(arrString))
						portRange[i] = Integer.parseInt(arrString);
			}
		}
		else
			portRange = null;
		
		tableId = savedData.getString("TableId", false);
	
	}
	
	@Override
	public void appendTo(StringBuffer sb) {
		super.appendTo(sb);
		sb.append("savedData = " + savedData.toString());
		sb.append("\n");
		sb.append("rangeArrayStr = " + rangeArrayStr);
		sb.append("\n");
		sb.append("tableId = " + tableId);
		sb.append("\n");
		sb.append("----\n");
	}

	@Override
	public MessageType createDatatype() {
		return InfraEventType.SERVER_SAVED_DATA;
	}

}
