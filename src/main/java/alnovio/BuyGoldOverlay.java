/*
 * Shows a bar at the top of the screen with a green buy button whose label and click depend on the
 * first dynamic link visible for the current channel menu. With a link, the label is an offer
 * built from the link's amount and price, and a click runs a ChannelMenuTask through
 * GdxUtils.runOnAndroidUiThread. Without one, the label is the plain buy text and a click opens
 * payments directly. Static showIn and showOut slide the last overlay built between two heights,
 * and a completed link load refreshes both link and label.
 */
package alnovio;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.telletia.holdem.activities.base.DPBaseMenuActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

import java.util.ArrayList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class BuyGoldOverlay extends AnimatedGroup implements EventHandler {

    /**
     * Static, so every overlay shares it: showIn slides only while it is true and showOut only
     * while it is false; otherwise each just runs its listener.
     */
    static boolean shown = true;
    /**
     * Last overlay constructed; the static show methods act on it, and with none they only run the
     * listener.
     */
    static BuyGoldOverlay instance;
    private DpSkin skin;
    private AnimatedImage priceBar;
    private AnimatedLabelGroup buyButton;
    /**
     * First visible link for the menu, or null; it chooses both the button text and which click
     * path runs.
     */
    DynamicLink dynamicLink;
    private String offerAmount, offerPrice;

    public BuyGoldOverlay(DpSkin skin) {
        this.skin = skin;
        loadDynamicLink();
        instance = this;
        // Registered so the label can follow later link loads; dispose removes the registration
        // again.
        DynamicLinksManager.INSTANCE.addListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE, this);

    }

    private void loadDynamicLink() {
        DPBaseMenuActivity menu = GdxActivityHelper.getChannelMenu();
        int menuType = menu.getMenuType();
        ArrayList<DynamicLink> links = DynamicLinksManager.INSTANCE.getVisibleLinksForMenu(menu, menuType);
        if (links != null && links.size() > 0) {
            dynamicLink = links.get(0);
        } else {
            dynamicLink = null;
        }
    }

    @Override
    public boolean isSetupNeeded() {
        // The bar must exist first because centring the button reads its size; the method returns
        // true every time.
        createPriceBar();
        createBuyButton();
        return true;
    }

    private void createPriceBar() {
        priceBar = new AnimatedImage(skin, "price_bar");
    }

    private void createBuyButton() {
        buyButton = new AnimatedLabelGroup(buildButtonStyle(), buildButtonLabel(), buildButtonText());
        centerButton();
        buyButton.addListener(new BuyGoldClickListener(this));
    }

    private DpImageButtonConfig buildButtonStyle() {
        DpImageButtonConfig config = new DpImageButtonConfig();
        config.skin = skin;
        config.upName = "buy_bt_green";
        config.downName = "buy_bt_green_press";
        return config;
    }

    private LabelStyle buildButtonLabel() {
        NamedTexture topLabelTexture = GameAssetManager.resolveCurrent().getCompositeRegion("button_text.fnt", "button_text.png");
        LabelStyle label = new LabelStyle(topLabelTexture, Color.WHITE);
        label.font.getData().setScale(ScreenConfig.getSizeFactor());
        return label;
    }

    private String buildButtonText() {
        GameAssetLoader assets = TelletiaPokerApplication.applyScreenSize().initPopups();
        // Offer text is used only when both strings are present. A ProtocolParseException falls back
        // to the plain buy text.
        if (parseDynamicPrice()) {
            return assets.translate("GAME_PRICE_POINT_OFFER").replace("{Amount}", offerAmount).replace("{Price}", offerPrice);
        }
        return assets.translate("PAYMENTS_BUY_GOLD_BUTTON");
    }

    /**
     * Keys are the link's parameter prefix plus Amount or Price, e.g. prefix p reads pAmount and
     * pPrice; the fields keep whatever was read even when the result is false.
     */
    private boolean parseDynamicPrice() {
        boolean dataExist = false;
        if (dynamicLink != null && dynamicLink.action != null) {
            ProtocolMessage payload = dynamicLink.action.getParams();
            String payloadType = dynamicLink.action.getParamPrefix();
            try {
                offerAmount = payload.getStringOrDefault(payloadType + "Amount", false, null);
                offerPrice = payload.getStringOrDefault(payloadType + "Price", false, null);
                dataExist = offerAmount != null && offerPrice != null;
            } catch (ProtocolParseException e) {
            }
        }
        return dataExist;
    }

    @Override
    public void setupContent() {
        addChild(priceBar);
        addChild(buyButton);
    }

    final void onBuyClicked() {
        AnalyticsTracker.trackBuyButtonTest("Clicked");
        // A missing link or action opens payments in place; otherwise the work is handed to
        // ChannelMenuTask.
        if (dynamicLink == null || dynamicLink.action == null) {
            Bundle args = new Bundle();
            args.putInt(BasePaymentsActivity.isFirstFragment(), 5);
            FragmentBuilder builder = ScreenFactory.createFragment(GdxActivityHelper.getChannelMenu(), 3);
            builder.setExtras(args);
            GameFragment game = GdxActivityHelper.getGameFragment();
            game.game.getHostScreen().showScreen(builder.build());
        } else {
            GdxUtils.runOnAndroidUiThread(new ChannelMenuTask(this));
        }
    }

    @Override
    public float getContentX() {
        // Centred horizontally, e.g. a 600-wide bar on a 1920 screen gives x = 660.
        return (ScreenConfig.width - getWidth()) / 2;
    }

    @Override
    public float getContentY() {
        return ScreenConfig.height - getHeight();
    }

    /**
     * Size comes from the price bar, so it is valid only after isSetupNeeded has built it.
     */
    @Override
    public float getWidth() {
        return priceBar.getWidth();
    }

    @Override
    public float getHeight() {
        return priceBar.getHeight();
    }

    private void centerButton() {
        // Centres the button in the bar, e.g. a 600 by 100 bar and a 200 by 60 button give (200,
        // 20).
        float x = (priceBar.getWidth() - buyButton.getWidth()) / 2;
        float y = (priceBar.getHeight() - buyButton.getHeight()) / 2;
        buyButton.setPosition(x, y);
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    public static void showIn(PopupAction listener) {
        if (hasInstance() && shown) {
            RunnableAction translation = createTransition(listener, false);
            instance.slideIn(translation);
        } else {
            listener.run();
        }
    }

    public static void restore() {
        showOut(new NoOpListener());
    }

    public static void showOut(PopupAction listener) {
        if (hasInstance() && !shown) {
            RunnableAction translation = createTransition(listener, true);
            instance.slideOut(translation);
        } else {
            listener.run();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        DynamicLinksManager.INSTANCE.removeListener(DynamicLinkEventType.DYNAMIC_LINKS_COMPLETE, this);
    }

    /**
     * Moves to y = screen height over 0.5 s, which puts the bottom edge at the screen's top, then
     * runs the transition.
     */
    private void slideIn(RunnableAction to) {
        float seatY = ScreenConfig.height;
        float ownerX = getX();
        MoveToAction down = Actions.moveTo(ownerX, seatY, 0.5f);
        addAction(Actions.sequence(down, to));
    }

    /**
     * Waits 0.5 s, then moves back down to the resting y of getContentY over 0.5 s before running
     * the transition.
     */
    private void slideOut(RunnableAction to) {
        float ownerX = getX();
        float seatY = ScreenConfig.height - getHeight();
        MoveToAction down = Actions.moveTo(ownerX, seatY, 0.5f);
        addAction(Actions.sequence(Actions.delay(0.5f), down, to));
    }

    private static RunnableAction createTransition(PopupAction listener,
                                       boolean visibility) {
        ListenerFlagTask task = new ListenerFlagTask(listener, visibility);
        RunnableAction transition = Actions.run(task);
        return transition;
    }

    @Override
    public void onDispatchEvent(final DispatchEvent msg) {
        switch (msg.getDispatchMacroType()) {
            // Only macro type 12 is handled; the work is posted to the libGDX render thread, and
            // the cast assumes these events are EnumEvents.
            case 12:
                Gdx.app.postRunnable(new Runnable() {

                    @Override
                    public void run() {
                        handleDynamicLinks((EnumEvent) msg);
                    }
                });
                break;
            default:
                break;
        }
    }

    void handleDynamicLinks(final EnumEvent event) {
        switch (event.getDynamicLinkType()) {
            case DYNAMIC_LINKS_COMPLETE:
                loadDynamicLink();
                // Before setup the button is null, so only the link changes; the next setup builds
                // the label from it.
                if (buyButton != null)
                    buyButton.setText(buildButtonText());
                break;
            default:
                break;
        }
    }
}
