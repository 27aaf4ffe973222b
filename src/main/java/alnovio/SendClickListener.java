/*
 * Sends the typed reply on every click, without the canReply check that the reply button makes.
 */
package alnovio;

import android.view.View;

class SendClickListener implements android.view.View.OnClickListener {

    final InboxFragment fragment;

    SendClickListener(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.sendReply();
    }
}
