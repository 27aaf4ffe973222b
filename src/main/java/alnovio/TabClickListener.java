/*
 * Handles a tap on one of the raiser's tabs: it tells the panel to select this index, then marks
 * this tab selected and clears selection on every other tab.
 */
package alnovio;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final int index;
    final RaiserPanel raiser;

    TabClickListener(RaiserPanel owner, int idx) {
        super();
        this.raiser = owner;
        this.index = idx;
    }

    @Override
    public void onClick(View view) {
        raiser.selectTab(index);
        for (int i = 0; i < raiser.tabs.length; i++) {
            if (i == index) {
                raiser.tabs[i].setSelected(true);
            } else {
                raiser.tabs[i].setSelected(false);
            }
        }
    }
}
