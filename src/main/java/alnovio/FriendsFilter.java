/*
 * Filters the friend list by name prefix in the background, then replaces the adapter's visible
 * list and redraws it. Friends who are already selected stay visible even when they don't match,
 * so a search never hides a current selection.
 */
package alnovio;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class FriendsFilter extends Filter {
	final FriendsListAdapter adapter;

	FriendsFilter(FriendsListAdapter ad) {
		adapter = ad;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// A null result means the search text changed during filtering, so the visible list is
		// left as it is.
		if (results != null) {
			adapter.visibleFriends = (List<SelectableFriend>) results.values;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		List<SelectableFriend> selected = filterFriends(constraint);
		FilterResults results;
		// Results are dropped when the search text changed while filtering
		if (!adapter.activity.getSearchText().equals(constraint)) {
			results = null;
		} else {
			results = new FilterResults();
			results.values = selected;
		}

		return results;
	}

	private List<SelectableFriend> filterFriends(CharSequence constraint) {
		List<SelectableFriend> selected = new ArrayList<SelectableFriend>();
		String text;
		if (constraint != null) {
			text = constraint.toString().trim().toLowerCase();
			for (SelectableFriend sf : adapter.friends) {
				// The match is a case-insensitive prefix test on the trimmed query. For example,
				// "jo" matches "John Smith" but not "Mary Jones".
				if (text.length() != 0 && sf.info.name.toLowerCase().startsWith(text)) {
					selected.add(sf);
				}
			}
		}
		// An empty or all-space query shows the full friends list itself, not a copy.
		if (constraint.toString().trim().length() == 0) {
			selected = adapter.friends;
		}
		// Selected friends are added only to a partial, non-empty result, so a query that matches
		// nobody stays empty.
		if (selected.size() > 0 && selected.size() != adapter.friends.size()) {
			for (SelectableFriend sf : adapter.selectedFriends) {
				if (!selected.contains(sf)) {
					selected.add(sf);
				}
			}
		}
		return selected;
	}

}
