/*
 * Holds a mutable integer coordinate pair; float inputs are rounded, and clone returns an
 * independent copy.
 */
package alnovio;

public class IntPoint {

	public int x;
	public int y;

	@Override
	public Object clone() {
		return copy();
	}

	public IntPoint(int posX, int posY) {
		x = posX;
		y = posY;
	}

	public IntPoint(float posX, float posY) {
		x = Math.round(posX);
		y = Math.round(posY);
	}

	public IntPoint copy() {
		return new IntPoint(x, y);
	}

}
