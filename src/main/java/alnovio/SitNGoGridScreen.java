/*
 * Skin for the sit-and-go lobby. It binds the layout's grid into a SitNGoViews holder and sizes
 * the grid from the screen dimensions.
 */
package alnovio;

import android.view.View;
import android.widget.GridView;

import com.telletia.liveholdempro.R;

public class SitNGoGridScreen extends BaseSkin{

    public SitNGoGridScreen(BaseFragment activity) {
        super(activity);
    }

    protected SitNGoViews loadScreenSize(){
        return new SitNGoViews();
    }

    @Override
    protected void onSetup() {
        SitNGoViews views = getHolder();
        // onBind must already have set the grid. Example: a 1920x1080 screen gives a width of 864,
        // vertical spacing of 96 and horizontal spacing of 43 (864 * 0.05, truncated).
        int gridWidth = (int) (getScreenHeight() * 0.8);
        views.grid.setVerticalSpacing((int) (getScreenWidth() * 0.05));
        views.grid.setHorizontalSpacing((int) (gridWidth * 0.05));
        views.grid.getLayoutParams().width = gridWidth;
    }

    public SitNGoViews getHolder(){
        return (SitNGoViews) super.getData();
    }

    @Override
    protected void onBind(View v) {
        getHolder().grid = (GridView) v.findViewById(R.id.SitNGoGrid);
    }

    @Override
    public int getInflateId() {
        return R.layout.sit_n_go_layout;
    }

    @Override
    public Object getData() {
        return getHolder();
    }

    @Override
    protected Object createData() {
        return loadScreenSize();
    }
}
