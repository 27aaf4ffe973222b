/*
 * Orders GamePopups by ascending displayPriority, so the head of the PriorityBlockingQueue is the
 * lowest value.
 */
package alnovio;

import java.util.Comparator;

class PriorityComparator implements Comparator {
	final PopupManager manager;

	PriorityComparator(final PopupManager outer) {
		manager = outer;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return comparePopups((GamePopup) o1, (GamePopup) o2);
	}
	
	public int comparePopups(GamePopup g1, GamePopup g2) {
		if (g1.displayPriority == g2.displayPriority) {
			// Equal priorities compare as 0.
			return 0;
		} else {
			// A negative result puts g1 first; for example, priorities 1 and 3 give -2.
			return (g1.displayPriority - g2.displayPriority);
		}
	}
}
