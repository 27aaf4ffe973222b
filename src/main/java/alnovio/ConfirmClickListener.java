package alnovio;

import android.view.View;

import com.telletia.holdem.application.TelletiaPokerApplication;

/**
 * On click, asks for a seat at this room's table category, then marks the panel as
 * highlighted.
 */
class ConfirmClickListener implements View.OnClickListener {
    final SelectTableAdapter panel;
    final RoomInfo info;

    ConfirmClickListener(SelectTableAdapter panel, RoomInfo info) {
        this.panel = panel;
        this.info = info;
    }

    public void onClick(View view) {
        TelletiaPokerApplication.applyScreenSize()
                .stopServices().sendBuyInAction(info.tableType.getValue());
        panel.highlighted = true;
    }
}
