/*
 * Sets the logic object's player info popup to null whenever the dialog this listener is attached
 * to is dismissed.
 */
package alnovio;

import android.content.DialogInterface;

import com.telletia.holdem.fragments.channeltopmenu.ChannelTopMenuFragmentLogic;

public class ChannelTopMenuDismissListener implements DialogInterface.OnDismissListener {
    final ChannelTopMenuFragmentLogic logic;

    public ChannelTopMenuDismissListener(ChannelTopMenuFragmentLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onDismiss(DialogInterface i) {
        ChannelTopMenuFragmentLogic.setPlayerInfoPopup(logic, (TutorialDialog) null);
    }
}
