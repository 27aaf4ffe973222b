/*
 * Orders selectable friends by name, ignoring case, when the invite grid is sorted. compare just
 * returns compareByName, so names that differ only in case tie.
 */
package alnovio;

import com.telletia.holdem.activities.invitefriends.InviteFriendsActivity;

import java.util.Comparator;

public class FriendNameComparator implements Comparator<SelectableFriend> {
     final InviteFriendsActivity activity;

    public int compareByName(SelectableFriend s1, SelectableFriend s2) {
        return s1.info.name.compareToIgnoreCase(s2.info.name);
    }

    @Override
    public int compare(SelectableFriend s1, SelectableFriend s2) {
        int result = compareByName(s1, s2);
        return result;
    }

    FriendNameComparator(InviteFriendsActivity activity) {
        this.activity = activity;
    }
}
