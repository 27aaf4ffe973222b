/*
 * Builds a confirmation dialog for sending one gift. isSetupNeeded creates every actor and
 * setupContent adds them, so the first must run before the second. Each position is computed from
 * an actor placed earlier: the gift image near the top, the question text beneath it, the price
 * banner beneath that, the buy and cancel buttons below the banner, and the all-players checkbox
 * below the buttons. The init calls must therefore keep their order. The dialog's size comes from
 * the background, it is centred on the stage, and button releases go to the GiftConfirmListener
 * given through setConfirmListener.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;

public class GiftConfirmDialog extends AnimatedGroup {

    private AnimatedImage background;
    private Label confirmText;
    GiftConfirmListener confirmListener;
    private DpImageButton buyButton;
    private DpImageButton cancelButton;
    private AnimatedImage titleImage;
    private GiftPriceBanner priceBanner;
    CheckBox allPlayersCheckbox;
    GameAssetManager atlas = GameAssetManager.resolveCurrent();
    private DpSkin skin = atlas.getAtlas("GiftShop/shop.atlas", StorageLocation.LOCAL);
    GiftItemWidget giftWidget;


    public GiftConfirmDialog(GiftItemWidget selectedGift) {
        giftWidget = selectedGift;
    }

    @Override
    public boolean isSetupNeeded() {
        // Created first because getWidth and getHeight read the background, and every later
        // position depends on them.
        background = new AnimatedImage(skin, "info_popup_bg_android");

        initGiftList();
        initTitleImage();
        initPriceBanner();
        initBuyButtonImage();
        initCancelButton();
        initBuyButton();
        initCheckbox();
        layoutButtons();
        return true;
    }

    private void layoutButtons() {
        // Both listeners read confirmListener at release time, so setConfirmListener may be called
        // after setup.
        buyButton.addListener(new ConfirmBuyClickListener(this));
        cancelButton.addListener(new GiftConfirmCancelListener(this));
    }

    private void initCheckbox() {
        CheckBoxStyle checkboxStyle = new CheckBoxStyle();
        checkboxStyle.checkboxOn = skin.getDrawableByDefault("checkbox_on");
        checkboxStyle.checkboxOff = skin.getDrawableByDefault("checkbox_off");
        checkboxStyle.font = atlas.getRegion("Roboto-Regular.ttf", 17, StorageLocation.LOCAL);
        String buyAll = WrappedLabel.localize("GIFT_CONFIRM_DIALOG_BUY_ALL_PLAYERS");
        allPlayersCheckbox = new CheckBox(" " + buyAll, checkboxStyle);
        // The checkbox centre sits at 60% of the buy button's y; e.g. a button at y 100 and a
        // checkbox 30 high give y 45.
        float y = buyButton.getY() * 0.6f - allPlayersCheckbox.getHeight() * 0.5f;
        float x = getWidth() * 0.5F - allPlayersCheckbox.getWidth() * 0.5f;
        allPlayersCheckbox.setPosition(x, y);
    }

    private void initPriceBanner() {
        priceBanner = new GiftPriceBanner(giftWidget.getGift().price, giftWidget.getGift().currency);
        // The banner overlaps the text: its top edge lands 40% of the banner height above
        // confirmText's y.
        float y = confirmText.getY() - priceBanner.getHeight() * 0.6f;
        float x = getWidth() * 0.5f - priceBanner.getWidth() * 0.5f;
        priceBanner.setPosition(x, y);
    }

    private void initGiftList() {
        // Rebuilds the selected tile's current image from its skin and path and copies its size.
        // titleY puts the image's top edge at 90% of the dialog height.
        titleImage = new AnimatedImage(giftWidget.getGiftImage().getSkin(), giftWidget.getGiftImage().getPath());
        titleImage.setSize(giftWidget.getGiftImage().getWidth(), giftWidget.getGiftImage().getHeight());
        float titleX = getWidth() * 0.5f - titleImage.getWidth() * 0.5f;
        float titleY = getHeight() * 0.9f - titleImage.getHeight();
        titleImage.setPosition(titleX, titleY);
    }

    private void initTitleImage() {
        NamedTexture font = atlas.getRegion("Roboto-Regular.ttf", 18, StorageLocation.LOCAL);
        LabelStyle savedStyle = new LabelStyle(font, Color.WHITE);
        String forPrice = WrappedLabel.localize("GIFT_CONFIRM_DIALOG_FOR_THE_PRICE");
        String confirmSend = WrappedLabel.localize("GIFT_CONFIRM_DIALOG_ARE_YOU_SURE");

        // The message is the ARE_YOU_SURE text, the gift name and the FOR_THE_PRICE text, joined
        // by spaces. It is centred by glyph width, not by actor width.
        confirmText = new WrappedLabel(confirmSend + " " + giftWidget.getGift().name + " " + forPrice, savedStyle);
        float x = getWidth() * 0.5f - confirmText.getGlyphLayout().width * 0.5f;
        float y = titleImage.getY() - confirmText.getHeight();
        confirmText.setPosition(x, y);
    }

    private void initBuyButton() {
        // buttons sit below the price banner
        float y1 = priceBanner.getY() - buyButton.getHeight() * 1.2f;
        // The buy button is centred at 37% and the cancel button at 62% of the dialog width, on
        // one row 1.2 button heights below the banner's y.
        float x1 = getWidth() * 0.37f - buyButton.getWidth() * .5f;
        float x2 = getWidth() * 0.620f - cancelButton.getWidth() * .5f;

        buyButton.setPosition(x1, y1);
        cancelButton.setPosition(x2, y1);
    }

    private void initCancelButton() {
        cancelButton = new DpImageButton(skin, "btn_cancel_normal", "btn_cancel_press");

    }

    private void initBuyButtonImage() {
        buyButton = new DpImageButton(skin, "btn_buy_normal", "btn_buy_press");
    }

    @Override
    public void setupContent() {
        addChild(background);
        addChild(titleImage);
        addChild(confirmText);
        addChild(priceBanner);
        addChild(buyButton);
        addChild(cancelButton);
        addChild(allPlayersCheckbox);
    }

    @Override
    public float getWidth() {
        return background.getWidth();
    }

    @Override
    public float getHeight() {
        return background.getHeight();
    }

    @Override
    public float getContentX() {
        // Centres the dialog on the stage, so the dialog must be on a stage when this is read.
        return getStage().getWidth() * 0.5F - background.getWidth() * 0.5F;
    }

    @Override
    public float getContentY() {
        return getStage().getHeight() * 0.5F - background.getHeight() * 0.5F;
    }

    public void setConfirmListener(GiftConfirmListener giftConfirmListener) {
        confirmListener = giftConfirmListener;
    }
}
