package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;

class RightPairUpdater implements PendingAction {
    final BettingTable table;

    RightPairUpdater(BettingTable table) {
        this.table = table;
    }

    /**
     * Places the right pair from equalSign.getRight(), so the equal sign must be placed first.
     */
    public void run() {

        float cx = table.equalSign.getRight() * 1.02f;
        float cy = table.shape.getHeight() * 0.1f;
        table.rightPair.setPosition(cx, cy);
        table.rightPair.getSecondaryBet().setTouchable(Touchable.disabled);
    }
}
