/*
 * A mutable menu entry holding an icon resource id, a title and an action code.
 */
package alnovio;

public class MenuItem
{
	public int iconResId;
	public String title;
	public int action;

	public MenuItem(int iconResId, String title, int action)
	{
		this.iconResId = iconResId;
		this.title = title;
		this.action = action;
	}
}
