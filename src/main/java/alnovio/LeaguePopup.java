/*
 * Popup on the league map with a background, a PlayerHeader, a StatusesPanel body and a close
 * button. The constructor queues LeaguePopupShowAction to fade the popup in. isSetupNeeded builds
 * the parts, and setupContent adds them, so the parts must be built first. openPopup fades the
 * popup out, then runs LeaguePopupOpenTask to remove it and tell the league map.
 */
package alnovio;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

public class LeaguePopup extends AnimatedGroup
{
    private AnimatedImage background;

    /**
     * Loaded when the popup is constructed, before any part is built.
     */
    private DpSkin atlas =
            GameAssetManager.getCurrent().getAtlas("LeagueMap/league_map.atlas");
    private PlayerHeader header;
    /**
     * Package-visible so that LeaguePopupHideAction can scroll it.
     */
    StatusesPanel body;
    private ImageButton closeButton;

    public LeaguePopup()
    {
        runDeferredActions();
    }

    private void runDeferredActions()
    {
        queueAction(new LeaguePopupShowAction(this));
    }

    /**
     * Background comes first: the close button is placed at 93% and 85% of its getWidth() and getHeight().
     */
    @Override
    public boolean isSetupNeeded()
    {
        createBackground();
        createHeader();
        createEventHandler();
        createCloseButton();

        return true;
    }

    private void createCloseButton()
    {
        closeButton = new DpImageButton(atlas, "btn_x", "btn_x_press");
        closeButton.setX(background.getWidth() * 0.93f);
        closeButton.setY(background.getHeight() * 0.85f);
        closeButton.addListener(new LeaguePopupCloseAction(this));
    }

    @Override
    public void setupContent()
    {
        addChild(background);
        addChild(header);
        addChild(body);
        addChild(closeButton);
    }

    @Override
    public float getContentX()
    {
        // Centres the background on the screen width; e.g. width 1280 with a background 600 wide
        // gives x 340.
        return ScreenConfig.width * 0.5f - background.getWidth() * 0.5f;
    }

    @Override
    public float getContentY()
    {
        return ScreenConfig.toWorldY(0.50f) - background.getHeight() * 0.5f;
    }

    @Override
    public float getWidth()
    {
        return background.getWidth();
    }

    @Override
    public float getHeight()
    {
        return background.getHeight();
    }

    public void startQueuedActions()
    {
        // Scrolls the body to its selected entry, passing false.
        body.scrollToSelected(false);
    }

    public void setBodyPage(int page)
    {
        body.reloadChip(page);
    }


    private void createEventHandler()
    {
        body = new StatusesPanel();
    }

    private void createHeader()
    {
        header = new PlayerHeader();
    }

    private void createBackground()
    {
        background = new AnimatedImage(atlas, "pop_bg");
    }

    public void openPopup()
    {
        runActionSequence(Actions.run(new LeaguePopupOpenTask(this)));
    }

    public void runActionSequence(Action toRun)
    {
        // The 0.5-second fade-out finishes before toRun starts, because both go into one
        // SequenceAction.
        SequenceAction seq = Actions.sequence();
        seq.addAction(Actions.fadeOut(0.5f, Interpolation.exp5In));
        seq.addAction(toRun);
        addAction(seq);
    }
    @Override
    public void dispose()
    {
        super.dispose();

        // header and body stay null until isSetupNeeded runs, hence the checks.
        if(header != null)
        {
            header.dispose();
        }

        if(body != null)
        {
            body.dispose();
        }
    }

}
