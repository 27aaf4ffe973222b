package alnovio;

public abstract class BaseHolder extends BaseDragState {

	/**
	 * One shared LinearInterpolation, created when BaseHolder is initialized.
	 */
	public static final BaseHolder EMPTY = new LinearInterpolation();
	
}
