/*
 * When run, plays the all_in sound through the lobby, then shows the seat view's emote panel and
 * starts its animations.
 */
package alnovio;

import com.telletia.liveholdempro.R;

class EmoteStartCallback implements PendingAction {
    final PlayerSeatView seatView;

    EmoteStartCallback(PlayerSeatView seatView) {
        this.seatView = seatView;
    }

    @Override
    public void run() {
        StageManager.INSTANCE.getLobby().playSound(R.raw.all_in);
        this.seatView.emotePanel.setVisible(true);
        this.seatView.emotePanel.playAll();
    }
}
