package alnovio;

import android.graphics.Bitmap;

import java.util.Iterator;

/**
 * Expandable info panel for a seat. It starts disabled and is hidden until startQueuedActions
 * expands it.
 */
public class PlayerInfoView extends AnimatedGroup {
    public static DpSkin infoAtlas;
    private BestHandInfo bestHandInfo;
    AnimatedImage expanded;
    AnimatedImage dataBg;
    private AnimatedImage windowBg;
    private XpProgressBar chipsBar;
    private AnimatedImage dataWindow;
    private WrappedLabel balanceLabel;
    private LabeledValue balanceValue;
    private AnimatedImage potBg;
    private WrappedLabel potLabel;
    private LabeledValue potValue;
    private oi giftButton;
    private oi buddyButton;
    private oi extraButton;
    private boolean shown = false;
    Player seatData;
    PlayerStatsData playerInfo;
    private GameAssetManager gameAssets;

    public PlayerInfoView(Player player,PlayerStatsData playerStatsData){
        this.seatData = player;
        this.playerInfo = playerStatsData;

        this.gameAssets = GameAssetManager.resolveCurrent();
        // infoAtlas is static. Each new instance reloads it before initBackground reads it.
        infoAtlas = this.gameAssets.getAtlas("Player/Info/PlayerInfo.atlas");
        this.initBackground();

    }

    @Override
    public boolean isSetupNeeded(){
        // Without stats nothing is built and false is returned.
        if (this.playerInfo == null)
            return false;
        else {

        // Order matters: initBalance creates dataWindow and balanceLabel, which initPot and
        // initChipsBar read. The gift button must precede the buddy button, which is placed from
        // it. Expanding is queued last.
        this.loadAvatarImage();
        this.initBalance(this.playerInfo.balance);
        this.createHandInfo(this.playerInfo.bestHand);
        this.initPot(this.playerInfo.biggestPot);
        this.initGiftButton();
        this.initBuddyButton();
        this.initChipsBar();
            this.addAction(new ExpandCallback(this));
        }
          return true;
    }

    private void createHandInfo(int[] bestHand) {
        // Replaces the reference with a hand built from the current stats.
        this.bestHandInfo = new BestHandInfo(seatData.getSeatIndex(), bestHand, this.playerInfo.bestHandType, this.dataBg);

    }

    @Override
    public void setupContent() {
        this.setChildBounds(this.dataBg);
        this.setChildBounds(this.dataWindow);
        this.setChildBounds(this.balanceLabel);
        this.setChildBounds(this.balanceValue);
        this.setChildBounds(this.potBg);
        this.setChildBounds(this.potLabel);
        this.setChildBounds(this.potValue);
        this.setChildBounds(this.bestHandInfo);
        this.setChildBounds(this.windowBg);
        this.setChildBounds(this.chipsBar);
        // Buttons are bound only in a logged-in session.
        if (StageManager.INSTANCE.getSession().isLoggedIn()) {
            this.setChildBounds(this.giftButton);
            this.setChildBounds(this.buddyButton);
            this.setChildBounds(this.extraButton);
        }
    }

    @Override
    public float getContentX() {
        // Seats 0–1 shift left by o() / 1.5, e.g. 300 gives -200. Seat 2 is centered on the pot
        // layer. Seats 3–4 sit at 5.5% of it. Without a pot layer the result is 0.
        int seatIndex = this.seatData.getSeatIndex();
        PokerTable pokerTable = (PokerTable)StageManager.INSTANCE.getTable();
        PotLayer potLayer = pokerTable.getPotLayer(seatIndex);
        if(potLayer != null) {
            switch(seatIndex) {
                case 0:
                case 1:
                    return -(this.o() / 1.5F);
                case 2:
                    return (potLayer.o() - this.o()) / 2.0F;
                case 3:
                case 4:
                    return potLayer.o() * 0.055F;
            }
        }

        return 0.0F;
    }

    @Override
    public float getContentY() {
        int seatIndex = this.seatData.getSeatIndex();
        // Seat 2 uses 0.39 of its own p(). Other seats center the seat's first animation frame on
        // the pot layer, e.g. 120 and 80 give 20.
        if(seatIndex == 2) {
            float contentY = 0.39F * this.p();
            return contentY;
        }
        else{
            PokerTable pokerTable = (PokerTable) StageManager.INSTANCE.getTable();
            PotLayer potLayer = pokerTable.getPotLayer(seatIndex);
            if (potLayer != null) {
                String atlasPath = this.getAnimationAtlas(seatIndex);
                Frame frame = BitmapHelper.getFirstFrame(atlasPath);
                return potLayer.p() / 2.0F - frame.b() / 2.0F;
            }

            return 0.0F;
        }
    }

    @Override
    public float o() {
        return this.dataBg.o();
    }

    @Override
    public float p() {
        return this.dataBg.p();
    }

    @Override
    public void dispose() {
        super.dispose();
        if(this.chipsBar != null) {
            this.chipsBar.dispose();
        }

        if(this.balanceValue != null) {
            this.balanceValue.release();
        }

        if(this.potValue != null) {
            this.potValue.release();
        }
        disposeSafely((Object)this.bestHandInfo);
    }

    public void startQueuedActions() {
        // Runs once until collapse: enables the view and makes every child opaque.
        if(!this.shown) {
            this.shown = true;
            this.a(ViewState.enabled);
            this.setChildrenVisible(true);
        }

    }

    void setChildrenVisible(boolean visible) {
        // Visibility is only a white tint at alpha 1 or 0. Children stay attached.
        Iterator iterator = this.I().iterator();

        while(iterator.hasNext()) {
            mv child = (mv)iterator.next();
            this.setChildVisible(visible, child);
        }

    }

    private void setChildVisible(boolean visible, mv child) {
        if(child != null) {
            float alpha = visible?1.0F:0.0F;
            child.b(1.0F, 1.0F, 1.0F, alpha);
        }

    }

    public void collapse() {
        // Acts only while expanded. It is the reverse of startQueuedActions, followed by a().
        if(this.shown) {
            this.shown = false;
            this.a(ViewState.disabled);
            this.setChildrenVisible(false);
            this.a();
        }

    }

    public boolean isExpanded() {
        return this.shown;
    }

    public void refreshValues() {
        // Without stats this does nothing. The best hand is rebuilt only if one exists. The buddy
        // button is rebuilt on every call.
        if(this.playerInfo != null) {
            if(this.balanceValue != null) {
                this.balanceValue.setValue(NumberUtils.format(this.playerInfo.balance));
            }

            if(this.potValue != null) {
                this.potValue.setValue(NumberUtils.format(this.playerInfo.biggestPot));
            }

            if(this.chipsBar != null) {
                this.chipsBar.setPlayer(this.seatData);
            }

            if(this.bestHandInfo != null) {
                this.bestHandInfo.a();
                this.createHandInfo(this.playerInfo.bestHand);
                this.bestHandInfo.build();
                this.setChildBounds(this.bestHandInfo);
            }

            this.initBuddyButton();
            this.loadAvatarImage();
        }

    }

    public XpProgressActor getXpBar() {
        return this.chipsBar;
    }

    private String getAnimationAtlas(int seatIndex) {
        String atlasPath = null;
        // Indices outside 0–4 give null.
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

        // Indices outside 0–4 leave dataBg null. The view starts disabled either way.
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

        this.a(ViewState.disabled);
    }

    private void initBalance(long chips) {
        NamedTexture font = this.gameAssets.getFont("Roboto-Regular.ttf", 18);
        ol style = new ol(font, ColorParser.b);
        this.balanceLabel = new WrappedLabel(WrappedLabel.localize("PLAYER_INFO_BALANCE_TEXT") + ": ", style);
        String chipsText = NumberUtils.format(chips);
        AnimatedImage coin = new AnimatedImage(PlayerSeat.atlas, "mainplayer_coin");

        this.balanceValue = new LabeledValue(chipsText, coin, 24, ColorParser.a("eadaab"));
        // Seat 2 uses a narrower window and places the label from dataBg, e.g. o() 280 gives x 20.
        // Values sit at 0.83 of the label's n().
        switch (this.seatData.getSeatIndex()) {
            case 0:
            case 1:
                this.dataWindow = new AnimatedImage(infoAtlas, "data_bg_window_wide");
                this.dataWindow.b(this.dataBg.o() * 0.1F);
                this.dataWindow.c(this.dataBg.p() * 0.56F);
                this.balanceLabel.a(this.dataWindow.m() * 1.2F, this.dataWindow.q() * 0.85F);
                this.balanceValue.a(this.balanceLabel.m(), this.balanceLabel.n() * 0.83F);
                break;
            case 2:
                this.dataWindow = new AnimatedImage(infoAtlas, "data_bg_window");
                this.dataWindow.b(this.dataBg.o() * 0.05F);
                this.dataWindow.c(this.dataBg.p() * 0.68F - this.dataWindow.p() / 2.0F);
                this.balanceLabel.a(this.dataBg.o() / 14.0F, this.dataBg.p() / 1.44F);
                this.balanceValue.a(this.dataBg.o() / 14.0F, this.balanceLabel.n() * 0.83F);
                break;
            case 3:
            case 4:
                this.dataWindow = new AnimatedImage(infoAtlas, "data_bg_window_wide");
                this.dataWindow.b(this.dataBg.o() * 0.35F);
                this.dataWindow.c(this.dataBg.p() * 0.56F);
                this.balanceLabel.a(this.dataWindow.m() * 1.08F, this.dataWindow.q() * 0.85F);
                this.balanceValue.a(this.balanceLabel.m(), this.balanceLabel.n() * 0.83F);
        }
    }

    private void initPot(long pot) {
        NamedTexture font = this.gameAssets.getFont("Roboto-Regular.ttf", 18);
        ol style = new ol(font, ColorParser.b);
        this.potLabel = new WrappedLabel(WrappedLabel.localize("PLAYER_INFO_BIGGEST_POT_TEXT"), style);
        // Seat 2 gets its own pot window. Other seats put the pot on the balance row.
        if(this.seatData.getSeatIndex() == 2) {
            this.initPotWindow(pot);
        }
        else{
            this.initPotCompact(pot);
        }

    }

    /**
     * Needs dataWindow and balanceLabel from initBalance.
     */
    private void initPotWindow(long pot) {
        this.potBg = new AnimatedImage(infoAtlas, "data_bg_window");
        this.potBg.a(this.dataBg.o() / 1.55F, this.dataWindow.n());
        this.potLabel.a(this.dataBg.o() / 1.5F, this.balanceLabel.n());
        AnimatedImage coin = new AnimatedImage(PlayerSeat.atlas, "mainplayer_coin");
        String potText = NumberUtils.format(pot);
        this.potValue = new LabeledValue(potText, coin, 24, ColorParser.a("eadaab"));
        this.potValue.a(this.dataBg.o() / 1.5F, this.potLabel.n() * 0.83F);
    }

    private void initPotCompact(long pot) {
        // potBg stays null here. Label and value share the balance row's n().
        String potText = NumberUtils.format(pot);
        AnimatedImage coin = new AnimatedImage(PlayerSeat.atlas, "mainplayer_coin");
        this.potValue = new LabeledValue(potText, coin, 24, ColorParser.a("eadaab"));
        this.potLabel.c(this.balanceLabel.n());
        switch(this.seatData.getSeatIndex()) {
            case 0:
            case 1:
                this.potLabel.b(this.dataWindow.r() * 0.65F);
                this.potValue.a(this.potLabel.m(), this.balanceValue.n());
                break;
            case 3:
            case 4:
                this.potLabel.b(this.dataWindow.r() * 0.75F);
                this.potValue.a(this.potLabel.m(), this.balanceValue.n());
        }

    }

    private void initChipsBar() {
        this.windowBg = new AnimatedImage(infoAtlas, "data_bg_window");
        this.windowBg.c(this.dataWindow.n() * 0.53F);
        this.windowBg.b(this.dataWindow.m());
        this.chipsBar = new XpProgressBar(this.seatData, 0.0F, this.seatData.experience, 1.0F);
        this.chipsBar.c(this.windowBg.n() * 1.2F);
        // Seats 0–1 fall into default, which only breaks. Only seat 2 moves windowBg.
        switch(this.seatData.getSeatIndex()) {
            case 0:
            case 1:
                this.chipsBar.b(2.4F * this.dataWindow.m());
            default:
                break;
            case 2:
                this.windowBg.a(this.dataBg.o() / 1.55F, this.dataBg.n() + 0.3F * this.dataBg.p());
                this.chipsBar.a(this.windowBg.m() + 0.5F * this.windowBg.o(), this.windowBg.n() + 0.2F * this.windowBg.p());
                break;
            case 3:
            case 4:
                this.chipsBar.b(1.4F * this.dataWindow.m());
        }

    }

    private void initGiftButton() {
        this.giftButton = new DpImageButton(infoAtlas, "btn_sendgift_normal", "btn_sendgift_press");
        // Seat 2 uses this.o(), which is dataBg.o(), divided by 5.5.
        float halfWidth = this.dataBg.o() * 0.5F;
        switch(this.seatData.getSeatIndex()) {
            case 0:
            case 1:
                this.giftButton.a(halfWidth / 2.0F, this.giftButton.p() / 5.0F);
                break;
            case 2:
                this.giftButton.a(this.o() / 5.5F, this.giftButton.p() / 5.0F);
                break;
            case 3:
            case 4:
                this.giftButton.a(halfWidth, this.giftButton.p() / 5.0F);
        }

        this.giftButton.a(new SendGiftClickListener(this));
    }

    private void initBuddyButton() {
        // The old button receives a() before any rebuild.
        if(this.buddyButton != null) {
            this.buddyButton.a();
        }

        boolean loggedIn = StageManager.INSTANCE.getSession().isLoggedIn();
        // No button is built for the current user, when logged out, or without stats. Status 3
        // builds none. Status 1 shows add when canAddBuddy and remove otherwise. Status 2 shows
        // add. Seat 2 keeps the button hidden.
        if(this.playerInfo != null && loggedIn && !this.seatData.isCurrentUser()) {
            DpImageButtonConfig buttonConfig = new DpImageButtonConfig();
            buttonConfig.atlas = infoAtlas;
            switch(this.playerInfo.buddyStatus) {
                case 1:
                    if(this.playerInfo.canAddBuddy) {
                        buttonConfig.upRegion = "btn_add_buddie_normal";
                        buttonConfig.downRegion = "btn_add_buddie_press";
                    }
                    else{
                        buttonConfig.upRegion = "btn_remove_buddie_normal";
                        buttonConfig.downRegion = "btn_remove_buddie_press";
                    }
                    break;
                case 2:
                    buttonConfig.upRegion = "btn_add_buddie_normal";
                    buttonConfig.downRegion = "btn_add_buddie_press";
                    break;
                case 3:
                    return;
            }

            this.buddyButton = new DpImageButton(buttonConfig);
            switch(this.seatData.getSeatIndex()) {
                case 0:
                case 1:
                    this.buddyButton.a(this.giftButton.r() + this.giftButton.o() / 2.0F, this.buddyButton.p() / 5.0F);
                    break;
                case 2:
                    this.buddyButton.a(false);
                    break;
                case 3:
                case 4:
                    this.buddyButton.a(this.giftButton.r() + this.giftButton.o() / 2.0F, this.buddyButton.p() / 5.0F);
            }

            this.buddyButton.a(new AddBuddyAction(this));
            this.setChildBounds(this.buddyButton);
        }

    }

    private void loadAvatarImage() {
        // Empty infoText skips rendering. The bitmap matches the view size, and the font is 30
        // times the scale, rounded, e.g. 1.5 gives 45.
        if(!this.seatData.infoText.isEmpty()) {
            FontStyle style = new FontStyle("#ffffff", GameAssetManager.getFontPath("Roboto-Bold.ttf"), false, false);
            style.typefaceSource = TypefaceSource.ASSETS;
            float fontSize = (float)Math.round(ScreenScale.getScale() * 30.0F);
            Bitmap bitmap = ViewUtils.renderTextBitmap(this.seatData.infoText, (int)this.o(), (int)this.p(), fontSize, GdxActivityHelper.getInstance().getActivity(), style, false, 1);
            if(bitmap != null) {
                BitmapHelper.createTexture(bitmap, new BitmapTextureCallback2(this, bitmap));
            }
        }

    }

    public void setBackgroundImage(AnimatedImage image) {
        // Queued; it applies when the view's actions run.
        this.addAction(new SeatPositionUpdater(this, image));
    }

    public void setSeatData(Player player) {
        this.seatData = player;
    }
}
