/*
 * Speech bubble over a seat that starts hidden and ignores touches; showText renders the message
 * into a bitmap, loads it asynchronously as a texture and shows it for three seconds before fading
 * out. Setup builds the background image and font style and attaches the click listener. The
 * bubble's size is always the background's size, so isSetupNeeded must have run before getWidth or
 * getHeight is used.
 */
package alnovio;

import android.graphics.Bitmap;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class ChatBubbleView
extends AnimatedGroup {
    private FontStyle textPaint;
    private AnimatedImage bubbleBackground;
    AnimatedImage textImage;

    public ChatBubbleView() {
        this.setChildBounds(1.0f, 1.0f, 1.0f, 0.0f);
        this.setTouchable(Touchable.disabled);
    }

    @Override
    public boolean isSetupNeeded() {
        this.initBackground();
        this.initFont();
        this.addListener(new ChatBubbleDismissAction(this));
        return true;
    }

    private void initBackground() {
        this.bubbleBackground = new AnimatedImage(PlayerSeat.atlas, "chat_bubble_bg");
    }

    private void initFont() {
        this.textPaint = new FontStyle("#000000", GameAssetManager.fontPath("Roboto-Regular.ttf"), false, false);
        this.textPaint.fontSource = TypefaceSource.ASSETS;
    }

    public void showText(String string) {
        this.removeActor(this.textImage);
        this.renderText(string);
        this.setChildBounds(1.0f, 1.0f, 1.0f, 1.0f);
        this.setTouchable(Touchable.enabled);
        // Holds the bubble for 3 s and fades it over 0.5 s, then ChatBubbleResetTask hides it and
        // stops touches again.
        SequenceAction nw = Actions.sequence(Actions.delay(3.0f), Actions.fadeOut(0.5f), Actions.run(new ChatBubbleResetTask(this)));
        // Clearing first cancels the fade from an earlier message, so new text always gets the
        // full 3 s.
        this.clearActions();
        this.addAction(nw);
    }

    private void renderText(String string) {
        // Text is drawn at size 20 into a bitmap the size of the background; the texture arrives
        // later through ChatBubbleBitmapCallback.
        Bitmap bitmap = ViewUtils.createTextBitmap(string, (int)this.getWidth(), (int)this.getHeight(), 20.0f, GdxActivityHelper.getGameFragment().getActivity(), this.textPaint, false, 2);
        // On a null bitmap the earlier text stays removed and no texture load is started.
        if (bitmap == null) return;
        BitmapHelper.loadBitmapAsync(bitmap, new ChatBubbleBitmapCallback(this, bitmap));
    }

    @Override
    public void setupContent() {
        this.addChild(this.bubbleBackground);
        this.addChild(this.textImage);
    }

    @Override
    public float getContentX() {
        return 0.0f;
    }

    @Override
    public float getContentY() {
        // Places the bubble's top edge on the parent's top edge.
        return this.getParent().getHeight() - this.getHeight();
    }

    @Override
    public float getWidth() {
        return this.bubbleBackground.getWidth();
    }

    @Override
    public float getHeight() {
        return this.bubbleBackground.getHeight();
    }
}
