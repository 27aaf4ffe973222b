package alnovio;

public class Point2 {

	public int x;
	public int y;

	@Override
	public Object clone() {
		return copy();
	}

	public Point2(int posX, int posY) {
		x = posX;
		y = posY;
	}

	public Point2(float posX, float posY) {
		// Rounds to the nearest int; for example, 2.5 gives 3 and -2.5 gives -2.
		x = Math.round(posX);
		y = Math.round(posY);
	}

	public Point2 copy() {
		return new Point2(x, y);
	}

}
