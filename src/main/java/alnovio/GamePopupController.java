/*
 * Runs the popup queue and related game-menu actions for the host screen. Server popups enter
 * through enqueuePopup. Those with per-screen timing wait in pendingPopups until showPopupForEvent
 * or closePopupWithHandler moves them on; the rest go into activePopups, which showNextPopup
 * displays only after a series of screen, login and dispatch checks. The static popupsDispatching
 * flag holds display back in between; server dispatch events and the delay that
 * schedulePopupTimeout posts set and clear it. Scene updates also cache timed bonus steps,
 * re-queue a popup after a server error, and send friend invitations through the channel that
 * onInviteButtonClicked chose.
 */
package alnovio;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Button;

import com.telletia.holdem.activities.ChannelMenuActivity;
import com.telletia.holdem.activities.base.DPBaseActivity;
import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;
import com.telletia.liveholdempro.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

public class GamePopupController extends ScreenController implements EventHandler {

    /**
     * Static, so every controller instance shares it. runChildren returns it, enqueuePopup
     * re-sorts it after each add, and onPopupShown removes a popup once it is displayed.
     */
    public static final Vector<ServerPopupInfo> activePopups = new Vector();
    /**
     * Holds popups that carry timing data and wait for their screen and event. It is kept sorted,
     * and a popup leaves it once its timing map is empty.
     */
    public static final Vector<ServerPopupInfo> pendingPopups = new Vector();
    /**
     * True while the server is dispatching popups or a post-dismiss delay is running. While it is
     * set, showNextPopup and showPopupForEvent show nothing.
     */
    static boolean popupsDispatching;
    /**
     * Button action bound by bindDismissListener, so a popup button presses back on the activity.
     */
    ChainedTask backHandler;
    LoadBatch eventBus;
    /**
     * Set by setInviteChannel, enableMailInvites or enableSmsInvites. sendInvite switches on it,
     * so it has to be set before a FRIENDS_INVITATION message arrives.
     */
    InviteChannel inviteChannel;
    /**
     * Set when a type 1008 popup is shown, cleared by parseExternalScreenIntent, and reported by
     * restorePopups.
     */
    private boolean popupDismissed;
    /**
     * Holds at most one callback. runWhenPopupsClear stores it; PopupDismissListener runs it and
     * then clears it.
     */
    PopupsClearedCallback pendingCallback;
    private int gameType;
    /**
     * Non-null exactly while the observer is registered, which keeps register and unregister from
     * repeating.
     */
    private ContentObserver rotationObserver;

    /**
     * Registers the controller on its own event bus for ENTER_GAME events.
     */
    public GamePopupController(ActivityHost activity) {
        super(activity);
        backHandler = new ActivityBackHandler(this);
        eventBus = new LoadBatch();
        eventBus.addListener(EnterGameEventType.ENTER_GAME, this);
    }

    @Override
    public void onHostCreate(Bundle savedInstanceState) {
        super.onHostCreate(savedInstanceState);
        Activity rawActivity = (Activity) this.activity;
        ViewUtils.setOrientationFromSensor(rawActivity);
        registerRotationObserver(rawActivity);
    }

    /**
     * Pairs with runWithChildren, which unregisters the observer. Registering again here does
     * nothing if the observer is still registered, and the orientation is reapplied from the
     * current setting.
     */
    @Override
    public void doWork() {
        super.doWork();
        Activity rawActivity = (Activity) this.activity;
        registerRotationObserver(rawActivity);
        ViewUtils.setOrientationFromSensor(rawActivity);
    }

    @Override
    public void runWithChildren() {
        super.runWithChildren();
        Activity rawActivity = (Activity) this.activity;
        unregisterRotationObserver(rawActivity);
    }

    @Override
    protected void onPopupShown(ServerPopupInfo popup) {
        // Dropping the shown popup from activePopups keeps showNextPopup from showing it again.
        runChildren().remove(popup);
        if (popup.extraText != null) {
            String screenTitle;
            screenTitle = popup.extraText;
            AnalyticsReporter.reportScreen("Popup " + screenTitle);
        }
        if ((popup.popupType == 1008)) {
            popupDismissed = true;
        }
    }

    @Override
    protected Vector<ServerPopupInfo> runChildren() {
        return activePopups;
    }


    public void parseExternalScreenIntent() {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        popupDismissed = false;
    }

    public boolean restorePopups() {
        return popupDismissed;
    }

    @Override
    public void onDisconnect(ErrorResult errResult) {
        super.onDisconnect(errResult);
        // Only code 3 gets extra handling, a reset of the login action and dynamic resources;
        // other codes get only the base handling.
        int errorCode = errResult.getCode();
        switch (errorCode) {
            case 3:
                LoginAction.reset();
                DynamicResourceManager.reset();
            default:
                break;
        }
    }

    @Override
    public void onSceneUpdate(GameMessage msg) {
        MessageType type = msg.getDatatype();
        // Only infra-type messages get extra handling; every message still reaches the base class
        // exactly once.
        if (type.getId() == R.id.enum_infra_type) {
            switch ((InfraEventType) type) {
                case ACCOUNT_INFO:
                    GooglePlayReporter.INSTANCE.reportLeaderboardRank(activity,
                            BaseApplication.getInstance().getUserSession().getProfileAge());
                    break;
                case LIST_TIMED_BONUS_STEPS:
                    // The list message carries TimedBonusStep elements, which are cached globally
                    // by bonus type.
                    TimedBonusStep[] schedule = (TimedBonusStep[]) ((ListData) msg).getElements();
                    cacheTimedBonusSteps(schedule);
                    break;
                case SERVER_ERROR:
                    // Taken before the base class handles the error, so reshowPopup sees the popup
                    // that was showing when the error arrived. The early return keeps the base
                    // class from getting the message twice.
                    ServerPopupInfo currentPopup = currentPopup();
                    super.onSceneUpdate(msg);
                    reshowPopup(currentPopup, 555);
                    return;
                case FRIENDS_INVITATION:
                    FriendsInvitationAction invitation = (FriendsInvitationAction) msg;
                    sendInvite(invitation);
                    break;
                default:
                    break;
            }

        }
        super.onSceneUpdate(msg);
    }

    @Override
    public void onError(ServerErrorData error) {
        // CustomError is swallowed here; every other code goes to the base class.
        switch (error.errorCode) {
            case CustomError:
                break;
            default:
                super.onError(error);
                break;
        }
    }

    @Override
    public void onServerMessage(InternalData msg) {
        // The base class sees the message first. The dispatch flag then follows the start and end
        // events, and every event, POPUPS_DISPATCH_ENDED included, tries to show the next queued
        // popup.
        super.onServerMessage(msg);
        ConnectionEvent eventType = (ConnectionEvent) msg.getDatatype();
        switch (eventType) {
            case POPUPS_DISPATCH_STARTED:
                popupsDispatching = true;
                break;
            case POPUPS_DISPATCH_ENDED:
                popupsDispatching = false;
                break;
        }
        showNextPopup(eventType);
    }

    /**
     * Re-queues only when the popup is not null and its type matches errorId. SERVER_ERROR passes
     * 555, so a type 555 popup that was showing is marked neither primary nor critical and goes
     * back through enqueuePopup.
     */
    private void reshowPopup(ServerPopupInfo popup, int errorId) {
        if ((popup != null) && (errorId == popup.popupType)) {
            popup.primaryDialog = false;
            popup.criticalPopup = false;
            enqueuePopup(popup);
        }
    }

    /**
     * Takes the dialog's createContentView result as the popup it shows; with no dialog there is
     * none.
     */
    private ServerPopupInfo currentPopup() {
        return (ServerPopupInfo) ((popupDialog != null) ? popupDialog.createContentView() : null);
    }

    /**
     * Maps each bonusTypeId to its step amounts as Long values and stores the map globally under
     * TimedBonusStepsList. For example, a step with type 2 and amounts 100 and 250 becomes 2 →
     * [100, 250]. A later step with the same type replaces it, and an empty schedule stores an
     * empty map.
     */
    private void cacheTimedBonusSteps(TimedBonusStep[] schedule) {
        HashMap cache = new HashMap();
        for (TimedBonusStep step : schedule) {
            Integer stepType = step.bonusTypeId;
            Long[] values = new Long[step.stepAmounts.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = Long.valueOf(step.stepAmounts[i]);
            }
            cache.put(stepType, values);
        }
        TelletiaPokerApplication.putGlobal("TimedBonusStepsList", cache);
    }

    private void showNextPopup(ConnectionEvent eventType) {
        // The base display runs only when something is queued and no dispatch is under way.
        if ((!popupsDispatching) && (!runChildren().isEmpty())) {
            showNextPopup();
        }
    }

    @Override
    public void onDispatchEvent(DispatchEvent event) {
        // Only macro type 1002 is routed to onEnterGame; it then falls through to default, which
        // just breaks.
        switch (event.getDispatchMacroType()) {
            case 1002:
                onEnterGame((EnterGameEvent) event);
            default:
                break;
        }
    }

    private void onEnterGame(EnterGameEvent event) {
        switch (event.getEventType()) {
            case ENTER_GAME:
                // Entering a game clears queued popups before it opens screen 4 and stops the
                // progress indicator for gameType.
                clearPopups(true);
                FragmentBuilder nav = MenuScreenNavigator.createScreen(activity, 4);
                activity.showScreen(nav.build());
                ProgressManager.stopProgress(gameType);
                Profiler.INSTANCE.report();
                break;
            default:
                break;
        }
    }

    @Override
    protected Button getBackButton() {
        Button btn = (Button) activity.getHostActivity().findViewById(R.id.BackBtnTop);
        return btn;
    }

    // Popups are held back while the current screen or state does not allow them,
    // unless the first queued popup must be shown right away.
    @Override
    public void showNextPopup() {
        // The asset loader is read up front for the currency check below.
        TelletiaPokerApplication app = TelletiaPokerApplication.applyScreenSize();
        GameAssetLoader manager = app.initPopups();
        // A first popup that has player data skips every check below. A dialog that is already
        // showing is dismissed with its listener removed first, so PopupDismissListener neither
        // starts a delay nor runs the pending callback for it.
        if (!isFirstPopupBlocking()) {
            // The checks run in order, and any one of them returns without showing: a table screen
            // with a logged-in session, login not done, a no-popup screen, a paused activity on a
            // blocking screen, a running dispatch, or screen 4 with a server error or the buy-gold
            // overlay.
            if (isTableWithActiveSession()) {
                return;
            }

            if (!LoginAction.getInstance().isDone()) {
                return;
            }
            if (isInNoPopupScreen()) {
                return;
            }

            // When the server has converted the currency and the player has not, a paused activity on a
            // blocking screen does not hold popups back.
            boolean alwaysVisible = ((manager.isServerCurrencyConverted()) && (!manager.isCurrencyConverted()));
            if (!alwaysVisible) {
                if (activity.isPaused() && isInBlockingScreen()) {
                    return;
                }
            }

            if (popupsDispatching) {
                return;
            }
            if (isInChannelWithOffer()) {
                return;
            }
        } else if ((popupDialog != null) && (popupDialog.isShowing())) {
            popupDialog.setOnDismissListener(null);
            popupDialog.dismiss();
        }
        super.showNextPopup();
    }

    /**
     * Only screen 4 can hold popups back here, when the scheduler reports a server error or the
     * buy-gold overlay is visible. A null activity or scheduler counts as no block.
     */
    private boolean isInChannelWithOffer() {
        if (activity != null) {
            boolean show = activity.getLayoutId() == 4;
            if (show) {
                PopupManager p = StageManager.INSTANCE.getScheduler();
                if (p != null) {
                    PopupManager scheduler = p;
                    if (scheduler.reportServerError()) {
                        return true;
                    }
                }
                BuyGoldOverlay overlay = BuyGoldOverlay.instance;
                if (overlay != null && overlay.isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks only at the head of the sorted queue; an empty or null queue never blocks.
     */
    private boolean isFirstPopupBlocking() {
        Vector<ServerPopupInfo> popups = runChildren();
        if ((popups != null) && (!popups.isEmpty())) {
            ServerPopupInfo popup = popups.firstElement();
            return ViewUtils.hasPlayerData(popup);
        }
        return false;
    }

    /**
     * Layout 15 blocks in addition to every no-popup screen; this check is consulted only while
     * the activity is paused.
     */
    private boolean isInBlockingScreen() {
        switch (activity.getLayoutId()) {
            case 15:
                return true;
        }
        return isInNoPopupScreen();
    }

    /**
     * Layouts 0, 1, 2, 8, 16, 25 and 27 never show popups; with no activity the answer is false.
     */
    public boolean isInNoPopupScreen() {
        if (activity != null) {
            switch (activity.getLayoutId()) {
                case 0:
                case 1:
                case 2:
                case 8:
                case 16:
                case 25:
                case 27:
                    return true;
            }

        }
        return false;
    }

    /**
     * True only when popups are queued, the session has login details with a method other than -1,
     * and the layout is 8.
     */
    private boolean isTableWithActiveSession() {
        Vector<ServerPopupInfo> popups = runChildren();
        if ((popups != null) && (!popups.isEmpty())) {
            BaseDataStore session = BaseApplication.getInstance().getUserSession();
            LoginDetails loginDetails = session.getLoginDetails();
            if ((loginDetails == null) || (loginDetails.getLoginMethod() == -1)) {
                return false;
            }
            if (activity.getLayoutId() == 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the request message, if one is given, and the table parameters globally, refreshes
     * the table controller if one exists, then navigates. Off screen 4 it opens the table screen
     * through the navigator and clears backPressedToMainMenu. On screen 4 the host must be a
     * ChannelMenuActivity; it opens the game directly and the flag is set. Null parameters fall
     * back to the defaults from TableParamsBuilder.
     */
    public void leaveTableAndNavigate(BaseProtocolMessage baseProtocolMessage, TableParams tableParams) {
        CrashReporter.log("LeaveTableFromNavigationMenu");
        if (baseProtocolMessage != null) {
            TelletiaPokerApplication.putGlobal("ProtocolRequestMsgKey", baseProtocolMessage);
        }
        if (tableParams == null) {
            tableParams = TableParamsBuilder.createDefault();
        }
        storeGameParams(tableParams);
        TableController tableController = StageManager.INSTANCE.getHoldemController();
        if (tableController != null) {
            TableController tableScreen = tableController;
            tableScreen.refreshView();
        }
        if (activity.getLayoutId() != 4) {
            TableSettings tableSettings = new TableSettings(4, tableParams);
            FragmentBuilder nav = MenuScreenNavigator.openTableScreen(activity, 4, tableSettings, new String[0]);
            activity.showScreen(nav.build());
            DPBaseActivity.backPressedToMainMenu = false;
            return;
        }
        ((ChannelMenuActivity) activity).openGame(tableParams);
        DPBaseActivity.backPressedToMainMenu = true;
    }

    private void storeGameParams(TableParams gameParams) {
        TelletiaPokerApplication.putGlobal("ProtocolGameParamsKey", gameParams);
        // The game key is derived from the same parameters and cached under gameTypeCode.
        String gameType = DynamicResourceManager.gameKeyOf(gameParams);
        CacheManager.INSTANCE.putString("gameTypeCode", gameType);
    }

    public void leaveTable(BaseProtocolMessage baseProtocolMessage) {
        leaveTableAndNavigate(baseProtocolMessage, null);
    }

    @Override
    public void enqueuePopup(ServerPopupInfo popup) {
        // Every popup that reaches here must be a PopupData, because the timing fields are read
        // from it.
        PopupData popupData = (PopupData) popup;
        // Outside screen 4, types that GamePopup supports are dropped without being queued.
        if (isPopupSuppressed(popupData)) {
            return;
        }
        // Worked example on screen 4: a new popup timed START there is added to pendingPopups and
        // matched by showPopupForEvent. closePopupWithHandler then removes key 4, leaving an empty
        // map, and calls back here. The popup is already pending now, so the else branch removes
        // it from pendingPopups and queues it for display.
        if ((popupData.popupTimingData != null) && (!pendingPopups.contains(popupData))) {
            pendingPopups.add(popupData);
            Collections.sort(pendingPopups);
            showPopupForEvent(ScreenTiming.START);
        } else {
            // An emptied timing map means every screen has been handled, so the popup no longer
            // waits in pendingPopups.
            if ((popupData.popupTimingData != null) && (popupData.popupTimingData.isEmpty())) {
                pendingPopups.remove(popupData);
            }
            // Type 1004 popups are never queued; their click action runs at once.
            if (popupData.popupType == 1004) {
                popupData.handleClick(activity);
            } else {
                Vector<ServerPopupInfo> popups = runChildren();
                popups.add(popupData);
                Collections.sort(popups);
                showNextPopup();
            }
        }
    }

    private boolean isPopupSuppressed(ServerPopupInfo popup) {
        return (activity.getLayoutId() != 4)
                && (GamePopup.isSupportedType(popup));
    }

    public boolean showPopupForEvent(ScreenTiming currentEvent) {
        // Does nothing during a dispatch. Otherwise it passes on the first pending popup, in
        // sorted order, whose timing for the current layout equals the event. It returns right
        // after, which matters because that call can remove the popup from pendingPopups while the
        // loop iterates it.
        if (!popupsDispatching) {
            int currentScreenId = activity.getLayoutId();
            for (ServerPopupInfo popup : pendingPopups) {
                PopupData p = (PopupData) popup;
                if (p.popupTimingData == null) {
                    continue;
                }
                if ((p.popupTimingData.containsKey(currentScreenId))
                        && (p.popupTimingData.get(currentScreenId) == currentEvent)) {
                    bindDismissListener(p);
                    return true;
                }
            }
        }
        return false;
    }

    public void onInviteButtonClicked() {
        GameAssetLoader manager = TelletiaPokerApplication.applyScreenSize().initPopups();
        GameSettings settings = manager.gameSettings();
        // Facebook enabled while email and SMS are both unusable opens screen 120. Email counts as
        // usable when it is enabled and the device can send mail. SMS counts as usable when the
        // device has telephony, SMS is enabled and the device can send texts.
        if ((settings.inviteFriendsFacebookActive)
                && ((!settings.inviteFriendsEmailActive)
                || (!ViewUtils.canSendEmail(activity.getHostActivity())))
                && ((!DeviceUtils.hasTelephonyFeature())
                || (!settings.inviteFriendsSmsActive)
                || (!ViewUtils.canSendSms(activity.getHostActivity())))) {
            openPromptScreen();
            return;
        }
        // When only email is usable, the mail channel is selected; for example, Facebook off,
        // email on and sendable, and no telephony ends here.
        if ((!settings.inviteFriendsFacebookActive)
                && (settings.inviteFriendsEmailActive)
                && (ViewUtils.canSendEmail(activity.getHostActivity()))
                && ((!DeviceUtils.hasTelephonyFeature())
                || (!settings.inviteFriendsSmsActive)
                || (!ViewUtils.canSendSms(activity.getHostActivity())))) {
            enableMailInvites();
            return;
        }
        // When only SMS is usable, the SMS channel is selected.
        if ((!settings.inviteFriendsFacebookActive)
                && ((!settings.inviteFriendsEmailActive)
                || (!ViewUtils.canSendEmail(activity.getHostActivity())))
                && (DeviceUtils.hasTelephonyFeature())
                && (settings.inviteFriendsSmsActive)
                && (ViewUtils.canSendSms(activity.getHostActivity()))) {
            enableSmsInvites();
            return;
        }
        // Any other mix, including several usable channels or none, lets the user choose in a
        // dialog.
        InviteChannelDialog dialog = new InviteChannelDialog((BaseActivity) activity);
        dialog.show();
    }

    public void setInviteChannel(InviteChannel inviteChannel) {
        this.inviteChannel = inviteChannel;
    }

    private void openPromptScreen() {
        FragmentBuilder nav = MenuScreenNavigator.createScreen(activity, 120);
        activity.showScreen(nav.build());
    }

    /**
     * Sets the invite count to 1 and picks the channel. The invitation itself goes out when a
     * FRIENDS_INVITATION message reaches sendInvite.
     */
    private void enableMailInvites() {
        BaseApplication application = BaseApplication.getInstance();
        ServerCommandSender store = application.getDataStore();
        store.setInviteCount(1);
        inviteChannel = InviteChannel.MAIL;
    }

    private void enableSmsInvites() {
        BaseApplication application = BaseApplication.getInstance();
        ServerCommandSender store = application.getDataStore();
        store.setInviteCount(1);
        inviteChannel = InviteChannel.SMS;
    }

    public void sendInvite(FriendsInvitationAction invitation) {
        InviteChannel currentChannel = inviteChannel;
        switch (currentChannel) {
            case MAIL:
                sendInviteByMail(invitation);
                break;
            case SMS:
                sendInviteBySms(invitation);
                break;
            default:
                break;
        }
    }

    /**
     * Recipients, when given, are joined with commas into the mailto URI; sendInvite passes none.
     */
    public void sendInviteByMail(FriendsInvitationAction invitation, String... to) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        // With no addresses given, the bare "mailto:" and "smsto:" URIs leave the recipient empty
        // for the user to fill in the chosen app.
        intent.setData(Uri.parse("mailto:" + TextUtils.join(",", to)));
        intent.putExtra("android.intent.extra.SUBJECT", invitation.subject);
        intent.putExtra("android.intent.extra.TEXT", invitation.body);
        activity.getHostActivity().startActivity(intent);
    }

    private void sendInviteBySms(FriendsInvitationAction invitation) {
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("smsto:"));
        // The body goes in the sms_body extra, which messaging apps read as the prefilled text.
        intent.putExtra("sms_body", invitation.body);
        activity.getHostActivity().startActivity(intent);
    }

    public void bindDismissListener(ServerPopupInfo popup) {
        closePopupWithHandler(popup, backHandler);
    }

    /**
     * Applies when the popup is timed EXIT for the current layout. Without a second button, button
     * 2 gets the handler. If the second button yields no action for this activity, button 1 gets
     * the handler too. Button 2 is set to the handler in every case. The current layout is then
     * removed from the timing map so the popup cannot match this screen again, and the popup is
     * re-queued.
     */
    public void closePopupWithHandler(ServerPopupInfo currentPopup, ChainedTask handler) {
        PopupData popup = (PopupData) currentPopup;
        int activityId = activity.getLayoutId();
        if ((popup.popupTimingData != null)
                && (ScreenTiming.EXIT == popup.popupTimingData
                .get(activityId))) {
            ButtonInfo button = popup.getSecondButton();
            if (button == null) {
                popup.setButton(2, handler);
            }
            if (button != null && button.createAction(activity) == null) {
                popup.setButton(1, handler);
            }
            popup.setButton(2, handler);
        }
        if (popup.popupTimingData != null) {
            popup.popupTimingData.remove(Integer.valueOf(activityId));
        }
        enqueuePopup(popup);
    }

    @Override
    protected PopupDismissHandler createDismissListener(ServerPopupInfo popup) {
        // The returned listener links a dismissal to schedulePopupTimeout and the pending
        // callback.
        return new PopupDismissListener(this, popup);
    }

    final void schedulePopupTimeout(ServerPopupInfo popup) {
        // Only a PopupData with a positive nextPopupDelay holds the queue. The flag blocks showing
        // until PopupResetTask runs after the delay and clears it; other popups leave the flag
        // unchanged.
        if ((popup instanceof PopupData)) {
            PopupData lPopup = (PopupData) popup;
            if ((lPopup != null) && (lPopup.nextPopupDelay > 0L)) {
                popupsDispatching = true;
                Runnable r = new PopupResetTask(this);
                TelletiaPokerApplication application = TelletiaPokerApplication
                        .applyScreenSize();
                application.postDelayed(r, lPopup.nextPopupDelay);
            }
        }
    }

    @Override
    protected void resetPopups() {
    }

    public void onPurchaseRequested(AccountInfo accountInfo, AccountProfile offerType) {
        // Opens screen 15, which isInBlockingScreen treats as blocking while the activity is
        // paused.
        activity.showScreen(ScreenFactory.createScreen(activity, 15).build());
    }

    public void onPurchaseComplete(AccountInfo accountInfo, AccountProfile offerType) {
        // The game stat goes out only while the channel menu is active; the sale offer ends in
        // either case.
        if (GdxActivityHelper.getChannelMenu().isScreenReady()) {
            BaseApplication application = BaseApplication.getInstance();
            ServerCommandSender session = application.getDataStore();
            String gameGfxSubfolderName = GdxActivityHelper.getGameFragment().getTableId();
            ServerCommandSender dataStore = session;
            dataStore.sendGameStat(gameGfxSubfolderName);
        }
        endSaleOffer();
    }

    public void endSaleOffer() {
        // Clears popups and hides the ticker with a SALE_ENDED event sent through the host, which
        // must be an EventTarget. It then disables the buddies indicator, sets the table state to
        // null, and resets login and dynamic resources.
        clearPopups(true);
        TickerEvent tickerEvent = new TickerEvent(TickerEventType.SALE_ENDED);
        tickerEvent.tickerVisible = false;
        Object activity = this.activity;
        EventTarget dispatcher = (EventTarget) activity;
        dispatcher.dispatch(tickerEvent);
        BuddiesIndicatorConfig.enabled = false;
        TelletiaPokerApplication application = TelletiaPokerApplication.applyScreenSize();
        GameAssetLoader manager = application.initPopups();
        FloatingBarConfig config = null;
        manager.setTableState(config);
        LoginAction.reset();
        DynamicResourceManager.reset();
    }

    @Override
    public void onHostDestroy() {
        super.onHostDestroy();
    }

    // Re-applies the screen orientation whenever the system auto-rotate setting changes.
    private void registerRotationObserver(Activity activity) {
        // The null check stops a second registration. The Handler binds to the calling thread's
        // looper, so this must run on a thread that has one, and change callbacks come back on
        // that thread.
        if (rotationObserver == null) {
            Handler handler = new Handler();
            rotationObserver = new RotationObserver(this, handler, activity);
            ContentResolver resolver = activity.getContentResolver();
            Uri setting = Settings.System.getUriFor("accelerometer_rotation");
            resolver.registerContentObserver(setting, true, rotationObserver);
        }
    }

    private void unregisterRotationObserver(Activity activity) {
        if (rotationObserver != null) {
            ContentResolver resolver = activity.getContentResolver();
            ContentObserver ref = rotationObserver;
            resolver.unregisterContentObserver(ref);
            // Clearing the field lets a later registerRotationObserver register again.
            rotationObserver = null;
        }
    }

    public void runWhenPopupsClear(PopupsClearedCallback callback) {
        // While popups are queued or a dialog is showing, the callback is stored, replacing any
        // earlier one, and runs after a dismissal leaves the queue empty. Otherwise it runs at
        // once.
        int popupCount = getPopupCount();
        if ((popupCount != 0)
                || ((popupDialog != null) && (popupDialog.isShowing()))) {
            pendingCallback = callback;
        } else {
            callback.onPopupsCleared();
        }
    }

    @Override
    public void onMenuSelected(int menuId) {
        AnalyticsTracker.trackPurchaseResult(menuId);
    }
}
