/*
 * Info bar for the main player: a bar image, the player's name rendered to an image, a coin label
 * and a star label, each placed at fixed fractions of the bar's size. isSetupNeeded builds
 * everything from the Player given at construction, returning false when there is none.
 * setupContent adds the bar, coins and stars, while AvatarImageCallback adds the name image when
 * its texture loads. setCoins and setStars use the labels directly, so setup must have run first.
 */
package alnovio;

import android.graphics.Bitmap;
import com.badlogic.gdx.graphics.Color;

public class MainPlayerInfoBar extends AnimatedGroup {
    AnimatedImage infoBar;
    AnimatedImage avatarImage;
    private LabeledValue coinLabel;
    private LabeledValue starLabel;
    private Player seatData;

    public MainPlayerInfoBar(Player seatData) {
        this.seatData = seatData;
    }

    @Override
    public boolean isSetupNeeded() {
        if (this.seatData == null) {
            return false;
        }
        // The bar must exist first, because the name bitmap's size and every label position are
        // fractions of its width and height.
        createInfoBar();
        startQueuedActions();
        updateStars(this.seatData.rankValue);
        setCoinLabel(this.seatData.balance);
        return true;
    }

    private void setCoinLabel(long coins) {
        String label = formatCoins(coins);
        if (this.coinLabel == null) {
            AnimatedImage coinIcon = new AnimatedImage(PlayerSeat.atlas, "mainplayer_coin");
            this.coinLabel = new LabeledValue(label, coinIcon, 29, Color.WHITE);
            positionCoinLabel();
            return;
        }
        this.coinLabel.setValue(label);
    }

    private void updateStars(int starCount) {
        if (this.starLabel == null) {
            AnimatedImage starIcon = new AnimatedImage(PlayerSeat.atlas, "star_gold");
            this.starLabel = new LabeledValue(Integer.valueOf(starCount), starIcon, 25, Alignment.LEFT);
            positionStarLabel();
            return;
        }
        this.starLabel.setValue(Integer.valueOf(starCount));
    }

    private void startQueuedActions() {
        FontStyle style = new FontStyle("#f3e2b0", GameAssetManager.fontPath("Roboto-Regular.ttf"), false, false);
        style.fontSource = TypefaceSource.ASSETS;
        String nameText = this.seatData.name;
        // Names longer than 8 characters are cut, e.g. a 12-character name keeps only its first 8.
        if (this.seatData.name.length() > 8) {
            nameText = nameText.substring(0, 8);
        }
        // Scales 25 by the screen size factor, e.g. a factor of 1.5 gives 37.5, which rounds to
        // 38.
        float textSize = Math.round(25.0f * ScreenConfig.getSizeFactor());
        Bitmap bitmap = ViewUtils.createTextBitmap(nameText, Math.round(this.infoBar.getWidth() * 0.6f), Math.round(this.infoBar.getHeight() * 0.5f), textSize, GdxActivityHelper.getGameFragment().getActivity(), style, false, 1);
        // AvatarImageCallback recycles the bitmap on both success and failure.
        if (bitmap != null) {
            BitmapHelper.loadBitmapAsync(bitmap, new AvatarImageCallback(this, bitmap));
        }
    }

    private String formatCoins(long coins) {
        // The threshold is inclusive: exactly 1,000,000,000 goes through formatByteSize, and
        // 999,999,999 does not.
        return coins >= 1000000000 ? ViewUtils.formatByteSize(coins) : NumberUtils.formatWithCommas(coins);
    }

    private void positionCoinLabel() {
        // Centres the label at half the bar's width and a fifth of its height, using the label's
        // preferred size.
        this.coinLabel.setX((this.infoBar.getWidth() * 0.5f) - (this.coinLabel.getPrefWidth() / 2.0f));
        this.coinLabel.setY((this.infoBar.getHeight() * 0.2f) - (this.coinLabel.getPrefHeight() / 2.0f));
    }

    private void positionStarLabel() {
        this.starLabel.setX((this.infoBar.getWidth() * 0.8f) - (this.starLabel.getPrefWidth() / 2.0f));
        this.starLabel.setY((this.infoBar.getHeight() * 0.6f) - (this.starLabel.getPrefHeight() / 2.0f));
    }

    private void createInfoBar() {
        this.infoBar = new AnimatedImage(PlayerSeat.atlas, "mainplayer_info_bar");
    }

    public void setCoins(long coins) {
        // Unlike setCoinLabel, this repositions the label, so a longer or shorter value stays
        // centred.
        this.coinLabel.setValue(formatCoins(coins));
        positionCoinLabel();
    }

    public void setStars(int stars) {
        this.starLabel.setValue(Integer.valueOf(stars));
        positionStarLabel();
    }

    @Override
    public void setupContent() {
        addChild(this.infoBar);
        addChild(this.coinLabel);
        addChild(this.starLabel);
    }

    @Override
    public float getContentX() {
        // Offsets by 1% of the width of the seat found for this player's seat index, or by 0 when
        // no seat is found.
        int seatIndex = this.seatData.getSeatIndex();
        PotLayer seat = ((PokerTable) StageManager.INSTANCE.getPopupManager()).findSeatByPosition(seatIndex);
        return seat != null ? seat.getWidth() * 0.01f : 0.0f;
    }

    @Override
    public float getContentY() {
        int seatIndex = this.seatData.getSeatIndex();
        PotLayer seat = ((PokerTable) StageManager.INSTANCE.getPopupManager()).findSeatByPosition(seatIndex);
        return seat != null ? seat.getHeight() * 0.01f : 0.0f;
    }
}
