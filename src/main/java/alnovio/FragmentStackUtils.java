/*
 * Back-stack helpers that treat each entry's name as a decimal int id. Zero is returned for an
 * empty stack, an out-of-range index or a name that doesn't parse.
 */
package alnovio;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentManager.BackStackEntry;
import android.text.TextUtils;

/**
 * Helper methods for managing the Fragment back stack.
 */
public class FragmentStackUtils {

	public static boolean isBackStackEmpty(FragmentManager fragmentManager) {
		return fragmentManager.getBackStackEntryCount() == 0;
	}

	public static boolean hasBackStackEntry(FragmentManager fragmentManager,
			int id) {
		boolean has = false;
		int count = fragmentManager.getBackStackEntryCount();
		for (int i = 0; i < count; i++) {
			BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
			String name = entry.getName();
			// TextUtils.equals handles null names, so entries without a name never match and never
			// throw.
			if (TextUtils.equals(name, String.valueOf(id))) {
				has = true;
				break;
			}
		}
		return has;
	}

	public static int getTopBackStackId(FragmentManager fragmentManager) {
		// The top entry is the one at index count - 1.
		return isBackStackEmpty(fragmentManager) ? 0 : getBackStackId(
				fragmentManager, fragmentManager.getBackStackEntryCount() - 1);
	}
	
	public static int getBackStackId(FragmentManager fragmentManager, int idx) {
		int id = 0;
		
		int count = fragmentManager.getBackStackEntryCount();
		// Rejects an empty stack and any index outside 0..count-1, leaving the result at 0.
		if (count != 0 && idx < count && idx >= 0) {
			BackStackEntry entry = fragmentManager.getBackStackEntryAt(idx);
			String name = entry.getName();
			
			try {
				// Integer.parseInt also throws NumberFormatException for a null name, so unnamed
				// entries give 0 as well.
				id = Integer.parseInt(name);
			} catch (NumberFormatException nfe) {
				id = 0;
			}
		}		
		return id;
	}
}
