/*
 * Extends the shared view holder with the back button, the empty-list container, the title bar and
 * the new-message button's icon and label, all bound and styled by InboxPresenter.
 */
package alnovio;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.ui.components.button.BackButton;

public class InboxFullViews extends InboxViews {
    public BackButton backButton;
    public LinearLayout emptyView;
    public RelativeLayout inboxTitleLayout;
    public ImageView enhancedImage;
    public TextView enhancedText;

    protected InboxFullViews() {}
}
