/*
 * A row of segments that fills with one region and shows another for the rest. buildSegments must
 * be called explicitly, and setFillAmount rebuilds every child.
 */
package alnovio;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SegmentedBar extends BaseGroup {

	protected BarSegment firstSegment;
	protected BarSegment secondSegment;

	protected TextureRegion firstRegion;
	protected TextureRegion secondRegion;
	
	protected int segmentCount;
	protected float fillAmount;
	
	/**
	 * Defaults to five segments and a fill of 0.
	 */
	public SegmentedBar(final DpSkin skin, final String firstRegion, final String secondRegion) {
		this(skin.getRegionByDefault(firstRegion), skin.getRegionByDefault(secondRegion), 5, 0);
	}
	
	public SegmentedBar(final TextureRegion firstRegion, final TextureRegion secondRegion, final int segmentCount, final float fillAmount) {
		this.firstRegion = firstRegion;
		this.secondRegion = secondRegion;
		this.segmentCount = segmentCount;
		this.fillAmount = fillAmount;
	}

	/**
	 * Example: fillAmount 2.5 with five segments gives full first-region segments at 0 and 1.
	 * Segment 2 is a second-region backdrop with a first-region segment cropped to 50 percent on
	 * top, and segments 3 and 4 use the second region. The backdrop is added first so the partial
	 * segment draws over it.
	 */
	public void buildSegments() {
		for (int i = 0; i < segmentCount; i++) {
			if (i < fillAmount && isFractional(fillAmount) && fillAmount - i != 0f && fillAmount - i < 1) {
				firstSegment = new BarSegment(firstRegion, segmentX(i), segmentY(i), (int) ((fillAmount - i) * 100), 100);
				secondSegment = new BarSegment(secondRegion, segmentX(i), segmentY(i));
				addChild(secondSegment);
			} else if (i < fillAmount) {
				firstSegment = new BarSegment(firstRegion, segmentX(i), segmentY(i));
			} else {
				firstSegment = new BarSegment(secondRegion, segmentX(i), segmentY(i));
			}
			addChild(firstSegment);
		}
	}

	/**
	 * True when f has a positive fractional part; whole numbers and negative values return false.
	 */
	private boolean isFractional(final float f) {
		return f - (int)f * 1.0 > 0;
	}

	// Initial position for the segment.
	protected int segmentX(int i) {
		// Every segment is offset by the first region's width, even one that draws the second
		// region; subclasses may override this, and segmentY too.
		return firstRegion.getRegionWidth() * i;
	}

	protected int segmentY(int i) {
		return 0;
	}

	@Override
	public float getWidth() {
		return segmentCount * firstRegion.getRegionWidth();
	}

	@Override
	public float getHeight() {
		return firstRegion.getRegionHeight();
	}

	public void setFillAmount(float amount) {
		fillAmount = amount;
		clearChildren();
		buildSegments();
	}

}
