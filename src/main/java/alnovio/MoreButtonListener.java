/*
 * Click handler for a buddy row's more button and photo. It records the row's buddy as the
 * dialog's pendingItem, then opens an options dialog.
 */
package alnovio;

import android.view.View;

import java.util.ArrayList;

class MoreButtonListener implements View.OnClickListener {
   final BuddyAdapter adapter;
   final PlayerInfo buddy;

   MoreButtonListener(BuddyAdapter adapter, PlayerInfo buddy) {
      this.adapter = adapter;
      this.buddy = buddy;
   }

   @Override
   public void onClick(View v) {
      adapter.dialog.pendingItem = buddy;
      // The option list comes from the clicked view's tag; a null tag leaves only pendingItem set.
      if (v.getTag() != null)
         adapter.dialog.showOptionsDialog(buddy.name, (ArrayList<DialogItem>) v.getTag(),
               adapter.dialog.clickListener);
   }
}
