/*
 * Extends a game popup with status texts that fall back to fixed strings when the inherited title,
 * subtitle or text is null. It also reads a status id from extra data.
 */
package alnovio;

public class StatusInfo extends GamePopup {
    public int statusId;
    public String statusText;
    public String wonText;
    public String defaultText;

    public StatusInfo(ProtocolMessage message, String str) throws ProtocolParseException {
        super(message, str);

        this.statusText = orDefault(this.title, "You have reached status 0");
        this.wonText = orDefault(this.subtitle, "and won");
        this.defaultText = orDefault(this.text, "0");

        // -1 is passed as the fallback value for the StatusId lookup.
        this.statusId = ExtraDataReader.getExtraDataInt(message, str, "StatusId", false, -1);
    }

    private String orDefault(String actualTxt, String defaultTxt) {
        return actualTxt == null ? defaultTxt : actualTxt;
    }
}
