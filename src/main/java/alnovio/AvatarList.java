/*
 * Builds an array of avatars sized by the inherited count, reading avatar i from keys under
 * prefix+"Elements"+i+"."; for prefix A. the first element's keys start with A.Elements0.
 */
package alnovio;

public class AvatarList extends ListData {

    public AvatarList(ProtocolMessage source, String prefix) throws ProtocolParseException {
        super(source, prefix + "Elements.");
        elements = new AvatarInfo[count];
        for(int i=0;i<elements.length;i++){
            elements[i] = ClientHub.getInstance().getMessages()
                .createAvatarInfo(source, prefix+"Elements" + i + ".");
        }
    }
    
    @Override
    public MessageType createDatatype(){
        return InfraEventType.LIST_AVATARS;
    }
}
