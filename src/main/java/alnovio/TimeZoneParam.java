/*
 * Sends the device's default time zone ID under the name TimeZone.
 */
package alnovio;

public class TimeZoneParam extends Param {

    public TimeZoneParam() {
        // The ID is read once, at construction, so a later change of the default is not picked up.
        this.value = java.util.TimeZone.getDefault().getID();
    }

    @Override
    public String getParamName() {
        return "TimeZone";
    }
}
