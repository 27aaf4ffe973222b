/*
 * Shrinks a TextView by ten percent when the logic reports its text as ellipsized, then hands the
 * view back to the logic for a further check, so a 20px text can go to 18px and then to 16.2px.
 */
package alnovio;

import android.util.TypedValue;
import android.widget.TextView;

import com.telletia.holdem.fragments.channeltopmenu.ChannelTopMenuFragmentLogic;

public class ChannelTopMenuTextShrinker implements Runnable {
    final ChannelTopMenuFragmentLogic logic;
    final TextView view;

    public ChannelTopMenuTextShrinker(ChannelTopMenuFragmentLogic logic, TextView view) {
        this.logic = logic;
        this.view = view;
    }

    @Override
    public void run() {
        if (ChannelTopMenuFragmentLogic.checkTextEllipsized(logic, view)) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize()*0.9f);
            // shrink text again
            ChannelTopMenuFragmentLogic.callPostEllipsisCheck(logic, view);
        }
    }
}
