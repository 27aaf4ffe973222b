/*
 * Parses one avatar entry, an image URL and an integer id, from keys under the given prefix, and
 * reports the AVATAR event type.
 */
package alnovio;

public class AvatarInfo extends GameMessage {
    public String imageUrl;
    public int id;
    /**
     * Not filled by the parsing constructor, so a parsed avatar starts with false.
     */
    public boolean selected;

    public AvatarInfo(ProtocolMessage source, String prefix) throws ProtocolParseException {
        imageUrl = source.getString(prefix+"ImageUrl", true);
        id = source.getInt(prefix+"Id", true);
    }
    
    @Override
    public void appendTo(StringBuffer strBuffer) {
        super.appendTo(strBuffer);
        strBuffer.append("imageUrl = "+ imageUrl);
        strBuffer.append("\n");
        strBuffer.append("id = "+ id);
        strBuffer.append("\n");        
        strBuffer.append("----\n");
    }
    
    @Override
    public MessageType createDatatype(){
        return InfraEventType.AVATAR;
    }

}
