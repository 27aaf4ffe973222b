/*
 * Click handler that runs the action of the first DynamicLink in the given list against the
 * logic's activity.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.fragments.channelbottommenu.ChannelBottomMenuFragmentLogic;

import java.util.ArrayList;

public class ChannelMenuItemClickListener implements View.OnClickListener {

	final ChannelBottomMenuFragmentLogic logic;
	final ArrayList items;

	public ChannelMenuItemClickListener(ChannelBottomMenuFragmentLogic logic, ArrayList items) {
		this.logic = logic;
		this.items = items;
	}

	@Override
	public void onClick(View view) {
		// Only element 0 is read. An empty list throws IndexOutOfBoundsException, and an element
		// that is not a DynamicLink throws ClassCastException.
		DynamicLink link = (DynamicLink) items.get(0);
		link.action.createAction(logic.getBaseActivity()).runWithChildren();
	}
}
