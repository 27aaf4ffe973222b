/*
 * Hosts a libGDX game inside an Android fragment. onCreateView builds a configuration with
 * accelerometer and compass off and immersive mode and wakelock on, and lets subclasses adjust it
 * in configureGame. It then creates the game through createGameCore and hands both to
 * initializeForView. While resumed, the fragment is registered as a StateHandler on the host, so
 * handle forwards system and game messages to the game.
 */
package alnovio;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

public class GameFragment extends AndroidFragmentApplication implements StateHandler {
	public BaseGame game;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createGameView();
    }

    protected View createGameView() {
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useImmersiveMode = true;
        cfg.useWakelock = true;
        configureGame( cfg );
        // getActivity() must implement ActivityHost, or this cast throws ClassCastException.
        game = createGameCore((ActivityHost) getActivity());
        return initializeForView( game, cfg );
    }
    
    @Override
    public void onResume () {
        super.onResume();
        ((ActivityHost) getActivity()).addListener(this);
    }
    
    @Override
    public void onPause () {
        super.onPause();
        ((ActivityHost) getActivity()).removeListener(this);
    }
    
    public void handle (SystemMessageType messageType, GameMessage gameMessage, MessageContext message) {
    	// game is null until createGameView has run, so messages that arrive earlier are dropped.
    	if (game != null) {
    		game.handle(messageType, gameMessage, message);
    	}
    }

    protected void configureGame(AndroidApplicationConfiguration cfg) {
    }

    protected BaseGame createGameCore(ActivityHost activity) {
        return AppContext.instance.get().createGame(activity);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The superclass implementation uses input, which initializeForView sets up, so
		// configuration changes before the view exists are ignored.
		if (input != null) {
			super.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void postRunnable (final Runnable runnable) {
		// Every runnable posted to the game loop is wrapped in RunnableWrapper before it is
		// queued.
		super.postRunnable(new RunnableWrapper(runnable));
	}
}
