/*
 * Acts as the skin for the settings/earn list screen, built on a SettingsViewHolder. createData
 * supplies that holder, and onBind fills its extra views after the base binding. onSetup then
 * sizes the list and title from the screen. getData and getListViewHolder both return that same
 * holder.
 */
package alnovio;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class SettingsEarnMenu extends EarnListController {

    @Override
    public Object getData() {
        return getSettingsHolder();
    }
    
    @Override
    public ListViewHolder getListViewHolder(){
    	return getSettingsHolder();
    }

    public SettingsEarnMenu(BaseFragment owner) {
        super(owner);
    }

    public SettingsViewHolder getSettingsHolder() {
        // The cast holds because createData returns a SettingsViewHolder.
        return (SettingsViewHolder) super.getListViewHolder();
    }
    
    @Override
    protected Object createData() {
        return new SettingsViewHolder();
    }
    
    @Override
    protected void onBind(View layoutView)
    {
        // The base binding runs first, so the inherited holder fields are set before the extra
        // views are looked up.
        super.onBind(layoutView);
        SettingsViewHolder holder = getSettingsHolder();
        holder.shadowImage = (ImageView) layoutView.findViewById(R.id.shadow);
        holder.menuListView = layoutView.findViewById(R.id.MenuListLayout);
    }
    
    @Override
    public int getInflateId()
    {
        return R.layout.settings_earn_layout;
    }

    protected View getMenuListView() {
        return getSettingsHolder().menuListView;
    }

    @Override
    protected void onSetup() {
        super.onSetup();
        // A hook that is empty here and runs after base setup, before the sizing below.
        onLayoutApplied();
        SettingsViewHolder holder = getSettingsHolder();
        // For example, a screen height of 800 gives a list width of 456 px.
        holder.listView.getLayoutParams().width = (int) ((double) getScreenHeight() * 0.57D);
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((float) getScreenWidth() * 0.07F));
        holder.titleView.setText(BaseApplication.getInstance().getUserSession().translate("SETTINGS_TITLE"));
    }
    protected void onLayoutApplied() {
        
    }
    
    @Override
    protected int getBackgroundId() {
    	return 188;
    }

}
