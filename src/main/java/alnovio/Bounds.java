package alnovio;

/** Crop insets of a nine-patch, in pixels. */
public class Bounds
{
	public int x;
	public int y;
	public int width;
	public int height;
}
