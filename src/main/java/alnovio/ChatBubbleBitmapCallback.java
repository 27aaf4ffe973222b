/*
 * Receives the texture made from a rendered chat bitmap and installs it in the bubble. The source
 * bitmap is recycled whether loading fails or succeeds.
 */
package alnovio;

import android.graphics.Bitmap;
import com.badlogic.gdx.graphics.Texture;

class ChatBubbleBitmapCallback
implements BitmapLoadCallback {
    final ChatBubbleView owner;
    final Bitmap bitmap;

    ChatBubbleBitmapCallback(ChatBubbleView chatBubbleView, Bitmap bitmap) {
        this.owner = chatBubbleView;
        this.bitmap = bitmap;
    }

    @Override
    public void onError(Exception exception) {
        this.bitmap.recycle();
    }

    @Override
    public void onLoaded(Texture image) {
        this.bitmap.recycle();
        // The old text image is removed only if it exists and is still a child of the bubble.
        boolean bl = this.owner.textImage != null && this.owner.getChildren().contains(this.owner.textImage, true);
        if (bl) {
            this.owner.textImage.remove();
        }
        this.owner.textImage = new AnimatedImage(image);
        this.owner.addChild(this.owner.textImage);
        // Centres the image horizontally; vertically the free space is divided by 1.5, e.g. a
        // bubble 90 high with an image 30 high gives y = 40.
        this.owner.textImage.setX(this.owner.getWidth() / 2.0f - this.owner.textImage.getWidth() / 2.0f);
        this.owner.textImage.setY((this.owner.getHeight() - this.owner.textImage.getHeight()) / 1.5f);
    }
}
