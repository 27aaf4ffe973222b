package alnovio;

import java.util.ArrayList;

/**
 * One text line of a lobby link button: the server's Text holds the lines joined by '|'.
 */
public class DynamicLinkChild
{
	public String text;
	public int id;
	public int type;

	public DynamicLinkChild(String text, int id, int type)
	{
		this.text = text;
		this.id = id;
		this.type = type;
	}

	public static ArrayList<DynamicLinkChild> parse(String text)
	{
		ArrayList<DynamicLinkChild> children = new ArrayList<DynamicLinkChild>();
		String[] lines = text.split("\\|");
		for (int i = 0; i < lines.length; i++)
		{
			children.add(new DynamicLinkChild(lines[i], i, 0));
		}
		return children;
	}
}
