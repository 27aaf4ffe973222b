/*
 * Holds one row's subviews and its bound PlayerInfo; BuddyAdapter keeps it as the row tag so
 * recycled rows reuse these lookups.
 */
package alnovio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BuddyViewHolder {
   protected BuddyViewHolder() {

   }

   public PlayerInfo buddy;
   public View root;
   public TextView nameText;
   public ImageView photo;
   public TextView statusText;
   public ImageView avatar;
   public Button actionButton;

}
