/*
 * Named boolean option that reports its override value when one was given, and otherwise the
 * superclass result built from the default.
 */
package alnovio;

public class BooleanOptionParam extends ServerDataPayload
{
	private Boolean
		overrideValue;

	public BooleanOptionParam(String name, boolean defaultValue) {
		super(name, defaultValue);
	}

	public BooleanOptionParam(String name, boolean defaultValue, boolean overrideValue) {
		super(name, defaultValue);

		this.overrideValue = new Boolean(overrideValue);
	}

	@Override
	public boolean isEnabled() {
		return overrideValue != null ? overrideValue.booleanValue() : super.isEnabled();
	}

	/**
	 * Always uses the three-argument form, so the last argument overrides the default whatever its
	 * value.
	 */
	public static ServerDataPayload create(String name, boolean defaultValue, boolean showEmptyRushOverValue) {

		return new BooleanOptionParam(name, defaultValue, showEmptyRushOverValue);
	}
}
