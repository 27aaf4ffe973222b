/*
 * Holds the views of the language selection layout. LanguageSelectController.onBind fills the
 * fields and LanguageSelectScreen reads them.
 */
package alnovio;

import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LanguageViewHolder {
    public ListView languageList;
    public TextView emptyView;
    public TextView progressText;
    public TextView titleText;
    public RelativeLayout topLayout;

    protected LanguageViewHolder() {
        super();
    }
}
