/*
 * Runnable that, when run, passes its stored logic instance to the logic class's static
 * accessSetupButtons so that the menu buttons are set up again.
 */
package alnovio;

import com.telletia.holdem.fragments.channelbottommenu.ChannelBottomMenuFragmentLogic;

public class ChannelMenuRefreshTask implements Runnable {

	final ChannelBottomMenuFragmentLogic logic;

	public ChannelMenuRefreshTask(ChannelBottomMenuFragmentLogic logic) {
		this.logic = logic;
	}

	@Override
	public void run() {
		ChannelBottomMenuFragmentLogic.accessSetupButtons(logic);
	}
}
