package alnovio;

/**
 * Only onRefresh acts. It rebuilds whichever list is showing, so the upload rows reflect the new
 * account state.
 */
class ListRefreshCallback implements AccountSettings {
    final MenuListFragment fragment;

    ListRefreshCallback(MenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(AccountInfo accountInfo) {

    }

    @Override
    public void onComplete(AccountInfo accountInfo, AccountInfo2 accountInfo2) {

    }

    @Override
    public void onError(AccountInfo accountInfo, ErrorInfo errorInfo, String s) {

    }

    @Override
    public void onRefresh(AccountInfo accountInfo, AccountInfo2 accountInfo2) {
        fragment.showList(fragment.listType);
    }
}
