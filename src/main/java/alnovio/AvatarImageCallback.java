package alnovio;

import android.graphics.Bitmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * Puts the rendered name text into the bar's avatarImage. The bitmap is recycled on both outcomes.
 */
class AvatarImageCallback implements BitmapLoadCallback {
    final MainPlayerInfoBar panel;
    final Bitmap bitmap;

    AvatarImageCallback(MainPlayerInfoBar mainPlayerInfoBar, Bitmap bitmap) {
        this.panel = mainPlayerInfoBar;
        this.bitmap = bitmap;
    }

    @Override
    public void onError(Exception ex) {
        this.bitmap.recycle();
    }

    @Override
    public void onLoaded(Texture texture) {
        this.bitmap.recycle();
        // The existing image is reused only if it can be re-enabled; otherwise a new one is added.
        if (this.panel.avatarImage == null || !this.panel.getChildren().contains(this.panel.avatarImage, true)) {
            this.panel.avatarImage = new AnimatedImage(texture);
            this.panel.addChild(this.panel.avatarImage);
        }
        // Centred at 33% of the info bar's width and 60% of its height.
        this.panel.avatarImage.setX((this.panel.infoBar.getWidth() * 0.33f) - (this.panel.avatarImage.getWidth() / 2.0f));
        this.panel.avatarImage.setY((this.panel.infoBar.getHeight() * 0.6f) - (this.panel.avatarImage.getHeight() / 2.0f));
    }
}
