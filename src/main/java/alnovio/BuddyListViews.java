/*
 * Holds the views of the buddy-list skin; the fragment reads it from getSkin().getData() and casts
 * it to this type.
 */
package alnovio;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telletia.infra.ui.components.EnhancedTextView;

public class BuddyListViews {

    protected View rootView;
    protected ViewPager pager;
    protected Button cancelButton;
    protected Button submitButton;
    protected int spacing;
    protected Button searchButton;
    protected EditText searchInput;
    protected RelativeLayout searchPanel;
    protected EnhancedTextView refreshButton;
    protected LinearLayout tabLayout;
    /**
     * Passed unchanged to the pager adapter.
     */
    protected float ratio;
    /**
     * Its length sets how many tabs the fragment loops over and labels.
     */
    protected Button[] tabButtons;

    protected BuddyListViews() {}
}
