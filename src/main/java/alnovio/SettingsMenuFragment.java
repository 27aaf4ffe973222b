/*
 * Drives the settings and earn-coins menus. Their items depend on login state and game settings,
 * and each item's action code is dispatched in onItemAction or onEarnItemAction. Change Server
 * requests the server list, onMessage receives the reply, and a dialog with a ServerSelectListener
 * shows it. Account actions use accountListener, whose success callback redraws the list stored in
 * currentMenu.
 */
package alnovio;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

public class SettingsMenuFragment extends MenuListFragment {
	
	/**
	 * showList records the menu here so a later refresh can redraw the same list.
	 */
	ListType currentMenu;
	
	@Override
	protected void setupView(View layoutView, Bundle savedInstanceState) {
		super.setupView(layoutView, savedInstanceState);
		// accountListener must exist before any account item is tapped, so it is created during
		// view setup.
		accountListener = new SettingsRequestListener(this);
	}
	
	@Override
	protected BaseSkin createFragmentSkin() 
	{
		return new SettingsEarnMenu(this);
	}
	
	@Override
	public void showList(ListType menuList)
	{
		currentMenu = menuList;
		// The header, shadow and analytics screen name are set per list type before the base class
		// shows the list.
		switch(currentMenu)
		{
			case Settings:
				getListHolder().titleView.setText(BaseApplication.getInstance().getUserSession().translate("SETTINGS_TITLE"));
				getListHolder().topLayout.setVisibility(View.VISIBLE);
				((SettingsViewHolder)getListHolder()).shadowImage.setVisibility(View.VISIBLE);
				AnalyticsReporter.reportScreen("Settings");
				break;
			case EarnGold:
				((SettingsViewHolder)getListHolder()).shadowImage.setVisibility(View.GONE);
				getListHolder().topLayout.setVisibility(View.GONE);
				AnalyticsReporter.reportScreen("Earn Coins");
				break;
			default:
				break;
		}
		super.showList(menuList);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup, Bundle saved) {
	    // Inflated against the parent without attaching, then the back button is wired and the
	    // skin binds its views.
	    View layoutView = inflater.inflate(getSkin().getInflateId(), viewgroup, false);
	    initBackButton(layoutView);
	    getSkin().bindView(layoutView);
	    
	    return layoutView;
	}

	@Override
	protected void fillSettingsItems(SparseArray<MenuItem> itemsVector) {
		GameAssetLoader screen = TelletiaPokerApplication.applyScreenSize().initPopups();
		GameSettings gss = screen.gameSettings();
		// Keys grow in append order, so each SparseArray.append lands at the end; a key that is
		// not the largest falls back to an ordinary put.
		int index = 0;
		
		// The Google connect item appears only when third-party login is on and login method 3 is
		// not yet enabled.
		if (!LoginManager.isMethodEnabled(3) && LoginManager.isThirdPartyLoginEnabled()) {
			itemsVector.append(index++, new MenuItem(242, screen.translate("SETTINGS_CONNECT_TO_GOOGLE"), 105));
		}

		if (!LoginManager.isMethodEnabled(1)) {
			itemsVector.append(index++, new MenuItem(241, screen.translate("SETTINGS_CONNECT_TO_FACEBOOK"), 103));
		}

		if (LoginManager.isThirdPartyLoginEnabled() && gss != null && gss.gpLeaderboardSettingsLinkActive) {
			itemsVector.append(index++, new MenuItem(244, screen.translate(screen.translate("SETTINGS_LINK_TO_GOOGLE_LEADERBOARD")), 106));
		}

		if (LoginManager.isThirdPartyLoginEnabled() && gss != null && gss.gpAchievementsSettingsLinkActive) {
			itemsVector.append(index++, new MenuItem(239, screen.translate(screen.translate("SETTINGS_LINK_TO_GOOGLE_ACHIEVEMENTS")), 107));
		}

		// Every item from here on needs game settings, so a null gss omits them.
		if(gss != null && gss.leaderBoardSettingsEnabled){
			itemsVector.append(index++, new MenuItem(243, screen.translate(screen.translate("SETTINGS_LEADERBOARD")), 108));
	    }
		
		if(gss != null && gss.changeServersSettingsEnabled) {
			itemsVector.append(index++, new MenuItem(240, screen.translate("SETTINGS_CHANGE_SERVER"), 100));
		}
		
		if(gss != null && gss.isUserRemindersEnabled){
			// If key 6 exists, its index is used as the key; otherwise the key is max(4, index).
			// With items at keys 0–1 that gives key 4, and with keys 0–5 it gives key 6.
			int insertIndex = itemsVector.indexOfKey(6);
			if (insertIndex < 0) {
				insertIndex = Math.max(4, index);
			}
			itemsVector.append(insertIndex, new MenuItem(fillSettingsList(), fillEarnList(), 104));
		}
	}
	
	/**
	 * Picks the reminders icon id from whether reminders are active.
	 */
	private int fillSettingsList() {
		 GameAssetLoader screen = TelletiaPokerApplication.applyScreenSize().initPopups();
		return screen.loadRemindersActive() 
				? 34 : 
					33;
	}

	/**
	 * The label names the action a tap performs: OFF while reminders are active, ON otherwise.
	 */
	private String fillEarnList() {
		 GameAssetLoader screen = TelletiaPokerApplication.applyScreenSize().initPopups();
		return screen.loadRemindersActive() 
				? screen.translate(screen.translate("MENU_SETTINGS_REMINDERS_OFF")) : 
					screen.translate(screen.translate("MENU_SETTINGS_REMINDERS_ON"));
	}

	
	@Override
	protected void fillEarnItems(SparseArray<MenuItem> itemsVector) {
		GameAssetLoader screen = TelletiaPokerApplication.applyScreenSize().initPopups();
		// The earn list uses fixed keys, lottery at 7 and the image upload at 2.
		itemsVector.append(7, new MenuItem(146, screen.translate("LOTTERY"), 100));
		
		if (getNotificationItemId()) 
			itemsVector.append(2, new MenuItem(242, screen.translate("UPLOAD_GOOGLE_IMAGE"), 101));
	}
	
	@Override
	public void onUnhandledEvent(DispatchEvent pendingEvent) {
	    
	}

	@Override
	protected String getLabel() {
		return BaseApplication.getInstance().getUserSession().translate("ABOUT_TEXT");
	}
	
	@Override
	protected void onItemAction(int position, int index) {
		GameAssetLoader screen = TelletiaPokerApplication.applyScreenSize().initPopups();
		// Cases match the last MenuItem argument used in fillSettingsItems.
		switch (index) {
		case 100:
			// Only sends the request; the reply arrives as LIST_SERVERS in onMessage.
			BaseApplication.getInstance().getDataStore().requestServerList();
			break;
		case 103: {
	        AccountInfo info = ConnectRequests.create(1, accountListener);
	        LoginManager.getInstance().handleUpgradeRequest(info);
	        AnalyticsTracker.trackLoginClick(getBaseActivity().getLayoutId());
	        break;
	    }
		case 105:{
	        AccountInfo info = ConnectRequests.create(3, accountListener);
	        LoginManager.getInstance().handleUpgradeRequest(info);
	        AnalyticsTracker.trackScreenClick(3, getBaseActivity().getLayoutId());
	        break;
		}
		case 106: {
			String leaderboardId = getBaseActivity().getResources().getString(R.string.leaderboard_best_rank);
			ThirdPartyController.getGooglePlusManager(getBaseActivity()).showLeaderboard(leaderboardId, accountListener);
			break;
		}
		case 107:
			ThirdPartyController.getGooglePlusManager(getBaseActivity()).showAchievements(accountListener);
			break;
		case 108:
			showPopup(MenuScreenNavigator.create(this, 24).build());
			break;
		case 104: {
			// Flips the stored reminder state, then rewrites this entry's title and icon in place
			// and redraws the list.
			screen.saveRemindersActive(screen.loadRemindersActive() ? false : true);
			adapter.entries.get(position).title = fillEarnList();
			adapter.entries.get(position).iconResId = fillSettingsList();
			adapter.notifyDataSetChanged();
			break;
		}
		default:
			super.onItemAction(position, index);
			break;
		}
	}
	
	@Override
	protected void onEarnItemAction(int position, int index) {
		// The base handler runs first for every earn item; codes 100 and 101 here belong to the
		// earn list, not the settings list.
		super.onEarnItemAction(position, index);
		switch (index){
		case 100:{
			showPopup(MenuScreenNavigator.create(this, 26).build());
			break;
		}
		case 101:{
			LoginManager.getInstance().handleThirdPartyAvatar(3, accountListener);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onMessage(GameMessage refMessage) {
		MessageType datatype = refMessage.getDatatype();
		switch (datatype.getTypeId()) {
		case R.id.enum_infra_type:
			InfraEventType eventType = (InfraEventType) datatype;
			switch (eventType) {
			case LIST_SERVERS:
				showServerDialog((ServerEntry[]) ((ListData) refMessage).getElements());
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// Every message reaches the base handler after the server-list check.
		super.onMessage(refMessage);
	}
	
	private void showServerDialog(final ServerEntry[] _servers) {
		BaseActivity activity = this.getBaseActivity();
		BaseDataStore session = BaseApplication.getInstance().getUserSession();
		// An empty server list shows a popup saying the change is not possible instead of an empty
		// dialog.
		if (_servers.length == 0) {
			ServerPopupInfo popup = ClientHub.getInstance().getMessages().createServerPopupInfo();
			popup.setTexts(null, null, session.translate("CHANGE_SERVER_NOT_POS"));
			activity.showPopupDialog(popup);
		} else {
			// One extra slot holds Cancel at index _servers.length, which ServerSelectListener
			// treats as dismiss only.
			String[] choices = new String[_servers.length + 1];
			for (int i = 0; i < _servers.length; ++i) {
				choices[i] = _servers[i].name;
			}
			choices[choices.length - 1] = session.translate("BUTTON_CANCEL");
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(session.translate("CHANGE_SERVER"));
			builder.setItems(choices, new ServerSelectListener(this, _servers));
			AlertDialog dialog = builder.create();
			AnalyticsReporter.reportScreen("Change Server");
			dialog.show();
		}
	}
	
	@Override
	public void onSignOutFinish() {
		// super opens screen 8 without back stack, which clears the stack while this fragment
		// still has its activity.
		super.onSignOutFinish();
	}
	
	private boolean getNotificationItemId() {
		
		if (!GooglePlusManager.isCurrentUserLinked() && LoginManager.isThirdPartyLoginEnabled() && !LoginManager.isMethodEnabled(3)) {
		}

		return false;
	}
}
