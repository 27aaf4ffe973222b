package alnovio;

/**
 * Three shared instances, created once when the class loads.
 */
public abstract class aw extends n {
	public static final aw a = new ax();

	public static final aw b = new ay();
	
	public static final aw c = new az();
}
