/*
 * Game manager that pauses right after starting and ignores server errors.
 */
package alnovio;

public class ScreenEventHandler extends GameManager
{
	@Override
	public void start()
	{
		super.start();
		
		pause();
	}

	@Override
	public void handleServerError(ServerErrorData data, Object msgData)
	{
		// do nothing
	}
}
