package alnovio;

/**
 * A named request field. Booleans go out as True or False.
 */
public abstract class Param {
    protected Object value;

    public String getParamName() {
        return null;
    }

    public String getName() {
        return getParamName();
    }

    public String getValue() {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "True" : "False";
        }
        return String.valueOf(value);
    }
}
