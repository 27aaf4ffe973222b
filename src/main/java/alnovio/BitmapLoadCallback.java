/*
 * Receives the result of BitmapHelper.loadBitmapAsync: a Texture, or the decode exception.
 */
package alnovio;

import com.badlogic.gdx.graphics.Texture;

public interface BitmapLoadCallback {

	void onLoaded(Texture texture);

	void onError(Exception e);

}
