/*
 * Mutable width and height pair, used for reference screen sizes.
 */
package alnovio;

public class Dimensions {
	public int width;
	public int height;
	
	public Dimensions(int width, int height){
		this.width = width;
		this.height = height;
	}
}
