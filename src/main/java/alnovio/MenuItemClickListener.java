/*
 * Routes a tap in the settings list to MenuListFragment.onItemAction with the tapped row's action
 * code.
 */
package alnovio;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MenuListFragment fragment;

    MenuItemClickListener(MenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // keyAt turns the row index into the SparseArray key.
        fragment.onItemAction(index, fragment.adapter.entries.get(fragment.adapter.entries.keyAt(index)).action);
    }
}
