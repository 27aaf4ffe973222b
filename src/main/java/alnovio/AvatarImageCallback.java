package alnovio;

import android.graphics.Bitmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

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
        // The existing image is reused while the bar still holds it; otherwise a new one is added.
        if (this.panel.avatarImage == null || !this.panel.getChildren().contains(this.panel.avatarImage, true)) {
            this.panel.avatarImage = new AnimatedImage(texture);
            this.panel.addChild(this.panel.avatarImage);
        } else {
            // The held image shows the new texture, and the texture it showed before is released.
            Texture old = ((TextureRegionDrawable) this.panel.avatarImage.getDrawable()).getRegion().getTexture();
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            this.panel.avatarImage.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
            old.dispose();
        }
        // Centred at 33% of the info bar's width and 60% of its height.
        this.panel.avatarImage.setX((this.panel.infoBar.getWidth() * 0.33f) - (this.panel.avatarImage.getWidth() / 2.0f));
        this.panel.avatarImage.setY((this.panel.infoBar.getHeight() * 0.6f) - (this.panel.avatarImage.getHeight() / 2.0f));
    }
}
