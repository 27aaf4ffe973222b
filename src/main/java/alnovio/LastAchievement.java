package alnovio;

public class LastAchievement extends GameMessage {
    public String description;
    public String url;

    /**
     * Reads Description and Url under the prefix. AccountProfile passes a prefix ending in a dot.
     */
    public LastAchievement(ProtocolMessage m, String prefix) throws ProtocolParseException {
        this.description = m.getString(prefix + "Description", true);
        this.url = m.getString(prefix + "Url", true);
    }

    @Override
    public void appendTo(StringBuffer buff) {
        super.appendTo(buff);
        buff.append("url = " + this.url);
        buff.append("\n");
        buff.append("description = " + this.description);
        buff.append("\n");
        buff.append("----\n");
    }

    @Override
    public MessageType createDatatype() {
        // Has no event type of its own; AccountProfile embeds it.
        return null;
    }
}
