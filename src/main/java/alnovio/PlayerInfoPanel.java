/*
 * Plays a seat-specific info animation over a player's seat and positions itself against that
 * seat's view. The constructor picks the atlas from the seat index, computes the content position
 * and starts the animation there in front. Width, height and vertical position all read the same
 * atlas region. Only seat indexes 0 to 4 map to an atlas.
 */
package alnovio;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class PlayerInfoPanel extends AnimatedGroup {
    private Player seatInfo;

    public PlayerInfoPanel(Player seatInfo) {
        this.seatInfo = seatInfo;
        startQueuedActions();
    }

    @Override
    public boolean isSetupNeeded() {
        return true;
    }

    /**
     * Runs from the constructor, so the table and the seat lookup used by getContentX and
     * getContentY must already be available when the panel is created.
     */
    private void startQueuedActions() {
        int seatPosition = this.seatInfo.getSeatIndex();
        Vector2 position = new Vector2(getContentX(), getContentY());
        setPosition(position.x, position.y);
        addAnimationAt(0.033333335f, atlasForSeat(seatPosition), DrawLayer.IN_FRONT, position.x, position.y);
    }

    private static String atlasForSeat(int seatPosition) {
        // Seats 0 and 1 share the right-side secondary atlas, seats 3 and 4 share the left-side
        // one, and seat 2 uses the main player's atlas. Any other index yields null.
        switch (seatPosition) {
            case 0:
            case 1:
                return "Player/Info/Animation/InfoSecondaryPlayerRightAnimation.atlas";
            case 2:
                return "Player/Info/Animation/InfoMainPlayerAnimation.atlas";
            case 3:
            case 4:
                return "Player/Info/Animation/InfoSecondaryPlayerLeftAnimation.atlas";
            default:
                return null;
        }
    }

    @Override
    public void setupContent() {
    }

    @Override
    public float getContentX() {
        int seatIndex = this.seatInfo.getSeatIndex();
        PotLayer seat = ((PokerTable) StageManager.INSTANCE.getPopupManager()).findSeatByPosition(seatIndex);
        if (seat != null) {
            // Right-side seats move left by 66.5% of the panel's own width. Seat 2 is centred,
            // e.g. a 300-wide seat and a 200-wide panel give 50. Left-side seats move right by
            // 5.5% of the seat width.
            switch (seatIndex) {
                case 0:
                case 1:
                    return -(getWidth() * 0.665f);
                case 2:
                    return (seat.getWidth() - getWidth()) / 2.0f;
                case 3:
                case 4:
                    return seat.getWidth() * 0.055f;
            }
        }
        return 0.0f;
    }

    @Override
    public float getContentY() {
        int seatIndex = this.seatInfo.getSeatIndex();
        PotLayer seat = ((PokerTable) StageManager.INSTANCE.getPopupManager()).findSeatByPosition(seatIndex);
        // Seat 2 uses 39% of the panel height without the seat. Other seats centre the atlas
        // region vertically on the seat, or use 0 when no seat is found.
        switch (seatIndex) {
            case 2:
                return getHeight() * 0.39f;
            default:
                if (seat != null) {
                    Rectangle region = BitmapHelper.getRegion(atlasForSeat(seatIndex));
                    return (seat.getHeight() / 2.0f) - (region.getHeight() / 2.0f);
                }
                return 0.0f;
        }
    }

    @Override
    public float getWidth() {
        return BitmapHelper.getRegion(atlasForSeat(this.seatInfo.getSeatIndex())).width;
    }

    @Override
    public float getHeight() {
        return BitmapHelper.getRegion(atlasForSeat(this.seatInfo.getSeatIndex())).height;
    }
}
