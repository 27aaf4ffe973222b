/*
 * A sale popup with a countdown. When the BasePopup setup succeeds, isSetupNeeded adds the atlas
 * gold-chip image, a title label and a time label. Creating the time label starts the countdown:
 * the remaining time is saleEndTime minus the current clock, shown as hh:mm:ss. If that is still
 * positive, a SaleTimerStarter is posted to the UI thread to run an Android CountDownTimer with
 * 1-second ticks; otherwise onSaleEnded runs at once. A downloaded image for gameData.url replaces
 * the atlas image, and dispose cancels the timer.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;

import com.badlogic.gdx.graphics.Pixmap;

import android.os.CountDownTimer;

import com.telletia.infra.activities.base.BaseActivity;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.Texture;

public class SpecialSalePopup extends BasePopup {


    private DpSkin atlas;
    AnimatedImage goldChipImage;
    CountDownTimer countDownTimer;
    private WrappedLabel timeLabel;
    private WrappedLabel priceLabel;
    long timeRemaining;


    public SpecialSalePopup() {
        if (atlas == null)
            atlas = GameAssetManager.resolveCurrent().getAtlas("InGamePopups/SpecialSale/special_sale_popup.atlas");

    }

    private void registerListeners() {
        // The atlas image is shown first; handleItem may replace it later.
        goldChipImage = new AnimatedImage(atlas, "image_goldchips");

        buildCloseButton();

    }

    @Override
    protected void handleItem(ImageRequest result) {
        super.handleItem(result);
        if (result.url.equals(gameData.url)) {
            // The earlier image is removed from the popup before the field is replaced, so only
            // the new one stays attached.
            if (goldChipImage != null) {
                goldChipImage.remove();
            }
            goldChipImage = new AnimatedImage(new Texture((Pixmap) result.result.data));
            buildCloseButton();
        }
    }

    private void buildCloseButton() {
        super.queueAction(new SpecialSaleLayoutCallback(this));
    }

    @Override
    public boolean isSetupNeeded() {
        if (super.isSetupNeeded()) {
            registerListeners();
            createPriceLabel();
            createTimeLabel();
            return true;
        }
        return false;
    }

    private void createTimeLabel() {
        NamedTexture bitmapFont = GameAssetManager.resolveCurrent().
                getRegion("Britannic_Bold.ttf", 30);
        LabelStyle labelStyle = new LabelStyle(bitmapFont, Color.WHITE);
        timeLabel = new WrappedLabel("", labelStyle);
        // Must run after timeLabel exists, since refreshRemaining sets its text.
        startCountdown();
    }

    void setTimeText(String text) {
        timeLabel.setText(text);
        GlyphLayout layout = timeLabel.getGlyphLayout();
        // Recomputed on every text change, because the glyph width changes with the text.
        timeLabel.setX((getWidth() - timeLabel.getWidth()) / 2 - layout.width / 2);
        timeLabel.setY(getHeight() * 0.3F);
    }

    private void createPriceLabel() {
        BitmapFont bitmapFont = GameAssetManager.resolveCurrent().
                getCompositeRegion("britanic_colored.fnt", "britanic_colored.png");
        LabelStyle labelStyle = new LabelStyle(bitmapFont, bitmapFont.getColor());
        priceLabel = new WrappedLabel(gameData.title, labelStyle, true);
        GlyphLayout layout = priceLabel.getGlyphLayout();
        priceLabel.setX(getWidth() * 0.47F - layout.width / 2);
        // Centred at 47% of the width and placed by glyph height near the top edge; unlike
        // GoldChipSalePopup's title, it is never scaled.
        priceLabel.setY(getHeight() - priceLabel.getHeight() / 2 - layout.height);
    }


    @Override
    public void setupContent() {
        super.setupContent();
        addChild(priceLabel);
        addChild(timeLabel);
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
    public void dispose() {
        super.dispose();
        // The null check covers a popup whose countdown never started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    protected boolean createEventHandler() {
        return false;
    }

    @Override
    public AnimatedGroup getContentRoot() {
        return this;
    }


    private void startCountdown() {
        refreshRemaining();

        // Any earlier timer is cancelled before a new one can be started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Zero or less ends the sale immediately, and no timer is created.
        if (timeRemaining <= 0) {
            onSaleEnded(timeRemaining);
        } else {

            GdxActivityHelper.getGameFragment().runOnUiThread(new SaleTimerStarter(this));
        }
    }

    private void refreshRemaining() {
        computeRemaining();
        String text = formatTime(timeRemaining);
        setTimeText(text);
    }

    void onSaleEnded(long timeRemaining) {
        // inform player
        BaseActivity activity = GdxActivityHelper.getChannelMenu();
        if (activity != null) {
            TickerEvent event = new TickerEvent(TickerEventType.SALE_ENDED);
            // A negative remainder sends SALE_ENDED with tickerVisible false; exactly zero leaves
            // it visible.
            if (timeRemaining < 0) {
                event.tickerVisible = false;
            }
            activity.showEvent(event);
        }
        // The scheduler is resumed, if one exists, whether or not an activity took the event.
        PopupManager manager = StageManager.INSTANCE.getScheduler();
        if (manager != null) {
            manager.resume();
        }
    }

    String formatTime(long timeRemaining) {

        // Hours wrap at 24, so 90,061,000 ms (25 h 1 min 1 s) shows 01:01:01.
        return String.format("%02d:%02d:%02d",
                (int) ((timeRemaining / (1000 * 60 * 60)) % 24),
                (int) ((timeRemaining / (1000 * 60)) % 60),
                (int) (timeRemaining / 1000) % 60);
    }

    private void computeRemaining() {
        // gameData must be a SaleDurationPopup; any other type throws ClassCastException.
        SaleDurationPopup dialog = (SaleDurationPopup) gameData;
        timeRemaining = dialog.saleEndTime - System.currentTimeMillis();
    }

}
