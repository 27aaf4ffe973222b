/*
 * Adapts a UiComponent to Android's Drawable: draw hands the canvas to the component's paint.
 * Alpha and color filter calls are ignored, and the drawable always reports itself as opaque.
 */
package alnovio;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

strictfp class ComponentDrawable extends Drawable {

	final UiComponent component;


	ComponentDrawable(UiComponent component) {

		this.component = component;

	}

	@Override
	public void draw(Canvas canvas) {

		component.paint(canvas);
	}


	@Override
	public void setAlpha(int arg0) {

	}

	@Override
	public void setColorFilter(ColorFilter filter) {


	}

	@Override
	public int getOpacity() {

		return PixelFormat.OPAQUE;
	}

}
