/*
 * Final step of the bubble's fade sequence: returns it to the hidden, untouchable state the
 * constructor sets.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;

class ChatBubbleResetTask
implements Runnable {
    final ChatBubbleView owner;

    ChatBubbleResetTask(ChatBubbleView chatBubbleView) {
        this.owner = chatBubbleView;
    }

    @Override
    public void run() {
        this.owner.setChildBounds(1.0f, 1.0f, 1.0f, 0.0f);
        this.owner.setTouchable(Touchable.disabled);
    }
}
