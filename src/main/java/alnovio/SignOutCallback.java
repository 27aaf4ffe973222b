/*
 * Logout listener from requestSignOut: success calls the fragment's onSignOutFinish, and failure
 * is ignored.
 */
package alnovio;

class SignOutCallback implements ConnectListener {
    SignOutCallback(MenuListFragment fragment) {
        this.fragment = fragment;
    }

    final MenuListFragment fragment;

    @Override
    public void onSuccess(AccountInfo accountInfo, AccountProfile profile) {
        fragment.onSignOutFinish();
    }

    @Override
    public void onFailure(AccountInfo accountInfo, ErrorCode errorInfo, String s) {

    }
}
