/*
 * Tween callback for a gift moving to a seat. On each event it removes the moving image from its
 * parent and passes a new gift image, built from the delivery's goods URL and category, to the
 * owner's onGoodsArrived together with the seat.
 */
package alnovio;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class SeatMoveCallback implements TweenCallback {
    final ChipMove owner;
    final AnimatedImage label;
    final GoodsDelivery data;
    final PotLayer seat;
    
    SeatMoveCallback(final ChipMove owner, final AnimatedImage label, final GoodsDelivery data, final PotLayer seat) {
        this.owner = owner;
        this.label = label;
        this.data = data;
        this.seat = seat;
    }
    
    @Override
    public void onEvent(final int type, final BaseTween<?> source) {
        label.remove();
        owner.onGoodsArrived(GiftImageUtil.createGiftImage(data.goodsUrl, data.goodsCategoryId), seat);
    }
}
