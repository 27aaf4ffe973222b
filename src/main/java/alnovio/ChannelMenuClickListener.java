/*
 * Click handler that builds menu screen 101 with the channel bottom menu logic's activity and
 * shows it as a popup through that logic.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.fragments.channelbottommenu.ChannelBottomMenuFragmentLogic;

public class ChannelMenuClickListener implements View.OnClickListener {

	final ChannelBottomMenuFragmentLogic logic;

	public ChannelMenuClickListener(ChannelBottomMenuFragmentLogic logic) {
		this.logic = logic;
	}

	@Override
	public void onClick(View v) {
		FragmentBuilder builder = MenuScreenNavigator.createBuilder(logic.getBaseActivity(), 101);
		logic.showPopup(builder.build());
	}
}
