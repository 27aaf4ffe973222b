/*
 * Side popup telling the user that another player sent a buddy request, with that player's avatar,
 * a one-line message, and accept and reject buttons. isSetupNeeded builds the pieces in a fixed
 * order, and setupContent then adds them as children. getContentX places the popup one background
 * width left of x 0. startQueuedActions queues ShowCallback, which slides it right by that width,
 * and hide slides it back and runs HideRunnable. The button listeners call showRestrictedMessage
 * or respondToRequest, and both end in hide.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class AddBuddyPopup extends AnimatedGroup
{
    /**
     * Avatar size is 76 units times the screen size factor, cut to an int; a factor of 1.5 gives
     * 114.
     */
    private static final int ICON_WIDTH = (int) (76 * ScreenConfig.getSizeFactor());
    
    private static final int ICON_HEIGHT = (int) (76 * ScreenConfig.getSizeFactor());
    
    /**
     * Fetched in isSetupNeeded; the background and both buttons read it, so they must be built
     * after it.
     */
    private DpSkin             atlas;

    /**
     * Package-private so ShowCallback can read its width as the slide-in distance.
     */
    AnimatedImage              popoutBackground;

    private AnimatedImage      avatar;

    private ImageButton              acceptButton;

    private ImageButton              rejectButton;

    private BitmapFont                 font;

    private WrappedLabel       messageLabel;

    BuddyPopupListener listener;
    
    private Drawable assets;

    /**
     * The requesting player's name goes into the message, and its id goes out with the answer and
     * serves the manager's duplicate check.
     */
    private Player             request;

    public AddBuddyPopup(Player player, Drawable bitmaps)
    {
        this.assets = bitmaps;
        this.request = player;
    }

    @Override
    public void dispose()
    {
        disposeObject(request);

        super.dispose();
    }

    @Override
    public boolean isSetupNeeded()
    {
        atlas = GameAssetManager.resolveCurrent().getAtlas("sidePopup/side_popup.atlas");

        createPopoutBackground();

        createButtons();
        
        createEventHandler();

        // Runs last because the label width is measured from the avatar's x, which
        // createEventHandler sets.
        runDeferredActions();

        return true;
    }

    private void runDeferredActions()
    {
        font = GameAssetManager.resolveCurrent().getRegion("Roboto-Regular.ttf", 20);

        Color textColor = new Color(0.215f, 0.215f, 0.219f, 1f);
        LabelStyle style = new LabelStyle(font, textColor);
        String message = request.name + " " + WrappedLabel.localize("ADD_BUDDY_POP_OUT_SENT_YOU_A_BUDDY_REQUEST");

        messageLabel = new WrappedLabel(message, style, 17);
        // The width is the gap from the popup's x to the avatar's x; a single line with an
        // ellipsis keeps long names from running under the avatar.
        messageLabel.setWidth(avatar.getX() - getX());
        messageLabel.setEllipsisEnabled(true);
        messageLabel.setMaxLinesAndScale(1, messageLabel.getWidth());
        messageLabel.setText((CharSequence) message);

        positionMessageLabel();
    }

    private void positionMessageLabel()
    {
        float w = avatar.getX() - getX();
        messageLabel.setWidth(w);

        // Centers the text in the left 75% of the background: with background width 400, x 0 and
        // text width 100, x is 150 - 50 = 100; the label's bottom sits at 60% of the background
        // height.
        float x = (popoutBackground.getWidth() * 0.75f - getX()) / 2f - messageLabel.getGlyphLayout().width / 2;
        float y = getY() + popoutBackground.getHeight() * 0.6f;
        
        messageLabel.setPosition(x, y);
    }

    private void createEventHandler()
    {
        // Places the avatar with its left edge at 75.5% of the background width and its top edge
        // at 80.83% of the background height.
        avatar = new AnimatedImage(assets);
        avatar.setWidth(ICON_WIDTH);
        avatar.setHeight(ICON_HEIGHT);
        float x = getX() + popoutBackground.getWidth() * 0.755f;
        float y = getY() + popoutBackground.getHeight() * 0.8083f - avatar.getHeight();
        avatar.setPosition(x, y);
    }

    private void createButtons()
    {
        createAcceptButton();
        createRejectButton();
    }

    private void createRejectButton()
    {
        rejectButton = new DpImageButton(atlas, "btn_reject_normal", "btn_reject_press");
        float x = getX() + popoutBackground.getWidth() * 0.404f;
        float y = getY() + rejectButton.getHeight() * 0.2f;
        rejectButton.setPosition(x, y);

        rejectButton.addListener(new AddBuddyRejectClickListener(this));
    }

    private void createAcceptButton()
    {
        acceptButton = new DpImageButton(atlas, "btn_accept_normal", "btn_accept_press");
        float x = getX() + popoutBackground.getWidth() * 0.0909f;
        float y = getY() + acceptButton.getHeight() * 0.2f;
        acceptButton.setPosition(x, y);

        acceptButton.addListener(new AddBuddyAcceptClickListener(this));
    }
    
    final void showRestrictedMessage()
    {
        // A restricted guest sends no answer; the notice is shown and the popup still slides away.
        Logger.a(this, "This action is restricted by the Guest Restrictions - GAME_ADD_BUDDY_APPROVE");
        
        PopupUtils.getInstance().showOkPopup(BaseApplication.getInstance().getUserSession().translate("ADD_BUDDY_GUEST_RESTRICTION_TEXT"), true);
        
        hide();
    }
    
    void respondToRequest(int answare)
    {
        TelletiaPokerApplication.applyScreenSize().getDataStore().sendKeyNumber(request.getPlayerId(), answare);
        
        hide();
    }
    
    private void createPopoutBackground()
    {
        popoutBackground = new AnimatedImage(atlas, "popout_bg");
    }
    
    @Override
    public void setupContent()
    {
        addChild(popoutBackground);

        addChild(avatar);

        addChild(acceptButton);

        addChild(rejectButton);

        addChild(messageLabel);
    }
    
    public void startQueuedActions()
    {
        queueAction(new ShowCallback(this));
    }

    private void hide()
    {
        // Slides left by one background width over 0.5 s with exponential ease-out, then
        // HideRunnable tells the listener before disposing and removing the popup.
        addAction(Actions.sequence(Actions.moveBy(-popoutBackground.getWidth(), 0, 0.5f, new Interpolation.ExpOut(2, 3)), Actions.run(new HideRunnable(this))));
    }
    
    @Override
    public float getContentX()
    {
        return 0 - popoutBackground.getWidth();
    }

    @Override
    public float getContentY()
    {
        return ScreenConfig.toWorldY(0.11f);
    }
    
    public void setListener(BuddyPopupListener listener)
    {
        this.listener = listener;
    }

    public String getPlayerId()
    {
        return request.getPlayerId();
    }
}
