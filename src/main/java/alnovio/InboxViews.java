/*
 * Holds the inbox widgets that InboxFragment works with through getViews. The fragment null-checks
 * only the four it binds listeners to, and setMode and the populate methods dereference the others
 * directly.
 */
package alnovio;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class InboxViews {
    public ListView conversationList;
    public RelativeLayout newMessageButton;
    public ImageView playerImage;
    public EditText messageInput;
    public LinearLayout newMessageLayout;
    public Button replyButton;
    public TextView titleView;
    public TextView emptyListMessage;
    public TextView emptyListButton;

    protected InboxViews() {}
}
