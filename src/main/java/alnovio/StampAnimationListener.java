package alnovio;

import android.view.animation.Animation;

/**
 * Once the stamp has dropped in, shows the saving that matches the sale's stamp type.
 */
class StampAnimationListener implements Animation.AnimationListener {

    final SpecialSaleDialog dialog;

    StampAnimationListener(SpecialSaleDialog owner) {
        super();
        this.dialog = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.updateStampLayout();
    }
}
