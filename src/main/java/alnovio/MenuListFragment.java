/*
 * Abstract menu fragment that shows either a settings list or an earn-gold list in one ListView,
 * backed by ItemListAdapter whose entries SparseArray is keyed by row. setupView creates the
 * adapter and both click listeners, then restores the list type from the arguments; showList
 * clears entries, lets the subclass place fixed items, fills the gaps with built-in items and
 * swaps the click listener. Taps reach onItemAction or onEarnItemAction with the row's action
 * code, which toggle settings in place or open screens and popups. GCM_REGISTER messages refresh
 * the notification row or, when flagged, start the logout that ends in onSignOutFinish.
 */
package alnovio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.ui.components.dialog.InviteFriendsDialog;
import com.telletia.liveholdempro.R;

import java.util.ArrayList;

public abstract class MenuListFragment extends BaseMenuFragment  {
    private static final String TAG = MenuListFragment.class.getSimpleName();
    /**
     * Its entries are keyed by row; click listeners read action codes from it and the handlers
     * rewrite rows through it.
     */
    protected ItemListAdapter adapter;
    private int itemPosition = -1;
    private AdapterView.OnItemClickListener settingsClickListener;
    private AdapterView.OnItemClickListener earnClickListener;
    /**
     * Package-visible so ListRefreshCallback can reshow the same list; null until showList first
     * runs.
     */
    ListType listType;
    /**
     * -1 when no sign-out progress is running; otherwise the id returned by
     * ProgressManager.startProgress.
     */
    private int signOutRequestId = -1;

    @Override
	protected BaseSkin createFragmentSkin() {
		return AppContext.instance.getSkinFactory().createSkin(this);
	}

    protected ListViewHolder getListHolder() {
        // The skin's data must be a ListViewHolder, as EarnListController returns; any other type
        // fails this cast.
        return (ListViewHolder) getSkin().getData();
    }

    /**
     * setupView must run first, since the adapter and both click listeners are created there.
     */
    public void showList(ListType type) {
        listType = type;

        Bundle args = getArguments();
        if(args != null) {
            // Stored as an ordinal that setupView turns back with ListType.values(), so reordering
            // the enum changes which list is restored.
            args.putInt("ListType", type.ordinal());
        }

        // Entries must be empty before filling, because fillEmptySlots counts the subclass's items
        // by the array size.
        adapter.entries.clear();
        ListView listView = getListHolder().listView;
        switch (type) {
            case Settings:
                fillSettingsList();
                listView.setOnItemClickListener(settingsClickListener);
                break;
            case EarnGold:
                fillEarnList();
                listView.setOnItemClickListener(earnClickListener);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Built-in items are gathered in display order; the subclass's fixed items go in first and
     * these fill the remaining rows. The third MenuItem argument is the action code onItemAction
     * switches on.
     */
    private void fillSettingsList() {
        boolean googlePlusUploadAvailable = false;
        boolean facebookUploadAvailable = false;
        ArrayList<MenuItem> rest = new ArrayList<MenuItem>();
		TelletiaPokerApplication worldApplication = TelletiaPokerApplication.applyScreenSize();
        GameAssetLoader inflater =  worldApplication.initPopups();
        GameSettings serverConfiguration=inflater.gameSettings();

        // Language change is offered only when a server config enables it and online mode is on.
        if(serverConfiguration != null && serverConfiguration.multiLanguageActive && BaseApplication.getInstance().isOnlineEnabled())
        {
            rest.add(new MenuItem(30, inflater.translate("LANGUAGE_CHANGE"), 10));
        }

        if(serverConfiguration!=null && serverConfiguration.isSettingsCompleteRegistrationEnabled) {
            // Complete registration appears only for login method 2 when the config enables it.
            if (inflater.getLoginDetails().getLoginMethod() == 2) {
                rest.add(new MenuItem(32, inflater.translate("COMPLETE_REGISTRATION"), 13));
            }
        }
        rest.add(new MenuItem(getSoundItemId(), getSoundText(), 4));

        // The vibration row needs analytics enabled and IdGenerator available.
        if(BaseApplication.getInstance().isAnalyticsEnabled() && IdGenerator.INSTANCE.isAvailable()) {
            rest.add(new MenuItem(getVibrationItemId(), getVibrationText(), 5));
        }

        if(GcmRegistrar.INSTANCE.isGcmSupported()) {
            rest.add(new MenuItem(getNotificationItemId(), getNotificationText(), 6));
        }

        // A linked Google Plus account is only recorded; otherwise an upload row appears when
        // login method 3 is enabled. Facebook below follows the same rule with method 1.
        if (!GooglePlusManager.isCurrentUserLinked()) {
                if (LoginManager.isMethodEnabled(3)) {
                    rest.add(new MenuItem(242, inflater.translate("UPLOAD_GOOGLE_IMAGE"), 16));
                }
        }
        else {
            googlePlusUploadAvailable = true;
        }
        if (!FacebookHelper.isProfileLinked()) {
                if (LoginManager.isMethodEnabled(1)) {
                    rest.add(new MenuItem(26, inflater.translate("UPLOAD_FACEBOOK_IMAGE"), 15));
                }
        }
        else {
            facebookUploadAvailable = true;
        }
        // && binds tighter than ||, so set-image shows when switching is allowed, or when neither
        // account is linked even with a null config. Example: null config and nothing linked give
        // false || true, so the row is added.
        if (serverConfiguration!=null && serverConfiguration.avatarSwitchingAllowed || (!googlePlusUploadAvailable && !facebookUploadAvailable)) {
            rest.add(new MenuItem(36, inflater.translate("BUTTON_SET_IMAGE"), 7));
        }

        rest.add(new MenuItem(32, inflater.translate("BUTTON_CHANGE_NICKNAME"), 8));

        // Password entry only for login method 0.
        if (inflater.getLoginDetails().getLoginMethod() == 0) {
            rest.add(new MenuItem(35, inflater.translate("ENETR_PASSWORD"), 9));
        }

        rest.add(new MenuItem(29, inflater.translate("HELP"), 3));
        if(serverConfiguration != null && serverConfiguration.widgetHelpLink != null)
        {
            rest.add(new MenuItem(41, inflater.translate("WIDGET_HELP"), 14));
        }
        rest.add(new MenuItem(28, inflater.translate("ABOUT"), 11));
        if(serverConfiguration != null && serverConfiguration.signOutActive) {
            rest.add(new MenuItem(31, inflater.translate("BUTTON_SIGN_OUT"), 12));
        }
        // Subclass items go in at their own keys before the gaps are filled.
        fillSettingsItems(adapter.entries);
        fillEmptySlots(rest);
    }

    // Places the given items, in order, into the positions the subclass left empty.
    private void fillEmptySlots(ArrayList<MenuItem> rest) {
        // baseIndex is how many items the subclass placed.
        final int baseIndex = adapter.entries.size();
        int index = -1;
        // Keys 0 to count-1 hold at least rest.size() gaps, since at most baseIndex of them are
        // taken. Example: subclass keys 0 and 3 plus three items give count 5, and keys 1, 2 and 4
        // get the items in order.
        int count = rest.size()+baseIndex;
        int itemsCount = rest.size();
        for(int i = 0; i < count; ++i) {
            if(adapter.entries.get(i) == null) {
                ++index;
                // Extra gaps appear when a subclass key is at or above count; they stay empty once
                // the items run out.
                if(index < itemsCount) {
                    // append falls back to put when the key is below the largest present, so keys
                    // stay sorted.
                    adapter.entries.append(i, rest.get(index));
                }
            }
        }
    }

    /**
     * Same scheme as the settings list: built-in earn items fill the gaps around the subclass's
     * items, and their action codes 0 to 3 are the ones onEarnItemAction handles.
     */
    private void fillEarnList() {
        ArrayList<MenuItem> rest = new ArrayList<MenuItem>();
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        BaseGameSettings settings = dataStore.getGameSettings();

        if(settings != null && settings.facebookActive) {
            rest.add(new MenuItem(32, dataStore.translate("COMPLETE_REGISTRATION"), 1));
        }
        if (isFacebookUploadAvailable()){
            rest.add(new MenuItem(26, dataStore.translate("UPLOAD_FACEBOOK_IMAGE"), 0));
        }
        // The text from the last "com" in the link is the package checked for an installed widget,
        // so the link must contain "com" or substring receives -1 and throws.
        if(settings != null
                && settings.widgetDownloadLink != null
                && !PackageUtils.hasWidgetFromPackage(settings.widgetDownloadLink.substring(settings.widgetDownloadLink.lastIndexOf("com")))) {
            rest.add(new MenuItem(25, dataStore.translate("DOWNLOAD_WIDGET"), 3));
        }
        // Listed until a shortcut exists; action 2 creates one and rebuilds this list.
        if(!BaseApplication.getInstance().getUserSession().isShortcutCreated()) {
            rest.add(new MenuItem(27, dataStore.translate("BUTTON_HOME_SHORTCUT"), 2));
        }
        fillEarnItems(adapter.entries);
        fillEmptySlots(rest);
    }
    /**
     * Subclasses put their fixed items at chosen keys; keys left free below the combined count
     * receive the built-in items.
     */
    protected abstract void fillSettingsItems(SparseArray<MenuItem> stuff);
    protected abstract void fillEarnItems(SparseArray<MenuItem> stuff);

    /**
     * Shown as the name in the About popup.
     */
    abstract protected  String getLabel();
    /**
     * position is the row index, used directly as the entries key when a row is rewritten.
     */
    protected void onItemAction(int position, int action) {
        BaseActivity activityContainer = this.getBaseActivity();
        BaseApplication application = BaseApplication.getInstance();
        BaseDataStore dataStore = application.getUserSession();
        switch (action) {
            case 3:
                // Requires game settings to be present; the help URL opens in a web dialog.
                String help = BaseApplication.getInstance().getUserSession().getGameSettings().helpUrl;
                showMessage(help);
                break;
            case 4:
                // Flips sound, then rewrites this row from the new state. Example: with sound on,
                // a tap turns it off and the row gets the SOUND_TEXT_ON text and icon 37.
                boolean enabled = SoundManager.INSTANCE.isSoundEnabled();
                enabled = !enabled;
                SoundManager.INSTANCE.setSoundEnabled(enabled);
                if(enabled) {
                    Profiler.instance.onSoundEnabled();
                }
                adapter.entries.get(position).title = getSoundText();
                adapter.entries.get(position).iconResId = getSoundItemId();
                adapter.notifyDataSetChanged();
                break;
            case 5:
                // Same toggle pattern for IdGenerator, with the vibration text and icons.
                enabled = IdGenerator.INSTANCE.isEnabled();
                enabled = !enabled;
                IdGenerator.INSTANCE.setEnabled(enabled);
                adapter.entries.get(position).title = getVibrationText();
                adapter.entries.get(position).iconResId = getVibrationItemId();
                adapter.notifyDataSetChanged();
                break;
            case 6:
                // Remembered so the GCM_REGISTER result in onMessage can update this row later.
                itemPosition = position;
                enabled = !GcmRegistrar.INSTANCE.isNotificationsEnabled();
                GcmRegistrar.INSTANCE.setNotificationsEnabled(enabled);
                // Turning on, or any tap while not registered, forces notifications on and starts
                // registration, and the row changes only when the result arrives. Turning off
                // while registered sends the registration state instead. Example: enabled and
                // registered, a tap gives enabled false, so sendGcmRegistration runs.
                if(enabled || !GcmRegistrar.INSTANCE.isRegisteredToServer()) {
                    GcmRegistrar.INSTANCE.setNotificationsEnabled(true);
                    GcmRegistrar.INSTANCE.startRegistration();
                    break;
                }
                if (GcmRegistrar. INSTANCE.isRegisteredToServer()){
                    application.getDataStore().sendGcmRegistration();
                }
                break;
            case 8:
                openNicknameScreen();
                break;
            case 7:
                openSetImageScreen(activityContainer);
                break;
            case 10:
                openLanguageScreen();
                break;
            case 9:
                openPasswordScreen();
                break;
            case 14:
                showMessage(dataStore.getGameSettings().widgetHelpLink);
                break;
            case 13:
                FragmentBuilder completeRegistrationBuilder = MenuScreenNavigator.createScreen(this, 12);
                showPopup(completeRegistrationBuilder.build());
                break;
            case 12:
                showSignOutDialog();
                break;
            case 11: {
                final String label = getLabel();
                // Example: label L, version 1.2 and code 34 give "L  1.2(34)", with two spaces
                // after the label.
                String about = label+"  "+PackageUtils.getAppVersion()+"("+PackageUtils.getAppVersionCode()+")";

                ServerPopupInfo info = ClientHub.getInstance().getMessages().createServerPopupInfo();
                info.setTexts(dataStore.translate("ABOUT"),null, about);
                activityContainer.showPopupDialog(info);
                break;
            }
            case 15:
                // Actions 15 and 16 upload from login methods 1 and 3, the same methods checked
                // when these rows were added.
                requestUpload(1);
                break;
            case 16:
                requestUpload(3);
                break;
        }
    }

    protected void openNicknameScreen() {
        FragmentBuilder nicknameScreenBuilder = MenuScreenNavigator.createScreen(this, 19);
        showPopup(nicknameScreenBuilder.build());
    }

    protected void openPasswordScreen() {
        FragmentBuilder passwordScreenBuilder = MenuScreenNavigator.createScreen(this, 20);
        showPopup(passwordScreenBuilder.build());
    }


    protected void openLanguageScreen() {
        FragmentBuilder languageScreenBuilder = MenuScreenNavigator.createScreen(this, 10);
        showPopup(languageScreenBuilder.build());
    }
    protected void openSetImageScreen(BaseActivity activityContainer) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_settings", true);
        FragmentBuilder setImageBuilder = MenuScreenNavigator.createScreen(this, 17);
        setImageBuilder.setArguments(bundle);
        showPopup(setImageBuilder.build());
    }

    /**
     * Action codes are those set in fillEarnList; position is not used.
     */
    protected void onEarnItemAction(int position, int action) {

        BaseActivity activityContainer = this.getBaseActivity();
        BaseApplication application = BaseApplication.getInstance();
        BaseDataStore dataStore = application.getUserSession();

        switch (action) {
            case 0: {
                requestUpload(1);
                break;
            }
            case 1: {
                FragmentBuilder fbBuilder = MenuScreenNavigator.createScreen(this, 22);
                showPopup(fbBuilder.build());
                break;
            }
            case 2: {
                // After the shortcut is created the earn list is rebuilt, so its row follows
                // isShortcutCreated again.
                AppHelper.createShortcut(application.getLaunchLayout(), application.getLauncherIcon(), true);
                showList(ListType.EarnGold);
                break;
            }
            case 3: {
                // Opens the widget link in whatever activity handles ACTION_VIEW; with none
                // available the error is logged and nothing opens.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataStore.getGameSettings().widgetDownloadLink));
                try {
                    activityContainer.startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    Logger.logError(this, e);
                }
                break;
            }
        }
    }

    /**
     * accountListener is the ListRefreshCallback made in setupView, so a continued request reshows
     * the current list.
     */
    protected void requestUpload(int loginMethod) {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.handleThirdPartyAvatar(loginMethod, accountListener);
    }


    /**
     * The text names what a tap will do: OFF wording while sound is on, ON wording while off, each
     * with a leading space.
     */
    protected String getSoundText() {
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        return SoundManager.INSTANCE.isSoundEnabled() ?  " "+dataStore.translate("SOUND_TEXT_OFF") : " "+dataStore.translate("SOUND_TEXT_ON");
    }

    /**
     * The icon follows the same state as getSoundText.
     */
    protected int getSoundItemId() {
        return SoundManager.INSTANCE.isSoundEnabled() ? 38 : 37;
    }

    protected String getVibrationText() {
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        return IdGenerator.INSTANCE.isEnabled() ?  " "+dataStore.translate("VIBRATION_TEXT_OFF") : " "+dataStore.translate("VIBRATION_TEXT_ON");
    }

    protected int getVibrationItemId() {
        return IdGenerator.INSTANCE.isEnabled() ? 40 : 39;
    }

    /**
     * Notifications count as on only when enabled and registered with the server; if either is
     * missing, the ON text and icon 33 show.
     */
    private int getNotificationItemId() {
        return GcmRegistrar.INSTANCE.isNotificationsEnabled() && GcmRegistrar.INSTANCE.isRegisteredToServer() ? 34 : 33;
    }

    private String getNotificationText() {
        BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
        return GcmRegistrar.INSTANCE.isNotificationsEnabled() && GcmRegistrar.INSTANCE.isRegisteredToServer() ? dataStore.translate("NOTIFICATION_BAR_OFF") : dataStore.translate("NOTIFICATION_BAR_ON");
    }


    private void showMessage(String url) {
        WebDialogOptions options = new WebDialogOptions(url);
        AppHelper.showHelp(getBaseActivity(), options);
    }

    /**
     * Upload is offered only with no linked Facebook profile, a config with facebookActive and
     * login method 1 not connected.
     */
    private boolean isFacebookUploadAvailable() {
		TelletiaPokerApplication worldApplication = TelletiaPokerApplication.applyScreenSize();
        GameAssetLoader inflaterBackwardsCompatibility =  worldApplication.initPopups();

        GameSettings serverConfiguration = inflaterBackwardsCompatibility.gameSettings();
        return !FacebookHelper.isProfileLinked() &&
                serverConfiguration != null &&
                serverConfiguration.facebookActive &&
                !LoginManager.isMethodConnected(1);
    }



    @Override
    public void onMessage(GameMessage gameMessage) {
        MessageType type = gameMessage.getDatatype();
        // Only infrastructure-group types are handled, which makes the cast to InfraEventType
        // valid.
        if (type.getGroupId() == R.id.enum_infra_type) {
            InfraEventType infra = (InfraEventType) type;

		    BaseDataStore dataStore = BaseApplication.getInstance().getUserSession();
            switch (infra) {
                case GCM_REGISTER: {
                    GcmRegisterAction gcmRegisterAction = (GcmRegisterAction) gameMessage;
                    int errorStatus = gcmRegisterAction.status;
                    // A signOut flag unregisters GCM and starts logout, skipping the status
                    // handling.
                    if(gcmRegisterAction.signOut) {
                        GcmRegistrar.INSTANCE.unregister();
                        requestSignOut();
                        break;
                    }
                    GcmRegistrar.INSTANCE.onServiceResult(getBaseActivity(), errorStatus);


                    // A non-zero status is a failure; the message picks register or unregister
                    // wording from the current enabled flag.
                    if(errorStatus != 0) {
                        String error = GcmRegistrar.INSTANCE.isNotificationsEnabled() ? dataStore.translate("COULD_NOT_REGISTER_NOTIFICATIONS") : dataStore.translate("COULD_NOT_UNREGISTER_NOTIFICATIONS");
                        getBaseActivity().showTitledPopUp(error, null, null);
                    }
                    // itemPosition is the row of the last notification tap. It stays -1 if no tap
                    // has happened.
                    MenuItem notificationItem = listType == ListType.Settings && itemPosition >= 0 ? adapter.entries.get(itemPosition) : null;
                    if (notificationItem != null) {
                        notificationItem.title = getNotificationText();
                        notificationItem.iconResId = getNotificationItemId();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }

                case FRIENDS_INVITATION: {
                    Logger.logMessage(this, "friendsInvitation()", gameMessage);
                    // Opens InviteFriendsDialog as a new activity.
                    getBaseActivity().startActivity(new Intent(getBaseActivity(), InviteFriendsDialog.class));
                    break;
                }
            }

        }

    }

    @Override
    protected void setupView(View view, Bundle bundle) {
        // The adapter and listeners must exist before showList runs below.
        adapter = new ItemListAdapter(this);
        settingsClickListener = new MenuItemClickListener(this);
        earnClickListener = new EarnItemClickListener(this);
        getListHolder().listView.setAdapter(adapter);
        Bundle args = getArguments();
        if(args != null) {
            // Bundle.getInt returns 0 for a missing key, so arguments without a list type show
            // Settings.
            int tempListType = args.getInt("ListType");
            ListType list = ListType.values()[tempListType];
            showList(list);
        }
        // Set after the list is shown; uploads started from the list use it.
        accountListener = new ListRefreshCallback(this);
    }

    @Override
    public void onUnhandledEvent(DispatchEvent event) {
        // Any unhandled event ends a running sign-out progress and clears the id so it is not
        // stopped twice.
        if(signOutRequestId != -1) {
            ProgressManager.stopProgress(signOutRequestId);
            signOutRequestId= -1;
        }
    }
	
    @Override
    protected EventsBundle getEventsBundle() {
        EventsBundle bundle = new EventsBundle();
        bundle.eventsEnabled = true;
        bundle.backEnabled = true;
        return bundle;
    }

    /**
     * Yes runs SignOutAction on the data store; No carries no task.
     */
    public void showSignOutDialog() {
        BaseActivity activity = this.getBaseActivity();
        ServerPopupInfo popup = ClientHub.getInstance().getMessages().createServerPopupInfo();

        BaseApplication application = BaseApplication.getInstance();
        ServerCommandSender sender = application.getDataStore();
        BaseDataStore dataStore = application.getUserSession();

        SignOutAction signOutAction = new SignOutAction(this, sender);
        popup.setTexts(dataStore.translate("BUTTON_SIGN_OUT").toUpperCase(), null,
            dataStore.translate("SIGN_OUT_CONFERMATION_MESSAGE"));
        popup.setButtons(new ButtonInfo(signOutAction, dataStore.translate("BUTTON_YES")),
            new ButtonInfo((ChainedTask)null, dataStore.translate("BUTTON_NO")));
        popup.popupType = 0;
        activity.showPopupDialog(popup);
    }


    public void requestSignOut() {
        Logger.logDebug(TAG, "logout()");
        final String text = BaseApplication.getInstance().getUserSession().translate("BUTTON_SIGN_OUT");
        // The id is kept so onSignOutFinish or onUnhandledEvent can stop this progress.
        signOutRequestId = ProgressManager.startProgress(text);
        ConnectListener listener = new SignOutCallback(this);
        ConnectRequests requests = ConnectRequests.create(listener);
        LoginManager.getInstance().requestLogout(requests);
    }

    public void onSignOutFinish() {
        Logger.logDebug(TAG, "onSignoutFinish()");
        ProgressManager.stopProgress(signOutRequestId);
        FragmentBuilder loginScreenBuilder = MenuScreenNavigator.createScreen(this, 8).withoutBackStack();
        showPopup(loginScreenBuilder.build());
    }

}
