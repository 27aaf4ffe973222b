/*
 * Static helpers that clear the GL buffers and reach the Android side of the libGDX application.
 */
package alnovio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;

public class GdxUtils
{
	public static void clearScreen()
	{
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT | Gdx.gl.GL_DEPTH_BUFFER_BIT);
	}
	
	public static void runOnAndroidUiThread(Runnable runnable)
	{
	    // If Gdx.app is null, the runnable is dropped silently.
	    if (Gdx.app != null)
	    	((AndroidApplicationBase)Gdx.app).runOnUiThread(runnable);
	}
	
	public static ActivityHost getHostActivity()
	{
		// Gdx.app must be a GameFragment attached to an ActivityHost, or one of the casts throws.
		return (ActivityHost)((GameFragment)Gdx.app).getActivity();
	}
}
