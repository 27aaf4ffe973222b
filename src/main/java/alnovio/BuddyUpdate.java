/*
 * Parses a buddy status change: the buddy id, two integer lists and an action status, each read
 * under the given prefix. It also dumps them for logging.
 */
package alnovio;

public class BuddyUpdate extends GameMessage {
    public BuddyUpdate(ProtocolMessage source, String prefix) throws ProtocolParseException {
        super();
        buddyId = source.getString(prefix+"BuddyId", true);
        
        String buddyStatusPrefix = prefix+"FromList";
        // Each list's length comes from a key ending in .~Count, while its items use the bare list
        // name plus an index: with prefix B., the count is B.FromList.~Count and the first item is
        // B.FromList0.
        fromList = new int[source.getInt(buddyStatusPrefix+".~Count",true)];
        for(int i=0;i<fromList.length;i++){
            fromList[i] = source.getInt(buddyStatusPrefix+i, true);
        }
        
        buddyStatusPrefix = prefix+"ToList";
        toList = new int[source.getInt(buddyStatusPrefix+".~Count",true)];
        for(int i=0;i<toList.length;i++){
            toList[i] = source.getInt(buddyStatusPrefix+i, true);
        }
        
        // ActionStatus is the only key in this constructor read with false as the second argument.
        actionStatus = source.getInt(prefix+"ActionStatus", false);
    }

    public String buddyId;
    public int[] fromList;
    public int[] toList;
    public int actionStatus;  

    @Override
    public void appendTo(StringBuffer strBuffer) {
        super.appendTo(strBuffer);
        strBuffer.append("buddyId = "+ buddyId);
        strBuffer.append("\n");
        appendIntArray(strBuffer, "fromList", fromList);
        appendIntArray(strBuffer, "toList", toList);
        strBuffer.append("actionStatus = "+ actionStatus);
        strBuffer.append("\n");
        strBuffer.append("----\n");
    }
    
    @Override
    public MessageType createDatatype() {
    	return InfraEventType.BUDDY_UPDATE;
    }
}
