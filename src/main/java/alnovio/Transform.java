/*
 * Drawable that also exposes an offset, a pivot and a scale on each axis, which a drawing batch
 * can apply.
 */
package alnovio;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public interface Transform extends Drawable {
	public float getOffsetX();

	public float getOffsetY();

	public float getPivotX();

	public float getPivotY();

	public float getScaleX();

	public float getScaleY();

	public void draw(Batch batch, float x, float y, float width, float height);
}
