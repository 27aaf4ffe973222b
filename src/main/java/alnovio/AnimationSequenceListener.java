package alnovio;

import android.view.animation.Animation;

/**
 * Starts the sequence's next animation when one ends, unless the sequence was cancelled.
 */
class AnimationSequenceListener implements Animation.AnimationListener {

    final AnimationSequence sequence;

    AnimationSequenceListener(AnimationSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!sequence.finished) {
            sequence.playNext();
        }
    }
}
