/*
 * Abstract fragment base for gallery screens that adds only a class-name log tag.
 */
package alnovio;

public abstract class BaseGalleryScreen extends BaseFragment
{
	private static final String TAG = BaseGalleryScreen.class.getSimpleName();
}
