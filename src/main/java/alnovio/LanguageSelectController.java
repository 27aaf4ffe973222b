/*
 * Binds the language selection layout's views into a LanguageViewHolder and sizes them from the
 * screen dimensions. createData supplies the holder that BaseSkin keeps as its data, and
 * loadScreenSize and getData both hand that holder back. onBind fills its fields from the inflated
 * view. onSetup then creates the adapter and runs the title, top layout, progress text and list
 * steps in that order, and each step reads fields that onBind filled. Subclasses can change the
 * top image through getTopImageId and the adapter through createAdapter.
 */
package alnovio;

import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class LanguageSelectController extends BaseSkin {
    protected BaseFragment activity;
    LanguageListAdapter adapter;

    @Override
    public Object getData() {
        return loadScreenSize();
    }

    /**
     * Casts the base skin's data, the holder built by createData, back to LanguageViewHolder.
     */
    public LanguageViewHolder loadScreenSize() {
        return (LanguageViewHolder) super.getData();
    }

    @Override
    protected void onBind(final View view) {
        final LanguageViewHolder viewHolder = loadScreenSize();
        viewHolder.emptyView = (TextView) view.findViewById(android.R.id.empty);
        viewHolder.languageList = (ListView) view.findViewById(android.R.id.list);
        viewHolder.progressText = (TextView) view.findViewById(R.id.ProgressText);
        viewHolder.titleText = (TextView) view.findViewById(R.id.title);
        viewHolder.topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
    }

    public LanguageSelectController(final BaseFragment activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * The activity must be a LanguageSelectScreen, or this cast throws ClassCastException.
     */
    protected LanguageListAdapter createAdapter() {
        return new LanguageListAdapter((LanguageSelectScreen) this.activity);
    }

    protected void applyTopLayout() {
        final LanguageViewHolder viewHolder = this.loadScreenSize();
        final int topImageId = this.getTopImageId();
        final ViewGroup.LayoutParams layoutParams = viewHolder.topLayout.getLayoutParams();
        // The default id of -1 means there is no image, and the height becomes 15% of the screen
        // width, so a width of 1080 gives 162. With an image, the drawable becomes the background
        // and the height is scaled from its bitmap.
        if (topImageId != -1) {
            final BitmapDrawable bitmapDrawable = BaseApplication.getInstance().getScreen().loadDrawable(topImageId, true);
            viewHolder.topLayout.setBackgroundDrawable(bitmapDrawable);
            layoutParams.height = BitmapUtils.scaleFromBitmap(false, bitmapDrawable.getBitmap(), getScreenHeight());
        } else {
            layoutParams.height = (int) (this.getScreenWidth() * 0.15);
        }
    }

    protected void setupList() {
        final LanguageViewHolder viewHolder = this.loadScreenSize();
        final ListView languageList = viewHolder.languageList;
        languageList.setAdapter(this.adapter);
        languageList.setEmptyView(viewHolder.emptyView);
        final ViewGroup.LayoutParams layoutParams = languageList.getLayoutParams();
        // The list is 70% of the display width, so a width of 1080 gives 756.
        layoutParams.width = (int) (BaseApplication.getInstance().getScreen().getWidth() * 0.7);
    }

    /**
     * n is 10% of display height, used in pixels. For example, 1080 gives n = 108, a
     * 432×216 box and a bottom margin of 54.
     */
    protected void setupProgressText() {
        final TextView progressText = this.loadScreenSize().progressText;
        final int n = (int) (BaseApplication.getInstance().getScreen().getHeight() * 0.1);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) n);
        final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) progressText.getLayoutParams();
        marginLayoutParams.width = n * 2 * 2;
        marginLayoutParams.height = n * 2;
        marginLayoutParams.bottomMargin = (int) (n * 0.5);
    }

    protected void setupTitle() {
        // The title size is 7% of the screen width in pixels, so a width of 1080 gives 75.6,
        // truncated to 75.
        this.loadScreenSize().titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (this.getScreenWidth() * 0.07f));
    }

    @Override
    protected Object createData() {
        return new LanguageViewHolder();
    }

    @Override
    protected void onSetup() {
        // The adapter has to exist before setupList runs, because setupList attaches it to the
        // list.
        this.adapter = this.createAdapter();
        this.setupTitle();
        this.applyTopLayout();
        this.setupProgressText();
        this.setupList();
    }

    /**
     * Returning -1 makes applyTopLayout use the width-based height with no background image.
     */
    protected int getTopImageId() {
        return -1;
    }

    @Override
    public int getInflateId() {
        return R.layout.select_language_base_layout;
    }
}
