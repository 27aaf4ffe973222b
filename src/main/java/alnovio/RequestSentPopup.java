/*
 * Shows a short-lived "Request sent successfully" banner over a PlayerSeat. The constructor queues
 * a RequestSentCallback, which fades the popup in, waits, fades it out and then runs
 * createDismissAction to remove and dispose it. Setup builds the background and message and starts
 * the popup fully transparent, so it appears only through the fade.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

/**
 * Popup container tag for a request Sent popup.
 */
public class RequestSentPopup extends AnimatedGroup
{
    private AnimatedImage background;
    private WrappedLabel messageLabel;

    public RequestSentPopup()
    {
        startQueuedActions();
    }

    @Override
    public boolean isSetupNeeded()
    {
        background = createEventHandler();
        runDeferredActions();
        // This zero alpha is the starting point of the queued fade-in.
        this.setColor(1.0f, 1.0f, 1.0f, 0.0f);

        return true;
    }

    private void startQueuedActions()
    {
        queueAction(new RequestSentCallback(this));
    }

    final RunnableAction createDismissAction()
    {
        // Wraps RequestSentRunnable as a scene2d action so it can end the callback's sequence.
        return Actions.run(new RequestSentRunnable(this));
    }

    private void runDeferredActions()
    {
        GameAssetManager assetManager = GameAssetManager.resolveCurrent();
        NamedTexture resFont = assetManager.getRegion("Roboto-Regular.ttf", 16,
                StorageLocation.LOCAL);

        /* Dark grey text */
        Color color = new Color(0.215f, 0.215f, 0.219f, 1.0f);
        LabelStyle style = new LabelStyle(resFont, color);
        String text = "Request sent successfully";
        messageLabel = new WrappedLabel(text, style, 17.0f);
        // layoutMessage reads the background, so isSetupNeeded creates the background before
        // calling this.
        layoutMessage();
    }

    private void layoutMessage()
    {
        // For example, background 300 by 80 with label getHeight() 20 gives x 51 and y 40 - 10 = 30.
        float leftMargin = background.getWidth() * 0.17f;
        float centerY = background.getHeight() / 2.0f;
        float halfLabelHeight = messageLabel.getHeight() / 2.0f;

        messageLabel.setPosition(leftMargin, centerY - halfLabelHeight);
    }

    private AnimatedImage createEventHandler()
    {
        // Uses the shared PlayerSeat atlas.
        return new AnimatedImage(PlayerSeat.atlas, "request_sent_bg_full");
    }

    @Override
    public void setupContent()
    {
        addChild(background);
        addChild(messageLabel);
    }

    @Override
    public float getContentX()
    {
        // Assumes the parent is a PlayerSeat; the popup is centred across it and sits at 42% of
        // its getHeight().
        float parentWidth = ((PlayerSeat) getParent()).getWidth();
        float x = (parentWidth * 0.5f) - (background.getWidth() / 2.0f);

        return x;
    }

    @Override
    public float getContentY()
    {
        float parentHeight = ((PlayerSeat) getParent()).getHeight();
        // For example, a seat 500 high and a background 80 high give 210 - 40 = 170.
        float y = (parentHeight * 0.42f) - (background.getHeight() / 2.0f);

        return y;
    }
}
