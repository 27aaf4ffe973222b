/*
 * Draws one table seat: background frame, avatar, crown, flag, turn-timer actions, gift, info bar,
 * XP popup, status bubble and a pulsing glow. isSetupNeeded builds these in an order where later
 * parts read the background's and avatar's sizes, and setupContent adds them as children. Several
 * updates (tint, pot, timer, emote) are queued as PendingAction callbacks and run later instead of
 * taking effect at once. Avatar images arrive as events: initAvatar and setData send requests
 * tagged with the nickname, and onEventReceived passes the results to handleDownload.
 */
package alnovio;

import com.badlogic.gdx.graphics.Pixmap;

import com.telletia.infra.application.BaseApplication;

import java.util.Iterator;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class PlayerSeatView extends AnimatedGroup {
    private GiftView gift;
    /**
     * Package-private and read directly by ActionsRefreshCallback and PotShowCallback.
     */
    TurnTimerActor actions;
    private ChatBubbleView statusFx;
    private MainPlayerInfoBar infoPanel;
    XpFloatingLabel popup;
    private AnimatedImage background;
    private AnimatedImage avatar;
    private AnimatedImage crown;
    /**
     * Read directly by GlowAnimationListener, PotShowCallback and runDeferredActions.
     */
    AnimatedImage glow;
    private AnimatedImage flag;
    /**
     * Replaced by createEventHandler and startEmote on each call.
     */
    WinAnimationActor timerPanel;
    AllInAnimationWidget emotePanel;
    Player seatData;

    public PlayerSeatView(Player seatData){
        this.seatData = seatData;
    }

    @Override
    public boolean isSetupNeeded(){
        // The background comes first because the avatar, info panel, glow and crown are sized or
        // placed from it, and initCrown also reads the avatar. Setup always returns true.
        initBackground();

        initAvatar();

        // For seat 2, initActions casts the parent to PlayerSeat, so that seat needs its parent
        // set before setup.
        initActions();

        initGift();

        updateFlag(seatData.countryId);

        this.initInfoPanel();

        initEffects();

        initGlow();

        initPopup();

        // A crown is made only for players with an achievement; otherwise it stays null.
        if(seatData.hasAchievement()){
            this.initCrown();
        }

        return true;
    }

    private void initPopup(){
        this.popup = new XpFloatingLabel();
        // The popup is hidden once the queue runs SeatHideCallback and stays so until
        // showFloatingText uses it.
        this.popup.queueAction(new SeatHideCallback(this));
    }

    public void updateData(Player player) {
        if(this.popup != null) {
            // Only the local player at seat 2 gets a popup, and only when total experience
            // changed. seatData is replaced only on this path.
            if(this.seatData.totalExperience != player.totalExperience && player.getSeatIndex() == 2 && player.isLocalPlayer()) {
                String s = String.valueOf(player.experience - this.seatData.experience);
                // When rank rises, the total difference replaces the per-level one, e.g.
                // experience 900 to 50 with totals 4900 to 5050 shows 150, not -850.
                if(player.rankValue > this.seatData.rankValue) {
                    s = String.valueOf(player.totalExperience - this.seatData.totalExperience);
                }

                this.seatData = player;
                // Subtracts half of the popup's getWidth() and getHeight() from the background point, so that
                // point is the popup's middle.
                Vector2 position = new Vector2(this.background.getX(1) - this.popup.getWidth() / 2.0F, this.background.getY(1) - this.popup.getHeight() / 2.0F);
                // The 1 passed to getX and getY is libGDX's Align.center, so the point is the
                // background's middle.
                XpProgressActor.showFloatingText(this.popup, position, s);
            }
        }
    }

    private void initInfoPanel() {
        // X is half the difference of the two getWidth() values, e.g. 200 and 160 give 20. Y is a quarter
        // of the panel's getHeight() past the background's getHeight().
        this.infoPanel = new MainPlayerInfoBar(this.seatData);
        this.infoPanel.setX((this.background.getWidth() - this.infoPanel.getWidth()) / 2.0F);
        this.infoPanel.setY(this.background.getHeight() + this.infoPanel.getHeight() / 4.0F);
    }

    @Override
    public void setupContent() {
        // Glow is added first and statusFx last. timerPanel and emotePanel are inserted later,
        // right after infoPanel.
        this.addChild(this.glow);
        this.addChild(this.avatar);
        this.addChild(this.background);
        this.addChild(this.crown);
        this.addChild(this.actions);
        this.addChild(this.infoPanel);
        this.addChild(this.gift);
        this.addChild(this.flag);

        this.addChild(this.popup);

        this.addChild(this.statusFx);
    }

    @Override
    public float getContentX() {
        // Both content offsets are zero.
        return 0.0F;
    }

    @Override
    public float getContentY() {
        return 0.0F;
    }

    @Override
    public void setColor(float red, float green, float blue, float alpha) {
        // Tinting is deferred. The group's own color is not changed, and SeatTintCallback calls
        // tintChildren when the queue runs.
        this.queueAction(new SeatTintCallback(this, red, green, blue, alpha));
    }

    // Tints every visible child except the status bubble and the info panel.
    final void tintChildren(float red, float green, float blue, float alpha) {
        // Each nested loop skips one kind of child: null, invisible, statusFx, then infoPanel.
        // Reaching the end of the iterator returns.
        Iterator iterator = this.getChildren().iterator();

        while(true)
        {
            Actor child;
            do
            {
                do
                {
                    do
                    {
                        do
                        {
                            if(!iterator.hasNext()) {
                                return;
                            }

                            child = (Actor)iterator.next();
                        }
                        while(child == null);
                    }
                    while(!child.isVisible());
                }
                while(this.statusFx != null && this.statusFx == child);
            }
            while(this.infoPanel != null && child == this.infoPanel);

            child.setColor(red, green, blue, alpha);
        }
    }

    /**
     * Replaces the flag with the region named by the country id, e.g. 42 looks up "42", scaled by
     * 1.3. Seats 0–2 sit at 0.7 of the pot layer's getWidth(), seats 3–4 at 0.02. Y is 0.69 of its getHeight().
     * Other indices leave the position unset.
     */
    private void updateFlag(int countryId) {
        GameAssetManager assetManager = GameAssetManager.resolveCurrent();
        DpSkin flagAtlas = assetManager.getAtlas("Flags/flags.atlas");

        // An earlier flag is removed first; the new one is added only by setupContent.
        if(this.flag != null) {
            this.removeActor(this.flag);
        }

        this.flag = new AnimatedImage(flagAtlas, String.valueOf(countryId));
        this.flag.setWidth(this.flag.getWidth() * 1.3F);
        this.flag.setHeight(this.flag.getHeight() * 1.3F);
        int seatIndex = seatData.getSeatIndex();
        PokerTable pokerTable = (PokerTable) StageManager.INSTANCE.getPopupManager();
        PotLayer potLayer = pokerTable.findSeatByPosition(seatIndex);
        // Requires the table to have a pot layer for this seat index.
        float flagY = potLayer.getHeight() * 0.69F;

        switch(this.seatData.getSeatIndex()) {
            case 0:
            case 1:
                this.flag.setPosition(potLayer.getWidth() * 0.7F, flagY);
                break;
            case 2:
                this.flag.setPosition(potLayer.getWidth() * 0.7F, flagY);
                break;
            case 3:
            case 4:
                this.flag.setPosition(0.02F * potLayer.getWidth(), flagY);
                break;
        }
    }

    @Override
    public void dispose() {
        // After the base class, only gift and actions are disposed here.
        super.dispose();
        if(this.gift != null) {
            this.gift.dispose();
        }

        if(this.actions != null) {
            this.actions.dispose();
        }

    }


    @Override
    protected void onEventReceived(DispatchEvent event) {
        // Type 7 is cast to ImageLoadEvent and handled as a download. Every event, including type
        // 7, is still passed to super.
        switch (event.getDispatchMacroType()) {
            case 7:
                this.handleDownload((ImageLoadEvent) event);
        }

        super.onEventReceived(event);
    }

    public void startQueuedActions() {
        if(this.gift != null) {
            this.gift.startQueuedActions();
        }
    }

    @Override
    public float getWidth() {
        // The size comes from the player_bg atlas region, not from the children, so the glow or
        // popup reaching beyond it does not count.
        return BitmapHelper.getRegion("Player/player.atlas", "player_bg").width;
    }

    @Override
    public float getHeight() {
        return BitmapHelper.getRegion("Player/player.atlas", "player_bg").height;
    }

    public void refreshInfoPanel() {
        if(this.infoPanel != null) {
            // Coins come from the current seatData, so call this after seatData changes.
            this.infoPanel.setCoins(this.seatData.balance);
        }

    }

    public void showPot(long amount, int index) {
        // Deferred: PotShowCallback starts the actions' countdown with amount and index, then
        // shows the glow.
        this.queueAction(new PotShowCallback(this, amount, index));
    }

    public void runDeferredActions() {
        // Starts the actions' queued work and hides the glow that showPot revealed; without
        // actions nothing happens.
        if(this.actions != null) {
            this.actions.startQueuedActions();
            if(this.glow != null && this.glow.isVisible()) {
                this.glow.setVisible(false);
            }
        }

    }

    public GiftView getGift() {
        return this.gift;
    }

    public void setStatus(String text) {
        if(this.statusFx != null) {
            // Touch is enabled only with a login session. resetStatus hides the bubble again
            // through alpha 0 and disables touch.
            this.statusFx.showText(text);
            if(LoginManager.hasSession()) {
                this.statusFx.setTouchable(Touchable.enabled);
            }
        }

    }

    public void refreshActions(boolean refresh) {
        // The actions actor replays its animations through ActionsRefreshCallback when its queue
        // runs.
        this.actions.queueAction(new ActionsRefreshCallback(this));
    }

    public void createEventHandler() {
        if(this.seatData.getSeatIndex() != 2) {
            ;
        }

        // An earlier panel is removed, so at most one timer panel is in the view. The new one goes
        // right after infoPanel and appears when TimerStartCallback runs.
        if(this.timerPanel != null) {
            this.timerPanel.remove();
        }

        this.timerPanel = new WinAnimationActor();
        this.addActorAfter(this.infoPanel, this.timerPanel);
        this.timerPanel.queueAction(new TimerStartCallback(this));
    }

    public void startEmote() {
        // Same replacement for the all-in emote; EmoteStartCallback plays the sound and shows the
        // panel.
        if(this.emotePanel != null) {
            this.emotePanel.remove();
        }

        this.emotePanel = new AllInAnimationWidget();
        this.addActorAfter(this.infoPanel, this.emotePanel);
        this.emotePanel.queueAction(new EmoteStartCallback(this));
    }

    public void setData(Player player) {
        if(player == null) {
            // A null player only clears seatData; the info panel keeps its values.
            this.seatData = null;
        }
        else{
            // Coins and stars update from the new player before seatData is replaced, because the
            // URL check below compares against the old data.
            this.infoPanel.setCoins(player.balance);
            this.infoPanel.setStars(player.rankValue);
            // The avatar is fetched again only for a new URL or empty seat data. The request is
            // tagged with the new player's nickname, and handleDownload accepts the image only if
            // that tag matches at arrival.
            if(this.seatData == null || !player.imageUrl.equals(this.seatData.imageUrl)) {
                BitmapHelper.saveToDatabase(player.imageUrl, "PixmapPlayerImage", player.name, this.getEventHandler());
            }

            this.seatData = player;
        }
    }

    public String getNickname() {
        // Null when there is no seatData. It is also the tag matched in handleDownload.
        return this.seatData != null?this.seatData.name:null;
    }

    private void initAvatar() {
        // default_image_man shows until a download replaces it. The request is tagged with the
        // current nickname.
        this.avatar = new AnimatedImage(PlayerSeat.atlas, "default_image_man");
        layoutAvatar();
        BitmapHelper.saveToDatabase(this.seatData.imageUrl, "PixmapPlayerImage", this.getNickname(), this.getEventHandler());
    }

    private void layoutAvatar() {
        // The avatar covers 92% of the background and is centred, e.g. 100 gives 92 and an offset
        // of 4. Its origin is its own centre.
        this.avatar.setWidth(this.background.getWidth() * 0.92F);
        this.avatar.setHeight(this.background.getHeight() * 0.92F);
        this.avatar.setOrigin(this.avatar.getWidth() / 2.0F, this.avatar.getHeight() / 2.0F);
        this.avatar.setX(this.background.getWidth() / 2.0F - this.avatar.getWidth() / 2.0F);
        this.avatar.setY(this.background.getHeight() / 2.0F - this.avatar.getHeight() / 2.0F);
        // Players not in the hand are drawn at 55% alpha.
        float alpha = this.seatData.inHand?1.0F:0.55F;
        this.avatar.setColor(1.0F, 1.0F, 1.0F, alpha);
    }

    private void setAvatarImage(Texture texture) {

        if (texture != null) {
            // A null texture changes nothing. The old avatar is swapped among the children only if
            // it was already one; otherwise setupContent adds the new one later.
            boolean exist = this.getChildren() != null && this.getChildren().contains(this.avatar, true);
            if (exist) {
                this.removeActor(this.avatar);
            }
            this.avatar = new AnimatedImage(texture);
            this.layoutAvatar();
            if (exist) {
                this.addActorAfter(this.background, this.avatar);
            }
        }
    }

    public AnimatedImage getAvatar() {
        return this.avatar;
    }

    private void initBackground() {
        this.background = new AnimatedImage(PlayerSeat.atlas, "player_bg");
    }

    private void initGift() {
        // With no gift image, no GiftView is made and gift stays null.
        AnimatedImage giftImage = GiftImageUtil.createGiftImage(this.seatData.goodsUrl, this.seatData.goodsCategoryId);
        this.gift = giftImage != null ? new GiftView(giftImage, this.seatData.getSeatIndex()) : null;
        // A seat with no goodsUrl keeps its gift view but hidden.
        if (this.seatData.goodsUrl == null) {
            this.gift.setVisible(false);
        }
    }

    public void setGiftImage(AnimatedImage image) {
        // The new gift view is added at once, unlike initGift, which relies on setupContent.
        if (this.gift != null) {
            this.gift.remove();
        }
        this.gift = new GiftView(image, this.seatData.getSeatIndex());
        this.addChild(this.gift);
    }

    private void initActions() {
        this.actions = new TurnTimerActor(this.seatData);
        // A click on the actions toggles the info panel through ActionsClickListener.
        this.actions.addListener(new ActionsClickListener(this));
        // The && stops before the PlayerSeat cast for seats other than 2. Seat 2 gets
        // GlowAnimationListener only when the parent's startQueuedActions returns true.
        if(this.seatData.getSeatIndex() == 2 && ((PlayerSeat)this.getParent()).startQueuedActions()) {
            this.actions.setTimerListener(new GlowAnimationListener(this));
        }

    }

    private void initCrown() {
        switch(this.seatData.getSeatIndex()) {
            case 0:
            case 1:
                this.crown = new AnimatedImage(PlayerSeat.atlas, "crown_left");
                // Seats 0–2 use crown_left, placed 13% of its width to the right of the avatar's x
                // and near the background's top, e.g. a top of 120 gives 106.8 for seats 0–1 and
                // 105.6 for seat 2.
                this.crown.setPosition(this.avatar.getX() + this.crown.getWidth() * 0.13F, this.background.getTop() * 0.89F);
                break;
            case 2:
                this.crown = new AnimatedImage(PlayerSeat.atlas, "crown_left");
                this.crown.setPosition(this.avatar.getX() + this.crown.getWidth() * 0.13F, this.background.getTop() * 0.88F);
                break;
            case 3:
            case 4:
                this.crown = new AnimatedImage(PlayerSeat.atlas, "crown_right");
                // Seats 3–4 use crown_right, placed from the avatar's width rather than its x, at
                // 85% of the top, e.g. 120 gives 102. Other indices leave crown null.
                this.crown.setPosition(this.avatar.getWidth() * 0.4F + this.crown.getWidth() * 1.3F, this.background.getTop() * 0.85F);
        }

    }

    private void initGlow() {
        this.glow = new AnimatedImage(PlayerSeat.atlas, "player_glow");
        // Centred on the background with its origin at its middle. It starts hidden with a
        // one-second oscillation, and PotShowCallback shows it.
        this.glow.setPosition(this.background.getWidth() / 2.0F - this.glow.getWidth() / 2.0F, this.background.getHeight() / 2.0F - this.glow.getHeight() / 2.0F);
        this.glow.setOrigin(this.glow.getWidth() / 2.0F, this.glow.getHeight() / 2.0F);
        Action pulse = TransitionFactory.createOscillation(1.0F);
        this.glow.addAction(pulse);
        this.glow.setVisible(false);
    }

    private void initEffects() {
        this.statusFx = new ChatBubbleView();
    }



    public void resetStatus() {
        if(this.statusFx != null) {
            // Hidden through alpha 0 rather than setVisible.
            this.statusFx.setColor(1.0F, 1.0F, 1.0F, 0.0F);
            this.statusFx.setTouchable(Touchable.disabled);
        }

    }



    private void handleDownload(ImageLoadEvent event) {
        // Only SUCCEEDED is handled. Achievement requests for this nickname are ignored. Only
        // PixmapPlayerImage requests tagged with this nickname and holding Pixmap reach
        // onImageLoaded.
        switch(event.getStatus()) {
            case SUCCEEDED:
                ImageRequest request;
                label38: {
                    request = event.request;
                    if(request.getTag("Achievement") != null && event.request.getTag("Achievement").equals(this.getNickname())) {
                        return;
                    }

                    if(request.getTag("PixmapPlayerImage") != null && request.getTag("PixmapPlayerImage").equals(this.getNickname())) {
                        if(request.result.data instanceof Pixmap) {
                            break label38;
                        }

                        return;
                    }

                    return;
                }

                // Reached only through break label38, so the data here is known to be a Pixmap.
                Pixmap imageData = (Pixmap)request.result.data;
                this.onImageLoaded(request.url, imageData);
        }

    }


    private void onImageLoaded(String url, Pixmap image) {
        // A null image is reported through BaseApplication.reportError with the URL and leaves the
        // avatar as it was.
        if(image == null) {
            BaseApplication.reportError(new Throwable(), new String[]{"FAILED Download - Player\'s Image, URL=" + url});
        } else {
            // The outline texture gets half the image width as its integer argument, e.g. 128
            // gives 64.
            Texture texture = ViewUtils.createOutlineTexture(image, (int)((double) image.getWidth() * 0.5D));
            this.setAvatarImage(texture);
        }

    }
}
