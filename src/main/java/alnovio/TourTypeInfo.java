/*
 * Parses one tournament type: a name and id plus banner settings read under the same prefix. Its
 * debug dump nests the settings' own dump between the id and the separator.
 */
package alnovio;

public class TourTypeInfo extends GameMessage {
    /**
     * These are the numeric values of four TourType members, taken through getValue.
     */
    public static final int DOUBLE_OR_NOTHING_ID = TourType.TOUR_TYPE_DOUBLE_OR_NOTHING.getValue();
    public static final int SHOOT_OUT_ID = TourType.TOUR_TYPE_SHOOT_OUT.getValue();
    public static final int SHOOT_OUT_PRO_ID = TourType.TOUR_TYPE_SHOOT_OUT_PRO.getValue();
    public static final int SIT_N_GO_ID = TourType.TOUR_TYPE_SIT_N_GO.getValue();
    public int id;
    public String name;
    public GameBannerSettings tourTypeSettings;

    public TourTypeInfo(ProtocolMessage message, String str) throws ProtocolParseException {
        this.name = message.getString(str + "Name", true);
        this.id = message.getInt(str + "Id", true);
        // The settings read under this same prefix, so their keys share a key space with Name and
        // Id.
        this.tourTypeSettings = new GameBannerSettings(message, str);
    }

    @Override
    public void appendTo(StringBuffer stringBuffer) {
        super.appendTo(stringBuffer);
        stringBuffer.append("name = " + this.name);
        stringBuffer.append("\n");
        stringBuffer.append("id = " + this.id);
        stringBuffer.append("\n");
        this.tourTypeSettings.appendTo(stringBuffer);
        stringBuffer.append("\n");
        stringBuffer.append("----\n");
    }

    @Override
    protected MessageType createDatatype() {
        return null;
    }
}
