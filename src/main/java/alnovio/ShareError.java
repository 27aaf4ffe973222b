package alnovio;

/**
 * Why a share, invite or friends request did not complete.
 */
public enum ShareError
{
    UserCanceled, ActionFailed, LoginFailed, PermissionDenied, UserSwitched
}
