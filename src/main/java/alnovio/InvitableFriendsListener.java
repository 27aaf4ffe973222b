package alnovio;

import java.util.List;

/**
 * Receives the friends who can be invited (null when the result held none), or the error.
 */
public interface InvitableFriendsListener
{
    void onFriendsLoaded(List<FriendInfo> friends);

    void onError(ShareError error);
}
