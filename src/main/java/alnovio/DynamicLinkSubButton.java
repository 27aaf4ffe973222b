/*
 * Immutable text line of a lobby link button, with its id and type.
 */
package alnovio;

public class DynamicLinkSubButton
{
	public final String text;
	public final int id;
	public final int type;

	public DynamicLinkSubButton(String text, int id, int type)
	{
		this.text = text;
		this.id = id;
		this.type = type;
	}
}
