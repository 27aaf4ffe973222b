/*
 * A Param named Platform whose value is always the string Android.
 */
package alnovio;

public class PlatformParam extends Param {

    public PlatformParam() {
        this.value = "Android";
    }

    @Override
    public String getParamName() {
        return "Platform";
    }
}
