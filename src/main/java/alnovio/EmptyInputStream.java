/*
 * Stream with no data that FileManager returns from existence checks, where only a non-null result
 * matters.
 */
package alnovio;

import java.io.InputStream;

final class EmptyInputStream extends InputStream
{
	@Override
	public int read()
	{
		return 0;
	}
}
