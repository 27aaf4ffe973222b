/*
 * Touch event keyed by TouchType, with the fixed macro type 4. It holds mutable coordinates and a
 * MotionEvent action code.
 */
package alnovio;

public class TouchEvent extends DispatchEvent implements Cloneable {
	public float touchX;
	public float touchY;
	public int action;

	public TouchEvent(TouchType microType, float x, float y, int action) {
		super(microType);

		this.setTouch(x, y, action);
		// Starts with propagating off. EventDispatcher.dispatch turns it back on when listeners
		// exist, and handleTouch treats it being off afterwards as handled.
		this.propagating = false;
	}

	@Override
	public int getDispatchMacroType() {
		return 4;
	}

	@Override
	public Enum getMicroType() {
		return getTouchType();
	}

	public TouchType getTouchType() {
		return (TouchType) microType;
	}

	public void setTouch(float x, float y, int action) {
		this.touchX = x;
		this.touchY = y;
		this.action = action;
	}

	/**
	 * Returns a new event with the same type, position, action and propagating flag; the current
	 * target and bundle are not copied.
	 */
	public TouchEvent copy() {
		TouchEvent copy = new TouchEvent(getTouchType(), touchX, touchY,
				action);
		copy.propagating = this.propagating;
		return copy;
	}

	@Override
	public Object clone() {
		return copy();
	}

}
