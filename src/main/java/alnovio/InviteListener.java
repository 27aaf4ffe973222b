package alnovio;

import java.util.List;

/**
 * Receives the outcome of an app request: the request id and the friends it went to, or the error.
 */
public interface InviteListener
{
    void onFriendsLoaded(String requestId, List<String> friendIds);

    void onError(ShareError error);
}
