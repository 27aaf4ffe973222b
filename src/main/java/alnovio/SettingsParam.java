/*
 * Sends the cached ClientSettings string, read once at construction, under the same name.
 */
package alnovio;

public class SettingsParam extends Param {

    public SettingsParam() {
        this.value = CacheManager.INSTANCE.getString("ClientSettings");
    }

    @Override
    public String getParamName() {
        return "ClientSettings";
    }
}
