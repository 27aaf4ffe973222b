/*
 * Shows a gift price as text followed by a currency icon. The constructor builds the icon and the
 * label. isSetupNeeded puts the label at the origin and the icon to its right, vertically centred
 * on the label, and setupContent adds both. Its reported width and height are computed from the
 * label and the icon, so a parent can centre it.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class GiftPriceBanner extends AnimatedGroup {

    private AnimatedImage iconImage;
    private Label priceLabel;
    GameAssetManager atlas = GameAssetManager.resolveCurrent();
    private int itemId;
    private int itemType;

    public GiftPriceBanner(int price, int type) {

        // itemId keeps the price, which is the number formatted into the label.
        itemId = price;
        itemType = type;

        initIcon();
        initPriceLabel();

    }

    @Override
    public boolean isSetupNeeded() {
        startQueuedActions();
        return true;
    }

    private void startQueuedActions() {
        priceLabel.setPosition(0, 0);
        float coinIconSize = (iconImage != null ? iconImage.getHeight() : 0);
        float iconBottom = (iconImage != null ? iconImage.getWidth() : 0);
        float iconY = priceLabel.getHeight() * 0.5f - coinIconSize * 0.5f;
        // iconBottom holds the icon width. The gap before the icon is a tenth of that width, so
        // text 80 wide and an icon 40 wide put the icon at x 84.
        float iconX = iconBottom * 0.1f + priceLabel.getGlyphLayout().width;
        if (iconImage != null) {
            iconImage.setPosition(iconX, iconY);
        }
    }

    private void initIcon() {
        // Size of the gold_chip region, used to give the diamond icon the gold chip's dimensions.
        Rectangle region = BitmapHelper.getRegion("GiftShop/shop.atlas", "gold_chip");

        DpSkin asset = atlas.getAtlas("GiftShop/shop.atlas", StorageLocation.LOCAL);
        // Type 5 gets the gold chip and 6 the diamond. Other types leave iconImage null, and the
        // banner shows text only.
        switch (itemType) {
            case 5:

                iconImage = new AnimatedImage(asset, "gold_chip");
                break;
            case 6:

                iconImage = new AnimatedImage(asset, "item_window_diamond");
                iconImage.setWidth(region.width);
                iconImage.setHeight(region.height);
                break;
        }
    }

    private void initPriceLabel() {
        NamedTexture font = atlas.getRegion("Impact.ttf", 30, StorageLocation.LOCAL);
        LabelStyle savedStyle = new LabelStyle(font, Color.WHITE);
        priceLabel = new WrappedLabel(NumberUtils.formatWithCommas(itemId), savedStyle);
        priceLabel.setTouchable(Touchable.disabled);
    }

    @Override
    public void setupContent() {
        addChild(priceLabel);
        if (iconImage != null) {
            addChild(iconImage);
        }
    }

    @Override
    public float getWidth() {
        float iconWidth = iconImage != null ? iconImage.getWidth() : 0;
        // The width is text plus icon plus the tenth-of-icon gap; text 80 and icon 40 give 124.
        return iconWidth * 0.1f + (priceLabel.getGlyphLayout().width + iconWidth);
    }

    @Override
    public float getHeight() {
        return priceLabel.getHeight() + (iconImage != null ? iconImage.getHeight() : 0);
    }

    @Override
    public float getContentX() {
        return getX();
    }

    @Override
    public float getContentY() {
        return getY();
    }
}
