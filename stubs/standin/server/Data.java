// Stand-in for the game server: its own small lobby data.
package standin.server;

final class Data {
	private Data() {
	}

	static final String[] TRANSLATION_KEYS = {"BUTTON_EXIT", "BUTTON_FORGOT_PASSWORD", "BUTTON_LOGIN", "BUTTON_OK", "BUTTON_REGISTER",
			"BUTTON_RE_CONNECT", "CONNECTION_PROBLEM_TEXT", "DISCONNECT_TEXT", "EMAIL", "ENETR_PASSWORD", "ERROR_EMAIL_INVALID",
			"ERROR_PASSWORD_INVALID", "ERROR_SCREENNAME_EMPTY", "FB_REGISTER", "GUEST_REGISTRATION_TITLE", "LOADING_DIALOG_TEXT", "LOGIN_NOTE",
			"LOGIN_PLAY_AS_GUEST", "LOGIN_TITLE", "MUST_REGISTER", "OR_LOGIN_DETAILS", "RESEND_TEXT", "SCREEN_NAME", "SCREEN_NAME_TOO_SHORT"};

	/** Lobby buttons: text, screen id, server request or screen with its fields or an action, menu id (the timed bonus's text is its countdown; 1 the main lobby, 2 the Hold'em lobby, 3 the Omaha lobby, 1001 the table's navigator menu). */
	static final Object[][] LOBBY = {{"Hold'em", 107, 1}, {"Tournaments", 101, 1}, {"Platinum", "~Type=PlatinumCheck", 1}, {"Omaha", 108, 1}, {"Shootout", 103, 1},
			{"Play now", "~Type=FindASeat|GameStyle=0|GameType=1|GamePase=0|Category=1", 1}, {"Ultimate", "ScreenDest=4|GameStyle=2|GameType=5", 1}, {"Timed bonus", "Claim", 1},
			{"Rooms", 104, 2}, {"Fast", 105, 2}, {"Rush", 109, 2}, {"Omaha rooms", 112, 3}, {"Omaha tournaments", 113, 3}, {"Free gold", 14, 2001}, {"Stand up", "StandUp", 1001}};

	/** The banners the main lobby's bottom bar flips through (menu 100): text, screen. */
	static final Object[][] BANNERS = {{"Gold sale", 3}, {"Rewards", 13}};

	/** Rooms: category, name, small blind, game style (0 Hold'em, 1 Omaha), which the room's tables carry. */
	static final Object[][] ROOMS = {{1, "Beginners", 10, 0}, {2, "Regulars", 100, 0}, {3, "High Rollers", 1000, 0}, {4, "Omaha Beginners", 10, 1},
			{5, "Omaha Regulars", 100, 1}, {6, "Omaha High Rollers", 1000, 1}};

	static final String[] TABLE_NAMES = {"Amber", "Birch", "Cedar", "Dune", "Elm", "Fjord"};

	static final String[] TOUR_TYPES = {"Sit & Go", "Shootout", "Shootout Pro", "Double or Nothing"};

	static final String[] RUSH = {"Rush 20/40", "Rush 200/400"};
	static final int[] RUSH_BLINDS = {20, 200};

	static final String[] LANGUAGES = {"en-US:English", "de-DE:Deutsch", "fr-FR:Francais"};

	static final String[] COUNTRIES = {"United States", "Germany", "France", "Israel"};

	/** Virtual goods: name, price, currency. */
	static final Object[][] GOODS = {{"Coffee", 5, 5}, {"Cake", 20, 5}, {"Flowers", 50, 5}, {"Diamond", 2, 6}};

	/** The lists that the new stack parses under their own name; it parses every other list under List and the name. */
	static final String GAME_LISTS = " Rooms Tables TourTables TourTypes RushCategories VirtualGoods SinglePlayerRoomTypes Payouts ";

	static final int INVITE_BONUS = 1000, PROCESS_BONUS = 500;

	/** Partner games offered for download in the login reply (the host has none installed): package, name, description. */
	static final String[][] PARTNER_GAMES = {{"com.example.partner.slots", "Partner Slots", "Spin the reels of Partner Slots: 5,000 free coins to start."},
			{"com.example.partner.bingo", "Partner Bingo", "Daub your way to the jackpot in Partner Bingo, free to play."},
			{"com.example.partner.solitaire", "Partner Solitaire", "Classic Klondike with daily challenges in Partner Solitaire."}};

	static final String[] SERVERS = {"Cash", "Tournaments", "Platinum"};
}
