/*
 * Event keyed by SizeChangeType, with the fixed macro type 3. It stores the width and height
 * passed to its constructor.
 */
package alnovio;

public class SizeChangeEvent extends DispatchEvent {

	private float width;
	private float height;

	public SizeChangeEvent(SizeChangeType microType, float width, float height) {
		super(microType);
		this.height = height;
		this.width = width;
	}

	@Override
	public int getDispatchMacroType() {
		return 3;
	}

	public SizeChangeType getSizeChangeType() {
		return (SizeChangeType) microType;
	}

	@Override
	public Enum getMicroType() {
		return getSizeChangeType();
	}

}
