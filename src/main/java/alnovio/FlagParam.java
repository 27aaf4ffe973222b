package alnovio;

public abstract class FlagParam extends Param {

    public abstract boolean isEnabled();

    @Override
    public String getValue() {
        return isEnabled() ? "True" : "False";
    }
}
