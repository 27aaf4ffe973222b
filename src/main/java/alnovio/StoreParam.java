/*
 * A ClientName parameter whose value is the full client name, read once when constructed.
 */
package alnovio;

public class StoreParam extends Param {

    public StoreParam() {
        this.value = PackageUtils.getClientName(true);
    }

    @Override
    public String getParamName() {
        return "ClientName";
    }
}
