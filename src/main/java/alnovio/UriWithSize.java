/*
 * Package-private holder pairing a Uri with a long size.
 */
package alnovio;

import android.net.Uri;

class UriWithSize
{
	Uri uri;
	long size;

}
