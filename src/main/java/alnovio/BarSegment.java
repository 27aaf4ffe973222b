/*
 * Draws a rectangular slice of a texture region at a fixed position. The constructor takes target
 * percentages, defaulting to 100 each, with progress starting at 0. draw turns the distance
 * between progress and target into source pixels. It begins the source rectangle progress percent
 * in from the region corner and scales the slice by the ratios that setSize stores.
 */
package alnovio;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BarSegment extends Actor {

	int drawHeight;
	int regionWidth;
	int regionHeight;
	float scaleXRatio;
	float scaleYRatio;
	int scaledWidth;

	Texture region;

	Vector2 position;

	int originX;
	int originY;
	int fullWidth;
	int fullHeight;

	int drawWidth;
	int drawHeightCurrent;
	int progressX;
	int progressY;
	int targetWidth;
	int targetHeight;

	public BarSegment(final TextureRegion firstRegion, final float x, final float y) {
		this(firstRegion, x, y, 100, 100);
	}

	public BarSegment(final TextureRegion region, final float x, final float y, final int targetX, final int targetY) {
		this.region = region.getTexture();
		this.position = new Vector2(x, y);
		this.originX = region.getRegionX();
		this.originY = region.getRegionY();

		this.fullWidth = region.getRegionWidth();
		this.fullHeight = region.getRegionHeight();

		this.drawWidth = fullWidth;
		this.drawHeightCurrent = fullHeight;
		this.progressX = 0;
		this.progressY = 0;
		this.targetWidth = targetX;
		this.targetHeight = targetY;

		setSize(fullWidth, fullHeight);
	}

	/**
	 * Stores the display size and its ratio to the region's pixel size, which draw multiplies
	 * slice sizes by. This int overload does not touch the actor's own width and height.
	 */
	public void setSize(final int w, final int h) {
		this.regionWidth = w;
		this.regionHeight = h;

		this.scaledWidth = w;
		this.drawHeight = h;

		scaleXRatio = (float)w / (float)fullWidth;
		scaleYRatio = (float)h / (float)fullHeight;
	}

	@Override
	public void draw(final Batch batch, final float parentAlpha) {
		// Calculate draw rect.
		drawWidth = (int) ((Math.abs(progressX - targetWidth) / 100f) * fullWidth);
		drawHeightCurrent = (int) ((Math.abs(progressY - targetHeight) / 100f) * fullHeight);

		final int u = originX + (int) ((progressX / 100f) * fullWidth);
		final int v = originY + (int) ((progressY / 100f) * fullHeight);

		// Calculate draw dimensions.
		scaledWidth = (int) (scaleXRatio * drawWidth);
		drawHeight = (int) (scaleYRatio * drawHeightCurrent);

		final boolean flipX = false;
		final boolean flipY = false;

		// Draw.
		batch.draw(region, position.x, position.y, regionWidth / 2, regionHeight / 2, scaledWidth, drawHeight, 1, 1, 0, u, v, drawWidth, drawHeightCurrent, flipX, flipY);
	}

}
