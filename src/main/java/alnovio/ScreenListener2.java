/*
 * Contract for a screen that is driven through a show, pause, resume and close lifecycle and also
 * receives dispatched results and JSON.
 */
package alnovio;

import android.content.Context;

import org.json.JSONObject;

public interface ScreenListener2
{
    void init();
    void handleResult(DispatchMessage result);
    void show(JsonCallback callback, Context context, boolean transition);
    void handleJson(JSONObject json);
    void pause();
    void resume();
    void close();
    void refresh();
}
