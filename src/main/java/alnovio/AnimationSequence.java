/*
 * Plays a fixed list of view/animation pairs one after another. The constructor attaches an
 * AnimationSequenceListener bound to this sequence to each animation. start resets a shared
 * iterator and plays the first pair. playNext advances that iterator one pair per call. cancel
 * stops every animation, recycles ClipBitmapDrawable backgrounds and empties the list.
 */
package alnovio;

import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.Iterator;

public class AnimationSequence {

    /**
     * Pairs are kept in the order passed to the constructor; that order is the playback order.
     */
    ArrayList<Pair<View, Animation>> animations = new ArrayList<Pair<View, Animation>>();
    /**
     * Stays null until start is called, so playNext needs start to run first.
     */
    Iterator<Pair<View, Animation>> currentAnimation;
    boolean finished = false;

    public AnimationSequence(Pair<View, Animation>... animationPairs) {

        for (Pair<View, Animation> pair : animationPairs) {
            this.animations.add(pair);
            Animation listener = pair.second;
            // Each animation gets its own listener, and every one of them refers to this same
            // sequence.
            listener.setAnimationListener(new AnimationSequenceListener(this));

        }
    }

    final void playNext() {
        // When the iterator is used up, nothing plays. A null pair still consumes its step, so the
        // next call moves on to the following pair.
        if (currentAnimation.hasNext()) {
            Pair<View, Animation> current = currentAnimation.next();

            if (current != null) {
                current.first.startAnimation(current.second);
            }
        }
    }

    public void start() {
        finished = false;
        // A fresh iterator means calling start again replays from the first pair.
        currentAnimation = animations.iterator();
        playNext();
    }

    public void cancel() {
        for (Pair<View, Animation> pair : animations) {
            pair.second.cancel();
            View view = pair.first;
            if (view.getBackground() instanceof ClipBitmapDrawable) {
                ClipBitmapDrawable clipBitmapDrawable = (ClipBitmapDrawable) view.getBackground();
                clipBitmapDrawable.recycle();
            }
        }
        // After clearing, a later start iterates an empty list and plays nothing.
        this.animations.clear();
        this.finished = true;
    }

}
