/*
 * A sale popup built on BasePopup. When the base setup succeeds, isSetupNeeded adds the atlas
 * gold-chip image, a title label and, if the data has a subtitle, a subtitle bitmap rendered from
 * HTML. That bitmap becomes a texture asynchronously, and BitmapTextureCallback places it as
 * buttonImage. When the image request for gameData.url completes, handleItem replaces
 * goldChipImage with the downloaded image; in either case GoldChipLayoutCallback is queued to add
 * and centre the image. startQueuedActions restyles the base close button as a "BUY" button.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.Pixmap;

import android.graphics.Bitmap;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.Texture;

public class GoldChipSalePopup extends BasePopup {


    private DpSkin atlas;
    AnimatedImage goldChipImage;
    AnimatedImage buttonImage;

    private WrappedLabel priceLabel;

    public GoldChipSalePopup() {
        if (atlas == null)
            atlas = GameAssetManager.resolveCurrent().getAtlas("InGamePopups/SpecialSale/special_sale_popup.atlas");

    }

    private void buildCloseButton() {
        goldChipImage = new AnimatedImage(atlas, "image_goldchips");
        registerLayoutListener();
    }

    @Override
    protected void handleItem(ImageRequest result) {
        super.handleItem(result);
        // Only the response for this popup's own image URL replaces the chip image; other
        // responses are left to the base class.
        if (result.url.equals(gameData.url)) {
            // The response data is cast to a Pixmap and wrapped in a new Texture.
            goldChipImage = new AnimatedImage(new Texture((Pixmap) result.result.data));

            registerLayoutListener();
        }
    }

    /**
     * queues the layout of the gold chip image
     */
    private void registerLayoutListener() {
        super.queueAction(new GoldChipLayoutCallback(this));
    }


    @Override
    protected void startQueuedActions() {
        super.startQueuedActions();
        NamedTexture font = GameAssetManager.resolveCurrent().getCompositeRegion("button_text.fnt", "button_text.png");
        LabelStyle buttonLabelStyle = new LabelStyle(font, Color.WHITE);
        // BuyButtonListener applies one label style built here from the button_text font.
        closeButton.queueAction(new BuyButtonListener(this, buttonLabelStyle));
    }


    @Override
    protected DpImageButtonConfig createOkButtonConfig() {
        DpImageButtonConfig buttonConfig = new DpImageButtonConfig();
        buttonConfig.upName = "btn_normal";
        buttonConfig.downName = "btn_press";
        buttonConfig.skin = atlas;
        return buttonConfig;
    }

    @Override
    public boolean isSetupNeeded() {
        // Nothing is built when the base setup reports false, and false is returned in turn.
        if (super.isSetupNeeded()) {
            buildCloseButton();
            initPriceLabel();
            addBuyIcon();
            return true;
        }
        return false;
    }


    private void addBuyIcon() {
        FontStyle style = registerListeners();
        if (gameData.subtitle != null) {

            // The bitmap is sized from the title label at 120% of its width and 80% of its height;
            // a 200x50 label gives 240x40, truncated to ints.
            createGiftBitmap(style, gameData.subtitle, priceLabel.getWidth() * 1.2F, priceLabel.getHeight() * .8F);
        }

    }

    private void initPriceLabel() {
        BitmapFont bitmapFont = GameAssetManager.resolveCurrent().
                getCompositeRegion("britanic_colored.fnt", "britanic_colored.png");

        LabelStyle labelStyle = new LabelStyle(bitmapFont, bitmapFont.getColor());
        priceLabel = new WrappedLabel(gameData.title, labelStyle, true);

        GlyphLayout layout = priceLabel.getGlyphLayout();
        float scale = 1;
        // The title is scaled down to fit half the popup width; a popup 400 wide and a label 250
        // wide give scale 0.8.
        if ((getWidth() * .5) < priceLabel.getWidth()) {
            scale = (getWidth() * .5F) / priceLabel.getWidth();
            priceLabel.setScale(scale);
        }
        // Centred at 47% of the width using the scaled glyph width, and placed by its glyph height
        // near the top edge.
        priceLabel.setX(getWidth() * 0.47F - scale * layout.width / 2);
        priceLabel.setY(getHeight() - priceLabel.getHeight() / 2 - layout.height);
    }

    private void createGiftBitmap(FontStyle style, String title, float width, float height) {
        Bitmap bitmap = ViewUtils.createHtmlTextBitmap(title, (int) width, (int) height, 0, "#00ff00ff",
                style, GdxActivityHelper.getGameFragment().getActivity(), false);
        // When the HTML render returns null, nothing is loaded and buttonImage stays unset.
        if (bitmap != null) {
            BitmapHelper.loadBitmapAsync(bitmap, new BitmapTextureCallback(this, bitmap));
        }
    }

    protected FontStyle registerListeners() {
        // Null when the data has no style, and the bitmap render then receives a null FontStyle.
        return (gameData.style != null) ? gameData.style.subTitleFontStyle : null;
    }


    @Override
    public void setupContent() {
        super.setupContent();
        addChild(priceLabel);
        // BitmapTextureCallback checks getContentRoot's children before adding buttonImage, so an
        // image already added here is not added twice.
        addChild(buttonImage);

    }

    @Override
    public float getContentX() {
        return getX();
    }


    @Override
    public float getContentY() {
        return getY();
    }

    @Override
    protected boolean createEventHandler() {
        return false;
    }

    @Override
    public AnimatedGroup getContentRoot() {
        // Returns the popup itself, which is where BitmapTextureCallback looks for an existing
        // buttonImage.
        return this;
    }

}
