/*
 * Shows up to four buddy lists from the server as tabs over a ViewPager, one page per list, plus a
 * search panel for finding online players. Data arrives through onMessage: loadList asks for
 * lists, and each LIST_PLAYER_INFO reply goes to updatePlayerInfoList, which rebuilds playerIds
 * and playerInfoById, caps each page at 15 entries with paging markers, then relabels the tabs and
 * picks one. BUDDY_UPDATE moves a buddy between lists locally. The order of playerIds sets both
 * tab and page index, so currentTab, getPlayerAt and the pager adapter all index into it. Search
 * listeners call isNameValid and then startSearch, and the results open the contact picker.
 */
package alnovio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class BuddyListFragment extends BaseMenuFragment {

    private InputMethodManager inputMethodManager;
    /**
     * Maps a list code, written as a decimal string, to its BuddyList; reset clears it together
     * with playerIds.
     */
    public Hashtable<String, BuddyList> playerInfoById;
    /**
     * Loaded lists in tab order, keyed by list-code string; updatePlayerInfoList stops adding at
     * four, and a position here is also the pager page index.
     */
    public ArrayList<String> playerIds;

    /**
     * Index into playerIds of the tab on show; selectTab sets it to 0 when the requested index is
     * out of range.
     */
    protected int currentTab;
    /**
     * List code of the list selectTab last showed; updatePlayerInfoList uses it to keep that tab
     * after a reload if the same list is still at that position.
     */
    protected int selectedPlayerId;
    /**
     * filter and listCode come from the Filter and ListCode arguments, are -1 when absent, and go
     * into every loadList request.
     */
    protected int filter;
    ContactPickerDialog dialog;
    /**
     * When true, the next updatePlayerInfoList merges into the current lists instead of calling
     * reset, and clears the flag after that one use.
     */
    public boolean skipRefresh;
    /**
     * Tracks the search panel so onUnhandledEvent can close it before anything else.
     */
    private boolean searchShown;
    private PlayerPagerAdapter pagerAdapter;
    /**
     * Bitmaps taken out of the player image cache by releaseUnusedBitmaps; recycleBitmaps recycles
     * them later, during reset.
     */
    private ArrayList<Bitmap> pendingBitmaps;
    private int listCode;
    /**
     * Set when a friends invitation is shared, so that the next onResume skips one reload.
     */
    private boolean invitationPending = false;
    /**
     * One-shot tab index for updatePlayerInfoList, where -32768 means none; it starts at 0, so the
     * first list reply selects tab 0 and then clears it.
     */
    private int pendingTab = 0;
    // -32768 marks that no progress indicator is running
    private int pendingRequest = -32768;

    /**
     * These static bridges let the listener classes reach the private keyboard and search toggles.
     */
    static void toggleKeyboard(BuddyListFragment fragment, boolean show) {
        fragment.setKeyboardVisible(show);
    }

    static void toggleSearch(BuddyListFragment fragment, boolean show) {
        fragment.setSearchVisible(show);
    }

    /**
     * Empties both list structures, then refreshes the pager and tab labels so every tab button
     * hides, and recycles both the adapter's bitmaps and the queued ones.
     */
    public void reset() {
        playerInfoById.clear();
        playerIds.clear();
        pagerAdapter.notifyPagesChanged();
        updateTabLabels();
        pagerAdapter.onUpdate();
        BuddyListAdapter.recyclePlayerBitmaps();
        recycleBitmaps();
    }

    public void recycleBitmaps() {
        for (Bitmap bitmap : pendingBitmaps) {
            if (!bitmap.isRecycled()) {
                BitmapUtils.recycleBitmap(bitmap);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void handle(SystemMessageType type, GameMessage message, MessageContext action) {
        super.handle(type, message, action);
        // Beyond the base class handling, only server errors are acted on here, and
        // handleServerError just stops a running progress indicator.
        switch (type) {
            case SM_SERVER_ERROR_REQUIRES_HANDLING:
                ServerErrorData data = ((ServerErrorEvent) message).getErrorData();
                handleServerError(data);
                break;
        }
    }

    private void handleServerError(ServerErrorData data) {
        if (pendingRequest != -32768) {
            ProgressManager.stopProgress(pendingRequest);
        }
    }

    @Override
    public void onSelected(int position, boolean dragging) {
        super.onSelected(position, dragging);
        // Selecting any position other than 1 sends a fresh list request.
        if (position != 1) {
            loadList();
        }
    }

    @Override
    public void onMessage(GameMessage message) {

        MessageType type = message.getDatatype();

        // Only infrastructure event types are handled; all other messages are ignored.
        if (type.getMacroType() == R.id.enum_infra_type) {
            switch ((InfraEventType) type) {
                case FRIENDS_INVITATION:
                    invitationPending = true;
                    FriendsInvitationAction action = (FriendsInvitationAction) message;
                    AppHelper.shareInvitation(getBaseActivity(), action);
                    break;

                case LIST_PLAYER_INFO:
                    ListData data = (ListData) message;
                    updatePlayerInfoList((BuddyList[]) data.getElements());
                    break;
                case BUDDY_UPDATE:
                    applyBuddyUpdate((BuddyUpdate) message);
                    break;
                case LIST_SEARCH_ONLINE_PLAYERS:
                    // A search reply ends the progress started by startSearch, closes the panel
                    // and lists the found players in the contact picker.
                    ProgressManager.stopProgress(pendingRequest);
                    setSearchVisible(false);
                    showInvitations((PlayerInfoItem[]) ((ListData) message).elements);
                    break;
                case CREATE_PROMOTION:
                    final CreatePromotionAction promotion = (CreatePromotionAction) message;
                    // An app request is sent only for status 1 with a receiver Facebook id, a
                    // signed-in provider 1 and promotions enabled; PromotionCallback then shows
                    // the promotion message when the request finishes, and every other case shows
                    // the message at once.
                    if (promotion.status == 1) {
                        if (!TextUtils.isEmpty(promotion.receiverFacebookId) && ThirdPartyController.isSignedIn(1) && TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings().promotionsActive) {
                            List<String> params = new ArrayList<String>();
                            params.add(promotion.receiverFacebookId);
                            ThirdPartyController.getFacebookHelper(getBaseActivity()).sendAppRequest("title", "message", params, new PromotionCallback(this, promotion));
                        } else {
                            getBaseActivity().showMessage(promotion.createPromotionMessage);
                        }
                    } else {
                        getBaseActivity().showMessage(promotion.createPromotionMessage);
                    }
                    break;
            }
        }
    }

    protected BuddyListViews getViews() {
        return (BuddyListViews) getSkin().getData();
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {

        // The collections are created before the pager adapter and selectTab(0), because both read
        // playerIds; while it is empty, page 0 shows the NO_BUDDIES text.
        pendingBitmaps = new ArrayList<Bitmap>();
        skipRefresh = false;
        selectedPlayerId = 0;
        inputMethodManager = (InputMethodManager) getBaseActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog = AppContext.instance.getDialogFactory().createContactPicker(getBaseActivity());
        dialog.setOnDismissListener(new DismissListener(this));

        BuddyListViews views = getViews();

        playerInfoById = new Hashtable<String, BuddyList>();
        playerIds = new ArrayList<String>();

        // Tab buttons stay invisible until updateTabLabels finds a list for them, and each click
        // listener carries its own tab index.
        for (int index = 0; index < views.tabButtons.length; index++) {
            views.tabButtons[index].setVisibility(View.INVISIBLE);
            views.tabButtons[index].setPadding(0, 0, 0, 0);
            views.tabButtons[index].setOnClickListener(new BuddyTabClickListener(this, index));
        }

        pagerAdapter = new PlayerPagerAdapter(this, this, views.ratio);

        views.pager.setAdapter(pagerAdapter);
        views.pager.setCurrentItem(0);
        selectTab(0);
        views.pager.setOnPageChangeListener(new PageChangeListener(this));
        views.cancelButton.setOnClickListener(new HideSearchListener(this));
        views.submitButton.setOnClickListener(new SubmitSearchListener(this));

        BaseGameSettings gameSettings = BaseApplication.getInstance().getUserSession().getGameSettings();

        // Hide refresh when inviting friends is disabled
        if (gameSettings != null && !gameSettings.inviteFriendsActive) {
            views.refreshButton.setVisibility(View.INVISIBLE);
        } else {
            views.refreshButton.setOnClickListener(new RefreshListener(this));
            views.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
            views.searchInput.setOnKeyListener(new SearchKeyListener(this));
            views.searchButton.setOnClickListener(new ShowSearchListener(this));
        }

        setSearchVisible(false);
        currentTab = pendingTab;
    }

    /**
     * Called from the refresh button; it records an invite count of 1 in the data store instead of
     * reloading.
     */
    protected void getLabel() {
        BaseApplication.getInstance().getDataStore().setInviteCount(1);
    }

    @Override
    public void disposeFragment() {
        super.disposeFragment();
        BuddyListAdapter.releaseResources();
        reset();
    }

    @Override
    protected BaseSkin createFragmentSkin() {
        return ((DefaultUiFactory) AppContext.instance.getUiFactory()).createBuddyListSkin(this);
    }

    /**
     * Returns the list at a tab position, or null when no lists are loaded or the index is at or
     * past the end.
     */
    public BuddyList getPlayerAt(int index) {
        return (playerIds.isEmpty() || index >= playerIds.size()) ? null : playerInfoById.get(playerIds.get(index));
    }

    /**
     * Null when there is no current list, which selectTab treats the same as an empty one.
     */
    public Vector<PlayerInfoItem> getCurrentEntries() {
        BuddyList player = getCurrentPlayer();
        return player != null ? player.buddies : null;
    }

    public BuddyList getCurrentPlayer() {
        return getPlayerAt(currentTab);
    }

    protected BaseAdapter createPageAdapter(int index) {
        return new BuddyListAdapter(this, index);
    }

    /**
     * Starts a progress indicator and stores its id in pendingRequest before validating, so every
     * branch of validateAndSearch that sends nothing can stop it.
     */
    final boolean startSearch() {
        pendingRequest = ProgressManager.startProgress(null);
        return validateAndSearch();
    }

    /**
     * Highlights the chosen button, bounds currentTab, remembers the list code, and for an empty
     * or missing list writes a tab-specific empty message onto the page.
     */
    public void selectTab(int index) {
        BaseDataStore userSession = BaseApplication.getInstance().getUserSession();
        BuddyListViews views = (BuddyListViews) getSkin().getData();

        for (int iter = 0; iter < views.tabButtons.length; iter++) {

            if (iter == index) {
                // Text color is white in both branches; only the selected state tells the tabs
                // apart.
                views.tabButtons[iter].setTextColor(Color.WHITE);
                views.tabButtons[iter].setSelected(true);
            } else {
                views.tabButtons[iter].setTextColor(Color.WHITE);
                views.tabButtons[iter].setSelected(false);
            }
        }

        // Example: with two lists loaded, selectTab(3) sets currentTab to 0.
        if (index >= 0 && index < playerIds.size()) {
            currentTab = index;
        } else {
            currentTab = 0;
        }

        if (getCurrentPlayer() != null) {
            selectedPlayerId = getCurrentPlayer().listCode;
        }

        Vector<PlayerInfoItem> players = getCurrentEntries();

        if (players == null || players.isEmpty()) {
            String message = null;
            // Tabs 0, 1 and 2 get the online, all and pending empty texts, and a higher tab gets a
            // null message; with no lists loaded at all, NO_BUDDIES is shown.
            if (!playerIds.isEmpty()) {
                switch (currentTab) {
                    case 0:
                        message = userSession.translate("NO_BUDDIES_ONLINE");
                        break;
                    case 1:
                        message = userSession.translate("NO_BUDDIES");
                        break;
                    case 2:
                        message = userSession.translate("NO_BUDDIES_PANDING");
                        break;
                }
            } else {
                message = userSession.translate("NO_BUDDIES");
            }
            pagerAdapter.setPageText(currentTab, message);
        }
    }

    public void updatePlayerInfoList(BuddyList[] playerLists) {
        Logger.debug(this, "setPlayerInfoList");

        // Rebuilds or merges the lists from a server reply, then chooses the tab to show and
        // refreshes the pager.
        ProgressManager.stopProgress(pendingRequest);

        // A skipRefresh set by applyBuddyUpdate keeps the existing lists, so a single requested
        // list replaces only its own entry.
        if (skipRefresh) {
            skipRefresh = false;
        } else {
            reset();
        }

        if (playerLists != null && playerLists.length > 0) {
            BuddyList old = null;
            String buddyId = null;
            boolean flag;
            for (BuddyList playerList : playerLists) {
                flag = false;
                buddyId = Integer.toString(playerList.listCode);

                // A known list code is taken out of the map but keeps its tab slot; a new one is
                // appended only while fewer than four tabs exist, and is dropped otherwise.
                if (playerIds.contains(buddyId)) {
                    old = playerInfoById.remove(buddyId);
                    flag = true;
                } else if (playerIds.size() <= 3)  {
                    flag = true;
                    playerIds.add(buddyId);
                }

                if (flag) {
                    if (!playerInfoById.containsKey(buddyId)) {
                        playerList.buddies = new Vector<PlayerInfoItem>();
                        playerInfoById.put(buddyId, playerList);
                    }

                    // At most 15 players are copied, matching the page size of 15 used in the grid
                    // requests.
                    for (int index = 0; index < playerList.players.length && index < 15; index++) {
                        playerList.buddies.add(playerList.players[index]);
                    }

                    // Placeholder items mark entries after and before this page. Example:
                    // startIndex 15 and totalCount 40 give 15 + 15 < 40 and 15 > 0, so the vector
                    // holds a marker, 15 players and a marker.
                    if (playerList.startIndex + 15 < playerList.totalCount) {
                        playerList.buddies.add(new PlayerInfoItem(true));
                    }

                    if (playerList.startIndex > 0) {
                        playerList.buddies.add(0, new PlayerInfoItem(true));
                    }
                }
            }

            updateTabLabels();
            int index = 0;

            // For a single-list reply, index becomes that list's tab position, because buddyId
            // still holds its code from the loop; if the list was dropped, the loop ends at
            // playerIds.size(), which selectTab turns into 0.
            if (playerLists.length == 1) {
                while (index < playerIds.size()) {
                    if (playerIds.get(index).equals(buddyId)) {
                        break;
                    }
                    index++;
                }
            }

            // Keeps the current tab when the same list code is still at that position, as happens
            // after a reload.
            if (currentTab >= 0 && currentTab < playerIds.size() && selectedPlayerId == getCurrentPlayer().listCode) {
                index = currentTab;
            }

            // A pending tab overrides both earlier choices once.
            if (pendingTab != -32768) {
                index = pendingTab;
                pendingTab = -32768;
            }

            selectTab(index);

            // Images of the replaced single list that no loaded list still uses are queued for
            // recycling.
            if (playerLists.length == 1 && old != null && old.buddies != null) {
                releaseUnusedBitmaps(old.buddies);
            }
        }

        if (playerLists != null) {
            // A single list refreshes only its own page and scrolls to it; several lists rebuild
            // every page.
            if (playerLists.length == 1) {
                pagerAdapter.refreshPageAndScroll(playerIds.indexOf(Integer.toString(playerLists[0].listCode)), true);
            } else {
                pagerAdapter.notifyPagesChanged();
            }
        }

        getViews().pager.setCurrentItem(currentTab);
    }

    /**
     * Collects the image URLs still used by any loaded list, then removes from the shared image
     * cache each URL in fromList that is not among them. Non-HTTP URLs stay in the cache, and the
     * application screenshot bitmap is never queued; other removed bitmaps go to pendingBitmaps.
     */
    private void releaseUnusedBitmaps(Vector<PlayerInfoItem> fromList) {

        if (BuddyListAdapter.playerImageCache != null) {

            Enumeration<BuddyList> elements = playerInfoById.elements();
            Hashtable<String, PlayerInfoItem> clonedInfoById = new Hashtable<String, PlayerInfoItem>();

            while (elements.hasMoreElements()) {
                Vector<PlayerInfoItem> players = elements.nextElement().buddies;
                if (players != null) {
                    for (PlayerInfoItem info : players) {
                        if (info.imageUrl != null) {
                            clonedInfoById.put(info.imageUrl, info);
                        }
                    }
                }
            }

            for (PlayerInfoItem info : fromList) {
                if (info.imageUrl != null && !clonedInfoById.containsKey(info.imageUrl)) {
                    if (StringUtils.isNotHttpUrl(info.imageUrl)) {
                        continue;
                    }
                    Bitmap bitmap = BuddyListAdapter.playerImageCache.remove(info.imageUrl);
                    if (bitmap != null && (bitmap != BaseApplication.getInstance().getScreenshot())) {
                        pendingBitmaps.add(bitmap);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {

        // Reloads once per resume, except for the first resume after an invitation was shared.
        if (!invitationPending) {
            loadList();
        }

        invitationPending = false;
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Bundle args = getArguments();

        // Missing arguments or keys fall back to -1 for both filter and listCode.
        if (args != null) {
            filter = args.getInt("Filter", -1);
            listCode = args.getInt("ListCode", -1);
        } else {
            filter = -1;
            listCode = -1;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void showChoiceDialog(String title, String[] items,
            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        builder.setTitle(title);
        builder.setItems(items, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Requests the first 15 entries for listCode and filter, and shows a loading text on page 0
     * until updatePlayerInfoList replaces it.
     */
    private void loadList() {
        BaseApplication.getInstance().getDataStore().sendGrid(-1, 15, listCode, 1, filter);

        pagerAdapter.setPageText(0, BaseApplication.getInstance().getUserSession().translate("LOADING_LIST"));
    }

    @Override
    protected EventsBundle getEventsBundle() {
        EventsBundle bundle = new EventsBundle();
        bundle.eventsEnabled = true;
        bundle.backEnabled = true;
        return bundle;
    }

    @Override
    public void onUnhandledEvent(DispatchEvent event) {

        // An open search panel consumes the event by closing and stopping propagation; a started
        // progress indicator is stopped in either case.
        if (searchShown) {
            setSearchVisible(false);
            event.propagating = false;
        }

        if (pendingRequest != -32768) {
            ProgressManager.stopProgress(pendingRequest);
        }
    }

    @Override
    public void onMenuItemSelected(int keyCode) {
        super.onMenuItemSelected(keyCode);
        if (keyCode == 23) {
            loadList();
        }
    }

    protected void showMessageDialog(String title, String message) {
        AppContext.instance.getDialogFactory().createComposeDialog(getBaseActivity(), new PlayerInfo(title, message)).show();
    }

    /**
     * Checks the untrimmed input, so "a " passes here with length 2, while validateAndSearch trims
     * it to one character and shows NAME_LENGTH_MIN.
     */
    final boolean isNameValid() {
        BuddyListViews views = (BuddyListViews) getSkin().getData();
        boolean flag = true;
        if (views.searchInput.getText().toString().length() <= 1) {
            views.searchInput.setError(BaseApplication.getInstance().getUserSession().translate("NAME_LENGTH_MIN"));
            flag = false;
        }
        return flag;
    }

    /**
     * Returns true when no lookup was sent (an empty or one-character name, with the progress
     * stopped) and false after sending one; the listeners hand this value back to their widgets.
     */
    private boolean validateAndSearch() {
        boolean flag = true;
        String name = getViews().searchInput.getText().toString().trim();
        if (name.length() == 0) {
            ProgressManager.stopProgress(pendingRequest);
        } else if (name.length() == 1) {
            getBaseActivity().showMessage(BaseApplication.getInstance().getUserSession().translate("NAME_LENGTH_MIN"));
            ProgressManager.stopProgress(pendingRequest);
        } else {
            BaseApplication.getInstance().getDataStore().sendLookup(name);
            flag = false;
        }
        return flag;
    }

    /**
     * Moves one buddy locally; fromList and toList hold tab positions, which are read through
     * getPlayerAt.
     */
    private void applyBuddyUpdate(BuddyUpdate action) {

        // With nothing loaded there is nothing to move, so all lists are reloaded.
        if (playerIds.isEmpty()) {
            loadList();
            return;
        }

        for (int iter = 0; iter < action.fromList.length; iter++) {
            BuddyList sourceList = getPlayerAt(action.fromList[iter]);
            PlayerInfoItem buddy = null;

            if (sourceList != null) {
                // The first entry with the buddy's id is removed from the source list, given the
                // new status, and totalCount is lowered.
                for (int index = 0; index < sourceList.buddies.size(); index++) {
                    if (sourceList.buddies.elementAt(index).id.equals(action.buddyId)) {
                        buddy = sourceList.buddies.elementAt(index);
                        buddy.status = action.actionStatus;
                        sourceList.buddies.remove(index);
                        sourceList.totalCount--;
                        break;
                    }
                }
            }

            if (buddy != null) {

                // The buddy goes to the top of each target list that lacks its id, raising
                // totalCount; a list that already holds it is left unchanged.
                for (int index = 0; index < action.toList.length; index++) {
                    boolean flag = true;
                    BuddyList targetList = getPlayerAt(action.toList[index]);

                    if (targetList != null) {
                        for (int buddyIndex = 0; buddyIndex < targetList.buddies.size(); buddyIndex++) {
                            if (targetList.buddies.elementAt(buddyIndex).id
                                    .equals(action.buddyId)) {
                                flag = false;
                                break;
                            }
                        }
                        if (flag) {
                            targetList.totalCount++;
                            targetList.buddies.add(0, buddy);
                        }
                    }
                }
            }
        }

        // With no source list nothing moved locally: a single target is fetched alone from start 0
        // with skipRefresh set, so updatePlayerInfoList merges it, and several targets trigger a
        // full reload. Otherwise only labels and pages are refreshed.
        if (action.fromList.length == 0) {
            if (action.toList.length == 1) {
                skipRefresh = true;
                BaseApplication.getInstance().getDataStore().sendGrid(0,
                        15, action.toList[0], 1, filter);
            } else {
                loadList();
            }
        } else {
            updateTabLabels();
            pagerAdapter.notifyPagesChanged();
        }
    }

    /**
     * Shows one button per loaded list and hides the rest; a category 1 list also shows its total,
     * e.g. title Friends with totalCount 7 reads "Friends (7)".
     */
    private void updateTabLabels() {
        BaseDataStore userSession = BaseApplication.getInstance().getUserSession();
        BuddyListViews views = (BuddyListViews) getSkin().getData();

        for (int index = 0; index < views.tabButtons.length; index++) {
            if (index < playerIds.size()) {
                BuddyList tabList = getPlayerAt(index);
                String s = tabList.title
                        + ((tabList.category == 1) ? " (" + tabList.totalCount
                                + ")" : "");
                views.tabButtons[index].setText(s);
                views.tabButtons[index].setVisibility(View.VISIBLE);
            } else {
                views.tabButtons[index].setVisibility(View.INVISIBLE);
            }
        }

        // Every relabel resets page 0's text to NO_BUDDIES.
        pagerAdapter.setPageText(0,
                userSession.translate("NO_BUDDIES"));
    }

    /**
     * A null result also closes the search panel; an open picker is dismissed first, then shown
     * again with the new entries.
     */
    private void showInvitations(PlayerInfo[] infos) {

        if (infos == null) {
            setSearchVisible(false);
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.setEntries(infos);
        dialog.show();
    }

    /**
     * Animates the panel in or out, clears the input when hiding, and moves focus and the keyboard
     * with it; searchShown follows the panel.
     */
    private void setSearchVisible(boolean show) {
        BuddyListViews views = getViews();
        if (show) {
            views.searchPanel.startAnimation(AnimationUtils.loadAnimation(getBaseActivity(), R.anim.dailog_animation));
        } else {
            views.searchPanel.startAnimation(AnimationUtils.loadAnimation(getBaseActivity(), R.anim.dailog_animation_up));
            views.searchInput.setText("");
        }
        views.searchPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        searchShown = show;
        setKeyboardVisible(show);
    }

    /**
     * Hiding also clears any validation error that isNameValid left on the input.
     */
    private void setKeyboardVisible(boolean show) {
        BuddyListViews views = getViews();
        if (show) {
            views.searchInput.requestFocus();
            inputMethodManager.showSoftInput(views.searchInput, 0);
        } else {
            views.searchInput.setError(null);
            views.searchInput.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(views.searchInput.getWindowToken(), 0);
        }
    }
}
