/*
 * Timer task that, each time it runs, logs a debug line and sends a grid request through the
 * application's data store with fixed arguments. The public constructor delegates to the private
 * one, which stores only the logic.
 */
package alnovio;

import com.telletia.holdem.fragments.channeltopmenu.ChannelTopMenuFragmentLogic;
import com.telletia.infra.application.BaseApplication;

import java.util.TimerTask;

public class OnlineFriendsFetchTask extends TimerTask {
    final ChannelTopMenuFragmentLogic logic;

    private OnlineFriendsFetchTask(ChannelTopMenuFragmentLogic logic) {
        this.logic = logic;
    }

    public OnlineFriendsFetchTask(ChannelTopMenuFragmentLogic logic, ChannelTopMenuLoginCallback accessor) {
        this(logic);
    }

    @Override
    public void run() {
        Logger.debug("OnlineFriendsTimerTask", "#### [FetchOnlineFriendsTimerTask] sending server request....");
        BaseApplication.getInstance().getDataStore()
                .sendGrid(-1, 15, 0, 1, -1, false);
    }
}
