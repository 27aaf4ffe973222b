/*
 * Routes a tap in the earn list to MenuListFragment.onEarnItemAction with the tapped row's action
 * code.
 */
package alnovio;

import android.view.View;
import android.widget.AdapterView;

class EarnItemClickListener implements AdapterView.OnItemClickListener {
    final MenuListFragment fragment;

    EarnItemClickListener(MenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // keyAt turns the row index into the SparseArray key.
        fragment.onEarnItemAction(index, fragment.adapter.entries.get(fragment.adapter.entries.keyAt(index)).action);
    }
}
