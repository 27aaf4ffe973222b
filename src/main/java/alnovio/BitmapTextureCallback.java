/*
 * Turns the outcome of loading a rendered Bitmap as a texture into a GoldChipSalePopup's
 * buttonImage. On success it wraps the texture in an AnimatedImage, places it and adds it to the
 * popup once. On failure it only logs. Both paths recycle the Bitmap held since construction.
 */
package alnovio;

import android.graphics.Bitmap;
import com.badlogic.gdx.graphics.Texture;

class BitmapTextureCallback implements BitmapLoadCallback {


    final GoldChipSalePopup popup;
    final Bitmap bitmap;


    BitmapTextureCallback(GoldChipSalePopup popup, Bitmap bitmap) {
        this.popup = popup;
        this.bitmap = bitmap;
    }


    @Override
    public void onError(Exception e) {
        // Logs and releases the Bitmap; buttonImage stays unset.
        Logger.logError(popup, "Failed create texture from bitmap");
        bitmap.recycle();
    }


    @Override
    public void onLoaded(Texture texture) {

        bitmap.recycle();

        popup.buttonImage = new AnimatedImage(texture);
        // Centres the image on 47% of the popup width; e.g. popup width 400 and image width 100
        // give x 138.
        popup.buttonImage.setX(popup.getWidth() * 0.47F - (popup.buttonImage.getWidth() / 2));
        popup.buttonImage.setY(popup.getHeight() * 0.3F);
        // The image is added to the popup unless it already holds it.
        boolean queuedAll = popup.getContentRoot().getChildren().contains(popup.buttonImage, true);
        if (!queuedAll) {
            popup.addChild(popup.buttonImage);
        }
    }
}
