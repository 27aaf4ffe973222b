/*
 * Binds and fills a small indicator bar. onBind reads the indicator config from the application's
 * global store and looks up the layout and text view into the holder that createData makes.
 * onSetup later writes the config's title into that text view. Each step reaches the holder, which
 * is the base class's data, through getViewHolder.
 */
package alnovio;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

public class BuddiesIndicatorPresenter extends BaseSkin {
    
    /**
     * @param fragment
     */
    public BuddiesIndicatorPresenter(BaseFragment fragment) {
        super(fragment);
    }
    
    @Override
    public Object getData() {
        return getViewHolder();
    }
    
    @Override
    protected void onInit() {
        super.onInit();
    }
    
    /**
     * @param inflate
     */
    @Override
    protected void onBind(View inflate) {
        prepareViews();
        bindViews(inflate, getViewHolder());
    }
    
    /**
     * @param inflate
     * @param holder
     */
    private void bindViews(View inflate, BuddiesIndicatorViewHolder holder) {
        // The config is read at bind time; if the global store has none, buddiesData stays null
        // and loadScreenSize leaves the text unchanged.
        holder.buddiesData = (BuddiesIndicatorConfig) TelletiaPokerApplication.getGlobal(BuddiesIndicatorConfig.dataKey);
        
        holder.buddiesLayout = (RelativeLayout) inflate.findViewById(R.id.buddiesIndicatorLayout);
        holder.buddiesText = (TextView) inflate.findViewById(R.id.buddiesIndicatorText);
        
    }
    
    private void prepareViews() {
        
    }
    
    @Override
    protected void onSetup() {
        loadScreenSize();
    }
    
    public void loadScreenSize() {
        BuddiesIndicatorViewHolder holder = getViewHolder();
        if (holder.buddiesData != null) {
            holder.buddiesText.setText(holder.buddiesData.title);
        }
    }

    public BuddiesIndicatorViewHolder getViewHolder() {
        // The cast only succeeds while the base class's data is a BuddiesIndicatorViewHolder, such
        // as the one createData returns.
        BuddiesIndicatorViewHolder holder = (BuddiesIndicatorViewHolder) super.getData();
        return holder;
    }

    @Override
    public void release() {
        
    }
    
    @Override
    public int getInflateId() {
        return ViewUtils.pickForScreenSize(R.layout.menu_total_bottom_bar, R.layout.menu_total_bottom_bar_wqxga);
    }
    
    @Override
    protected Object createData() {
        return new BuddiesIndicatorViewHolder();
    }
    
}
