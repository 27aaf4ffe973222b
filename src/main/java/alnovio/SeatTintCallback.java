/*
 * Holds a tint requested through PlayerSeatView.setColor and applies it with tintChildren when
 * run, so the children change at queue time rather than immediately.
 */
package alnovio;

class SeatTintCallback implements PendingAction {
    final PlayerSeatView seatView;
    final float red;
    final float green;
    final float blue;
    final float alpha;

    SeatTintCallback(PlayerSeatView seatView, float red, float green, float blue, float alpha) {
        this.seatView = seatView;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    @Override
    public void run() {
        this.seatView.tintChildren(this.red, this.green, this.blue, this.alpha);
    }
}
