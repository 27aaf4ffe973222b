package alnovio;

import android.graphics.Bitmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * The source bitmap is recycled on both error and success, so it must not be used after the load
 * finishes.
 */
class BitmapTextureCallback2 implements BitmapLoadCallback {
    final PlayerInfoView screen;
    final Bitmap bitmap;

    BitmapTextureCallback2(PlayerInfoView playerInfoView, Bitmap bitmap) {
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
        }
        this.screen.setBackgroundImage(this.screen.expanded);
    }
}
