// Stand-in for the game server: a loopback socket server that speaks the game protocol, with accounts kept in memory.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.telletia.infra.utils.Protector;

public class GameServer {
	/** A connection quiet this long after ServerId is greeted with ConnectionEstablished, which the new stack waits for (the old stack asks for
	 * game settings at once, but reconnects quietly when it has them); the stack is told by what it sends (handle). */
	static final int OLD_STACK_WAIT = 500;
	/** The key text that the old stack's login encrypts name and password with. */
	static final String PROTECTOR_KEY = "PROTECTOR_KEY_PLACEHOLDER";

	static final class Account {
		String id, name, email, password, thirdPartyToken, signature, image;
		int loginMethod, locale = 1;
		long balance = 20000, experience;
		int diamonds = 5;
		boolean emailVerified;
		/** The day the account was made, which the old app's friends lists show as the join date. */
		final String joined = java.time.LocalDate.now().toString();
		final Map<String, Inbox.Conversation> inbox = new LinkedHashMap<>();
		final Map<String, Integer> buddies = new LinkedHashMap<>();
		/** The third parties connected to the account (1 Facebook, 3 Google), which its account info names. */
		final java.util.Set<Integer> thirdParties = new java.util.TreeSet<>();

		/** Takes the price in diamonds or chips, if the account holds that many; says whether it did. */
		synchronized boolean pay(long price, boolean inDiamonds) {
			if ((inDiamonds ? diamonds : balance) < price) return false;
			if (inDiamonds) diamonds -= price;
			else balance -= price;
			return true;
		}
	}

	final class Client implements Runnable {
		final Socket socket;
		Account account;
		String sessionId;
		/** The new stack stays quiet until ConnectionEstablished and sends its Platform with every request. */
		boolean newStack;

		Client(Socket socket) {
			this.socket = socket;
		}

		@Override
		public void run() {
			try (InputStream in = socket.getInputStream()) {
				send(message("ServerId", "TavorServerId", "standin-" + port));
				socket.setSoTimeout(OLD_STACK_WAIT);
				int b;
				try {
					b = in.read();
				} catch (SocketTimeoutException quiet) {
					send(message("ConnectionEstablished", "ServerTime", Long.toString(System.currentTimeMillis()), "TavorServerId", "standin-" + port));
					socket.setSoTimeout(0);
					b = in.read();
				}
				socket.setSoTimeout(0);
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				for (; b >= 0; b = in.read()) {
					if (b != 0) {
						buf.write(b);
						continue;
					}
					String text = new String(buf.toByteArray(), StandardCharsets.UTF_8);
					buf.reset();
					if (!text.isEmpty()) handle(this, Wire.parse(text));
				}
			} catch (IOException ignored) {
			} finally {
				clients.remove(this);
				close();
			}
		}

		/** Sends the answer to a request, echoing the request's MUId, by which the client matches them. */
		void answer(Map<String, String> in, Map<String, String> out) {
			if (in.containsKey("MUId")) out.put("MUId", in.get("MUId"));
			send(out);
		}

		synchronized void send(Map<String, String> m) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write(Wire.format(m).getBytes(StandardCharsets.UTF_8));
				out.write(0);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	final Map<String, Account> accounts = new ConcurrentHashMap<>();
	final List<Client> clients = new CopyOnWriteArrayList<>();
	private final List<ServerSocket> servers = new CopyOnWriteArrayList<>();
	private WebSide web;
	/** The game server's port, and a second server's that the server list offers beside it. */
	private int port, otherPort;

	/** Starts on the given loopback port, or on a free one for 0; returns the port. */
	public synchronized int start(int wanted) throws IOException {
		port = listen(wanted);
		otherPort = listen(0);
		if (web == null) web = new WebSide(buddies::hasPicture);
		return port;
	}

	/** The port of a server that the server list offers (Data.SERVERS), the settings' ports of its game type: every second one is the other server's. */
	private int portOf(String server) {
		return java.util.Arrays.asList(Data.SERVERS).indexOf(server) % 2 == 0 ? port : otherPort;
	}

	private int listen(int wanted) throws IOException {
		final ServerSocket listening = new ServerSocket();
		listening.setReuseAddress(true);
		listening.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted));
		servers.add(listening);
		Thread accept = new Thread(() -> {
			while (!listening.isClosed()) {
				try {
					Client c = new Client(listening.accept());
					clients.add(c);
					Thread t = new Thread(c, "standin-client");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "standin-accept");
		accept.setDaemon(true);
		accept.start();
		return listening.getLocalPort();
	}

	/** Closes the socket side and every connection; accounts stay. */
	public synchronized void stop() {
		for (ServerSocket s : servers) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
		servers.clear();
		for (Client c : clients) c.close();
		clients.clear();
	}

	public int getPort() {
		return port;
	}

	public String getWebBase() {
		return web.base();
	}

	void handle(Client c, Map<String, String> in) {
		String type = in.getOrDefault("~Type", "");
		Map<String, String> out;
		Store.note(c, in);
		c.newStack |= in.containsKey("Platform");
		switch (type) {
		case "GetGameSettings":
			out = gameSettings();
			break;
		case "Login":
			if ("True".equals(in.get("IsSecured"))) {
				try {
					in.put("LoginName", Protector.decrypt(in.getOrDefault("LoginName", ""), PROTECTOR_KEY));
					in.put("Password", Protector.decrypt(in.getOrDefault("Password", ""), PROTECTOR_KEY));
				} catch (Exception e) {
					out = error("Login", "The login could not be read.");
					break;
				}
			}
			out = login(c, in, parseInt(in.get("LoginMethod"), 0));
			break;
		case "GcmRegister":
			boolean registered = c.account != null && !in.getOrDefault("RegistrationId", "").isEmpty();
			out = message("GcmRegister", "Status", registered ? "0" : "1", "Signout", in.getOrDefault("Signout", "False"));
			break;
		case "Register":
			out = register(c, in);
			break;
		case "UpgradeAccount":
			boolean fresh = c.sessionId == null;
			out = upgrade(c, in);
			if (fresh && out.get("~Type").equals("AccountInfo")) {
				c.answer(in, out);
				out = loginInfo(c, c.account, true);
				in.remove("MUId");
			}
			break;
		case "ChangePassword":
			if (c.account == null) out = error("Login", "Log in first.");
			else if (in.getOrDefault("Password", "").length() < 4) out = error("Registration", "The password is too short.");
			else {
				c.account.password = in.get("Password");
				out = accountInfo(c.account, "");
			}
			break;
		case "ChangeScreenName":
			String name = in.getOrDefault("ScreenName", "").trim();
			if (c.account == null) out = error("Login", "Log in first.");
			else if (name.length() < 2 || byName(name) != null) out = error("Registration", "The screen name is taken or too short.");
			else {
				c.account.name = name;
				out = accountInfo(c.account, "");
			}
			break;
		case "PasswordRecovery":
			Account a = byName(in.getOrDefault("Email", ""));
			out = a == null ? error("General", "No account has this e-mail.") : message("PasswordRecovery", "Status", "0", "Message", "A new password was sent to " + a.email + ".");
			break;
		case "EmailValidation":
			if (c.account != null && c.account.email != null && !c.account.emailVerified) {
				c.account.emailVerified = true;
				c.account.balance += Data.PROCESS_BONUS;
			}
			out = message("EmailSent", "Message", "A verification e-mail was sent.");
			break;
		case "AddThirdParty":
			if (c.account != null) connect(c.account, parseInt(in.get("LoginMethod"), 0));
			out = c.account == null ? error("Login", "Log in first.") : accountInfo(c.account, "");
			break;
		case "UpdateThirdPartyToken":
			out = null;
			break;
		case "GetAccountBalance":
			out = c.account == null ? error("Login", "Log in first.") : balances(c.account);
			break;
		case "GetAccountInfo":
			out = c.account == null ? error("Login", "Log in first.") : accountInfo(c.account, "");
			break;
		case "SignOut":
			c.account = null;
			c.sessionId = null;
			out = null;
			break;
		case "ServerNotify":
			out = message("ServerNotify", "Message", in.getOrDefault("Message", ""));
			break;
		case "Ping":
			out = message("Pong");
			break;
		case "GetList":
			out = in.containsKey("AssetGroup") ? Leagues.friends(buddies, c.account, in) : list(c, in.getOrDefault("~Name", ""), in);
			break;
		case "GetTranslation":
			out = message("LanguageTranslation", "Version", "1", "Translation", WebSide.translation());
			break;
		case "NewConversationMessage":
			out = newConversationMessage(c, in.getOrDefault("BuddyId", ""), in.getOrDefault("MessageText", ""));
			break;
		case "MarkConversationStatus":
			if (c.account != null) Inbox.mark(c.account, in.getOrDefault("BuddyId", ""), "true".equalsIgnoreCase(in.get("Status")));
			out = null;
			break;
		case "DeleteConversation":
			String buddy = in.getOrDefault("BuddyId", "");
			out = c.account == null || !Inbox.delete(c.account, buddy) ? error("General", "There is no such conversation.") : message("DeleteConversation", "BuddyId", buddy);
			break;
		case "DeleteSystemMessage":
			boolean isPublic = "true".equalsIgnoreCase(in.get("IsPublic"));
			long id = parseInt(in.get("MessageId"), -1);
			boolean deleted = c.account != null && Inbox.deleteSystemMessage(c.account, isPublic, id);
			out = message("DeleteSystemMessage", "IsPublic", isPublic ? "True" : "False", "MessageId", Long.toString(id), "Deleted", deleted ? "True" : "False");
			break;
		case "GetFriendsInvitation":
			out = c.account == null ? error("Login", "Log in first.") : friendsInvitation(c.account, parseInt(in.get("Count"), 1));
			break;
		case "GetPaymentMethods":
			out = Store.paymentMethods(c, in);
			break;
		case "PayPalSetExpressCheckout":
			out = Store.expressCheckout(getWebBase());
			if (!c.newStack) out.put("~Type", "PayPalSetExpressCheckout"); // the old stack's reply goes by the request's name
			break;
		case "LeaveTable":
			if (!ultimate.playing(c)) buddies.leftTable(c.account); // Dan sits at every table but Ultimate's
			out = playTable(c, in);
			break;
		case "SearchOnlinePlayers":
		case "BuddyRequest":
		case "BuddyAction":
			out = buddies.handle(c, in);
			break;
		case "BuddyRemove":
		case "BuddyAccept":
		case "BuddyReject":
		case "BuddyAdd":
			out = buddies.handle(c, OldStack.buddyAction(in));
			break;
		case "GetPlayerInfoList":
			out = c.account == null ? error("Login", "Log in first.") : OldStack.playerInfoList(buddies, c.account, in);
			break;
		case "GetPlayerInfo":
			out = Leagues.playerInfo(c, buddies, in);
			if (!c.newStack) OldStack.playerInfo(out);
			break;
		case "ClaimBonus":
			out = Bonuses.claim(c.account, in);
			if ("TimedBonusData".equals(out.get("~Type"))) c.send(links(c.account, message("ListDynamicLinks"))); // the lobby's countdown starts again
			break;
		case "GetLotteryDraw":
			out = Bonuses.lottery(c);
			break;
		case "ClaimPromotion":
			out = Bonuses.claimPromotion(c.account, in);
			break;
		case "FindASeat":
			out = Lobbies.seat(this, c, in);
			break;
		case "JoinRush":
			out = Lobbies.rushBuyIn(c, in);
			break;
		case "GetGameTypePermission":
			out = Lobbies.platinum(c.account, "1".equals(in.get("Action")));
			if (c.account != null && "1".equals(in.get("Action"))) c.send(balances(c.account)); // the entry's diamonds paid
			break;
		case "SetPlayerAvatar":
			out = PlayerSettings.setAvatar(this, c, in);
			break;
		case "ChangeLanguage":
			out = PlayerSettings.changeLanguage(this, c, in);
			break;
		case "SetClientSettings":
			out = Leagues.statuses();
			break;
		case "CheckWidgetData":
			out = OldStack.widgetData(accounts, in.getOrDefault("TrustedKey", ""), getWebBase());
			break;
		case "SendGoods": out = c.newStack ? TableGifts.send(c, table.at(c), in) : oldTable.gift(c, in); break;
		case "ClientStatistics": // logs the app's start (Code 7): the install referrer and the notification it was opened from
			Map<String, String> stat = Wire.parse(in.getOrDefault("Data", ""));
			if ("7".equals(stat.get("Code"))) System.out.println("app start " + stat);
			out = null;
			break;
		default:
			out = playTable(c, in);
		}
		if (out != null) c.answer(in, out);
	}

	private final TablePlay table = new TablePlay();
	private final Ultimate ultimate = new Ultimate();
	private final OldTable oldTable = new OldTable();
	private final Buddies buddies = new Buddies(this);

	/** Table play: join, seat, buy-in and the hand itself. */
	protected Map<String, String> playTable(Client c, Map<String, String> in) {
		return ultimate.playing(c) ? ultimate.play(c, in) : c.newStack ? table.play(c, in) : oldTable.play(c, in);
	}

	Map<String, String> gameSettings() {
		String web = getWebBase();
		Map<String, String> m = message("GameSettings");
		m.put("UtcServerTime", Long.toString(System.currentTimeMillis()));
		m.put("BaseDownloadUrl", web);
		m.put("TranslationVersion", "1");
		m.put("LoggerUrl", web + "log");
		m.put("HelpUrl", web + "help");
		m.put("CDNPath", web);
		m.put("MultiLanguageActive", "True");
		m.put("Culture.LocaleId", "1");
		m.put("Culture.LocaleName", "en-US");
		m.put("Culture.DisplayName", "English");
		m.put("MessageTimeOut", "20000");
		m.put("RateUsActive", "False");
		m.put("ShowTutorialPopup", Bonuses.popups().contains(",tutorial,") ? "True" : "False");
		m.put("IsUserRemindersEnabled", Bonuses.popups().contains(",bonus,") || System.getProperty("standin.reminders") != null ? "True" : "False");
		m.put("RateUsTitle", "Rate us");
		m.put("RateUsText", "Do you like the game?");
		m.put("ShareTitle", "Play poker with me");
		m.put("ShareMailSubject", "Join my poker table");
		m.put("ShareDownloadUri", web + "download");
		m.put("FacebookApplicationId", "standin");
		m.put("AutoNotificationRegistration", "True");
		m.put("StatisticsAppKey", "standin");
		m.put("DynamicLink", web + "offer");
		m.put("DynamicLinkIconUrl", web + "Lobby/offer.png");
		m.put("FAQLink", web + "faq");
		m.put("TournamentPort", Integer.toString(port));
		m.put("PlatinumPort", Integer.toString(port));
		m.put("GcmAccount", "standin");
		Loyalty.settings(m, web);
		m.put("NotificationInboxCollapseKey", "1");
		m.put("NotificationPromotionCollapseKey", "2");
		m.put("WidgetActive", "False");
		m.put("RankActiveShapeUrl", web + "Ranks/active.png");
		m.put("RankDefaultShapeUrl", web + "Ranks/default.png");
		m.put("RankNumOfColors", "5");
		m.put("GuestRegistrationActive", "True");
		m.put("MailRegistrationActive", "True");
		m.put("VersionDownloadUri", web + "download");
		m.put("PriorityMatrixJsonUrl", web + "priority.json");
		m.put("CashPorts", Integer.toString(portOf("Cash")));
		m.put("TournamentPorts", Integer.toString(portOf("Tournaments")));
		m.put("PlatinumPorts", Integer.toString(portOf("Platinum")));
		m.put("RushPorts", Integer.toString(port));
		m.put("OmahaPorts", Integer.toString(port));
		m.put("FastTablesPorts", Integer.toString(port));
		m.put("UltimateSinglePlayerPort", Integer.toString(port));
		m.put("InviteFriendsBonus", Integer.toString(Data.INVITE_BONUS));
		m.put("IsSettingsScreenCompleteRegistrationEnabled", "True");
		m.put("SignOutActive", "True");
		m.put("ChangeServersSettingsEnabled", "True");
		m.put("AmazonFailureFlowActive", "True");
		return m;
	}

	private Map<String, String> login(Client c, Map<String, String> in, int method) {
		Account a;
		if (method == 0) {
			a = byName(in.getOrDefault("LoginName", in.getOrDefault("Email", "")));
			if (a == null || a.password == null || !a.password.equals(in.get("Password")))
				return error("Login", "Wrong e-mail or password.");
		} else if (method == 2) {
			a = accounts.get(in.getOrDefault("AccountId", ""));
			if (a == null || !a.signature.equals(in.get("Signature"))) {
				a = create("Guest" + (accounts.size() + 1), null, null, 2);
				a.balance = 10000;
			}
		} else {
			String token = in.getOrDefault("ThirdPartyUserId", in.getOrDefault("ThirdPartyToken", in.get("FacebookToken")));
			if (token == null || token.isEmpty()) return error(method == 1 ? "FacebookLogin" : "ThirdPartyLogin", "No sign-in token.");
			a = null;
			for (Account x : accounts.values()) if (token.equals(x.thirdPartyToken)) a = x;
			if (a == null) {
				a = create((method == 1 ? "Facebook" : "Google") + (accounts.size() + 1), null, null, method);
				a.thirdPartyToken = token;
			}
		}
		return loginInfo(c, a, false);
	}

	private Map<String, String> register(Client c, Map<String, String> in) {
		int method = parseInt(in.get("RegisterMethod"), 0);
		if (method == 2) return login(c, in, 2);
		if (method != 0) return login(c, in, method);
		String name = in.getOrDefault("ScreenName", "").trim();
		String email = in.getOrDefault("Email", "").trim();
		String password = in.getOrDefault("Password", "");
		if (name.isEmpty()) {
			// The e-mail sign-in: an unknown e-mail opens a new account named after it.
			Account a = byName(email);
			if (a != null) return password.equals(a.password) ? loginInfo(c, a, false) : error("Login", "Wrong e-mail or password.");
			name = email.replaceAll("@.*", "");
			if (byName(name) != null) name += accounts.size() + 1;
		}
		Map<String, String> e = checkNew(name, email, password, null);
		if (e != null) return e;
		return loginInfo(c, create(name, email, password, 0), true);
	}

	private Map<String, String> upgrade(Client c, Map<String, String> in) {
		int method = parseInt(in.get("LoginMethod"), 0);
		Account a = c.account;
		if (method != 0) {
			if (a == null) a = create((method == 1 ? "Facebook" : "Google") + (accounts.size() + 1), null, null, method);
			a.thirdPartyToken = in.getOrDefault("ThirdPartyToken", in.get("FacebookToken"));
			connect(a, method);
			a.loginMethod = method;
		} else {
			String name = in.getOrDefault("ScreenName", "").trim();
			String email = in.getOrDefault("Email", "").trim();
			String password = in.getOrDefault("Password", "");
			if (a != null && name.isEmpty()) name = a.name;
			Map<String, String> e = checkNew(name, email, password, a);
			if (e != null) return e;
			if (a == null) a = create(name, email, password, 0);
			a.name = name;
			a.email = email;
			a.password = password;
			a.loginMethod = 0;
		}
		c.account = a;
		return accountInfo(a, "");
	}

	/** Field indexes: 0 screen name, 1 e-mail, 2 password. */
	private Map<String, String> checkNew(String name, String email, String password, Account self) {
		int field = -1;
		String text = null;
		Account byName = byName(name), byEmail = byName(email);
		if (name.length() < 2) {
			field = 0;
			text = "The screen name is too short.";
		} else if (byName != null && byName != self) {
			field = 0;
			text = "The screen name " + name + " is taken.";
		} else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			field = 1;
			text = "The e-mail address is not valid.";
		} else if (byEmail != null && byEmail != self) {
			field = 1;
			text = "An account with this e-mail exists.";
		} else if (password.length() < 4) {
			field = 2;
			text = "The password is too short.";
		}
		if (field < 0) return null;
		Map<String, String> e = error("Registration", text);
		e.put("InvalidFields.~Count", "1");
		e.put("InvalidFields0", Integer.toString(field));
		return e;
	}

	private Account create(String name, String email, String password, int method) {
		Account a = new Account();
		a.id = UUID.randomUUID().toString();
		a.name = name;
		a.email = email;
		a.password = password;
		a.loginMethod = method;
		a.signature = UUID.randomUUID().toString();
		if (method == 1 || method == 3) a.thirdParties.add(method);
		accounts.put(a.id, a);
		Inbox.post(a, Inbox.SYSTEM, "System", Inbox.SYSTEM, "Welcome, " + name + "! Good luck at the tables.");
		return a;
	}

	/** Connects a third party to the account; Facebook's first connection pays the registration's bonus. */
	private static void connect(Account a, int method) {
		if (a.thirdParties.add(method) && method == 1) a.balance += Data.PROCESS_BONUS;
	}

	private Account byName(String nameOrEmail) {
		for (Account a : accounts.values()) {
			if (nameOrEmail.equalsIgnoreCase(a.name) || nameOrEmail.equalsIgnoreCase(a.email)) return a;
		}
		return null;
	}

	Map<String, String> loginInfo(Client c, Account a, boolean justRegistered) {
		for (Client other : clients) {
			if (other != c && other.account == a) {
				other.account = null;
				Map<String, String> kick = error("OtherClientLogin", "You logged in from another device.");
				other.send(kick);
			}
		}
		c.account = a;
		c.sessionId = UUID.randomUUID().toString();
		Map<String, String> m = message("LoginInfo");
		m.put("SessionId", c.sessionId);
		m.put("UtcServerTime", Long.toString(System.currentTimeMillis()));
		m.put("Signature", a.signature);
		m.put("LoginMethod", Integer.toString(a.loginMethod));
		m.put("GameServerDisplayName", "Stand-in " + c.socket.getLocalPort());
		m.put("NewConversations", Integer.toString(Inbox.newCount(a)));
		m.put("NewPromotionsCount", Integer.toString(Bonuses.giftCount(a)));
		m.putAll(accountInfo(a, "Account."));
		m.remove("Account.~Type");
		m.put("Account.JustRegistered", justRegistered ? "True" : "False");
		m.put("Account.AgeGateActive", justRegistered ? "True" : "False");
		Bonuses.login(a, m);
		Loyalty.login(a, m);
		OldStack.widgetSettings(m);
		m.put("DownloadGames.~Count", Integer.toString(Data.PARTNER_GAMES.length));
		for (int i = 0; i < Data.PARTNER_GAMES.length; i++) { // offers; not flagged NotifyAnyway, so the exit question stays a plain one
			String p = "DownloadGames" + i + ".", app = Data.PARTNER_GAMES[i][0];
			m.put(p + "ApplicationId", app);
			m.put(p + "GameId", Integer.toString(i + 1));
			m.put(p + "NotifyAnyway", "False");
			m.put(p + "GameName", Data.PARTNER_GAMES[i][1]);
			m.put(p + "DownloadLink", "market://details?id=" + app);
			m.put(p + "Description", Data.PARTNER_GAMES[i][2]);
			m.put(p + "IconUrl", getWebBase() + "Games/" + app + ".png");
		}
		String[] culture = Data.LANGUAGES[a.locale - 1].split(":");
		m.put("Culture.LocaleId", Integer.toString(a.locale));
		m.put("Culture.LocaleName", culture[0]);
		m.put("Culture.DisplayName", culture[1]);
		m.put("Culture.TextVersion", "1");
		m.put("Culture.TextFileUrl", getWebBase() + "Translation/" + culture[0] + ".txt");
		m.put("Culture.GraphicsVersion", "1");
		m.put("Culture.GraphicsUrl", getWebBase() + "Graphics/" + culture[0] + "/");
		links(a, m);
		return m;
	}

	/** The lobby buttons and banners (Data.LOBBY, Data.BANNERS); the timed bonus's button counts down to its next claim. */
	Map<String, String> links(Account a, Map<String, String> m) {
		m.put("DynamicLinks.~Count", Integer.toString(Data.LOBBY.length + Data.BANNERS.length));
		for (int i = 0; i < Data.LOBBY.length + Data.BANNERS.length; i++) {
			String p = "DynamicLinks" + i + ".";
			boolean banner = i >= Data.LOBBY.length;
			Object[] link = banner ? Data.BANNERS[i - Data.LOBBY.length] : Data.LOBBY[i];
			m.put(p + "Id", banner ? Integer.toString(100 + i) : "lobby" + i);
			m.put(p + "IconUrl", getWebBase() + "Lobby/" + (banner ? "banner" : "button") + i + ".png");
			m.put(p + "IconUrlVersion", "1");
			m.put(p + "OrderIndex", Integer.toString(i));
			m.put(p + "Text", (String) link[0]);
			m.put(p + "NavigationMenu.Text", (String) link[0]);
			if (link[1] instanceof String) {
				String to = (String) link[1];
				m.put(p + "Action", to.startsWith("~Type") ? "ServerRequest" : to.contains("=") ? "Screen" : to);
				for (Map.Entry<String, String> e : Wire.parse((String) link[1]).entrySet()) m.put(p + "ActionParamExtraData." + e.getKey(), e.getValue());
			} else {
				m.put(p + "Action", "Screen");
				m.put(p + "ActionParamExtraData.ScreenDest", link[1].toString());
			}
			m.put(p + "MenuId", banner ? "100" : link[2].toString());
			if ("Claim".equals(link[1])) { // a new state comes with its own icon, by which the client sees the link changed
				String countdown = Bonuses.countdown(a);
				m.put(p + "Text", countdown);
				m.put(p + "IconUrl", getWebBase() + "Lobby/timedbonus_" + (countdown.endsWith("Collect") ? "ready" : "wait") + ".png");
				m.put(p + "ActionParamExtraData.BonusId", Integer.toString(Bonuses.TIMED_ID));
			}
		}
		return m;
	}

	/** The balances the client's top bar shows, sent after a charge. */
	static Map<String, String> balances(Account a) {
		return message("AccountBalanceUpdate", "Balance", Long.toString(a.balance), "DiamondsBalance", Integer.toString(a.diamonds));
	}

	Map<String, String> accountInfo(Account a, String p) {
		Map<String, String> m = p.isEmpty() ? message("AccountInfo") : new LinkedHashMap<>();
		long level = a.experience / 100;
		m.put(p + "AccountId", a.id);
		m.put(p + "Name", a.name);
		m.put(p + "ImageUrl", a.image != null ? a.image : "Avatars/" + a.id.substring(0, 8) + ".png");
		m.put(p + "Balance", Long.toString(a.balance));
		m.put(p + "DiamondsBalance", Integer.toString(a.diamonds));
		m.put(p + "Rank", Long.toString(level + 1));
		m.put(p + "RankValue", Long.toString(level + 1));
		m.put(p + "Experience", Long.toString(a.experience));
		m.put(p + "LowerExperienceLevel", Long.toString(level * 100));
		m.put(p + "UpperExperienceLevel", Long.toString(level * 100 + 100));
		boolean[] steps = registration(a);
		int done = 0;
		for (boolean step : steps) done += step ? 1 : 0;
		m.put(p + "RegistrationProccess", done * 100 / steps.length + "%"); // as the complete-registration list counts its steps done
		m.put(p + "NewConversations", Integer.toString(Inbox.newCount(a)));
		m.put(p + "NewPromotionsCount", Integer.toString(Bonuses.giftCount(a)));
		m.put(p + "OnlineFriendsCount", Integer.toString(buddies.onlineFriends(a)));
		if (!a.thirdParties.isEmpty()) m.put(p + "HasThirdParties", a.thirdParties.toString().replaceAll("[\\[\\] ]", "")); // e.g. 1,3
		return m;
	}

	/** The steps of completing the registration (ProcessOptions), each done or not: Facebook connected, the e-mail verified. */
	private static boolean[] registration(Account a) {
		return new boolean[] {a.thirdParties.contains(1), a.emailVerified};
	}

	private Map<String, String> list(Client c, String name, Map<String, String> in) {
		if (name.startsWith("List")) name = name.substring(4);
		if (name.equals("Rooms") && "1".equals(in.get("GamePace"))) name = "RushCategories";
		Map<String, String> m = message(!c.newStack && " Languages Countries Avatars ProcessOptions VirtualGoods ".contains(" " + name + " ") ? name : "List",
				"~Name", c.newStack && !Data.GAME_LISTS.contains(" " + name + " ") ? "List" + name : name);
		int category = parseInt(in.get(c.newStack ? "Category" : "ListCode"), 1); // the old stack names the room or tour type as ListCode
		int n = 0;
		switch (name) {
		case "Rooms":
			for (Object[] r : Data.ROOMS) {
				int blind = (Integer) r[2];
				if (!r[3].toString().equals(in.getOrDefault("GameStyle", "0"))) continue; // the lobby's own game
				element(m, n++, "Id", r[0], "Category", r[0], "Name", r[1], "ImageUrl", "Rooms/room" + r[0] + ".png", "ImageUrlVersion", 1, "IsOpen", "True",
						"SmallBlind", blind, "BigBlind", blind * 2, "BuyInMin", blind * 20, "BuyInMax", blind * 200);
			}
			break;
		case "Tables":
			int blind = category >= 1 && category <= Data.ROOMS.length ? (Integer) Data.ROOMS[category - 1][2] : 10;
			for (String t : Data.TABLE_NAMES) {
				element(m, n, "TableId", category * 100 + n, "Name", t + " " + blind + "/" + blind * 2, "SeatCount", 9, "PlayersCount", 0,
						"SmallBlind", blind, "BigBlind", blind * 2, "BuyInMin", blind * 20, "BuyInMax", blind * 200);
				n++;
			}
			break;
		case "TourTypes":
			for (String t : Data.TOUR_TYPES) if (c.newStack || n < 2) element(m, n++, "Id", n, "Name", t); // the old stack knows Sit & Go and Shootout
			break;
		case "RushCategories":
			for (String t : Data.RUSH) {
				int b = Data.RUSH_BLINDS[n];
				element(m, n, "Id", n + 1, "Category", n + 1, "Name", t, "SmallBlind", b, "BigBlind", b * 2, "BuyInMin", b * 20, "BuyInMax", b * 200);
				n++;
			}
			break;
		case "Avatars":
			for (; n < 6; n++) element(m, n, "Id", n + 1, "ImageUrl", "Avatars/avatar" + (n + 1) + ".png");
			break;
		case "Languages":
			for (String l : Data.LANGUAGES) {
				String[] p = l.split(":");
				element(m, n, "LocaleId", n + 1, "LocaleName", p[0], "DisplayName", p[1], "TextVersion", 1, "TextFileUrl", getWebBase() + "Translation/" + p[0] + ".txt",
						"GraphicsVersion", 1, "GraphicsUrl", getWebBase() + "Graphics/" + p[0] + "/", "ChangeLanguageMessage", "Change the language to " + p[1] + "?");
				n++;
			}
			break;
		case "Countries":
			for (String t : Data.COUNTRIES) element(m, n++, "Id", n, "Name", t);
			break;
		case "Servers":
			for (String t : Data.SERVERS) element(m, n++, "Name", t, "Address", "127.0.0.1", "Port", portOf(t));
			break;
		case "Promotions":
			return Bonuses.promotions(c.account, m, in);
		case "Conversations":
			if (c.account == null) {
				m.put("Elements.NewConversations", "0");
				break;
			}
			Inbox.conversations(c.account, m);
			return m;
		case "PlayerInfo":
			if (c.account == null) return error("Login", "Log in first.");
			buddies.lists(c.account, in, m);
			return m;
		case "ConversationMessages":
			if (c.account == null) return error("Login", "Log in first.");
			Inbox.messages(c.account, in.getOrDefault("BuddyId", ""), m);
			return m;
		case "ProcessOptions":
			Account a = c.account;
			if (a == null) return error("Login", "Log in first.");
			m.put("Elements.Title", "Complete your registration");
			boolean[] done = registration(a);
			element(m, n++, "Process", 1, "Text", "Connect with Facebook", "Status", done[0] ? 1 : 0, "Bonus", "+" + Data.PROCESS_BONUS);
			element(m, n++, "Process", 2, "Text", "Verify your e-mail", "Status", done[1] ? 1 : 0, "Bonus", "+" + Data.PROCESS_BONUS);
			break;
		case "VirtualGoods":
			element(m, n++, "Title", "Gifts", "ListCode", 3, "TotalCount", Data.GOODS.length, "StartIndex", 0, "Goods.~Count", Data.GOODS.length);
			for (int i = 0; i < Data.GOODS.length; i++) {
				String p = "Elements0.Goods" + i + ".";
				m.put(p + "Id", Integer.toString(i + 1));
				m.put(p + "Name", (String) Data.GOODS[i][0]);
				m.put(p + "Price", Data.GOODS[i][1].toString());
				m.put(p + "Currency", Data.GOODS[i][2].toString());
				m.put(p + "SmallImageUrl", "Goods/" + Data.GOODS[i][0] + "_small.png");
				m.put(p + "BigImageUrl", "Goods/" + Data.GOODS[i][0] + "_big.png");
			}
			break;
		case "TourTables":
			n = Lobbies.tourTables(m, category);
			break;
		case "SinglePlayerRoomTypes":
			n = ultimate.rooms(c, m);
			break;
		default:
			break;
		}
		m.put("Elements.~Count", Integer.toString(n));
		return m;
	}

	private Map<String, String> newConversationMessage(Client c, String buddyId, String text) {
		Account to = buddies.find(buddyId);
		if (c.account == null) return error("Login", "Log in first.");
		if (to == null || to == c.account || text.trim().isEmpty()) return error("General", "The message cannot be sent.");
		Account from = c.account;
		Inbox.Message sent = Inbox.post(from, to.id, to.name, from.id, text);
		Inbox.Message got = Inbox.post(to, from.id, from.name, from.id, text);
		for (Client other : clients) {
			if (other.account == to) {
				Map<String, String> m = message("NewConversationMessage", "NewConversations", Integer.toString(Inbox.newCount(to)));
				Inbox.fill(m, "", from.id, got);
				other.send(m);
			}
		}
		Map<String, String> m = message("NewConversationMessage", "NewConversations", Integer.toString(Inbox.newCount(from)));
		Inbox.fill(m, "", to.id, sent);
		return m;
	}

	private Map<String, String> friendsInvitation(Account a, int count) {
		String link = getWebBase() + "download?invitedBy=" + a.id;
		return message("FriendsInvitation", "Title", count > 1 ? "Invite " + count + " friends" : "Invite a friend", "Subject", a.name + " invites you to a poker table",
				"Body", "Join me at the poker table: " + link + " Each friend who joins brings " + Data.INVITE_BONUS + " chips.");
	}

	static void element(Map<String, String> m, int i, Object... kv) {
		for (int k = 0; k < kv.length; k += 2) m.put("Elements" + i + "." + kv[k], String.valueOf(kv[k + 1]));
	}

	static Map<String, String> message(String type, String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("~Type", type);
		for (int k = 0; k + 1 < kv.length; k += 2) m.put(kv[k], kv[k + 1]);
		return m;
	}

	static Map<String, String> error(String code, String text) {
		return message("ServerError", "~Code", code, "Title", "Error", "Message", text, "Buttons.~Count", "0");
	}

	static int parseInt(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
