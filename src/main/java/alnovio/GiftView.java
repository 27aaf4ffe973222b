/*
 * Shows a seated player's gift image with the particle effect from "effects/giftPractical.p". It
 * is placed against its parent seat view according to the seat index and takes its size from the
 * image. startQueuedActions scales the image in and starts the effect.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Action;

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
        this.addChild(this.image);
    }

    @Override
    public float getContentX() {
        float contentX = 0.0F;
        switch(this.seat) {
            case 0:
            case 1:
            case 2:
                // Seats 0–2 shift left by 35% of the image width, e.g. 100 gives -35.
                contentX = -this.image.getWidth() * 0.35F;
                break;
            case 3:
            case 4:
                // Seats 3–4 sit at the parent's width minus 68% of the image width, e.g. 200 and
                // 100 give 132. Other indices keep 0.
                contentX =this.getParent().getWidth() - this.image.getWidth() * 0.68F;
                break;
        }

        return contentX;
    }

    @Override
            public float getContentY() {
            float contentY = 0.0F;
            // The cast needs the parent to be a PlayerSeatView. Seat 2 sits 55% of the seat's
            // height above its y and the others 60%, e.g. y 10 and height 100 give 65 and 70.
            PlayerSeatView seatView = (PlayerSeatView)this.getParent();

            switch(this.seat) {
                case 0:
                case 1:
                case 3:
                case 4:
                    contentY = seatView.getY();
                    contentY += seatView.getHeight() * 0.6F;
                    break;
                case 2:
                    contentY = seatView.getY();
                    contentY += seatView.getHeight() * 0.55F;
                    break;
                default:
                    contentY = seatView.getY();
                    contentY += seatView.getHeight() * 0.6F;
            }

            return contentY;
        }

    @Override
    public float getWidth() {
        return this.image.getWidth();
    }

    @Override
    public float getHeight() {
        return this.image.getHeight();
    }

    public void startQueuedActions() {
        // A null image skips both the scale-in and the effect.
        if(this.image != null) {
            Action action = TransitionFactory.createScaleInAnimation(this.image, 2, 0.2F);
            this.image.addAction(action);
            super.startEffect();
        }

    }
}
