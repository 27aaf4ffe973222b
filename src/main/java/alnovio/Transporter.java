package alnovio;

import java.util.List;

/**
 * Represents a transporter data object which is filled with an array of data items
 * and is keyed by a message unique identifier.
 */
public class Transporter
{
    private       long                   timestamp;
    private final String                 muid; //message unique ID
    private final List<TransporterItem> items;

    public Transporter(List<TransporterItem> aData, String aMUID)
    {
        items = aData;
        muid = aMUID;
    }

    public List<TransporterItem> getItems()
    {
        return items;
    }

    public String getMuid()
    {
        return muid;
    }

    //propagate to all transporter data items too
    public void setTimestamp(long aValue)
    {
        // Every item must be a GameMessage, or the cast throws ClassCastException. A null items
        // list throws NullPointerException here, although toString allows it.
        for (TransporterItem item : items)
        {
            ((GameMessage)item).setTimestamp(aValue);
        }
        timestamp = aValue;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public String toString()
    {
        return "Transporter with " + (items != null ? items.size() : 0) + " items and muid:" + muid;
    }
}
