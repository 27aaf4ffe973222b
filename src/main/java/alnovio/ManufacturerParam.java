/*
 * A Param named Manufacturer whose value is the device maker from android.os.Build.
 */
package alnovio;

public class ManufacturerParam extends Param {

    public ManufacturerParam() {
        this.value = android.os.Build.MANUFACTURER;
    }

    @Override
    public String getParamName() {
        return "Manufacturer";
    }
}
