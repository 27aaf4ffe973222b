/*
 * Holds left, top, right and bottom padding as private floats, read through static getters that
 * take the instance rather than through instance methods.
 */
package alnovio;

public class PaddingRect {
	private float left;
	private float top;
	private float right;
	private float bottom;
	
	public static float getLeft(PaddingRect rect) {
		return rect.left;
	}
	public static float getTop(PaddingRect rect) {
		return rect.top;
	}
	
	public static float getBottom(PaddingRect rect) {
		return rect.bottom;
	}

	public static float getRight(PaddingRect rect) {
		return rect.right;
	}
}
