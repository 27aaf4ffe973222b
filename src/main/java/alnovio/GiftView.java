package alnovio;

/**
 * Gift image beside a seat, placed from the seat index. The effect is started by
 * startQueuedActions.
 */
public class GiftView extends AnimatedGroup {
    private AnimatedImage image;
    private int seat;

    public GiftView(AnimatedImage image, int position) {
        this.loadAnimation("effects/giftPractical.p");
        this.image = image;
        this.seat = position;
    }



    @Override
    public boolean isSetupNeeded() {
        return true;
    }



    @Override
    public void setupContent() {
        this.setChildBounds(this.image);
    }

    @Override
    public float getContentX() {
        float contentX = 0.0F;
        switch(this.seat) {
            case 0:
            case 1:
            case 2:
                contentX = -this.image.o() * 0.35F;
                break;
            case 3:
            case 4:
                contentX =this.i().o() - this.image.o() * 0.68F;
                break;
        }

        return contentX;
    }

    @Override
            public float getContentY() {
            float contentY = 0.0F;
            PlayerSeatView seatView = (PlayerSeatView)this.i();

            switch(this.seat) {
                case 0:
                case 1:
                case 3:
                case 4:
                    contentY = seatView.n();
                    contentY += seatView.p() * 0.6F;
                    break;
                case 2:
                    contentY = seatView.n();
                    contentY += seatView.p() * 0.55F;
                    break;
                default:
                    contentY = seatView.n();
                    contentY += seatView.p() * 0.6F;
            }

            return contentY;
        }

    @Override
    public float o() {
        return this.image.o();
    }

    @Override
    public float p() {
        return this.image.p();
    }

    public void startQueuedActions() {
        // Without an image nothing runs. Otherwise two 0.2 bounces start alongside the effect.
        if(this.image != null) {
            mu action = TransitionFactory.createBounce(this.image, 2, 0.2F);
            this.image.a(action);
            super.startEffect();
        }

    }
}
