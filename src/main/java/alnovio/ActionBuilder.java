/*
 * Turns a button or login action description into a runnable ChainedTask. A builder is created
 * from a ready handler, from a ProtocolMessage whose Action key names the type, from an enum plus
 * a mode, or from a raw action string. createAction returns the handler if one is set. Otherwise,
 * in mode 1, it returns a ButtonType-specific task whose parameters are read from params under
 * paramPrefix. Subclasses hook in through onPrepare and createServerAction. serverRequestId is
 * filled only once a ServerRequest action has been built.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

public class ActionBuilder extends GameMessage {
    private static final String LOG_TAG = ActionBuilder.class.getSimpleName();
    /**
     * Null means there is no action, and createAction then yields ChainedTask.NONE.
     */
    private Enum<?> actionType;
    protected ChainedTask handler;
    /**
     * Only mode 1 makes createAction build a task. parseActionType sets it to 1 for every name it
     * recognises; otherwise the int default 0 remains unless a constructor sets it.
     */
    protected int mode;
    /**
     * A relative key prefix for action parameters. The message constructor prepends its own
     * prefix, so prefix "Btn0." gives "Btn0.ActionParamExtraData.".
     */
    protected String paramPrefix = "ActionParamExtraData.";
    private ProtocolMessage params;
    protected String serverRequestId;

    /**
     * A null task becomes ChainedTask.NONE, so handler is never null here and createAction returns
     * it on its first check.
     */
    public ActionBuilder(ChainedTask action) {
        if (action == null) {
            action = ChainedTask.NONE;
        }
        this.handler = action;
        this.actionType = null;
    }

    /**
     * Keeps the whole message so that parameters are read lazily in createAction. An unrecognised
     * Action name leaves actionType null, which later yields NONE.
     */
    public ActionBuilder(ProtocolMessage m, String prefix) throws ProtocolParseException {
        this.params = m;
        this.mode = 1;
        this.actionType = parseActionType(m.getString(prefix + "Action", true));
        this.paramPrefix = String.valueOf(prefix) + this.paramPrefix;
    }

    /**
     * Programmatic form. Any mode other than 1 makes createAction return null.
     */
    public ActionBuilder(Enum<?> actionType, int mode) {
        if (actionType == null) {
            throw new IllegalArgumentException("actionType must not be null");
        }
        this.actionType = actionType;
        this.mode = mode;
    }

    /**
     * A non-null string is parsed, and an unknown name leaves actionType null with mode 0. A null
     * string defaults to a Link action in mode 1.
     */
    public ActionBuilder(String loginActionType) {
        if (loginActionType != null) {
            this.actionType = parseActionType(loginActionType);
            return;
        }
        this.actionType = ButtonType.Link;
        this.mode = 1;
    }

    /**
     * Hook for subclasses; the base does nothing. FacebookPostAction's entire work is calling it.
     */
    protected void onPrepare(ActivityHost activity) {
    }

    /**
     * Checks run in a fixed order: a handler wins, then a missing type gives NONE, then any mode
     * other than 1 gives null. Callers must therefore cope with both NONE and null results.
     */
    public ChainedTask createAction(ActivityHost activity) {
        if (this.handler != null) {
            return this.handler;
        }
        if (this.actionType == null) {
            return ChainedTask.NONE;
        }
        if (this.mode == 1) {
            try {
                // Close and StartGoogleQuest have no case here, so they fall to the default and
                // yield NONE.
                switch ((ButtonType) this.actionType) {
                    case SwitchAndRelogin:
                        return new SwitchAndReloginAction(this);
                    case Interstitial:
                        NativeXAdConfig nativeXAdConfig = ClientHub.getInstance().getMessages().createNativeXAdConfig(this.params, this.paramPrefix);
                        return new InterstitialAction(this, activity, nativeXAdConfig);
                    // Parses a typed message from params, and its type becomes serverRequestId
                    // before createServerAction runs, so subclasses can read it there. A parse
                    // failure returns null, and a null subclass result is replaced by NONE.
                    case ServerRequest:
                        TypedMessage m = fetchServerRequest(activity);
                        if (m == null) {
                            return null;
                        }
                        this.serverRequestId = m.getType();
                        ChainedTask action = createServerAction(activity);
                        if (action == null) {
                            action = ChainedTask.NONE;
                        }
                        return action;
                    // Shows the popup immediately as a side effect and returns null instead of a
                    // task.
                    case RateUs:
                        RateUsManager.INSTANCE.showRateUsPopup(activity, RateUsTrigger.DYNAMIC_BUTTON);
                        return null;
                    case Notify:
                        // Notify and the four link cases read a required Message or URI parameter
                        // under paramPrefix. A parse failure raised as a ProtocolException ends in
                        // the catch below.
                        String notifyMessage = this.params.getString(String.valueOf(this.paramPrefix) + "Message", true);
                        return new ButtonNotifyAction(this, notifyMessage);
                    case CloseScreen:
                        return new BackPressAction(this, activity);
                    case Exit:
                        return new ExitAppAction(this, activity);
                    case Screen:
                        return new ScreenAction(this, activity, ClientHub.getInstance().getMessages().createScreenDestination(this.params, this.paramPrefix));
                    case InAppLink:
                        return new ShowWebDialogSimpleAction(this, this.params.getString(String.valueOf(this.paramPrefix) + "URI", true), activity);
                    case InAppHelpLink:
                        return new ShowWebDialogAction(this, this.params.getString(String.valueOf(this.paramPrefix) + "URI", true), activity);
                    case LinkExit:
                        return new OpenInAppBrowserAction(this, activity, this.params.getString(String.valueOf(this.paramPrefix) + "URI", true));
                    case Link:
                        return new ExternalLinkAction(this, this.params.getString(String.valueOf(this.paramPrefix) + "URI", true), activity);
                    case FacebookPost:
                        return new FacebookPostAction(this, activity);
                    default:
                        return ChainedTask.NONE;
                }
            } catch (ProtocolException e) {
                Logger.error(this, (Throwable) e);
                BaseApplication.reportError(e, "Failed parsing " + this.actionType + " with params " + this.params);
                return ChainedTask.NONE;
            }
        } else {
            return null;
        }
    }

    @Override
    public void appendTo(StringBuffer buff) {
        super.appendTo(buff);
        buff.append("action = " + this.actionType);
        buff.append("\n");
        buff.append("----\n");
    }

    /**
     * Returns null on a parse failure instead of throwing; createAction turns that null into its
     * own null result.
     */
    private TypedMessage fetchServerRequest(ActivityHost activity) {
        Logger.debug(LOG_TAG, new Object[]{"getServerRequestAction()", "activity=", activity});
        try {
            return ClientHub.getInstance().getMessages().createTypedMessage(this.params, this.paramPrefix);
        } catch (ProtocolException e) {
            Logger.error(LOG_TAG, (Throwable) e, ">>> Failed parsing server request data");
            return null;
        }
    }

    /**
     * Subclass hook. The base returns null, which createAction replaces with NONE.
     */
    protected ChainedTask createServerAction(ActivityHost activity) {
        return null;
    }

    public String getServerRequestId() {
        return this.serverRequestId;
    }

    public Enum<?> getActionType() {
        return this.actionType;
    }

    /**
     * Only Screen actions read ScreenDest. Any other type, a missing key or a parse error gives 0.
     */
    public int getScreenDest() {
        int screenDest = 0;
        if (this.actionType == ButtonType.Screen) {
            try {
                screenDest = this.params.getInt(String.valueOf(this.paramPrefix) + "ScreenDest", false, 0);
            } catch (ProtocolException e) {
                Logger.error(LOG_TAG, e);
            }
        }
        return screenDest;
    }

    public ProtocolMessage getParams() {
        return this.params;
    }

    /**
     * Creates params on first use and stores the value under paramPrefix, so createAction and
     * getScreenDest find it by the same key. For example, with the default prefix, name "URI"
     * becomes "ActionParamExtraData.URI".
     */
    public void putParam(String name, String value) {
        if (this.params == null) {
            this.params = new ProtocolMessage();
        }
        this.params.put(String.valueOf(this.paramPrefix) + name, value);
    }

    @Override
    public MessageType createDatatype() {
        return null;
    }

    /**
     * Matches exact, case-sensitive names. Any match sets mode to 1, while an unknown name returns
     * null and leaves mode unchanged. A null argument throws, because equals is called on it.
     */
    protected Enum<?> parseActionType(String actionType) {
        Enum<?> ret = null;
        if (actionType.equals("Close")) {
            ret = ButtonType.Close;
        } else if (actionType.equals("Link")) {
            ret = ButtonType.Link;
        } else if (actionType.equals("LinkExit")) {
            ret = ButtonType.LinkExit;
        } else if (actionType.equals("InAppLink")) {
            ret = ButtonType.InAppLink;
        } else if (actionType.equals("InAppHelpLink")) {
            ret = ButtonType.InAppHelpLink;
        } else if (actionType.equals("Screen")) {
            ret = ButtonType.Screen;
        } else if (actionType.equals("Exit")) {
            ret = ButtonType.Exit;
        } else if (actionType.equals("Notify")) {
            ret = ButtonType.Notify;
        } else if (actionType.equals("CloseScreen")) {
            ret = ButtonType.CloseScreen;
        } else if (actionType.equals("FacebookPost")) {
            ret = ButtonType.FacebookPost;
        } else if (actionType.equals("RateUs")) {
            ret = ButtonType.RateUs;
        } else if (actionType.equals("ServerRequest")) {
            ret = ButtonType.ServerRequest;
        } else if (actionType.equals("Interstitial")) {
            ret = ButtonType.Interstitial;
        } else if (actionType.equals("SwitchAndRelogin")) {
            ret = ButtonType.SwitchAndRelogin;
        } else if (actionType.equals("StartGoogleQuest")) {
            ret = ButtonType.StartGoogleQuest;
        }
        if (ret != null) {
            this.mode = 1;
        }
        return ret;
    }

    public String getParamPrefix() {
        return this.paramPrefix;
    }
}
