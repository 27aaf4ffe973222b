/*
 * A Param named Network whose value is the type name of the active network, read once when the
 * object is built.
 */
package alnovio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telletia.infra.application.BaseApplication;

public class NetworkParam extends Param {

    public NetworkParam() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network leaves value null, and Param.getValue
        // then returns null.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        this.value = info != null ? info.getTypeName() : null;
    }

    @Override
    public String getParamName() {
        return "Network";
    }
}
