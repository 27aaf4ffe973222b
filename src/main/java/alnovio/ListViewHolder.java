/*
 * Holds the list, header layout and title views that EarnListController binds.
 */
package alnovio;

import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ListViewHolder {
    protected ListViewHolder() {
    }

    public ListView listView;
    public RelativeLayout topLayout;
    public TextView titleView;
}
