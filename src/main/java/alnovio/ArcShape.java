/*
 * Draws a texture region as a rectangle with a wedge cut away. The wedge runs from the
 * bottom-center point around to where a ray from the center, at the sweep angle, meets the edge.
 * draw turns negative sizes into mirror flags and then calls updateShape. updateShape rebuilds up
 * to three quads in the vertices array when dirty is set or a compared input differs. The batch
 * then receives shapeKind of those quads. Colors are rewritten on every draw from the batch color
 * and the alpha multiplier, so only the geometry is cached. setSweep and flip changes raise dirty,
 * and each rebuild clears it.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * With startAngle 270, a sweep of 0 points the ray straight down, so the whole rectangle is drawn.
 * A sweep of 90 points it right, which leaves only the left half and the upper-right quarter,
 * hiding the lower-right quarter.
 */
public class ArcShape implements Transform {
	/**
	 * Number of quads (4 vertices of 5 floats each) taken from {@link #vertices} when drawing.
	 */
	private int shapeKind = 0;
	/**
	 * Offset added to the sweep angle, initially 270 degrees.
	 */
	private float startAngle = 270;
	/**
	 * The current sweep angle.
	 */
	private float sweep;
	/**
	 * texWidth and texHeight start as the region's pixel size, but updateShape overwrites them
	 * with the last drawn size, and putVertex divides by them. flipX and flipY are only ever 1 or
	 * -1.
	 */
	private float originX, originY, texWidth, texHeight, boundsLeft, boundsBottom, boundsRight, boundsTop, flipX = 1, flipY = 1;

	/**
	 * Forces the next updateShape to rebuild even when every compared value matches; it starts
	 * true so the first draw always builds.
	 */
	private boolean dirty = true;
	private Texture region;
	private float alpha = 1;
	/**
	 * offsetX, offsetY, scaleX, scaleY, pivotX and pivotY are only stored and returned, never used
	 * for the vertices; the accessors at the end of the class read and write the first four under
	 * other names.
	 */
	private float offsetX = 0;
	private float offsetY = 0;
	private float scaleX = 0;
	private float scaleY = 0;
	private float pivotX = 0;
	private float pivotY = 0;

	/**
	 * X offset of the flip axis from the origin.
	 */
	private float insetX;
	
	/**
	 * Y offset of the flip axis from the origin.
	 */
	private float insetY;

	/**
	 * Vertex data: 12 vertices of 5 floats each (x, y, packed color, u, v).
	 */
	private final float[] vertices = new float[4 * 3 * 5];

	/**
	 * Keeps the texture and the region's uv corners and pixel size; boundsHeight comes out as getV
	 * minus getV2. Every vertex starts white.
	 */
	public ArcShape(final TextureRegion sourceRegion) {
		region = sourceRegion.getTexture();
		boundsLeft = sourceRegion.getU();
		boundsBottom = sourceRegion.getV2();
		boundsRight = sourceRegion.getU2();
		boundsTop = sourceRegion.getV();
		boundsWidth = boundsRight - boundsLeft;
		boundsHeight = boundsTop - boundsBottom;
		texWidth = sourceRegion.getRegionWidth();
		texHeight = sourceRegion.getRegionHeight();
		setColor(Color.WHITE);
	}

	/**
	 * Sets the packed color for all vertices.
	 */
	public void setPackedColor (final float color) {
		for (int i = 0; i < 4 * 3; i++) {
			// Offset 2 of each 5-float vertex is the packed color.
			vertices[i * 5 + 2] = color;
		}
	}

	/**
	 * Sets the color of all vertices.
	 */
	public void setColor (final Color tint) {
		setPackedColor(tint.toFloatBits());
	}

	/**
	 * Derives the texture coordinate from the position. u moves linearly from boundsLeft over
	 * boundsWidth as x goes from originX to originX + texWidth. v equals boundsBottom +
	 * boundsHeight at the bottom edge and boundsBottom at the top. Example: texWidth 100 and x =
	 * originX + 25 give u = boundsLeft + 0.25 * boundsWidth.
	 */
	private final void putVertex (final float[] vertices, int index, final float x, final float y) {
		writeVertex(vertices, index, x, y, boundsLeft + boundsWidth * ((x - originX) / texWidth), boundsBottom
				+ boundsHeight * (1f - (y - originY) / texHeight));
	}

	/**
	 * Mirrors the position about originX + insetX when flipX is -1 (y likewise), so a flip
	 * reflects the geometry while each vertex keeps its texture coordinate. Example: originX 0,
	 * insetX 50, flipX -1 and x 20 give 80.
	 */
	private final void writeVertex (final float[] vertices, int index, final float x, final float y, final float u, final float v) {
		vertices[index] = originX + insetX + (x - originX - insetX) * flipX;
		vertices[index+1] = originY + insetY + (y - originY - insetY) * flipY;
		vertices[index+3] = u;
		vertices[index+4] = v;
	}
	
	private float boundsWidth;
	private float boundsHeight;

	/**
	 * Recomputes the vertices of the visible part of the region for the given bounds and sweep angle.
	 * Does nothing when none of the values changed since the last call.
	 */
	protected void updateShape (final float originX, final float originY, final float alignmentX, final float alignmentY, final float angle,
		final float xLeft, final float yBottom, final float xRight, final float yTop) {
		if (dirty ||
			this.originX != originX ||
			this.originY != originY ||
			this.sweep != angle ||
			this.texWidth != alignmentX ||
			this.texHeight != alignmentY ||
			this.boundsLeft != xLeft ||
			this.boundsTop != yTop ||
			this.boundsRight != xRight ||
			this.boundsTop != yTop) {
			this.originX = originX;
			this.originY = originY;
			this.texWidth = alignmentX;
			this.texHeight = alignmentY;
			this.sweep = angle;
			this.boundsLeft = xLeft;
			this.boundsBottom = yBottom;
			this.boundsRight = xRight;
			this.boundsTop = yTop;
			// cxI and cyI are half-sizes, xT and yT the right and top edges, and cxT and cyT the
			// center.
			final float cxI = 0.5f * alignmentX;
			final float cyI = 0.5f * alignmentY;
			final float xT = originX + alignmentX;
			final float yT = originY + alignmentY;
			final float cxT = originX + cxI;
			final float cyT = originY + cyI;
			// Adding startAngle turns the sweep into a ray direction: sweep 0 gives 270 degrees,
			// straight down.
			final float cosA = MathUtils.cosDeg(startAngle + angle);
			final float sinA = MathUtils.sinDeg(startAngle + angle);
			
			// Distance from the center to the edge along the angle, limited by each half-size
			final float cosFactor = cosA != 0 ? Math.abs(cxI / cosA) : 1e8f;
			final float sinFactor = sinA != 0 ? Math.abs(cyI / sinA) : 1e8f;
			// The nearer of the two edge crossings is where the ray leaves the rectangle; yRight
			// and xTop are that point's x and y offsets from the center. Example: 100x50 at sweep
			// 90 gives cosFactor 50 and a much larger sinFactor, so yRight is 50 and xTop about 0,
			// the right-edge midpoint.
			final float cosFactorClamped = Math.min(cosFactor, sinFactor);
			final float yRight = cosFactorClamped * cosA;
			final float xTop = cosFactorClamped * sinA;
			putVertex(vertices, 1 * 5, originX + cxI, originY);
			// A ray into the right half keeps the whole left half as quad 0 (top center, bottom
			// center, bottom left, top left). Quad 1 starts at the center and the top center, and
			// its other two corners depend on which edge is hit.
			if (cosA >= 0) {
				putVertex(vertices, 3 * 5, originX, yT);
				putVertex(vertices, 0, cxT, yT);
				putVertex(vertices, 2 * 5, originX, originY);
				putVertex(vertices, 6 * 5, cxT, cyT);
				putVertex(vertices, 7 * 5, cxT, yT);
				// Right-edge hit: quad 1 reaches from the top-right corner down to the hit point.
				if (cosFactor < sinFactor) {
					putVertex(vertices, 4 * 5, xT, yT);
					putVertex(vertices, 5 * 5, xT, cyT + xTop);
					shapeKind = 2;
				} else if (sinA > 0) {
					putVertex(vertices, 5 * 5, cxT + yRight, yT);
					putVertex(vertices, 4 * 5, cxT + yRight * 0.5f, yT);
					shapeKind = 2;
				} else {
					putVertex(vertices, 4 * 5, xT, yT);
					putVertex(vertices, 5 * 5, xT, originY);
					putVertex(vertices, 11 * 5, cxT, cyT);
					putVertex(vertices, 8 * 5, xT, originY);
					putVertex(vertices, 10 * 5, cxT + yRight, originY);
					putVertex(vertices, 9 * 5, cxT + yRight * 0.5f, originY);
					shapeKind = 3;
				}
			} else {
				putVertex(vertices, 0, cxI + originX, cyI + originY);
				if (cosFactor < sinFactor) {
					putVertex(vertices, 2 * 5, originX, originY);
					putVertex(vertices, 3 * 5, originX, cyT + xTop);
					shapeKind = 1;
				} else if (sinA < 0) {
					putVertex(vertices, 3 * 5, cxT + yRight, originY);
					putVertex(vertices, 2 * 5, cxT + yRight * 0.5f, originY);
					shapeKind = 1;
				} else {
					putVertex(vertices, 3 * 5, originX, yT);
					putVertex(vertices, 2 * 5, originX, originY);
					putVertex(vertices, 5 * 5, cxT, cyT);
					putVertex(vertices, 6 * 5, originX, yT);
					putVertex(vertices, 7 * 5, cxT + yRight * 0.5f, yT);
					putVertex(vertices, 4 * 5, cxT + yRight, yT);
					shapeKind = 2;
				}
			}
			dirty = false;
		}
	}

	@Override
	public void draw (final Batch batch, final float x, final float y, final float width, final float height) {
		draw(batch, x, y, width, height, sweep);
	}
	
	/**
	 * A negative width or height means mirroring. The sign goes into flipX or flipY, raising dirty
	 * when it changes, and the magnitude is used as the size. Example: width -80 draws 80 wide,
	 * reflected about originX + insetX.
	 */
	public void draw (final Batch batch, final float x, final float y, float width, float height, final float angle) {
		final float alignmentX, alignmentY;
		final float newFlipX = width < 0 ? -1f : 1f;
		if (flipX != newFlipX) {
			flipX = newFlipX;
			dirty = true;
		}
		if (width < 0) {
			width = -width;
		}
		alignmentX = width;
		final float newFlipY = height < 0 ? -1f : 1f;
		if (flipY != newFlipY) {
			flipY = newFlipY;
			dirty = true;
		}
		if (height < 0) {
			height = -height;
		}
		alignmentY = height;
		
		updateShape(x, y, alignmentX, alignmentY, angle, boundsLeft, boundsBottom, boundsRight, boundsTop);
		// The batch color with its alpha replaced is written into every vertex on
		// each draw, so alpha changes need no rebuild.
		final Color batchColor = batch.getColor();
		setPackedColor(Color.toFloatBits(batchColor.r, batchColor.g, batchColor.b, this.alpha));
		// Only shapeKind * 4 vertices of 5 floats are passed, so stale quads left in the array
		// from an earlier shape are not drawn.
		batch.draw(region, vertices, 0, shapeKind * 4 * 5);
	}
	
	public void setAlphaMul(final float alpha) {
		if (this.alpha != alpha) {
			this.alpha = alpha;
		}
	}

	/**
	 * A changed sweep raises dirty so the next draw rebuilds.
	 */
	public void setSweep(final float angle) {
		if (sweep != angle) {
			sweep = angle;
			dirty = true;
		}
	}
	
	public float getSweep() {
		return sweep;
	}

	@Override
	public float getOffsetX() {
		return offsetX;
	}

	@Override
	public float getOffsetY() {
		return offsetY;
	}

	@Override
	public float getScaleX() {
		return scaleX;
	}

	@Override
	public float getScaleY() {
		return scaleY;
	}

	@Override
	public float getPivotX() {
		return pivotX;
	}

	@Override
	public float getPivotY() {
		return pivotY;
	}

	/**
	 * Moves the horizontal mirror axis without raising dirty, so it shows at the next rebuild.
	 */
	public void setX(float x) {
		insetX = x;
	}

	public float getLeftWidth() { return offsetX; }
	public void setLeftWidth(float v) { offsetX = v; }
	public float getRightWidth() { return offsetY; }
	public void setRightWidth(float v) { offsetY = v; }
	public float getTopHeight() { return scaleX; }
	public void setTopHeight(float v) { scaleX = v; }
	public float getBottomHeight() { return scaleY; }
	public void setBottomHeight(float v) { scaleY = v; }
	/**
	 * Because updateShape overwrites texWidth and texHeight, these return the last drawn size once
	 * a draw has happened.
	 */
	public float getMinWidth() { return texWidth; }
	public void setMinWidth(float v) { texWidth = v; }
	public float getMinHeight() { return texHeight; }
	public void setMinHeight(float v) { texHeight = v; }
}
