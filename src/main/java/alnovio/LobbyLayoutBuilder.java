package alnovio;

import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Adds lobby tiles to a horizontal strip: square buttons of the given width with the given space on
 * both sides.
 */
public class LobbyLayoutBuilder
{
    public void addLobbyItem( LinearLayout layout, LobbyItem item, int width, int space, boolean first )
    {
        ImageButton tile = new ImageButton( layout.getContext() );
        tile.setId( item.thumbId );
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( width, width );
        params.leftMargin = first ? 0 : space;
        params.rightMargin = space;
        tile.setLayoutParams( params );
        tile.setContentDescription( item.title );
        tile.setOnClickListener( item.clickListener );
        layout.addView( tile );
    }
}
