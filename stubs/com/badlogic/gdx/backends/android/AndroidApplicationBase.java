// Stand-in for libGDX's Android backend application interface.
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.Application;

public interface AndroidApplicationBase extends Application {
	void runOnUiThread(Runnable runnable);
}
