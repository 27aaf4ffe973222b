/*
 * Places an image near the top of a PlayerInfoView's data background, if the image exists. Seats 0
 * and 1 centre it at 1/2.8 of the background width, e.g. 280 wide gives 100. Seats 2, 3 and 4
 * centre it at half the width, and other seats keep their x. For every seat, y is centred at 88%
 * of the background height.
 */
package alnovio;

class SeatPositionUpdater implements PendingAction {
    final PlayerInfoView screen;
    final AnimatedImage seat;

    SeatPositionUpdater(PlayerInfoView playerInfoView, AnimatedImage animatedImage) {
        this.screen = playerInfoView;
        this.seat = animatedImage;
    }

    @Override
    public void run() {
        if (this.seat != null) {
            float seatWidth = this.seat.getWidth();
            switch (this.screen.seatData.getSeatIndex()) {
                case 0:
                case 1:
                    this.seat.setX((this.screen.dataBg.getWidth() / 2.8f) - (seatWidth / 2.0f));
                    break;
                case 2:
                    this.seat.setX((this.screen.dataBg.getWidth() / 2.0f) - (seatWidth / 2.0f));
                    break;
                case 3:
                case 4:
                    this.seat.setX((this.screen.dataBg.getWidth() / 2.0f) - (seatWidth / 2.0f));
                    break;
            }
            this.seat.setY((this.screen.dataBg.getHeight() * 0.88f) - (this.seat.getHeight() / 2.0f));
        }
    }
}
