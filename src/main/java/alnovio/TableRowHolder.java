/*
 * Caches the views of one inflated table row so that TableListAdapter can rebind a recycled row
 * without looking each view up again.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TableRowHolder {
    public TextView col1Text;
    public TextView col2Text;
    public TextView col3Text;
    public TextView col4Text;
    RelativeLayout joinButton;
    public TextView joinButtonText;
    ImageView joinButtonIcon;
    final TableListAdapter adapter;

    public TableRowHolder(TableListAdapter adapter) {
        this.adapter = adapter;
    }
}
