/*
 * Controller, looked up through the host's settings, that follows an activity's lifecycle and
 * sends nothing. It is active only between subscribe and unsubscribe, while an activity is held.
 * wasEventRecorded returns false for every event, and onEvent ignores all events.
 */
package alnovio;

import android.app.Activity;

/**
 * Stand-in for the install-campaign tracking service: it follows the screens' lifecycle, sends
 * nothing and has recorded no event.
 */
public class CampaignManager extends AbstractController
{
	/**
	 * The held activity; null means the controller is inactive.
	 */
	private Activity subscriber;

	public static CampaignManager from(ActivityHost host)
	{
		return (CampaignManager) host.getSettings().getCachedManager(EventCategory.campaignManager);
	}

	public static boolean wasEventRecorded(CampaignEvent event)
	{
		return false;
	}

	public void start(ActivityHost host)
	{
		Logger.debug(this, "campaign tracking started for", host);
	}

	public void subscribe(Activity activity)
	{
		this.subscriber = activity;
	}

	public void unsubscribe()
	{
		this.subscriber = null;
	}

	@Override
	public boolean isActive()
	{
		return this.subscriber != null;
	}

	@Override
	protected RetentionPolicy createConfig()
	{
		return RetentionPolicy.KEEP_ALL;
	}

	@Override
	protected void onEvent(MessageType type, GameMessage msg, Object argument)
	{
	}
}
