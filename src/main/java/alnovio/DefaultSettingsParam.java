/*
 * Parameter named ClientSettings that always carries the fixed value "Default".
 */
package alnovio;

public class DefaultSettingsParam extends Param {

    public DefaultSettingsParam() {
        this.value = "Default";
    }

    @Override
    public String getParamName() {
        return "ClientSettings";
    }
}
