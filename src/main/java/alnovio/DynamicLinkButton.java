package alnovio;

/**
 * A lobby link button: its image, its click listener (null for a link with no action), the link
 * and its text lines.
 */
public class DynamicLinkButton extends TimerSpec
{
	public ButtonDrawable icon;
	public final DebouncedClickListener listener;
	public final DynamicLink link;
	public final DynamicLinkSubButton[] subButtons;

	public DynamicLinkButton(ButtonDrawable icon, DebouncedClickListener listener, DynamicLink link, DynamicLinkSubButton[] subButtons)
	{
		this.icon = icon;
		this.listener = listener;
		this.link = link;
		this.subButtons = subButtons;
	}

	public void dispose()
	{
		if (this.icon != null)
		{
			this.icon.recycle();
			this.icon = null;
		}
	}
}
