/*
 * Wraps a single Java enum value so that code can hold enums of different types through one class,
 * and declares the string names and enum constants used for protocol message types. The wrapper
 * stores whatever enum it is given, and getEnum returns it unchanged. getType here always reports
 * TYPE_ENUM_INFRA; since getType is public and not final, a subclass can override it to report
 * another type. The string constants and the DataTypes enum are declared separately, and nothing
 * in this class converts one to the other.
 */
package com.telletia.infra.protocol;

/**
 * 
 * responsible to be used as a wrapper object for all enum types in the system.
 * the wrapper in necessary for using polymorphism in the system enum containers
 * also add features to enum capabilities. (Java enum does not support polymorphism) 
 * 
 */
public class EnumWrapperGen {

	// define the enum types supported by the system
	public static final int TYPE_ENUM_INFRA = 0;
	/**
	 * getType in this class never returns this value; only an overriding getType can report it.
	 */
	public static final int TYPE_ENUM_GAME = 1;

	// avaliable protocol message types
	public static final String STR_INIT = "InitData";
	/**
	 * These are compile-time constants, so Java inlines their values into other classes that use
	 * them, and those classes must be rebuilt if a value changes.
	 */
	public static final String STR_GAME_SETTINGS = "GameSettings";
	public static final String STR_COUNTRY = "Country";
	public static final String STR_LANDGUAGE_TRANSLATION = "LanguageTranslation";
	public static final String STR_AVATAR = "Avatar";
	public static final String STR_BUTTON = "Button";
	public static final String STR_SUPPORTED_LANGUAGES = "SupportedLanguages";
	public static final String STR_MAIL_MESSAGE = "MailMessage";
	public static final String STR_SERVER_POPUP = "ServerPopup";
	public static final String STR_SERVER_ERROR = "ServerError";
	public static final String STR_SERVER_SAVED_DATA = "ServerSavedData";
	public static final String STR_LOGIN_INFO = "LoginInfo";
	public static final String STR_END_PROCESS = "EndProcess";
	public static final String STR_PONG = "Pong";
	public static final String STR_INTERNAL_INFO_DATA = "InternalInfoData";
	public static final String STR_SERVER_ID = "ServerId";
	public static final String STR_FB_API_CONNECT = "FbApiConnect";
	public static final String STR_INTERNAL_MOVE_MAIN_MENU = "InternalMoveMainMenu";
	public static final String STR_ACCOUNT_INFO = "AccountInfo";
	public static final String STR_ACCOUNT_BALANCE_UPDATE = "AccountBalanceUpdate";
	public static final String STR_SERVER_NOTIFY = "ServerNotify";
	public static final String STR_LIST = "List";

	/**
	 * These values drop the List prefix their field names carry: STR_LIST_COUNTRIES holds
	 * "Countries", not "ListCountries".
	 */
	public static final String STR_LIST_COUNTRIES = "Countries";
	public static final String STR_LIST_LANGUAGES = "Languages";
	public static final String STR_LIST_AVATARS = "Avatars";
	public static final String STR_LIST_PAYMENT_METHODS = "PaymentMethods";
	public static final String STR_LIST_PROCESS_OPTIONS = "ProcessOptions";
	public static final String STR_LIST_VIRTUAL_GOODS = "VirtualGoods";
	public static final String STR_LIST_GAME_DOWNLOADS = "GameDownloads";
	public static final String STR_LIST_SERVERS = "Servers";
	public static final String STR_LIST_CONVERSATIONS = "Conversations";
	public static final String STR_LIST_CONVERSATION_MESSAGES = "ConversationMessages";
	public static final String STR_LIST_MAIL_HEADERS = "MailHeaders";
	public static final String STR_EMAIL_SENT = "EmailSent";
	public static final String STR_NEW_CONVERSATION_MESSAGE = "NewConversationMessage";
	public static final String STR_DELETE_CONVERSATION = "DeleteConversation";

	/**
	 * In this group the values do not follow the field names, so find a constant by its value
	 * rather than by guessing from its name.
	 */
	public static final String STR_SET_EXPRESS_CHECKOUT = "PayPalSetExpressCheckout"; 
	public static final String STR_GOOGLE_VERIFIED_TRANSACTION = "DoInAppGoogleBilling";
	public static final String STR_INAPP_INTERNAL_PAYMENT_MSG = "InternalInAppMsg";
	public static final String STR_BILL_TO_MOBILE = "BilltoMobileSetCheckout";
	
	
	/**
	 * Holds the enum exactly as passed to the constructor, so it stays null if null was passed.
	 */
	private Enum e = null;
	
	public EnumWrapperGen(Enum e) {
		this.e = e;
	}

	/**
	 * Returns the same value whatever enum is wrapped.
	 */
	public int getType() {
		return TYPE_ENUM_INFRA;
	}

	public Enum getEnum() {
		return e;
	}
	
	/**
	 * clients will enlist their inner enums in there implementation
	 */
	public enum DataTypes {
		/**
		 * Each constant's ordinal() follows declaration order, so inserting a constant before
		 * others shifts their ordinals. This order also differs from the order of the string
		 * constants above.
		 */
		INIT, SERVER_POPUP, SERVER_ERROR, SERVER_SAVED_DATA, LOGIN_INFO, END_PROCESS, PONG, INTERNAL_INFO_DATA, SERVER_ID, FB_API_CONNECT, INTERNAL_MOVE_MAIN_MENU, LIST, 
		LIST_LANGUAGES, LIST_COUNTRIES, LIST_PAYMENT_METHODS, LIST_AVATARS, LIST_PROCESS_OPTIONS, LIST_VIRTUAL_GOODS, LIST_GAME_DOWNLOADS, LIST_SERVERS, LIST_CONVERSATIONS, LIST_CONVERSATION_MESSAGES,  
		ACCOUNT_INFO, ACCOUNT_BALANCE_UPDATE, GAME_SETTINGS, LANDGUAGE_TRANSLATION, AVATAR, COUNTRY, BUTTON, SUPPORTED_LANGUAGES, 
		MAIL_MESSAGE, SERVER_NOTIFY, EMAIL_SENT, NEW_CONVERSATION_MESSAGE, DELETE_CONVERSATION, SET_EXPRESS_CHECKOUT, GOOGLE_VERIFIED_TRANSACTION,  
		INAPP_INTERNAL_PAYMENT_MSG, BILL_TO_MOBILE}	
}
