/*
 * Any click hides the tutorial of the drawer group given at construction.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.managers.loyalty.LoyaltyDrawerViewGroup;

public class DrawerClickListener implements View.OnClickListener {
	final LoyaltyDrawerViewGroup group;
	public DrawerClickListener(LoyaltyDrawerViewGroup group) {
		this.group = group;
	}
	@Override
	public void onClick(View v) {
		LoyaltyDrawerViewGroup.hideTutorialOf(group, true);
	}
}
