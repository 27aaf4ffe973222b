package alnovio;

import com.badlogic.gdx.assets.AssetDescriptor;

/**
 * Forwards load events to a listener that may be absent.
 */
class CallbackGuard implements ResourceListener
{
	final PreloaderScreen screen;

	final ResourceListener listener;

	CallbackGuard(PreloaderScreen stage, ResourceListener resourceListener)
	{
		screen = stage;
		listener = resourceListener;
	}

	@Override
	public void onLoaded()
	{
		// A null listener is allowed; both callbacks then do nothing. A preloader that another
		// replaced while the assets loaded no longer reports them.
		if (listener != null && screen.game.getScreen() == screen)
		{
			listener.onLoaded();
		}
	}

	@Override
	public void onFailed(AssetDescriptor loadEvent, Throwable t)
	{
		if (listener != null)
		{
			listener.onFailed(loadEvent, t);
		}
	}
}
