/*
 * Holds the child views of one inflated buddy row. initHolderViews fills it, and it is stored as
 * the row's tag, so getView can rebind a reused row without searching for its views again; adapter
 * links it back to the adapter that created it.
 */
package alnovio;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BuddyRowHolder {
    final BuddyListAdapter adapter; 
    protected BuddyRowHolder(BuddyListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public TextView playerName;
    public ImageView playerImage;
    public FrameLayout playerImageLayout;
    public ImageView achievementIcon;
    public ImageView onlineIcon;
    public TextView dateView;
    public TextView dateLabel;
    public RelativeLayout titleInfoLayout; 
    public RelativeLayout button1Layout;
    public RelativeLayout button2Layout;
    public LinearLayout descriptionLayout;
    public TextView button1Text;
    public ImageView button1Icon;
    public TextView button2Text;
    public ImageView button2Icon;
	public TextView serverNameText;

}
