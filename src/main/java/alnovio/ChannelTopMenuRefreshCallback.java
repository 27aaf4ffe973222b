/*
 * Callback that, when called, asks the top menu logic to show its tutorial popup through the
 * static helper.
 */
package alnovio;

import com.telletia.holdem.fragments.channeltopmenu.ChannelTopMenuFragmentLogic;

public class ChannelTopMenuRefreshCallback implements Callback {
    final ChannelTopMenuFragmentLogic logic;

    public ChannelTopMenuRefreshCallback(ChannelTopMenuFragmentLogic logic) {
        this.logic = logic;
    }

    @Override
    public void call() {
        ChannelTopMenuFragmentLogic.callShowTutorialPopup(logic);
    }
}
