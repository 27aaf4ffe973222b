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
        // The existing balance background is reused only if it can be re-enabled in the container.
        // Otherwise a new image is created and added.
        if (this.screen.balanceBg == null || !this.screen.getContainer().setChildEnabled(this.screen.balanceBg, true)) {
            this.screen.balanceBg = new AnimatedImage(balanceTexture);
            this.screen.addChild(this.screen.balanceBg);
        }
        this.screen.updateBalance(this.screen.balanceBg);
    }
}
