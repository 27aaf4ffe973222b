/*
 * A Param named OsVersion holding the Android release string from Build.VERSION.
 */
package alnovio;

public class OsVersionParam extends Param {

    public OsVersionParam() {
        this.value = android.os.Build.VERSION.RELEASE;
    }

    @Override
    public String getParamName() {
        return "OsVersion";
    }
}
