package alnovio;

import android.content.Context;
import android.util.TypedValue;

public class ResourceResolver {

	/**
	 * A theme attribute gives the resource that the current theme sets for it; any other id is
	 * returned as it is.
	 */
	public static int resolveResourceId(Context context, int resourceId) {
		TypedValue value = new TypedValue();
		if ("attr".equals(context.getResources().getResourceTypeName(resourceId))
				&& context.getTheme().resolveAttribute(resourceId, value, true)) {
			return value.resourceId;
		}
		return resourceId;
	}
}
