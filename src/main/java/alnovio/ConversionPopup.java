/*
 * Parses a conversion popup: a base URL read from "<prefix>Url" plus nine page and button URLs,
 * each made by appending an extra-data string to that base. The no-argument constructor leaves
 * every field null.
 */
package alnovio;

public class ConversionPopup extends PopupData {
    public String baseUrl;
    public String convertNormalUrl;
    public String convertPressedUrl;
    public String infoUrl;
    public String nextNormalUrl;
    public String nextPressedUrl;
    public String page1Url;
    public String page2Url;
    public String playNowNormalUrl;
    public String playNowPressedUrl;

    public ConversionPopup() {
    }

    /**
     * The parent parses the shared popup fields under the same prefix before the URLs are built.
     */
    public ConversionPopup(ProtocolMessage message, String str) throws ProtocolParseException {
        super(message, str);
        // A missing Url key gives an empty base, so each URL below is then only the extra-data
        // value.
        this.baseUrl = message.getStringOrDefault(str + "Url", false, "");
        // When an extra-data lookup returns its null fallback, string concatenation gives the base
        // followed by the literal text "null", not null.
        this.page1Url = baseUrl + ExtraDataReader.getExtraDataString(message, str, "Conversion.Page1Url", false, (String) null);
        this.page2Url = baseUrl + ExtraDataReader.getExtraDataString(message, str, "Conversion.Page2Url", false, (String) null);
        this.infoUrl = baseUrl + ExtraDataReader.getExtraDataString(message, str, "Conversion.InfoUrl", false, (String) null);
        this.nextNormalUrl = baseUrl + ExtraDataReader.getExtraDataString(message, str, "Conversion.ButtonNextNormalUrl", false, (String) null);
        this.nextPressedUrl = baseUrl + ExtraDataReader.getExtraDataString(message, str, "Conversion.ButtonNextPressedUrl", false, (String) null);
        this.convertNormalUrl = baseUrl + ExtraDataReader.getExtraDataString(message, str, "Conversion.ButtonConvertNormalUrl", false, (String) null);
        this.convertPressedUrl = baseUrl + ExtraDataReader.getExtraDataString(message, str, "Conversion.ButtonConvertPressedUrl", false, (String) null);
        this.playNowNormalUrl = baseUrl + ExtraDataReader.getExtraDataString(message, str, "Conversion.ButtonPlayNowNormalUrl", false, (String) null);
        this.playNowPressedUrl = baseUrl + ExtraDataReader.getExtraDataString(message, str, "Conversion.ButtonPlayNowPressedUrl", false, (String) null);
        // MIN_VALUE makes compareToPopup place this popup ahead of any other PopupData, except ones with
        // player data.
        this.orderIndex = Integer.MIN_VALUE;
    }
}
