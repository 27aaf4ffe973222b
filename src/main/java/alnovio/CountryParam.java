/*
 * Sends the default locale's country code, read once at construction, as the Country parameter.
 */
package alnovio;

public class CountryParam extends Param {

    public CountryParam() {
        this.value = java.util.Locale.getDefault().getCountry();
    }

    @Override
    public String getParamName() {
        return "Country";
    }
}
