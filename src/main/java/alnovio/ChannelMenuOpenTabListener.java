/*
 * Click handler that builds menu screen 13 with its "SelectedTab" argument set to 0 and shows it
 * as a popup through the channel bottom menu logic.
 */
package alnovio;

import android.os.Bundle;
import android.view.View;

import com.telletia.holdem.fragments.channelbottommenu.ChannelBottomMenuFragmentLogic;

public class ChannelMenuOpenTabListener implements View.OnClickListener {

	final ChannelBottomMenuFragmentLogic logic;

	public ChannelMenuOpenTabListener(ChannelBottomMenuFragmentLogic logic) {

		this.logic = logic;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putInt("SelectedTab", 0);
		FragmentBuilder builder = MenuScreenNavigator.createBuilder(logic.getBaseActivity(), 13);
		// The arguments are attached before build(), so the built fragment carries them.
		builder.setArguments(args);
		logic.showPopup(builder.build());
	}
}
