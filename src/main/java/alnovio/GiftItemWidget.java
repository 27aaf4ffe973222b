/*
 * Builds one gift tile. The constructor makes the background and tries to take the gift's image
 * from the category skin. isSetupNeeded creates the name label, the price label, a fallback image
 * and a currency icon, each placed relative to the background, whose size is the tile's size, and
 * setupContent then adds them. setSelectListener stores the listener and attaches the click
 * handler that forwards releases.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class GiftItemWidget extends AnimatedGroup {

    private AnimatedImage background;
    private AnimatedImage giftImage;
    private WrappedLabel countLabel;
    private AnimatedImage typeIcon;
    private Label nameLabel;
    GiftItemSelectListener selectListener;
    GameAssetManager atlas = GameAssetManager.resolveCurrent();
    private DpSkin assets = atlas.getAtlas("GiftShop/shop.atlas", StorageLocation.LOCAL);
    private GoodsItem gift;

    public GiftItemWidget(GoodsItem gift, DpSkin giftAssets) {
        this.gift = gift;

        initBackground();
        loadGiftImage(giftAssets);
    }

    private void loadGiftImage(DpSkin giftAssets) {
        String regionName = GiftImageUtil.getRegionName(gift.bigImageUrl);
        // The region name comes from the gift's bigImageUrl. When there is none, or the skin lacks
        // it, giftImage stays null and initNameLabel later puts default_gift in its place.
        giftImage = regionName != null && giftAssets.hasDrawable(regionName) ? new AnimatedImage(giftAssets, regionName) : null;
    }

    private void initBackground() {
        background = new AnimatedImage(assets, "item_window");
    }

    public GoodsItem getGift() {
        return gift;
    }

    @Override
    public boolean isSetupNeeded() {
        initCountLabel();
        initNameLabel();
        initGiftImage();
        initTypeIcon();
        return true;
    }

    private void initTypeIcon() {
        // amount
        NamedTexture font = atlas.getRegion("Impact.ttf", 22, StorageLocation.LOCAL);
        Color color = new Color(0.16f, 0.156f, 0.156f, 1f);
        LabelStyle labelStyle = new LabelStyle(font, color);
        // nameLabel holds the price here, formatted with commas, in dark grey Impact.
        nameLabel = new WrappedLabel(NumberUtils.formatWithCommas(gift.price), labelStyle);
        // Touch is disabled so the label is never the hit target inside the tile.
        nameLabel.setTouchable(Touchable.disabled);
        float x = background.getWidth() / 2f - nameLabel.getGlyphLayout().width / 2f;
        // Centres the price vertically at 17.3% of the background height.
        float y = background.getHeight() * 0.173f - nameLabel.getHeight() * 0.5f;
        nameLabel.setPosition(x, y);
    }

    private void initGiftImage() {
        // currency icon (coins or diamond)
        switch (gift.currency) {
            // Currency 5 picks the coin region and 6 the diamond. Any other value leaves typeIcon
            // null and unpositioned.
            case 5:
                typeIcon = new AnimatedImage(assets, "item_window_coins");
                break;
            case 6:
                typeIcon = new AnimatedImage(assets, "item_window_diamond");
                break;
        }
        if (typeIcon != null) {
            float y = (background.getHeight() * 0.183f) - typeIcon.getHeight() / 2;
            // The icon centre sits at 85.6% across and 18.3% up the background, on the price's
            // row.
            float x = (background.getWidth() * 0.856f) - typeIcon.getWidth() / 2;
            typeIcon.setPosition(x, y);
        }
    }

    private void initCountLabel() {
        // gift name
        NamedTexture font = atlas.getCompositeRegion("britanic_white.fnt", "britanic_white.png");
        LabelStyle labelStyle = new LabelStyle(font,Color.WHITE);
        // countLabel holds the gift name, scaled to 0.7 and centred at 35% of the background
        // height.
        countLabel = new WrappedLabel(gift.name, labelStyle, true);
        countLabel.setScale(0.7F);
        countLabel.setCenter(background.getWidth() / 2f, background.getHeight() * .35f);
    }

    private void initNameLabel() {
        Drawable defaultImage = assets.getDrawableByDefault("default_gift");

        if (giftImage == null) {
            giftImage = new AnimatedImage(assets, "default_gift");
        }
        // Whichever image is used, it is resized to default_gift's minimum size, so every tile's
        // image has the same dimensions.
        giftImage.setSize(defaultImage.getMinWidth(), defaultImage.getMinHeight());
        // Centred horizontally and at 70% of the background height.
        float giftImageY = (background.getHeight() * 0.7f) - giftImage.getHeight() / 2;
        float giftImageX = background.getWidth() / 2f - giftImage.getWidth() / 2;
        giftImage.setPosition(giftImageX, giftImageY);
    }

    @Override
    public void setupContent() {
        addChild(background);
        addChild(countLabel);
        addChild(giftImage);
        addChild(typeIcon);
        addChild(nameLabel);
    }

    @Override
    public float getHeight() {
        return background.getHeight();
    }

    @Override
    public float getWidth() {
        return background.getWidth();
    }

    @Override
    public float getContentX() {
        return getX();
    }

    @Override
    public float getContentY() {
        return getY();
    }


    public void setSelectListener(GiftItemSelectListener listener) {
        selectListener = listener;
        // Each call adds another GiftItemClickListener. All of them read selectListener at release
        // time, so the latest listener set is notified once per added handler.
        addListener(new GiftItemClickListener(this));
    }

    public AnimatedImage getGiftImage() {
        return giftImage;
    }
}
