/*
 * Reports the display size in pixels, width then height, as the Screen parameter: a 1080 by 1920
 * display gives 1080x1920.
 */
package alnovio;

import android.util.DisplayMetrics;

import com.telletia.infra.application.BaseApplication;

public class ScreenParam extends Param {

    public ScreenParam() {
        DisplayMetrics dm = BaseApplication.getInstance().getResources().getDisplayMetrics();
        this.value = dm.widthPixels + "x" + dm.heightPixels;
    }

    @Override
    public String getParamName() {
        return "Screen";
    }
}
