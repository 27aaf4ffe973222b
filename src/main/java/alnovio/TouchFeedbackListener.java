package alnovio;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gives press feedback on the banner background and runs the fallback action only when the touch
 * is released inside the touched view's bounds.
 */
class TouchFeedbackListener implements View.OnTouchListener {
    final PromoBannerDialog dialog;

    TouchFeedbackListener(PromoBannerDialog dialog) {
        this.dialog = dialog;
        return;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        boolean handled = true;
        switch (event.getAction()) {
            // The current background is saved so the release can restore it. A dedicated pressed
            // drawable replaces it; without one, the saved drawable is tinted instead.
            case MotionEvent.ACTION_DOWN:
                this.dialog.leftButtonDrawable = this.dialog.backgroundLayout.getBackground();
                if (this.dialog.backgroundDrawable != null) {
                    this.dialog.backgroundLayout.setBackgroundDrawable(this.dialog.backgroundDrawable);
                } else {
                    if (this.dialog.leftButtonDrawable != null) {
                        // darken the pressed background with a translucent black overlay
                        this.dialog.leftButtonDrawable.setColorFilter(1996488704, PorterDuff.Mode.SRC_ATOP);
                        this.dialog.backgroundLayout.invalidate();
                    }
                }
                // Bounds are in the parent's coordinates, so the release test adds the view's left
                // and top to the event's view-local coordinates.
                this.dialog.ninePatchPadding = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                break;
            // Released outside: undo whichever feedback was applied and keep the dialog open.
            case MotionEvent.ACTION_UP:
                if (!this.dialog.ninePatchPadding.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                    undoFeedback();
                } else {
                    // Released inside: the fallback action is optional, but the dialog is always
                    // dismissed.
                    if ((this.dialog.popupData != null) && (this.dialog.popupData.fallbackBob != null)) {
                        this.dialog.popupData.fallbackBob.createAction(this.dialog.hostContext).runWithChildren();
                    }
                    this.dialog.dismiss();
                }
                break;
            // The gesture was taken away: undo whichever feedback was applied.
            case MotionEvent.ACTION_CANCEL:
                undoFeedback();
                break;
            // Any other action returns false, so the touch is reported unhandled.
            default:
                handled = false;
        }
        return handled;
    }

    /** Undoes the press feedback: the tint is cleared, or the saved background is put back. */
    private void undoFeedback() {
        if (this.dialog.leftButtonDrawable != null) {
            if (this.dialog.backgroundDrawable == null) {
                this.dialog.leftButtonDrawable.clearColorFilter();
                this.dialog.backgroundLayout.invalidate();
            } else {
                this.dialog.backgroundLayout.setBackgroundDrawable(this.dialog.leftButtonDrawable);
            }
        }
    }
}
