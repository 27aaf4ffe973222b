/*
 * Base for messages that carry a flat list of strings: the constructor reads a count, then one
 * string per index into values, which getValues exposes.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractStringList extends GameMessage
{
	public AbstractStringList(ProtocolMessage data, String prefix)
		throws ProtocolParseException
	{
		// With prefix "A.Urls." the count key is "A.Urls.~Count", and a missing count gives an
		// empty list.
		int count = data.getInt((new StringBuilder()).append(prefix).append("~Count").toString(), false, 0);
		// Items are keyed without the trailing dot of the prefix
		if(prefix.endsWith("."))
			prefix = prefix.substring(0, prefix.length() - 1);
		values = new ArrayList<>(count);
		for(int i = 0; i < count; i++)
			values.add(data.getString((new StringBuilder()).append(prefix).append(i).toString(), true));

	}

	public List<String> getValues()
	{
		return values;
	}

	protected final List<String> values;
}
