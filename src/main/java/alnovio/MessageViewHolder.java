/*
 * Caches one message row's sub-views and the two bubble backgrounds. A recycled row stored as a
 * view tag can then be rebound without looking up views again.
 */
package alnovio;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MessageViewHolder {
    public RelativeLayout bubbleLayout;
    public ImageView rightTail;
    public ImageView leftTail;
    public ImageView deleteButton;
    public TextView messageText;
    public TextView hourText;
    public Drawable myBubbleDrawable;
    public Drawable buddyBubbleDrawable;
    /**
     * getView assigns formattedDate here.
     */
    public String messageId;
}
