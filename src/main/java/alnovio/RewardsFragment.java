/*
 * Hosts the three-tab rewards screen: actions on page 0, received promotions (gifts) on page 1 and
 * buddies to send promotions to on page 2. setupView creates the pager adapter, makes each page's
 * list adapter and starts loading its data, then picks the start tab. Server replies come back
 * through onMessage, which fills the pages. positionById maps a promotion code to its row on the
 * gift page, so create and claim replies can find that row. promotionsById holds buddy rows whose
 * send request is still waiting for a reply. Both lists request 15 rows at a time, and setBuddies
 * uses the same page size.
 */
package alnovio;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.BaseAdapter;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class RewardsFragment extends BaseMenuFragment {
	/**
	 * Only reset here; no shown code sets it to true.
	 */
	protected boolean loading;

	protected int selectedTab;

    TabPagerAdapter pagerAdapter;

	// Image loading
	public AvatarImageCache avatarImageCache;

	// Promotion/gifts mapping
	HashMap<String, Integer> positionById;
	/**
	 * Entries are removed when a create reply arrives, and the whole map is cleared on a server
	 * error.
	 */
	HashMap<String, PlayerInfoItem> promotionsById;

	@Override
	protected EventsBundle getEventsBundle() {
		EventsBundle events = new EventsBundle();
		events.eventsEnabled = true;
		events.backEnabled = true;
		return events;
	}

	@Override
	public void onUnhandledEvent(DispatchEvent event) {
	}

	@Override
	protected void setupView(View layoutView, Bundle savedInstanceState) {
		loading = false;

		// Must exist before the pages are built, because the gift and buddy pages look up images
		// through it.
		avatarImageCache = new AvatarImageCache(this, getBaseActivity());
		promotionsById = new HashMap<String, PlayerInfoItem>();
		RewardsViewHolder holder = getViewHolder();

		for (int i = 0; i < holder.tabButtons.length; i++) {
			holder.tabButtons[i].setPadding(0, 0, 0, 0);
			holder.tabButtons[i]
					.setOnClickListener(new RewardsTabClickListener(this, i));
		}

		holder.tabButtons[0].setText(BaseApplication.getInstance().getUserSession()
				.translate("EARN_COINS"));
		holder.tabButtons[1].setText(BaseApplication.getInstance().getUserSession()
				.translate("COLLECT_PROMOTIONS"));
		holder.tabButtons[2].setText(BaseApplication.getInstance().getUserSession()
				.translate("SEND_FRIENDS_PROMOTIONS"));

		// The adapter must be created before initTabs, because initTabs creates each page adapter
		// through it.
		pagerAdapter = new TabPagerAdapter(this, this, holder.tabWidth);
		holder.pager.setAdapter(pagerAdapter);
		holder.pager.setOnPageChangeListener(new RewardsPageChangeListener(this));

		// Also sends the first promotion and buddy requests, whose replies come back later through
		// onMessage.
		initTabs();
		pagerAdapter.notifyDataSetChanged(); // the pager learns of the pages initTabs made before it lays them out at the start tab

		// unless externally required otherwise, start at menu
		int startTab = 0;
		final Bundle args = getArguments();
		if (args != null) {
			final boolean externalNeedToJump = args.getBoolean("externalNeedToJump", false);
			// Any positive SelectedTab value opens the gifts tab (1); the actual number is not
			// used, so 2 also lands on tab 1.
			final boolean explicitlyNeedToJump = args.getInt("SelectedTab", -1) > 0;
			if (externalNeedToJump || explicitlyNeedToJump) {
				startTab = 1;
			}
		}
		selectTab(startTab);
		holder.pager.setCurrentItem(startTab, true);
	}

	@Override
	public void onResume() {
		super.onResume();

		RewardsViewHolder holder = getViewHolder();
		ViewPager pager = holder.pager;
		// Only the actions page is refreshed on resume, so its conditions are checked again after
		// the user returns from another screen.
		if (holder != null && pager != null && pager.getCurrentItem() == 0) {
			PagerAdapter adapter = pager.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Row indices shift after a removal, so the map must be rebuilt every time the gift list
	 * changes. Removing row 1 from codes [a, b, c] moves c from index 2 to 1.
	 */
	private void rebuildPositionIndex() {
		if (positionById == null) {
			positionById = new HashMap<String, Integer>();
		}

		positionById.clear();

		GiftRowAdapter adapter = (GiftRowAdapter) pagerAdapter.getPageAdapter(1);
		if (adapter != null && adapter.items != null && adapter.getCount() > 0) {
			for (int i = 0; i < adapter.getCount(); i++) {
				positionById.put(adapter.items.get(i).code, i);
			}
		}
	}

	private void showPromotionsEmptyState() {
		int promoCount = pagerAdapter.getPageCount(1);

		// With no promotions, the gift page shows an empty message in slot 0 and an underlined
		// link in slot 1 that switches to the buddies tab.
		if (promoCount == 0) {
			RewardsViewHolder holder = (RewardsViewHolder) getSkin().getData();
			pagerAdapter.setPageTextAt(1, 0,
					BaseApplication.getInstance().getUserSession()
							.translate("PROMOTION_LIST_EMPTY"));
			SpannableString content = new SpannableString(BaseApplication.getInstance()
					.getUserSession().translate("PROMOTION_TAP_TO_SEND"));
			UnderlineSpan span = new UnderlineSpan();
			// The underline covers the whole translated text.
			content.setSpan(span, 0, content.length(), 0);

			pagerAdapter.setPageTextAt(
					1,
					1,content);

			pagerAdapter.setPageClickListener(
					1,
					1,new SendPromotionClickListener(this, holder));
		}
	}

	public void selectTab(int index) {
		RewardsViewHolder holder = (RewardsViewHolder) getSkin().getData();

		// Every tab gets white text; only the selected state marks the active tab.
		for (int i = 0; i < holder.tabButtons.length; i++) {
			if (i == index) {
				holder.tabButtons[i].setTextColor(Color.WHITE);
				holder.tabButtons[i].setSelected(true);
			} else {
				holder.tabButtons[i].setTextColor(Color.WHITE);
				holder.tabButtons[i].setSelected(false);
			}
		}

		selectedTab = index;
		// selectedTab is stored before the refresh, because the refreshed page and image loads
		// read it.
		pagerAdapter.refreshPageAndScroll(selectedTab, true);
	}

	private void initTabs() {
		RewardsViewHolder holder = getViewHolder();

		// There is one page per tab button, and the order matters: a page adapter must exist
		// before its data load writes into it.
		for (int i = 0; i < holder.tabButtons.length; i++) {
			pagerAdapter.createAdapter(i);
			loadTabData(i);
		}
	}

	private void loadTabData(int tab) {
		if (tab == 2) { // friends
			loadBuddies();
		} else if (tab == 1) { // gifts
			loadPromotions();
		} else if (tab == 0) {
			rebuildActionsPage();
		}
	}

	protected RewardsViewHolder getViewHolder() {
		return (RewardsViewHolder) getSkin().getData();
	}

	@Override
	public void onSelected(int currentTab, boolean hasTransition) {
		super.onSelected(currentTab, hasTransition);
		// Reloads the stored selectedTab, not currentTab, and skips the reload entirely when
		// currentTab is 1.
		if (currentTab != 1)
			loadTabData(selectedTab);
	}

	@Override
	public void onMessage(GameMessage msg) {
		MessageType type = msg.getDatatype();
		if (type.getMacroType() == R.id.enum_infra_type) {
			BaseApplication app = BaseApplication.getInstance();
			BaseDataStore data = app.getUserSession();
			switch ((InfraEventType) type) {
			case SERVER_ERROR:
				// Buddy rows waiting for a reply are marked blocked and no longer selectable, and
				// the map is cleared, so any later create reply finds nothing to update.
				for (PlayerInfoItem item : promotionsById.values()) {
					item.selectable = false;
					item.enabled = true;
					item.blocked = true;
				}
				promotionsById.clear();
				break;

			case LIST_PLAYER_INFO:
				setBuddies((BuddyList[]) ((ListData) msg).getElements());
				break;

			case BUDDY_UPDATE: {
				if (selectedTab == 2)
					loadBuddies();
				break;
			}

			case FRIENDS_INVITATION:
				AppHelper.shareInvitation(getBaseActivity(),
						(FriendsInvitationAction) msg);
				break;

			case LIST_PROMOTIONS: {
				PromotionList promotionObjects = (PromotionList) msg;
				if (promotionObjects != null
						&& promotionObjects.promotions != null
						&& promotionObjects.promotions.length == 0) {
				}

                GiftRowAdapter adapter = (GiftRowAdapter) pagerAdapter.getPageAdapter(1);
                // The new promotions go into the gift adapter first, so the empty-state check and
                // the position index below see the new items.
                adapter.setPage(promotionObjects);

				showPromotionsEmptyState();
				rebuildPositionIndex();
				pagerAdapter.refreshPage(
						1);
				cancelNotification();

				break;
			}

			case PROMOTION_NOTIFICATION:
				// Requests the first page of promotions again.
				app.getDataStore().sendRange(0, 15);
				break;

			case CREATE_PROMOTION:
				if (positionById != null) {
					CreatePromotionAction action = (CreatePromotionAction) msg;
					Logger.log(this, "CREATE_PROMOTION response received: ", action.status);
					// A successful create (status 1) aimed at a buddy with a Facebook id also
					// sends a Facebook app request when the user is signed in and gift requests
					// are enabled; handlePromotionResponse then runs from the callback. Every
					// other case handles the reply at once.
					if (action.status == 1) {
						// if the receiver of a packet is facebook friend, send 
						// facebook request as well
						if (!TextUtils.isEmpty(action.receiverFacebookId)
								&& ThirdPartyController.isSignedIn(1)
								&& TelletiaPokerApplication.applyScreenSize().initPopups().gameSettings().facebookGiftRequestEnabled) {
							List<String> recipients = new ArrayList<String>();
							recipients.add(action.receiverFacebookId);
							ThirdPartyController.getFacebookHelper(getBaseActivity())
								.sendAppRequest("title", "message", recipients, new CreatePromotionCallback(this, action));
						} else
							handlePromotionResponse(action);
					} else
						handlePromotionResponse(action);
				}
				break;

			case CLAIM_PROMOTION:
				if (positionById != null) {
					PromotionClaim claim = (PromotionClaim) msg;
					// The stored revision is decremented by one for each claim reply.
					data.setRevision(data.getRevision() - 1);
					int index = positionById.get(claim.promotionCode);
                    GiftRowAdapter adapter = (GiftRowAdapter) pagerAdapter
                            .getPageAdapter(1);
                    PromotionItemData gift = adapter.getItemAt(index);
					if (gift != null) {
						// After a claim, the row shows the server's message and offers a send-back
						// button only when the claim allows it.
						gift.btnStatus = claim.canSendBack ? PromotionButtonStatus.SEND_BACK
								: PromotionButtonStatus.NONE;
						gift.description = claim.claimMessage;
						gift.claimed = false;
						pagerAdapter.refreshPage(
								1);
					}
				}
				break;

			default:
				break;
			}
		}
	}

	void handlePromotionResponse(CreatePromotionAction action) {
		// Uses receiverId as the gift-row key; when it is absent from the index, no row is
		// removed.
		if (action.receiverId != null && positionById.containsKey(action.receiverId)) {
			int giftIndexToRemove = positionById.get(action.receiverId);

			GiftRowAdapter giftAdapter = (GiftRowAdapter) pagerAdapter
					.getPageAdapter(1);
			PromotionItemData giftToRemove = giftAdapter
					.getItemAt(giftIndexToRemove);
			if (giftToRemove != null) {
				giftAdapter.removeItem(giftIndexToRemove);
				rebuildPositionIndex();
				giftAdapter.notifyDataSetChanged();
			}
		}

		// Removing the pending entry means each create reply updates its buddy row only once;
		// status 1 marks it blocked and shows the server message as its note.
		PlayerInfoItem item = promotionsById.remove(action.originalPromotionCode);
		if (item != null) {
			item.selectable = false;
			item.enabled = false;
			item.blocked = action.status == 1;
			item.note = action.createPromotionMessage;
			pagerAdapter.refreshPage(
					2);
		}
	}

	private void cancelNotification() {
		NotificationManager mNotificationManager = (NotificationManager) getBaseActivity()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(1500);
	}

	public void setBuddies(BuddyList[] buddyLists) {
		if (loading) {
			loading = false;
		}

		// A null or empty result shows only the no-buddies text; the buddy adapter is not touched.
		if (buddyLists == null || buddyLists.length <= 0) {
			pagerAdapter.setPageText(2,
					BaseApplication.getInstance().getUserSession().translate("NO_BUDDIES"));
		} else {
			// loop through buddy lists performing post-processing
			RewardsBuddyListAdapter adapter = (RewardsBuddyListAdapter) pagerAdapter
					.getPageAdapter(2);
			// The adapter shows only the first list, but every list is processed below.
			adapter.buddyList = buddyLists[0];

			for (BuddyList list : buddyLists) {
				list.buddies = new Vector<PlayerInfoItem>();

				// copy at most one page of players
				for (int i = 0; i < list.players.length
						&& i < 15; i++) {
					list.buddies.add(list.players[i]);
				}

				// add the paging links if consistent with data we have
				if (list.startIndex
						+ 15 < list.totalCount) {
					list.buddies.add(new PlayerInfoItem(true));
				}
				if (list.startIndex > 0) {
					list.buddies.add(0, new PlayerInfoItem(true));
				}
			}

		}
		pagerAdapter.refreshPageAndScroll(
				2,true);
	}

	private void loadBuddies() {
		// The loading text shows until the LIST_PLAYER_INFO reply reaches setBuddies.
		pagerAdapter.setPageText(2,BaseApplication.getInstance().getUserSession().translate("LOADING_LIST"));
		BaseApplication.getInstance().getDataStore().sendGrid(-1,
				15, 1, 1);
	}

	private void loadPromotions() {
		pagerAdapter.setPageText(1,BaseApplication.getInstance().getUserSession().translate("LOADING_LIST"));
		BaseApplication.getInstance().getDataStore().sendRange(0,
				15);
	}

	void rebuildActionsPage() {
		ActionListAdapter adapter =  (ActionListAdapter) pagerAdapter.getPageAdapter(0);
		// Clears the entries before building them again, the same as the adapter's own
		// notifyDataSetChanged, so no item is listed twice.
		adapter.entries.clear();
		adapter.buildMenuItems();
		pagerAdapter.refreshPage(
				0);
	}

    @Override
    protected BaseSkin createFragmentSkin() {
        return ((DefaultUiFactory)AppContext.instance.getUiFactory()).createGiftsTabsSkin(this);
    }

    /**
     * Called once per page through TabPagerAdapter's cache; any index other than 0 to 2 gets no
     * adapter.
     */
    protected BaseAdapter createAdapter(int pageIndex) {
		if (pageIndex == 1)
			return new GiftRowAdapter(this);
		else if (pageIndex == 2)
			return new RewardsBuddyListAdapter(this);
		else if (pageIndex == 0)
			return new ActionListAdapter(this);
		return null;
	}
}
