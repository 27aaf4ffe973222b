/*
 * Holds the buddies indicator title and on/off flag parsed from a protocol message, and tags
 * itself with the buddies indicator internal type. When the message has no title, the title falls
 * back to a translated text.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class BuddiesIndicatorConfig extends GameMessage {
    public static String dataKey = "BuddiesIndicatorData";
    public String title;
    private boolean active;
    public static boolean enabled = false;

    public BuddiesIndicatorConfig(ProtocolMessage message, String prefix) throws ProtocolParseException {
        this.title = message.getStringOrDefault(prefix + "BuddiesIndicatorTitle", false, TelletiaPokerApplication.applyScreenSize().initPopups().translate("BUDDIES_INDICATOR_TEXT"));
        // The flag is read into a local and then stored through the setter, so any logic placed in
        // setActive also runs during parsing.
        boolean active = message.getBoolean(prefix + "BuddiesIndicatorActive", false, false);
        this.setActive(active);
    }

    @Override
    public void appendTo(StringBuffer buffer) {
        super.appendTo(buffer);
        buffer.append("title = " + this.title);
        buffer.append("\n");
        buffer.append("isActive = " + this.isActive());
        buffer.append("\n");
        buffer.append("----\n");
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    protected MessageType createDatatype() {
        return GameInternalType.BUDDIES_INDICATOR;
    }
}
