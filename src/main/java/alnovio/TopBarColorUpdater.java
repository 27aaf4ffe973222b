/*
 * Colors one top bar label during a blink cycle: when the blink index equals this label's index,
 * the label gets the default color, and any other index gives it the glow color. For index 2,
 * onBlink(2) sets the default color and onBlink(0) sets the glow color.
 */
package alnovio;

import android.widget.TextView;

import com.telletia.holdem.fragments.channeltopmenu.ChannelTopMenuFragmentLogic;
import com.telletia.liveholdempro.R;

public class TopBarColorUpdater implements BlinkCallback {
    final ChannelTopMenuFragmentLogic logic;
    final int index;
    final TextView label;

    public TopBarColorUpdater(ChannelTopMenuFragmentLogic logic, int index, TextView label) {
        this.logic = logic;
        this.index = index;
        this.label = label;
    }

    @Override
    public void onBlink(int i) {
        if (i == index) {
            label.setTextColor(logic.getResources().getColor(R.color.TopBarBtnDefaultColor));
        } else {
            label.setTextColor(logic.getResources().getColor(R.color.TopBarBtnGlowColor));
        }
    }
}
