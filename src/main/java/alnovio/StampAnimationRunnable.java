/*
 * Posted one second after the sale content shows, to start the dialog's stamp animation.
 */
package alnovio;

class StampAnimationRunnable implements Runnable {

    final SpecialSaleDialog dialog;

    StampAnimationRunnable(SpecialSaleDialog owner) {
        super();
        this.dialog = owner;
    }

    @Override
    public void run() {
        dialog.playStampAnimation();
    }
}
