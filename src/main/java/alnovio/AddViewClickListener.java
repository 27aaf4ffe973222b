/*
 * Click handler for one ad tile. On click it builds the item's target action against the stored
 * activity and runs it together with its children.
 */
package alnovio;

import android.view.View;

import com.telletia.infra.activities.base.BaseActivity;

class AddViewClickListener implements View.OnClickListener {
	final BaseActivity activity;
	final AddViewLayout owner;
	final AddViewItem item;

	AddViewClickListener(AddViewLayout owner, AddViewItem item, BaseActivity activity) {
		this.owner = owner;
		this.item = item;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		item.target.createAction(activity).runWithChildren();
	}
}
