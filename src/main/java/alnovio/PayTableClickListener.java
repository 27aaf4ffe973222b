/*
 * Tapping the pay table's main layout starts the slide-out animation. When it ends, the dialog's
 * listener marks the table closed and dismisses it.
 */
package alnovio;

import android.view.View;

class PayTableClickListener implements View.OnClickListener {
	final PayTableDialog owner;

	PayTableClickListener(PayTableDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.mainLayout.startAnimation(owner.hideAnimation);
	}
}
