package alnovio;

/**
 * The four nine-patch insets, in pixels, that an atlas image is cut with at one screen size.
 */
public class SizeSet extends Bounds {
  public SizeSet(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
