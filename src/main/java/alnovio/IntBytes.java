/*
 * Converts an int to four big-endian bytes and back again.
 */
package alnovio;

public class IntBytes
{
	public static byte[] toBytes(int pLongValue)
	{
		return toBytesWithLength(pLongValue, 4);
	}

	private static byte[] toBytesWithLength(long pLongValue, int pLength)
	{
		byte[] b = new byte[pLength];
		for (int i = 0; i < pLength; i++)
		{
			int offset = i * 8;
			// The most significant byte goes first, so 258 becomes {0, 0, 1, 2}.
			b[b.length - i - 1] = (byte) ((pLongValue >> offset) & 0xFF);
		}
		return b;
	}

	public static int fromBytes(byte[] pBytes)
	{
		int value = 0;
		for (int i = 0; i < pBytes.length; i++)
		{
			// The last byte gets shift 0. {FF, FF, FF, FF} sums to -1, so negative values survive
			// the round trip.
			value += (pBytes[pBytes.length - i - 1] & 0x000000FF) << (i * 8);
		}
		return value;
	}
}
