/*
 * Checks whether the gold balance text and the gold button overlap on screen and, if they do,
 * shrinks the text by ten percent and sets the balance text again.
 */
package alnovio;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import com.telletia.holdem.fragments.channeltopmenu.ChannelTopMenuFragmentLogic;

public class ChannelTopMenuOverlapRunnable implements Runnable {
    final ChannelTopMenuFragmentLogic logic;
    final TopBarViewHolder tab;
    final String text;

    public ChannelTopMenuOverlapRunnable(ChannelTopMenuFragmentLogic logic, TopBarViewHolder tab, String text) {
        this.logic = logic;
        this.tab = tab;
        this.text = text;
    }

    @Override
    public void run() {
        Rect txtRect = ChannelTopMenuFragmentLogic.getViewScreenRect(logic, (View) tab.goldText);
        Rect btnRect = ChannelTopMenuFragmentLogic.getViewScreenRect(logic, (View) tab.goldButton);
        // Rect.intersect returns whether the two rectangles overlap and, when they do, also
        // changes txtRect to the overlap area; txtRect is not read afterwards.
        boolean doIntersect = txtRect.intersect(btnRect);
        if (doIntersect) {
            float textSize = tab.goldText.getTextSize();
            float newSize = textSize*0.9f;
            tab.goldText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            // shrink text
            ChannelTopMenuFragmentLogic.setBalanceText(logic, text);
        }
    }
}
