/*
 * Click handler that calls accessToggleTicker with the logic on each click; the clicked view is
 * not used.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.fragments.channelsaletopmenu.ChannelSaleTopMenuFragmentLogic;

public class RefreshClickListener implements View.OnClickListener {
    public RefreshClickListener(ChannelSaleTopMenuFragmentLogic logic) {
        this.logic = logic;
    }

    final ChannelSaleTopMenuFragmentLogic logic;

    @Override
    public void onClick(View view) {
        ChannelSaleTopMenuFragmentLogic.accessToggleTicker(logic);
    }
}
