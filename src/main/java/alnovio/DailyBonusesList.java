/*
 * Parses an indexed list of daily bonuses into parallel arrays plus a total and an image URL, then
 * dumps them one bonus per line for logging.
 */
package alnovio;

public class DailyBonusesList extends GameMessage
{

    public boolean loaded = false;
    public long total;
    public String ids[];
    public String titles[];
    public String subtitles[];
    public long amounts[];
    public String imageUrl;
    public DailyBonusesList(ProtocolMessage data, String prefix) throws ProtocolParseException
    {
        // This count sizes all four arrays, and they share indices, so entry i of each describes
        // the same bonus.
        int count = data.getInt(prefix+ ".~Count", true);
        amounts = new long[count];
        ids = new String[count];
        titles = new String[count];
        subtitles = new String[count];
        for(int i = 0; i < count; i++)
        {
            // Keys take the form prefix+i+".Id", so prefix "B" with i 2 gives "B2.Id"; missing
            // text fields become empty strings.
            ids[i]=data.getStringOrDefault(prefix + i+ ".Id", false, "");
            amounts[i]=data.getLong(prefix + i+ ".Amount", true);
            titles[i]=data.getStringOrDefault(prefix + i+ ".Title", false, "");
            subtitles[i]=data.getStringOrDefault(prefix + i+ ".Subtitle", false, "");
        }
        total = data.getLong(prefix + ".Total", true);
        imageUrl = data.getStringOrDefault(prefix + ".ImageUrl", false, "");
           
    }

    @Override
    public void appendTo(StringBuffer result)
    {
        super.appendTo(result);
        result.append("totalBonus = " + total);
        result.append("\n");
        // Loops over amounts.length, which the other arrays share from construction.
        for(int i = 0; i < amounts.length; i++)
        {
           result.append("[Bonus id=" + ids[i] +", title=" + titles[i] + ", subtitle=" + subtitles[i] + ", amount=" + amounts[i]);
           result.append("\n");
        }
        result.append("----\n");
    }

    @Override
    public MessageType createDatatype()
    {
        return InfraEventType.LIST_DAILY_BONUSES;
    }
}
