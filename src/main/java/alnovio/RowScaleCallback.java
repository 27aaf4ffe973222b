/*
 * Deferred row resize queued by CardRow.setScale. When run it multiplies the row's reported height
 * and width by the factor.
 */
package alnovio;

class RowScaleCallback implements PendingAction {
    final CardRow row;
    final float scale;

    RowScaleCallback(CardRow row, float scale) {
        this.row = row;
        this.scale = scale;
    }

    @Override
    public void run() {
        this.row.setHeight(this.row.getHeight() * this.scale);
        this.row.setWidth(this.row.getWidth() * this.scale);
    }
}
