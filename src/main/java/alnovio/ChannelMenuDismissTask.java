/*
 * Runnable that, when run, passes its stored logic instance to the logic class's static
 * accessCreateFeedBox and does nothing else.
 */
package alnovio;

import com.telletia.holdem.fragments.channelbottommenu.ChannelBottomMenuFragmentLogic;

public class ChannelMenuDismissTask implements Runnable {

	final ChannelBottomMenuFragmentLogic logic;

	public ChannelMenuDismissTask(ChannelBottomMenuFragmentLogic logic) {
		this.logic = logic;
	}

	@Override
	public void run() {
		ChannelBottomMenuFragmentLogic.accessCreateFeedBox(logic);
	}
}
