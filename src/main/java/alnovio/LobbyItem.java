package alnovio;

import android.view.View;

/**
 * One lobby tile: its thumbnail view id, title, kind, extra parts and the listener its tap runs.
 */
public class LobbyItem
{
    public final int thumbId;
    public final String title;
    public final Object kind;
    public LobbyItemPart[] parts;
    public View.OnClickListener clickListener;

    public LobbyItem( int thumbId, String title, Object kind, LobbyItemPart[] parts )
    {
        this.thumbId = thumbId;
        this.title = title;
        this.kind = kind;
        this.parts = parts;
    }

    public void dispose()
    {
        clickListener = null;
        parts = null;
    }
}
