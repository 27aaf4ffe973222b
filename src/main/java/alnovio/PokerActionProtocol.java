/*
 * Turns a named button or server action into a ChainedTask for poker features, and falls back to
 * ActionBuilder for anything else. parseActionType maps a name to a PokerButtonType and sets mode
 * to 100; createAction checks that mode before building a task from the params under paramPrefix.
 * Facebook flows form a chain: checkFacebookConnected, optionally through a Yes/No popup, calls
 * requestAccountAndRun, and its ConnectRetryListener runs executeActions on success. Ids 3, 5 and
 * 6 then show help, request publish permission or post to Open Graph. The connect callback is
 * created once and shared by the Google Plus and connect tasks.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.infra.activities.base.BaseActivity;
import com.telletia.infra.application.BaseApplication;

import java.util.ArrayList;

public class PokerActionProtocol extends ActionBuilder {
    /**
     * Created lazily by getConnectCallback and then reused on every later call.
     */
    private AccountSettings connectCallback;

    public PokerActionProtocol(ChainedTask task) {
        super(task);
    }

    public PokerActionProtocol(Enum<?> actionType, int i) {
        super(actionType, i);
    }

    public PokerActionProtocol(String name) {
        super(name);
    }

    public PokerActionProtocol(ProtocolMessage params, String prefix) throws ProtocolParseException {
        super(params, prefix);
    }

    /**
     * The first call fixes the activity; later calls get the same listener even when they pass a
     * different activity.
     */
    AccountSettings getConnectCallback(BaseActivity activity) {
        if (connectCallback == null) {
            connectCallback = new ConnectAccountListener(this, activity);
        }
        return connectCallback;
    }

    /**
     * Parses the interstitial ad config from the params under paramPrefix. A ProtocolException is
     * logged together with the params text, and the method returns null instead of throwing.
     */
    public NativeXAdConfig createInterstitial() {
        NativeXAdConfig result;
        ProtocolMessage params = getParams();
        try {
            result = new NativeXAdConfig(params, paramPrefix);
        } catch (ProtocolException e) {
            String str = "Failed showing interstitial. [String Protocol =" + params.toString() + "] >>> exception >>> " + e.getMessage();
            Logger.log(this, str);
            BaseApplication.getInstance().logError(e, str);
            result = null;
        }
        return result;
    }

    /**
     * Tries the base builder first and reaches the poker switch only when that returns null.
     * Possible results: a base task with any interstitial extras added; null when the name was not
     * parsed here or has no case, such as EnterVideoPoker; ChainedTask.NONE when the params fail
     * to parse; otherwise one of the tasks below.
     */
    @Override
    public ChainedTask createAction(ActivityHost hostActivity) {
        ChainedTask task;
        ChainedTask createAction = super.createAction(hostActivity);
        if (createAction != null) {
            addInterstitialExtras((ButtonType) getActionType(), createAction, hostActivity);
            return createAction;
        }
        // mode is 100 only when parseActionType recognised the name, so names known to neither
        // class end here with null.
        if (mode != 100) {
            return null;
        }
        try {
            switch ((PokerButtonType) getActionType()) {
                case FBConnect:
                case FBLike:
                case FBPostPermission:
                case FBOpenGraphPost:
                    // All four Facebook types read FBConnectPopupNeeded, default false, before the
                    // inner switch picks the task; the inner default is never reached from these
                    // four cases.
                    boolean popupNeeded = getParams().getBoolean(paramPrefix + "FBConnectPopupNeeded", false, false);
                    switch ((PokerButtonType) getActionType()) {
                        case FBConnect:
                            task = new DispatchEmptyAction(this, popupNeeded, hostActivity);
                            break;
                        case FBLike:
                            task = new DispatchThreeAction(this, popupNeeded, hostActivity);
                            break;
                        case FBPostPermission:
                            task = new FBPostPermissionAction(this, popupNeeded, hostActivity);
                            break;
                        case FBOpenGraphPost:
                            // Builds the Open Graph request here and drops it; publishToFacebook
                            // builds it again from the same params when id 6 runs.
                            ClientHub.getInstance().getMessages().createOpenGraphRequest(getParams(), paramPrefix);
                            task = new OpenGraphPostAction(this, popupNeeded, hostActivity);
                            break;
                        default:
                            task = null;
                            break;
                    }
                    break;
                case BuyGamePermission:
                    task = new BuyGamePermissionAction(this);
                    break;
                case Leaderboard:
                    task = new LeaderboardAction(this, hostActivity);
                    break;
                case EnterPlatinumZone:
                    task = new ShowLobbyAction(this, hostActivity);
                    break;
                case ShowToast:
                    String text = getParams().getString(paramPrefix + "Text", true);
                    task = new ShowToastAction(this, text);
                    break;
                case Finish:
                    task = new FinishActivityAction(this, hostActivity);
                    break;
                case StatsEvent:
                    StatsEvent statsEventData = new StatsEvent(getParams(), paramPrefix);
                    task = new DismissDialogAction(this, statsEventData);
                    break;
                case VerifyEmail:
                    task = new VerifyEmailAction(this);
                    break;
                case LeaveGameTable:
                    // A missing TableId yields null, which LeaveTableAction passes on unchanged.
                    String tableId = getParams().getStringOrDefault(paramPrefix + "TableId", false, null);
                    task = new LeaveTableAction(this, tableId);
                    break;
                case Notify:
                    // Async defaults to false, which NotifyAction turns into a true flag for
                    // sendFlaggedText.
                    boolean async = getParams().getBoolean(paramPrefix + "Async", false, false);
                    String message = getParams().getString(paramPrefix + "Message", true);
                    task = new NotifyAction(this, message, async);
                    break;
                case ToolTip:
                    task = new ToolTipAction(this);
                    break;
                case GuestLogin:
                    task = new GuestLoginAction(this, hostActivity);
                    break;
                case Claim:
                    // BonusId defaults to 0, and ClaimBonusAction sends nothing for 0 or less, so
                    // a claim without an id does nothing.
                    int bonusId = getParams().getInt(paramPrefix + "BonusId", false, 0);
                    task = new ClaimBonusAction(this, bonusId);
                    break;
                case GPConnect:
                    task = new GPConnectAction(this, hostActivity);
                    break;
                case GPShowLeaderboard:
                    String leaderboardId = getParams().getString(paramPrefix + "GPLeaderboardId", true);
                    task = new GPShowLeaderboardAction(this, hostActivity, leaderboardId);
                    break;
                case GPShowAchievements:
                    task = new GPShowAchievementsAction(this, hostActivity);
                    break;
                case StandUpPlayer:
                    task = new StandUpAction(this);
                    break;
                case LinkToMarket:
                    // Only this case guards against null params; null params give linkAndExit
                    // false, so the link opens directly.
                    boolean linkAndExit = getParams() != null && getParams().getBoolean(paramPrefix + "LinkAndExit", false, false);
                    task = new LinkToMarketAction(this, linkAndExit, hostActivity);
                    break;
                case PostUrl:
                    // Unlike the FBOpenGraphPost case, the request built here is kept and posted
                    // by PostUrlAction.
                    OpenGraphRequest postRequest = ClientHub.getInstance().getMessages().createOpenGraphRequest(getParams(), paramPrefix);
                    task = new PostUrlAction(this, postRequest);
                    break;
                case RejoinTour:
                    task = new RejoinTourAction(this);
                    break;
                default:
                    task = null;
                    break;
            }
            // Runs for every type handled in the switch, including when the task is null.
            onActionCreated((PokerButtonType) getActionType(), task, hostActivity);
            return task;
        } catch (ProtocolException e) {
            Logger.log(this, e);
            BaseApplication.getInstance().logError(e, "Failed parsing " + getActionType() + " with params " + getParams());
            // A parse failure returns ChainedTask.NONE rather than null, so callers can tell a
            // bad payload from a name this class does not handle.
            return ChainedTask.NONE;
        }
    }

    private void onActionCreated(PokerButtonType actionType, ChainedTask action, ActivityHost activity) {
    }

    /**
     * Adds a ShowInterstitialAction child only for ButtonType.Interstitial when the parsed
     * NativeXAdConfig api is 2. A null type is skipped, and any exception, such as a params parse
     * failure, is logged so the base task is still returned.
     */
    private void addInterstitialExtras(ButtonType buttonType, ChainedTask action, ActivityHost activity) {
        if (buttonType != null) {
            try {
                switch (buttonType) {
                    case Interstitial:
                        switch (new NativeXAdConfig(getParams(), paramPrefix).api) {
                            case 2:
                                action.addChildren(new ShowInterstitialAction(this));
                                break;
                        }
                    default:
                        break;
                }
            } catch (Exception exception) {
                Logger.log(this, exception, "Failed to Add Extra Action to " + buttonType);
            }
        }
    }

    /**
     * Marks the host busy before choosing, even when no task matches. "FindASeat" gives
     * FindSeatAction, "PlatinumCheck" gives PlatinumCheckAction, and any other id gives null.
     */
    @Override
    protected ChainedTask createServerAction(ActivityHost hostActivity) {
        hostActivity.setBusy(true);
        return this.serverRequestId.equals("FindASeat") ? new FindSeatAction(this, hostActivity) : this.serverRequestId.equals("PlatinumCheck") ? new PlatinumCheckAction(this) : null;
    }

    /**
     * Matches the exact, case-sensitive name; "StandUp" maps to StandUpPlayer. A match sets mode
     * to 100 for createAction; no match leaves mode as it was and defers to the base parser.
     */
    @Override
    protected Enum<?> parseActionType(String name) {
        PokerButtonType viewType = null;
        if (name.equals("BuyGamePermission")) {
            viewType = PokerButtonType.BuyGamePermission;
        } else if (name.equals("EnterVideoPoker")) {
            viewType = PokerButtonType.EnterVideoPoker;
        } else if (name.equals("Leaderboard")) {
            viewType = PokerButtonType.Leaderboard;
        } else if (name.equals("EnterPlatinumZone")) {
            viewType = PokerButtonType.EnterPlatinumZone;
        } else if (name.equals("ShowToast")) {
            viewType = PokerButtonType.ShowToast;
        } else if (name.equals("Finish")) {
            viewType = PokerButtonType.Finish;
        } else if (name.equals("StatsEvent")) {
            viewType = PokerButtonType.StatsEvent;
        } else if (name.equals("FBConnect")) {
            viewType = PokerButtonType.FBConnect;
        } else if (name.equals("FBPostPermission")) {
            viewType = PokerButtonType.FBPostPermission;
        } else if (name.equals("FBLike")) {
            viewType = PokerButtonType.FBLike;
        } else if (name.equals("FBOpenGraphPost")) {
            viewType = PokerButtonType.FBOpenGraphPost;
        } else if (name.equals("VerifyEmail")) {
            viewType = PokerButtonType.VerifyEmail;
        } else if (name.equals("LeaveGameTable")) {
            viewType = PokerButtonType.LeaveGameTable;
        } else if (name.equals("Notify")) {
            viewType = PokerButtonType.Notify;
        } else if (name.equals("ToolTip")) {
            viewType = PokerButtonType.ToolTip;
        } else if (name.equals("GuestLogin")) {
            viewType = PokerButtonType.GuestLogin;
        } else if (name.equals("Claim")) {
            viewType = PokerButtonType.Claim;
        } else if (name.equals("GPConnect")) {
            viewType = PokerButtonType.GPConnect;
        } else if (name.equals("GPShowLeaderboard")) {
            viewType = PokerButtonType.GPShowLeaderboard;
        } else if (name.equals("GPShowAchievements")) {
            viewType = PokerButtonType.GPShowAchievements;
        } else if (name.equals("StandUp")) {
            viewType = PokerButtonType.StandUpPlayer;
        } else if (name.equals("LinkToMarket")) {
            viewType = PokerButtonType.LinkToMarket;
        } else if (name.equals("PostUrl")) {
            viewType = PokerButtonType.PostUrl;
        } else if (name.equals("RejoinTour")) {
            viewType = PokerButtonType.RejoinTour;
        }
        // 100 marks action types handled by this class
        if (viewType != null) {
            this.mode = 100;
        }
        return viewType == null ? super.parseActionType(name) : viewType;
    }

    /**
     * Skips the popup when login method 1 is supported or no popup is needed, and goes straight to
     * the account request. Otherwise it shows a translated Yes/No popup: Yes runs
     * ConnectFbYesAction with the same ids, and No has no action. Example: FBPostPermission with
     * popupNeeded true and method 1 unsupported shows the popup, and Yes leads to
     * requestAccountAndRun(activity, {5}).
     */
    void checkFacebookConnected(boolean popupNeeded, ActivityHost activity, int... actionIds) {
        // The session is used only to translate the popup texts.
        BaseDataStore profile = BaseApplication.getInstance().getUserSession();
        if (LoginManager.isLoginMethodSupported(1) || !popupNeeded) {
            requestAccountAndRun(activity, actionIds);
            return;
        }
        ServerPopupInfo alert = ClientHub.getInstance().getMessages().createServerPopupInfo();
        alert.setTexts(profile.translate("FB_REGISTER"), null, profile.translate("MUST_CONNECT_FB_MESSAGE"));
        alert.setButtons(new ButtonInfo(new ConnectFbYesAction(this, activity, actionIds), profile.translate("BUTTON_YES")),
                new ButtonInfo(profile.translate("BUTTON_NO")));
        activity.showPopupDialog(alert);
    }

    /**
     * Runs the handler for each id in order, passing every handler the whole array; unknown ids
     * are skipped and a null array does nothing. Example: {6} calls publishToFacebook once, while
     * {5, 6} calls syncAchievements and then publishToFacebook.
     */
    final void executeActions(ActivityHost hostActivity, int[] actionIds) {
        if (actionIds != null) {
            for (int i = 0; i < actionIds.length; i++) {
                switch (actionIds[i]) {
                    case 3:
                        showMessageDialog(hostActivity, actionIds);
                        break;
                    case 5:
                        syncAchievements(hostActivity, actionIds);
                        break;
                    case 6:
                        publishToFacebook(hostActivity, actionIds);
                        break;
                }
            }
        }
    }

    /**
     * Needs the publish_actions permission. Without it, the permission is requested instead, and
     * ActionCompletionListener calls executeActions again with the same ids once the request
     * reports back.
     */
    private void publishToFacebook(ActivityHost hostActivity, int[] actionIds) {
        if (!FacebookHelper.hasPermission("publish_actions")) {
            syncAchievements(hostActivity, actionIds);
            return;
        }
        OpenGraphRequest openGraphRequest = null;
        // A parse failure leaves the request null, so nothing is posted and no error is logged.
        try {
            openGraphRequest = ClientHub.getInstance().getMessages().createOpenGraphRequest(getParams(), paramPrefix);
        } catch (ProtocolParseException e) {
        }
        if (openGraphRequest != null) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(openGraphRequest);
            new OpenGraphPostTask().execute(arrayList);
        }
    }

    /**
     * Opens the game settings' help URL in a web dialog on the host activity; a null URL shows
     * nothing.
     */
    private void showMessageDialog(ActivityHost hostActivity, int[] actionIds) {
        String helpUrl = TelletiaPokerApplication.applyScreenSize().initPopups().getGameSettings().helpUrl;
        if (helpUrl != null) {
            WebDialogOptions webDialogOptions = new WebDialogOptions(helpUrl);
            WebViewDialog webViewDialog = new WebViewDialog(hostActivity.getHostActivity(), webDialogOptions);
            webViewDialog.setWebViewClient(new HelpWebViewClient(webViewDialog));
            webViewDialog.show();
        }
    }

    /**
     * Requests Facebook publish permission; every outcome reaches ActionCompletionListener, which
     * reruns executeActions only when locIds contains 6.
     */
    private void syncAchievements(ActivityHost hostActivity, int[] locIds) {
        ThirdPartyController.getFacebookHelper(hostActivity).requestPublish(new ActionCompletionListener(this, locIds, hostActivity));
    }

    /**
     * True only when some element equals 6; null or empty arrays give false. Example: {5} gives
     * false, and {3, 6} gives true.
     */
    boolean containsPublishFlag(int[] locIds) {
        boolean z = false;
        if (locIds == null || locIds.length == 0) {
            return false;
        }
        for (int i : locIds) {
            if (i == 6) {
                z = true;
                break;
            }
        }
        return z;
    }

    /**
     * Starts a registration built by ConnectRequests.create with 1. On success,
     * ConnectRetryListener runs executeActions with these ids; on failure or cancel they are
     * dropped.
     */
    protected void requestAccountAndRun(ActivityHost activity, int[] actionIds) {
        LoginManager.getInstance().handleRegister(ConnectRequests.create(1, new ConnectRetryListener(this, activity, actionIds)));
    }
}
