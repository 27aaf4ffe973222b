/*
 * Click handler for the join button. It plays the join sound, and when the popup manager is
 * present it blocks further touches on the button, defers the hand end and sends a seat action for
 * the button's seat index.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;
import com.badlogic.gdx.scenes.scene2d.Touchable;

class JoinTableAction extends ClickHandler {
    final JoinSeatButton panel;

    JoinTableAction(JoinSeatButton joinSeatButton) {
        this.panel = joinSeatButton;
    }

    @Override
    public void onRelease() {
        StageManager.INSTANCE.getLobby().playSound(R.raw.join);
        PokerTable pokerTable = (PokerTable) StageManager.INSTANCE.getPopupManager();
        if (pokerTable != null) {
            this.panel.joinButton.setTouchable(Touchable.disabled);
            pokerTable.deferHandEnd();
            TelletiaPokerApplication.applyScreenSize().getDataStore().sendSeatAction(this.panel.seatIndex);
        }
    }
}
