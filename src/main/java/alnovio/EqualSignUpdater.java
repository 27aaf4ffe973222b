package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;

class EqualSignUpdater implements PendingAction {
    final BettingTable table;

    EqualSignUpdater(BettingTable table) {
        this.table = table;
    }

    /**
     * Places the sign at 0.92 × leftPair.getRight(), centred on the shape's getHeight(). RightPairUpdater reads
     * where it ends up.
     */
    public void run() {
        float x = table.leftPair.getRight() * 0.92f;
        float y = (table.shape.getHeight() -
                table.equalSign.getHeight()) / 2;

        table.equalSign.setPosition(x, y);
        table.leftPair.getSecondaryBet().setTouchable(Touchable.disabled);
    }
}
