/*
 * Builds the popup panel with a seated player's stats (balance, biggest win, best hand, experience
 * bar, and gift and buddy buttons), laid out by seat index 0–4. The constructor picks a
 * seat-specific background from the shared infoAtlas. isSetupNeeded builds the other children only
 * when stats exist and queues ExpandCallback, and setupContent adds them. Showing works through
 * child alpha and the shown flag: startQueuedActions reveals the panel and enables touch, collapse
 * hides and detaches it, and refreshValues rebuilds the values from playerInfo.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import android.graphics.Bitmap;

import java.util.Iterator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.math.Rectangle;

public class PlayerInfoView extends AnimatedGroup {
    /**
     * Static and shared by all instances. Each constructor reassigns it from the current asset
     * manager, and the init methods read their regions from it.
     */
    public static DpSkin infoAtlas;
    private BestHandInfo bestHandInfo;
    AnimatedImage expanded;
    AnimatedImage dataBg;
    private AnimatedImage windowBg;
    private XpBarActor chipsBar;
    private AnimatedImage dataWindow;
    private WrappedLabel balanceLabel;
    private LabeledValue balanceValue;
    private AnimatedImage potBg;
    private WrappedLabel potLabel;
    private LabeledValue potValue;
    private ImageButton giftButton;
    private ImageButton buddyButton;
    private ImageButton extraButton;
    /**
     * True from startQueuedActions until collapse. isExpanded reports it, and both of those
     * methods act only when it changes.
     */
    private boolean shown = false;
    Player seatData;
    PlayerStatsData playerInfo;
    private GameAssetManager gameAssets;

    /**
     * infoAtlas is loaded before initBackground because initBackground reads it. The view's size
     * then comes from the dataBg chosen there.
     */
    public PlayerInfoView(Player player,PlayerStatsData playerStatsData){
        this.seatData = player;
        this.playerInfo = playerStatsData;

        this.gameAssets = GameAssetManager.resolveCurrent();
        infoAtlas = this.gameAssets.getAtlas("Player/Info/PlayerInfo.atlas");
        this.initBackground();

    }

    @Override
    public boolean isSetupNeeded(){
        // Without stats nothing is built and false is returned; otherwise the children are created
        // and true is returned.
        if (this.playerInfo == null)
            return false;
        else {

        this.loadAvatarImage();
        // Order matters. initBalance must come before initPot and initChipsBar, which read
        // dataWindow, balanceLabel and balanceValue. initGiftButton must come before
        // initBuddyButton, which places itself from giftButton.getRight().
        this.initBalance(this.playerInfo.balance);
        this.createHandInfo(this.playerInfo.playerBestHandCards);
        this.initPot(this.playerInfo.playerHighestWin);
        this.initGiftButton();
        this.initBuddyButton();
        this.initChipsBar();
            // ExpandCallback refreshes the values and then reveals the children once the queue
            // runs.
            this.queueAction(new ExpandCallback(this));
        }
          return true;
    }

    private void createHandInfo(int[] bestHand) {
        // Built from the seat index, the best-hand cards, the best-hand value and dataBg.
        // refreshValues calls this again to replace the panel.
        this.bestHandInfo = new BestHandInfo(seatData.getSeatIndex(), bestHand, this.playerInfo.playerBestHand, this.dataBg);

    }

    @Override
    public void setupContent() {
        // dataBg is added first and the buttons last. The three buttons are added only when there
        // is a login session.
        this.addChild(this.dataBg);
        this.addChild(this.dataWindow);
        this.addChild(this.balanceLabel);
        this.addChild(this.balanceValue);
        this.addChild(this.potBg);
        this.addChild(this.potLabel);
        this.addChild(this.potValue);
        this.addChild(this.bestHandInfo);
        this.addChild(this.windowBg);
        this.addChild(this.chipsBar);
        if (LoginManager.hasSession()) {
            this.addChild(this.giftButton);
            this.addChild(this.buddyButton);
            this.addChild(this.extraButton);
        }
    }

    @Override
    public float getContentX() {
        // Seats 0–1 shift left by getWidth() / 1.5, e.g. 300 gives -200. Seat 2 is centered on the pot
        // layer. Seats 3–4 sit at 5.5% of it. Without a pot layer the result is 0.
        int seatIndex = this.seatData.getSeatIndex();
        // The popup manager is cast to PokerTable; any other type throws ClassCastException.
        PokerTable pokerTable = (PokerTable)StageManager.INSTANCE.getPopupManager();
        PotLayer potLayer = pokerTable.findSeatByPosition(seatIndex);
        if(potLayer != null) {
            switch(seatIndex) {
                case 0:
                case 1:
                    return -(this.getWidth() / 1.5F);
                case 2:
                    return (potLayer.getWidth() - this.getWidth()) / 2.0F;
                case 3:
                case 4:
                    return potLayer.getWidth() * 0.055F;
            }
        }

        return 0.0F;
    }

    @Override
    public float getContentY() {
        int seatIndex = this.seatData.getSeatIndex();
        // Seat 2 uses 0.39 of its own getHeight(). Other seats center the seat's first animation frame on
        // the pot layer, e.g. 120 and 80 give 20.
        if(seatIndex == 2) {
            float contentY = 0.39F * this.getHeight();
            return contentY;
        }
        else{
            PokerTable pokerTable = (PokerTable) StageManager.INSTANCE.getPopupManager();
            PotLayer potLayer = pokerTable.findSeatByPosition(seatIndex);
            if (potLayer != null) {
                // The frame height comes from the seat's animation atlas region, not from dataBg.
                String atlasPath = this.getAnimationAtlas(seatIndex);
                Rectangle frame = BitmapHelper.getRegion(atlasPath);
                return potLayer.getHeight() / 2.0F - frame.getHeight() / 2.0F;
            }

            return 0.0F;
        }
    }

    @Override
    public float getWidth() {
        // Width and height both come from dataBg, so they depend on the seat index handled in
        // initBackground.
        return this.dataBg.getWidth();
    }

    @Override
    public float getHeight() {
        return this.dataBg.getHeight();
    }

    @Override
    public void dispose() {
        // Owned parts are released after the base class: chipsBar is disposed, the labeled values
        // drop their hooks, and bestHandInfo goes to disposeObject.
        super.dispose();
        if(this.chipsBar != null) {
            this.chipsBar.dispose();
        }

        if(this.balanceValue != null) {
            this.balanceValue.clearHook();
        }

        if(this.potValue != null) {
            this.potValue.clearHook();
        }
        disposeObject((Object)this.bestHandInfo);
    }

    public void startQueuedActions() {
        // Acts once per show; a second call while shown does nothing.
        if(!this.shown) {
            this.shown = true;
            this.setTouchable(Touchable.enabled);
            this.setChildrenVisible(true);
        }

    }

    void setChildrenVisible(boolean visible) {
        // Children are shown and hidden only through alpha, so they keep their place and their
        // isVisible state.
        Iterator iterator = this.getChildren().iterator();

        while(iterator.hasNext()) {
            Actor child = (Actor)iterator.next();
            this.setChildVisible(visible, child);
        }

    }

    private void setChildVisible(boolean visible, Actor child) {
        if(child != null) {
            // The color is reset to white, replacing any earlier tint on the child, e.g. false
            // gives (1, 1, 1, 0).
            float alpha = visible?1.0F:0.0F;
            child.setColor(1.0F, 1.0F, 1.0F, alpha);
        }

    }

    public void collapse() {
        // Does nothing unless shown. After hiding, the panel is removed from its parent and has to
        // be added again before the next show.
        if(this.shown) {
            this.shown = false;
            this.setTouchable(Touchable.disabled);
            this.setChildrenVisible(false);
            this.remove();
        }

    }

    public boolean isExpanded() {
        return this.shown;
    }

    public void refreshValues() {
        // With no stats nothing changes. Otherwise balance and biggest win are reformatted from
        // playerInfo, and chipsBar takes the current seatData.
        if(this.playerInfo != null) {
            if(this.balanceValue != null) {
                this.balanceValue.setValue(NumberUtils.formatWithCommas(this.playerInfo.balance));
            }

            if(this.potValue != null) {
                this.potValue.setValue(NumberUtils.formatWithCommas(this.playerInfo.playerHighestWin));
            }

            if(this.chipsBar != null) {
                this.chipsBar.applyData(this.seatData);
            }

            // The hand panel is not updated in place. The old one is removed and disposed, and a
            // new one is built from the current cards, set up through isSetupNeeded and added
            // back.
            if(this.bestHandInfo != null) {
                this.bestHandInfo.remove();
                disposeObject((Object)this.bestHandInfo);
                this.createHandInfo(this.playerInfo.playerBestHandCards);
                this.bestHandInfo.isSetupNeeded();
                this.addChild(this.bestHandInfo);
            }

            // The buddy button and the name bitmap are rebuilt too, so a change of status in
            // playerInfo changes the button.
            this.initBuddyButton();
            this.loadAvatarImage();
        }

    }

    public XpProgressActor getXpBar() {
        return this.chipsBar;
    }

    private String getAnimationAtlas(int seatIndex) {
        String atlasPath = null;
        // The path follows this.seatData's index; indices outside 0–4 give null.
        switch(this.seatData.getSeatIndex()) {
            case 0:
            case 1:
                atlasPath = "Player/Info/Animation/InfoSecondaryPlayerRightAnimation.atlas";
                break;
            case 2:
                atlasPath = "Player/Info/Animation/InfoMainPlayerAnimation.atlas";
                break;
            case 3:
            case 4:
                atlasPath = "Player/Info/Animation/InfoSecondaryPlayerLeftAnimation.atlas";
        }

        return atlasPath;
    }

    private void initBackground() {

        // Seats 0–1 use the right background, seat 2 the center one and seats 3–4 the left one.
        // Other indices leave dataBg unset.
        switch (this.seatData.getSeatIndex()){
            case 0:
            case 1:
                this.dataBg = new AnimatedImage(infoAtlas, "player_data_bg_right");
                break;
            case 2:
                this.dataBg = new AnimatedImage(infoAtlas, "player_data_bg_center");
                break;
            case 3:
            case 4:
                this.dataBg = new AnimatedImage(infoAtlas, "player_data_bg_left");

        }

        // Touch stays disabled until startQueuedActions enables it.
        this.setTouchable(Touchable.disabled);
    }

    private void initBalance(long chips) {
        // Label text uses the 18-size Roboto region in white. Values use size 24, colour "eadaab"
        // and a coin image.
        NamedTexture font = this.gameAssets.getRegion("Roboto-Regular.ttf", 18);
        LabelStyle style = new LabelStyle(font, Color.WHITE);
        this.balanceLabel = new WrappedLabel(WrappedLabel.localize("PLAYER_INFO_BALANCE_TEXT") + ": ", style);
        String chipsText = NumberUtils.formatWithCommas(chips);
        AnimatedImage coin = new AnimatedImage(PlayerSeat.atlas, "mainplayer_coin");

        this.balanceValue = new LabeledValue(chipsText, coin, 24, Color.valueOf("eadaab"));
        // Seat 2 uses a narrower window and places the label from dataBg, e.g. getWidth() 280 gives x 20.
        // Values sit at 0.83 of the label's getY().
        switch (this.seatData.getSeatIndex()) {
            case 0:
            case 1:
                // For seats 0–1 the wide window sits at 10% of dataBg's width and 56% of its
                // height, e.g. 300 by 200 gives (30, 112). The label goes to 1.2 times that x (36)
                // and 85% of the window's top.
                this.dataWindow = new AnimatedImage(infoAtlas, "data_bg_window_wide");
                this.dataWindow.setX(this.dataBg.getWidth() * 0.1F);
                this.dataWindow.setY(this.dataBg.getHeight() * 0.56F);
                this.balanceLabel.setPosition(this.dataWindow.getX() * 1.2F, this.dataWindow.getTop() * 0.85F);
                this.balanceValue.setPosition(this.balanceLabel.getX(), this.balanceLabel.getY() * 0.83F);
                break;
            case 2:
                this.dataWindow = new AnimatedImage(infoAtlas, "data_bg_window");
                this.dataWindow.setX(this.dataBg.getWidth() * 0.05F);
                // Seat 2 centres the narrower window vertically on 68% of dataBg's height.
                this.dataWindow.setY(this.dataBg.getHeight() * 0.68F - this.dataWindow.getHeight() / 2.0F);
                this.balanceLabel.setPosition(this.dataBg.getWidth() / 14.0F, this.dataBg.getHeight() / 1.44F);
                this.balanceValue.setPosition(this.dataBg.getWidth() / 14.0F, this.balanceLabel.getY() * 0.83F);
                break;
            case 3:
            case 4:
                this.dataWindow = new AnimatedImage(infoAtlas, "data_bg_window_wide");
                // Seats 3–4 move the window to 35% of the width, e.g. 300 gives 105 and a label x
                // of 113.4.
                this.dataWindow.setX(this.dataBg.getWidth() * 0.35F);
                this.dataWindow.setY(this.dataBg.getHeight() * 0.56F);
                this.balanceLabel.setPosition(this.dataWindow.getX() * 1.08F, this.dataWindow.getTop() * 0.85F);
                this.balanceValue.setPosition(this.balanceLabel.getX(), this.balanceLabel.getY() * 0.83F);
        }
    }

    private void initPot(long pot) {
        NamedTexture font = this.gameAssets.getRegion("Roboto-Regular.ttf", 18);
        LabelStyle style = new LabelStyle(font, Color.WHITE);
        this.potLabel = new WrappedLabel(WrappedLabel.localize("PLAYER_INFO_BIGGEST_POT_TEXT"), style);
        // Only seat 2 gets its own window behind the pot value; the other seats put it on the
        // balance row.
        if(this.seatData.getSeatIndex() == 2) {
            this.initPotWindow(pot);
        }
        else{
            this.initPotCompact(pot);
        }

    }

    private void initPotWindow(long pot) {
        this.potBg = new AnimatedImage(infoAtlas, "data_bg_window");
        // For seat 2, potBg starts at dataBg's width / 1.55 and the label and value at width /
        // 1.5, e.g. 300 gives about 193.5 and 200. The value sits at 0.83 of the label's y, as in
        // initBalance.
        this.potBg.setPosition(this.dataBg.getWidth() / 1.55F, this.dataWindow.getY());
        this.potLabel.setPosition(this.dataBg.getWidth() / 1.5F, this.balanceLabel.getY());
        AnimatedImage coin = new AnimatedImage(PlayerSeat.atlas, "mainplayer_coin");
        String potText = NumberUtils.formatWithCommas(pot);
        this.potValue = new LabeledValue(potText, coin, 24, Color.valueOf("eadaab"));
        this.potValue.setPosition(this.dataBg.getWidth() / 1.5F, this.potLabel.getY() * 0.83F);
    }

    private void initPotCompact(long pot) {
        // potBg stays null here. Label and value share the balance row's getY().
        String potText = NumberUtils.formatWithCommas(pot);
        AnimatedImage coin = new AnimatedImage(PlayerSeat.atlas, "mainplayer_coin");
        this.potValue = new LabeledValue(potText, coin, 24, Color.valueOf("eadaab"));
        this.potLabel.setY(this.balanceLabel.getY());
        switch(this.seatData.getSeatIndex()) {
            case 0:
            case 1:
                // Seats 0–1 put the pot label at 65% of dataWindow's right edge and seats 3–4 at
                // 75%. The value shares the label's x and balanceValue's y. Seat 2 never reaches
                // here.
                this.potLabel.setX(this.dataWindow.getRight() * 0.65F);
                this.potValue.setPosition(this.potLabel.getX(), this.balanceValue.getY());
                break;
            case 3:
            case 4:
                this.potLabel.setX(this.dataWindow.getRight() * 0.75F);
                this.potValue.setPosition(this.potLabel.getX(), this.balanceValue.getY());
        }

    }

    private void initChipsBar() {
        this.windowBg = new AnimatedImage(infoAtlas, "data_bg_window");
        // windowBg takes dataWindow's x and 53% of its y, and the bar sits at 1.2 times that y,
        // e.g. 112 gives 59.36 and about 71.2.
        this.windowBg.setY(this.dataWindow.getY() * 0.53F);
        this.windowBg.setX(this.dataWindow.getX());
        this.chipsBar = new XpBarActor(this.seatData, 0.0F, this.seatData.experience, 1.0F);
        this.chipsBar.setY(this.windowBg.getY() * 1.2F);
        switch(this.seatData.getSeatIndex()) {
            case 0:
            case 1:
                // Cases 0–1 fall into default, which only breaks, so these seats change only x,
                // e.g. a window x of 30 gives 72. Seats 3–4 use 1.4, which gives 42.
                this.chipsBar.setX(2.4F * this.dataWindow.getX());
            default:
                break;
            case 2:
                // Seat 2 moves windowBg to dataBg's width / 1.55 and 30% up dataBg. It starts the
                // bar at the window's horizontal middle, 20% up its height.
                this.windowBg.setPosition(this.dataBg.getWidth() / 1.55F, this.dataBg.getY() + 0.3F * this.dataBg.getHeight());
                this.chipsBar.setPosition(this.windowBg.getX() + 0.5F * this.windowBg.getWidth(), this.windowBg.getY() + 0.2F * this.windowBg.getHeight());
                break;
            case 3:
            case 4:
                this.chipsBar.setX(1.4F * this.dataWindow.getX());
        }

    }

    private void initGiftButton() {
        this.giftButton = new DpImageButton(infoAtlas, "btn_sendgift_normal", "btn_sendgift_press");
        // Seat 2 uses this.getWidth(), which is dataBg.getWidth(), divided by 5.5.
        float halfWidth = this.dataBg.getWidth() * 0.5F;
        switch(this.seatData.getSeatIndex()) {
            case 0:
            case 1:
                // Seats 0–1 place the button at a quarter of dataBg's width and seats 3–4 at half,
                // e.g. 300 gives 75 and 150. y is a fifth of the button's height.
                this.giftButton.setPosition(halfWidth / 2.0F, this.giftButton.getHeight() / 5.0F);
                break;
            case 2:
                this.giftButton.setPosition(this.getWidth() / 5.5F, this.giftButton.getHeight() / 5.0F);
                break;
            case 3:
            case 4:
                this.giftButton.setPosition(halfWidth, this.giftButton.getHeight() / 5.0F);
        }

        // A tap opens the shop for this player's name through SendGiftClickListener.
        this.giftButton.addListener(new SendGiftClickListener(this));
    }

    private void initBuddyButton() {
        // The old button is removed first, so repeated calls from refreshValues leave at most one
        // in the view.
        if(this.buddyButton != null) {
            this.buddyButton.remove();
        }

        boolean loggedIn = LoginManager.hasSession();
        // No button is made without stats, without a login session, or for the local player.
        if(this.playerInfo != null && loggedIn && !this.seatData.isLocalPlayer()) {
            DpImageButtonConfig buttonConfig = new DpImageButtonConfig();
            buttonConfig.skin = infoAtlas;
            // Status 1 picks the add icons for non-guests and the remove icons for guests, and
            // status 2 the add icons. Status 3 returns with no new button. Other values keep the
            // config's defaults.
            switch(this.playerInfo.status) {
                case 1:
                    if(!this.playerInfo.isGuest) {
                        buttonConfig.upName = "btn_add_buddie_normal";
                        buttonConfig.downName = "btn_add_buddie_press";
                    }
                    else{
                        buttonConfig.upName = "btn_remove_buddie_normal";
                        buttonConfig.downName = "btn_remove_buddie_press";
                    }
                    break;
                case 2:
                    buttonConfig.upName = "btn_add_buddie_normal";
                    buttonConfig.downName = "btn_add_buddie_press";
                    break;
                case 3:
                    return;
            }

            this.buddyButton = new DpImageButton(buttonConfig);
            switch(this.seatData.getSeatIndex()) {
                case 0:
                case 1:
                    // For seats 0–1 and 3–4 the button sits half a gift-button width to the right
                    // of the gift button. Seat 2 builds it but hides it.
                    this.buddyButton.setPosition(this.giftButton.getRight() + this.giftButton.getWidth() / 2.0F, this.buddyButton.getHeight() / 5.0F);
                    break;
                case 2:
                    this.buddyButton.setVisible(false);
                    break;
                case 3:
                case 4:
                    this.buddyButton.setPosition(this.giftButton.getRight() + this.giftButton.getWidth() / 2.0F, this.buddyButton.getHeight() / 5.0F);
            }

            // Unlike the gift button, it adds itself as a child, so refreshValues can replace it
            // after setupContent has run.
            this.buddyButton.addListener(new AddBuddyAction(this));
            this.addChild(this.buddyButton);
        }

    }

    private void loadAvatarImage() {
        // Renders the player's name into a bitmap sized to the panel; an empty name skips this.
        // The font size is the screen size factor times 30, rounded, e.g. 1.5 gives 45.
        if(!this.seatData.name.isEmpty()) {
            FontStyle style = new FontStyle("#ffffff", GameAssetManager.fontPath("Roboto-Bold.ttf"), false, false);
            style.fontSource = TypefaceSource.ASSETS;
            float fontSize = (float)Math.round(ScreenConfig.getSizeFactor() * 30.0F);
            Bitmap bitmap = ViewUtils.createTextBitmap(this.seatData.name, (int)this.getWidth(), (int)this.getHeight(), fontSize, GdxActivityHelper.getGameFragment().getActivity(), style, false, 1);
            if(bitmap != null) {
                // The bitmap becomes a texture asynchronously, and PlayerNameTextureCallback
                // receives it.
                BitmapHelper.loadBitmapAsync(bitmap, new PlayerNameTextureCallback(this, bitmap));
            }
        }

    }

    public void setBackgroundImage(AnimatedImage image) {
        // The image is applied only when the queue runs SeatPositionUpdater.
        this.queueAction(new SeatPositionUpdater(this, image));
    }

    public void setSeatData(Player player) {
        // Only the reference changes; nothing is rebuilt until refreshValues or a new setup runs.
        this.seatData = player;
    }
}
