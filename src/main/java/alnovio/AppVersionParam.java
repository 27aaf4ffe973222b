/*
 * A ClientVersion parameter holding the application's version code, read once when the parameter
 * is constructed.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class AppVersionParam extends Param {

    public AppVersionParam() {
        this.value = Integer.valueOf(BaseApplication.getInstance().getVersionCode());
    }

    @Override
    public String getParamName() {
        return "ClientVersion";
    }
}
