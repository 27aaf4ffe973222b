package alnovio;

import android.graphics.Bitmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The source bitmap is recycled on both error and success, so it must not be used after the load
 * finishes.
 */
class PlayerNameTextureCallback implements BitmapLoadCallback {
    final PlayerInfoView screen;
    final Bitmap bitmap;

    PlayerNameTextureCallback(PlayerInfoView playerInfoView, Bitmap bitmap) {
        this.screen = playerInfoView;
        this.bitmap = bitmap;
    }

    @Override
    public void onError(Exception ex) {
        Logger.error(this.screen, new Object[]{"Failed create texture from bitmap"});
        this.bitmap.recycle();
    }

    @Override
    public void onLoaded(Texture balanceTexture) {
        this.bitmap.recycle();
        // The existing image is reused while the view still holds it; otherwise a new one is added.
        if (this.screen.expanded == null || !this.screen.getChildren().contains(this.screen.expanded, true)) {
            this.screen.expanded = new AnimatedImage(balanceTexture);
            this.screen.addChild(this.screen.expanded);
        } else {
            // The held image shows the new texture, and the texture it showed before is released.
            Texture old = ((TextureRegionDrawable) this.screen.expanded.getDrawable()).getRegion().getTexture();
            balanceTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            this.screen.expanded.setDrawable(new TextureRegionDrawable(new TextureRegion(balanceTexture)));
            old.dispose();
        }
        this.screen.setBackgroundImage(this.screen.expanded);
    }
}
