/*
 * Reacts to infra-category events by copying their payloads into the application's session store
 * or handing them to singleton helpers. It then posts every received message, whatever its
 * category, onward through its delegate as an envelope. It reports itself as retained and active,
 * acts as its own delegate and returns KEEP_ALL as its retention policy.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Receives general infra messages, updates the application state and passes every message on.
 */
public class GeneralManager extends AbstractController {

	private final String tag = GeneralManager.class.getSimpleName();

	protected GeneralManager() {

		Logger.d(tag, "General Manager created");
	}

	@Override
	protected void disposeDelegate(EventRegistry delegate) {
		// On disposal it clears the delegate's state rather than registering event types, which
		// the other managers shown here do.
		delegate.clear();
	}

	/**
	 * Sends the session straight through the delegate's sendMessage, while onEvent wraps messages
	 * in an envelope and posts them; the POPULATION_CHANGED case uses this path.
	 */
	public void dispatch(UserSession session) {
		getDelegate().sendMessage(session);
	}

	@Override
	public String getDisplayName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public void handleServerError(ServerErrorData errorMsg, Object sender) {
	}

	@Override
	public boolean shouldRetain() {

		return true;
	}

	@Override
	public boolean isActive() {

		return true;
	}

	@Override
	public void onEvent(MessageType msgtype, GameMessage msg, Object sender) {
		Logger.d(tag, "onMessage with message type:" + msgtype);
		// Only infra events change state here; messages of any other category go straight to the
		// forwarding post at the end.
		if (msgtype.getCategory() == EventCategory.infraEvents) {
			BaseApplication bapp = BaseApplication.getInstance();
			BaseDataStore sess = bapp.getUserSession();
			// Each case casts msg to the payload class of its event type; a mismatched payload
			// throws ClassCastException before the message is forwarded.
			InfraEventType type = (InfraEventType) msgtype;
			switch (type) {
				case CHANGE_LANGUAGE:
					ServerNameData serverNameData = (ServerNameData) msg;
					// A null server name leaves the stored client id unchanged.
					if (serverNameData.serverName != null) {
						sess.setClientId(serverNameData.serverName);
					}
					break;
				case LOGIN_INFO:
					GcmRegistrar.INSTANCE.retryRegistration();
					break;
				case LIST_DYNAMIC_LINKS:
					ListData dynamicLinks = (ListData) msg;
					// Null or empty element arrays become a null update, so the links manager
					// receives either a non-empty list or null.
					if (dynamicLinks.elements != null && dynamicLinks.elements.length > 0) {
						DynamicLinksManager.INSTANCE.updateDynamicLinks(dynamicLinks);
					} else {
						DynamicLinksManager.INSTANCE.updateDynamicLinks((ListData) null);
					}
					break;
				case NEW_CONVERSATION_MESSAGE:
					ConversationMessage conversationMessage = (ConversationMessage) msg;
					// Negative counts are skipped, but zero is stored: 0 new conversations sets
					// the stored value to 0.
					if (conversationMessage.newConversations >= 0) {
						sess.setVersion(conversationMessage.newConversations);
					}
					break;
				case PROMOTION_NOTIFICATION:
					sess.setRevision(((PromotionNotification) msg).newPromotionsCount);
					break;
				case CLAIM_PROMOTION:
					PromotionClaim promotionClaim = (PromotionClaim) msg;
					// Only a claim with status 1 applies its follow-up balance update.
					if (promotionClaim.status == 1) {
						sess.setProfileStats(promotionClaim.followUp);
					}
					break;
				case LANGUAGE:
					LanguageManager mngr = bapp.getGameClient();
					// The language is loaded only when the application has a game client.
					if (mngr != null) {
						mngr.loadLanguage((LanguageItem) msg);
					}
					break;
				case DRAGON_WIDGET_BONUS:
					sess.setProfileStats((AccountBalanceUpdate) msg);
					break;
				case POPULATION_CHANGED:
					PopulationChangedMessage populationMsg = new PopulationChangedMessage();
					dispatch(populationMsg);
					break;
				case LIST_DOWNLOAD_GAMES:
					sess.cacheResourcePacks((DownloadGame[]) ((ListData) msg).elements);
					break;
				case LEAVE_TABLE:
					// A leave-table payload with showRateUs set marks the rate-us prompt
					// dismissed; otherwise nothing changes.
					if (((LeaveTableData) msg).showRateUs) {
						RateUsManager.INSTANCE.markDismissed();
					}
					break;
				case ACCOUNT_INFO:
					BaseApplication.getInstance().getUserSession().setProfile((AccountProfile) msg);
					break;
				case ACCOUNT_BALANCE_UPDATE:
					sess.setProfileStats((AccountBalanceUpdate) msg);
					break;
				case LIST_DAILY_BONUSES:
					sess.setConfig((DailyBonusesList) msg);
					break;
				case GAME_SETTINGS:
					BaseGameSettings gameSettings = (BaseGameSettings) msg;
					sess.setGameSettings(gameSettings, gameSettings.getSource());
					break;
				case MARKETING_ACCOUNT_INFO:
					sess.setMarketing((MarketingAccountInfo) msg);
					break;
				default:
					break;
			}
		}

		// Runs for every message after any state update above, so receivers of the envelope see
		// the session already changed.
		getDelegate().post(new MessageEnvelope(msgtype, msg));
	}

	@Override
	protected boolean useSelfDelegate() {
		return true;
	}

	@Override
	protected RetentionPolicy createConfig() {
		return RetentionPolicy.KEEP_ALL;
	}

}
