package alnovio;

import android.graphics.Bitmap;

/**
 * A points or tier change for the loyalty drawer: the update, the tier icon, the progress percent
 * and the page url with the new query.
 */
public class LoyaltyUpdateEvent extends GameMessage
{
	private final LoyaltyUpdate changes;
	private final Bitmap icon;
	private final int percent;
	private final String url;

	public LoyaltyUpdateEvent(LoyaltyUpdate changes, Bitmap icon, int percent, String url)
	{
		this.changes = changes;
		this.icon = icon;
		this.percent = percent;
		this.url = url;
	}

	public LoyaltyUpdate getChanges()
	{
		return changes;
	}

	public Bitmap getIcon()
	{
		return icon;
	}

	public int getPercent()
	{
		return percent;
	}

	public String getUrl()
	{
		return url;
	}

	@Override
	public MessageType createDatatype()
	{
		return SystemMessageType.SM_LOYALTY_UPDATE;
	}
}
