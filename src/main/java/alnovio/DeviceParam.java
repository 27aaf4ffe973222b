/*
 * Sends android.os.Build.DEVICE, read at construction, as the Device parameter.
 */
package alnovio;

public class DeviceParam extends Param {

    public DeviceParam() {
        this.value = android.os.Build.DEVICE;
    }

    @Override
    public String getParamName() {
        return "Device";
    }
}
