// Stand-in for the Facebook SDK 3.x internal.Utility.
package com.facebook.internal;

import java.util.Collection;

public final class Utility {
	public static <T> boolean isSubset(Collection<T> subset, Collection<T> superset) {
		return superset != null && superset.containsAll(subset);
	}
}
