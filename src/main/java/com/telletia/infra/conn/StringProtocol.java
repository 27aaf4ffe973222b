package com.telletia.infra.conn;

import com.telletia.infra.protocol.ProtocolException;
import com.telletia.infra.utils.AppGenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple Hash to represent a simple Protocol message using strings.
 */

@SuppressWarnings("serial")
public final class StringProtocol extends HashMap<String, String>
{

	/**
	 * Wire format is key=value pairs joined by '|', e.g. "~Type=WidgetData|Id=7".
	 */
	public static final String	KEY_VALUE_SEPERATOR	= "=";
	public static final String	SEPERATOR			= "|";
	/**
	 * split() takes a regex, so '|' must be escaped; unescaped it would match the empty string
	 * between characters.
	 */
	public static final String	SPLIT_SEPERATOR		= "\\" + StringProtocol.SEPERATOR;

	/**
	 * These characters are written as '%' plus two uppercase hex digits, so they never appear raw
	 * in a value.
	 */
	public static final String	reservedSymbols		= "%<>" + KEY_VALUE_SEPERATOR + SEPERATOR + "\n\0";

	/* Encode character to hex presentation. */
	private static String encode(char symbol)
	{

		String result;

		if(reservedSymbols.indexOf(symbol) >= 0)
		{
			// Example: '=' is 61, so hi 3 and low 13 give "%3D"; '|' is 124, giving "%7C".
			int low  = symbol %  16;
			int hi   = symbol / 16;


			result = "%";

			if(hi < 10)
				result += hi;
			else
				result += (char)(hi + (int)'A' - 10);

			if(low < 10)
				result += low;
			else
				result += (char)(low + (int)'A' - 10);
		}
		else
			result = Character.toString(symbol);

		return result;
	}

	/* Encode whole string into a hex presentation. */
	private static String encode(String text, StringBuffer buffer)
	{

		buffer.setLength(0);

		for(int i = 0; i < text.length(); i++)
			buffer.append(encode(text.charAt(i)));

		return buffer.toString();
	}

	/* Decode who string from the hex presentation string. */
	private static String decode(String text, StringBuffer buffer)
	{

		buffer.setLength(0);

		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);

			if(c == '%')
			{
				i++;
				// A '%' with fewer than two characters after it is kept as literal text: "ab%" and
				// "ab%4" decode unchanged.
				if (i >= text.length())
				{
					buffer.append(c);
					break;
				}
				char hi = text.charAt(i);
				i++;
				if(i >= text.length())
				{
					buffer.append(c);
					buffer.append(hi);
					break;
				}
				char low = text.charAt(i);

				int code = 0;

				// Reads 0-9 and A-F, the digits encode writes.
				if ( hi >= '0' && hi <= '9' )
					code += ( hi - '0') << 4;
				else
					code += ( hi - 'A' + 10) << 4;

				if ( low >= '0' && low <= '9' )
					code += ( low - '0');
				else
					code += ( low - 'A' + 10);

				c = (char)code;
			}

			buffer.append(c);
		}

		return buffer.toString();
	}

	/* Overload to String. */
	public String toString()
	{
		StringBuffer res = null;
		StringBuffer buffer = new StringBuffer();

		for(Map.Entry<String, String> entry : entrySet())
		{
			String key = entry.getKey();
			String value = entry.getValue();

			if(res == null)
			{
				res = new StringBuffer();
				res.append(key + KEY_VALUE_SEPERATOR + encode(value, buffer));
			}
			else
				res.append(SEPERATOR + encode(key, buffer) + KEY_VALUE_SEPERATOR + encode(value, buffer));
		}

		// An empty map gives an empty string.
		return res == null ? "" : res.toString();
	}

	/* Create a string protocol object from a string. */
	public static StringProtocol parse(String data) throws ProtocolException
	{

		StringProtocol protocol = new StringProtocol();
		StringBuffer buffer = new StringBuffer();

		// split drops trailing empty fields, so "a=1|" parses as one pair; empty input leaves one
		// line with no '=' and throws ProtocolException.
		String[] lines = data.split(SPLIT_SEPERATOR);

		for(String line : lines)
		{
			// Only the first '=' splits; later ones stay in the value.
			int equalPos = line.indexOf(KEY_VALUE_SEPERATOR);

			if(equalPos < 0)
			{
				throw new ProtocolException( "malformed protocol structure key " + StringProtocol.KEY_VALUE_SEPERATOR + " value. '"+ StringProtocol.KEY_VALUE_SEPERATOR + "' not found in a line." );
			}

			String key = line.substring(0, equalPos);

			if(protocol.containsKey(key))
			{
				ProtocolException exception = new ProtocolException( "double key ["+key+"]" );
				// A repeated message-id key is reported to the server but tolerated, and the later
				// value wins; any other repeated key aborts the parse.
				if( key.equals("MUId") || key.equals("MUIdServerIn") || key.equals("MUIdServerOut") )
				{
					AppGenUtils.postErrorToServer( AppGenUtils.LOG_URL, exception, line, null, null, null, false );
				}
				else
				{
					throw exception;
				}
			}

			String value = line.substring(equalPos + 1);

			protocol.put(key, decode(value, buffer));
		}

		return protocol;
	}

	/**
	 * Get boolean from key, false is default is true is missing or must.
	 */
	public boolean getKeyBoolean(String key, boolean isMust) throws Exception
	{
		return getKeyBoolean(key, isMust, false);
	}

	/**
	 * Get boolean from key from key.
	 * @param defaultValue a default value.
	 * @return true if defaulValue is true on missing or must.
	 */
	public boolean getKeyBoolean(String key, boolean isMust, boolean defaultValue) throws Exception
	{
		String value = getKeyString(key, isMust);

		// Only the exact text "True" reads as true; "true" reads as false.
		return (value != null ? value.equals("True") : defaultValue);
	}

	/**
	 * Get float from key
	 */
	public float getKeyFloat(String key, boolean isMust) throws Exception
	{
		return getKeyFloat(key, isMust, 0);
	}

	/**
	 * Get float from key
	 * @param defaultValue a default value.
	 */
	public float getKeyFloat(String key, boolean isMust, float defaultValue) throws Exception
	{
		String value = getKeyString(key, isMust);

		// The default applies only when the key is missing or empty; a present non-numeric value
		// throws NumberFormatException.
		return (value != null ? Float.parseFloat(value) : defaultValue);
	}

	/**
	 * Get long from key
	 */
	public long getKeyLong(String key, boolean isMust) throws Exception
	{
		return getKeyLong(key, isMust, 0);
	}  	

	/**
	 * Get long from key
	 * @param defaultValue a default value.
	 */
	public long getKeyLong(String key, boolean isMust, long defaultValue) throws Exception
	{
		String value = getKeyString(key, isMust);

		return (value != null ? Long.parseLong(value) : defaultValue);
	}  	

	/**
	 * Get integer from key
	 */
	public int getKeyInt(String key, boolean isMust) throws Exception
	{
		return getKeyInt(key, isMust, 0);
	}  	

	/**
	 * Get integer from key
	 * @param defaultValue a default value.
	 */
	public int getKeyInt(String key, boolean isMust, int defaultValue) throws Exception
	{
		String value = getKeyString(key, isMust);

		return (value != null ? Integer.parseInt(value) : defaultValue);
	}

	/**
	 * Get a string, you can make the string must.
	 * @throws ProtocolException
	 */
	public String getKeyString(String key, boolean isMust) throws ProtocolException
	{
		String value = get(key);

		// An empty value counts as missing: it throws when isMust, otherwise gives null, so the
		// typed getters return their default.
		if(value == null || value.length() == 0)
		{
			if(isMust)
			{
				throw new ProtocolException(key);
			}

			value = null;
		}

		return value;
	}

	/**
	 * Get split the list of string from data.
	 * @throws ProtocolException
	 */
	public String[] getKeyStringArray(String key, boolean isMust) throws ProtocolException
	{
		String arrayData = getKeyString(key, isMust);

		String[] stringArray = null;

		if(arrayData != null)
			stringArray = arrayData.split(",");

		return stringArray;
	}

	/**
	 * split key int array
	 * @throws ProtocolException
	 */
	public int[] getKeyIntArray(String key, boolean isMust) throws ProtocolException
	{
		String[] stringArray = getKeyStringArray(key, isMust);

		if(stringArray != null)
		{
			int[] intArray = new int[stringArray.length];

			for(int i = 0; i < stringArray.length; ++i)
			{
				// An element that is not a number, including an empty one from "1,,2", throws
				// NumberFormatException.
				intArray[i] = Integer.parseInt(stringArray[i]);
			}

			return intArray;
		}

		return null;
	}

	/**
	 * split key long array
	 * @throws ProtocolException
	 */
	public long[] getKeyLongArray(String key, boolean isMust) throws ProtocolException
	{
		String[] stringArray = getKeyStringArray(key, isMust);

		if(stringArray != null)
		{
			long[] longArray = new long[stringArray.length];

			for(int i = 0; i < stringArray.length; ++i)
				longArray[i] = Long.parseLong(stringArray[i]);

			return longArray;
		}

		return null;
	}


	/**
	 * Return the string if value is equal to null return the default string.
	 * @throws ProtocolException
	 */
	public String getKeyString(String key, boolean isMust, String def) throws ProtocolException
	{
		String str = getKeyString(key, isMust);

		if ( str == null )
			return def;

		return str;
	}
}
