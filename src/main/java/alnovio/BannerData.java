/*
 * Holds a banner's image URI, a list of deep links and a destination link URI, all set once by the
 * constructor.
 */
package alnovio;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class BannerData
{
	private Uri imageUri;
	
	private List<DeepLinkData> deepLinks;
	
	private Uri linkUri;
	
	public BannerData(Uri uri, List<DeepLinkData> deepLinks, Uri destinationLink)
	{
		this.imageUri = uri;
		// A null list becomes an immutable empty list, so this field is never null.
		this.deepLinks = 
				deepLinks == null ? 
						Collections.<DeepLinkData>emptyList() : 
						deepLinks;
		this.linkUri = destinationLink;
	}
}
