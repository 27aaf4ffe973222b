/*
 * Account listener used for avatar uploads; only onRequestContinued acts, reshowing the fragment's
 * current list so changed rows appear, while start, success and failure are ignored.
 */
package alnovio;

class ListRefreshCallback implements AccountSettings {
    final MenuListFragment fragment;

    ListRefreshCallback(MenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStarted(AccountInfo accountInfo) {

    }

    @Override
    public void onRequestSucceeded(AccountInfo accountInfo, AccountProfile profile) {

    }

    @Override
    public void onRequestFailed(AccountInfo accountInfo, ErrorCode errorInfo, String s) {

    }

    @Override
    public void onRequestContinued(AccountInfo accountInfo, AccountProfile profile) {
        fragment.showList(fragment.listType);
    }
}
