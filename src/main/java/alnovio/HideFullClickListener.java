/*
 * Clicking the hide-full control toggles the checkbox with a simulated click, then the adapter
 * reapplies its table filter.
 */
package alnovio;

import android.view.View;

class HideFullClickListener implements View.OnClickListener {
    final BaseTablesListFragment owner;

    HideFullClickListener(BaseTablesListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.hideFullCheckBox.performClick();
        owner.adapter.applyTableFilter();
    }
}
