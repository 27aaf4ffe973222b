/*
 * Parses one dynamic link entry: identity and icon, optional parsed text children, an absolute
 * expiry, an ordering index, an optional action, a menu id and optional popups. Nested pieces are
 * built through the hub's message factory with derived key prefixes. compareTo orders instances by
 * orderIndex, so sorting a list of links follows that value. appendTo prints id, icon and any
 * action for logging.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;

public class DynamicLink extends GameMessage implements Comparable
{
    public String id;
    public String iconUrl;
    public int iconUrlVersion;
    public boolean initialized;
    public ArrayList<DynamicLinkChild> texts;
    public long expiresAt;
    public int orderIndex;
    public ActionBuilder action;
    public int menuId;
    /**
     * Stays null unless at least one popup is counted.
     */
    private ArrayList<ServerPopupInfo> popups;
    @Override
    public int compareTo(Object another)
    {
        // Throws ClassCastException if the argument is not a DynamicLink.
        DynamicLink otherLink = ((DynamicLink) (another));
        return compareByOrderIndex(otherLink);
    }

    public DynamicLink(ProtocolMessage data, String prefix) throws ProtocolParseException
    {
        initialized = false;
        id = data.getString(prefix + "Id", true);
        iconUrl = data.getString(prefix + "IconUrl", true);
        iconUrlVersion = data.getInt(prefix + "IconUrlVersion", true);
        // Text is optional, and when it is absent texts stays null rather than becoming an empty
        // list.
        String txt = data.getStringOrDefault(prefix + "Text", false, null);
        if(txt != null)
            texts = DynamicLinkChild.parse(txt);
        readExpiry(data, prefix);
        orderIndex = data.getInt(prefix + "OrderIndex", true);
        // The Action key is only checked for presence; the factory then reads the action itself
        // from the same prefix.
        String action = data.getString(prefix + "Action", false);
        if(action != null)
            this.action = ClientHub.getInstance().getMessages().createAction(data, prefix);
        // Defaults to 1 when MenuId is missing.
        menuId = data.getInt(prefix + "MenuId", false, 1);
        int popupsCount = data.getInt(prefix + "Popups.~Count", false, 0);
        if(popupsCount > 0)
        {
            popups = new ArrayList<>();
            for(int i = 0; i < popupsCount; i++)
            {
                // With prefix "L." the popup keys start with "L.Popups0.", "L.Popups1." and so on.
                ServerPopupInfo popup = ClientHub.getInstance().getMessages().createServerPopupInfo(data, prefix + "Popups" + i + ".");
                popups.add(popup);
            }

        }
    }

    private void readExpiry(ProtocolMessage data, String prefix)
    {
        // Failures are logged and swallowed, so parsing of the rest continues; if the server-time
        // lookup fails, expiresAt keeps the unshifted value.
        try
        {
            // A positive expiry is relative and gets shifted by the session's server time
            expiresAt = data.getLong(prefix + "Expires", false, 0L);
            // For example, Expires 3600 with server time 1000 gives 4600; a missing key, 0 or a
            // negative value is left as is.
            if(expiresAt > 0L)
                expiresAt += BaseApplication.getInstance().getUserSession().getServerTime();
        }
        catch(Exception e)
        {
            Logger.error(this, e, "Failed reading parameters from response");
        }
    }

    @Override
    public void appendTo(StringBuffer result)
    {
        super.appendTo(result);
        result.append("id = " + id);
        result.append("\n");
        result.append("iconUrl = " + iconUrl);
        result.append("\n");
        if(action != null)
            action.appendTo(result);
        result.append("\n");
        result.append("----\n");
    }

    public int compareByOrderIndex(DynamicLink other)
    {
        // Compares through Integer rather than by subtraction, so extreme indices cannot overflow.
        return Integer.valueOf(orderIndex).compareTo(Integer.valueOf(other.orderIndex));
    }

    @Override
    public MessageType createDatatype()
    {
        // Returns no type; the enclosing DynamicLinkList reports LIST_DYNAMIC_LINKS instead.
        return null;
    }
}
