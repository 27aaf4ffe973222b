/*
 * Select-mode click handler: it stores the row's buddy as the dialog's pendingItem, then dismisses
 * the dialog.
 */
package alnovio;

import android.view.View;

class SelectBuddyListener implements View.OnClickListener {
   final BuddyAdapter adapter;
   final PlayerInfo buddy;

   SelectBuddyListener(BuddyAdapter adapter, PlayerInfo buddy) {
      this.adapter = adapter;
      this.buddy = buddy;
   }

   @Override
   public void onClick(View v) {
      adapter.dialog.pendingItem = buddy;
      adapter.dialog.dismiss();
   }
}
