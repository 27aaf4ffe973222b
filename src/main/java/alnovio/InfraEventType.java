/*
 * Each constant carries its wire label, which matches the constant's name in camel case except for
 * TABLE_DATA, labelled TableInfo. Every constant returns the same resource id, enum_infra_type,
 * from getId. The id therefore marks a type as belonging to this enum, and only getLabel tells the
 * constants apart.
 */
package alnovio;

import com.telletia.liveholdempro.R;

/** Types of the messages that the game server and the client exchange; the label is the wire ~Type. */
public enum InfraEventType implements MessageType
{
	ACCOUNT_BALANCE_UPDATE("AccountBalanceUpdate"),
	/**
	 * The reply type that InfoRequest declares.
	 */
	ACCOUNT_INFO("AccountInfo"),
	ACTIVE_LANGUAGE("ActiveLanguage"),
	AMAZON_VERIFIED_TRANSACTION("AmazonVerifiedTransaction"),
	AVATAR("Avatar"),
	BUDDY_UPDATE("BuddyUpdate"),
	BUTTON("Button"),
	CAMPAIGN_EVENT("CampaignEvent"),
	CHANGE_LANGUAGE("ChangeLanguage"),
	CHAT_MESSAGE("ChatMessage"),
	CLAIM_PROMOTION("ClaimPromotion"),
	CONNECTION_ESTABLISHED("ConnectionEstablished"),
	COUNTRY("Country"),
	CREATE_PROMOTION("CreatePromotion"),
	DELETE_CONVERSATION("DeleteConversation"),
	DELETE_SYSTEM_MESSAGE("DeleteSystemMessage"),
	DRAGON_WIDGET_BONUS("DragonWidgetBonus"),
	EMAIL_SENT("EmailSent"),
	FRIENDS_INVITATION("FriendsInvitation"),
	GAME_ACTIONS("GameActions"),
	GAME_SETTINGS("GameSettings"),
	GAME_UPDATE("GameUpdate"),
	GCM_REGISTER("GcmRegister"),
	GOOGLE_VERIFIED_TRANSACTION("GoogleVerifiedTransaction"),
	LANGUAGE("Language"),
	LANGUAGE_TRANSLATION("LanguageTranslation"),
	LEAVE_TABLE("LeaveTable"),
	/**
	 * The reply type that GridRequest's GetList declares.
	 */
	LIST("List"),
	LIST_ASSET_ITEMS("ListAssetItems"),
	LIST_AVATARS("ListAvatars"),
	/**
	 * InboxManager listens for this type to clear the inbox notification.
	 */
	LIST_CONVERSATIONS("ListConversations"),
	LIST_CONVERSATION_MESSAGES("ListConversationMessages"),
	LIST_COUNTRIES("ListCountries"),
	LIST_DAILY_BONUSES("ListDailyBonuses"),
	LIST_DEFERRED_DOWNLOAD("ListDeferredDownload"),
	LIST_DOWNLOAD_GAMES("ListDownloadGames"),
	LIST_DYNAMIC_LINKS("ListDynamicLinks"),
	LIST_LANGUAGES("ListLanguages"),
	LIST_MUST_DOWNLOAD("ListMustDownload"),
	LIST_PAYMENT_METHODS("ListPaymentMethods"),
	LIST_PLAYER_INFO("ListPlayerInfo"),
	LIST_PROCESS_OPTIONS("ListProcessOptions"),
	LIST_PROMOTIONS("ListPromotions"),
	LIST_SEARCH_ONLINE_PLAYERS("ListSearchOnlinePlayers"),
	LIST_SERVERS("ListServers"),
	LIST_TIMED_BONUS_STEPS("ListTimedBonusSteps"),
	LOGIN_INFO("LoginInfo"),
	LOYALTY_STATUS("LoyaltyStatus"),
	LOYALTY_UPDATE("LoyaltyUpdate"),
	MARKETING_ACCOUNT_INFO("MarketingAccountInfo"),
	NEW_CONVERSATION_MESSAGE("NewConversationMessage"),
	PASSWORD_RECOVERY("PasswordRecovery"),
	PING("Ping"),
	PONG("Pong"),
	POPULATION_CHANGED("PopulationChanged"),
	POST_REQUEST("PostRequest"),
	PROMOTION_NOTIFICATION("PromotionNotification"),
	SERVER_ERROR("ServerError"),
	SERVER_NOTIFY("ServerNotify"),
	SERVER_POPUP("ServerPopup"),
	SERVER_SAVED_DATA("ServerSavedData"),
	SET_COMPRESSION("SetCompression"),
	SET_EXPRESS_CHECKOUT("SetExpressCheckout"),
	/**
	 * Here the label differs from the constant's name, so matching by label needs TableInfo.
	 */
	TABLE_DATA("TableInfo");

	private final String label;

	InfraEventType(String label)
	{
		this.label = label;
	}

	/**
	 * Shared by all constants, so this id cannot tell one InfraEventType from another.
	 */
	@Override
	public int getId()
	{
		return R.id.enum_infra_type;
	}

	@Override
	public String getLabel()
	{
		return label;
	}
}
