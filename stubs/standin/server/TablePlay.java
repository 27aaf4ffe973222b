// Stand-in for the game server: the table side, heads-up hands from a shuffled deck against one stand-in opponent who checks or calls.
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class TablePlay {
	static final int SEATS = 5, FOLD = 1, CHECK = 2, CALL = 4, BET = 8;
	static final String BOT = "standin-bot";
	static final long NEXT_HAND_MS = 3000;
	/** Each turn's time, as the seat's turn timer shows it; the stand-in itself acts on no timeout. */
	static final int TURN_SECONDS = 60;
	/** A tour table ends when a stack can no longer pay the blinds, or after this many hands. */
	static final int TOUR_HANDS = 3;
	/** Experience for each hand played, which the player's record shows from the next deal; a level is 100 (GameServer.accountInfo). */
	static final int HAND_XP = 50;
	/** Dealer Dan's time to act, in which the waiting player may pre-select a check or fold. */
	static final long BOT_MS = 5000;

	static final class Table {
		String id, name, playerId;
		int category, style, pace, tour, blind, seat = -1, botSeat, dealer, street, hands;
		long stack, botStack, pot, bet, botBet;
		int[] hole, botHole, board = new int[0];
		List<Integer> deck = new ArrayList<>();
		boolean inHand;
	}

	private final Map<GameServer.Client, Table> tables = new ConcurrentHashMap<>();

	Map<String, String> play(GameServer.Client c, Map<String, String> in) {
		String type = in.getOrDefault("~Type", "");
		Table t = tables.get(c);
		switch (type) {
		case "ReJoinTour": // the tour result's buy-in: the same tour again
			if (t == null || t.tour == 0) return null;
			in.put("Category", "" + t.category);
			in.put("GameType", "2");
		case "GetTable":
		case "FindASeat":
			t = open(c, in);
			if ("2".equals(in.get("GameType"))) return joinTour(c, t);
			if (in.containsKey("Amount")) { // a Rush buy-in: seated with its amount in the table's info, dealt in as after a fast fold
				t.seat = 0;
				t.playerId = id(c);
				Map<String, String> refused = buyIn(c, t, num(in.get("Amount"), 0L));
				if (refused != null) return refused;
				nextHand(c, t);
			}
			return tableInfo(c, t);
		case "Sit":
			if (t == null) return null;
			t.seat = Math.max(0, Math.min(SEATS - 1, num(in.get("SeatId"), 0)));
			t.playerId = id(c);
			t.botSeat = (t.seat + 2) % SEATS;
			return buyInOffer(c, t, false);
		case "BuyIn":
			if (t == null || t.seat < 0) return null;
			Map<String, String> refused = buyIn(c, t, num(in.get("Amount"), t.blind * 100L));
			if (refused != null) return refused;
			c.send(update(t, prefixed(action("PlayerSit"), "Player.", player(c, t, false))));
			return startHand(c, t);
		case "Fold":
			if (t != null && t.inHand && t.pace == 1) return fastFold(c, t);
		case "Check":
		case "Call":
		case "Bet":
			return t == null || !t.inHand ? null : act(c, t, type, num(in.get("Amount"), 0L));
		case "Say":
			return GameServer.message("ChatMessage", "Sender", name(c), "Message", in.getOrDefault("Message", ""));
		case "StandUp":
			if (t == null) return null;
			Map<String, String> up = update(t, prefixed(action("StandUp"), "PlayerAtSeat.", seated(t.seat, id(c))));
			cashOut(c, t);
			t.seat = -1;
			return up;
		case "LeaveTable":
			if (t != null) cashOut(c, t);
			tables.remove(c);
			return GameServer.message("LeaveTable", "ShowRateUs", "False");
		default:
			return null;
		}
	}

	/** A tour (GameType 2): the entry fee paid, the player sits with the tour's chips beside the opponent and is dealt in three seconds later. */
	private Map<String, String> joinTour(GameServer.Client c, Table t) {
		boolean diamonds = t.category == Lobbies.DIAMOND_TOUR;
		int fee = diamonds ? Lobbies.DIAMOND_TOUR_FEE : Lobbies.fee(t.category);
		if (c.account != null && !c.account.pay(fee, diamonds)) return GameServer.error("General", "You need " + fee + (diamonds ? " diamonds." : " chips."));
		if (c.account != null) c.send(GameServer.balances(c.account)); // the fee paid
		t.tour = t.category / 10;
		t.blind = Lobbies.fee(t.category) / 10;
		t.name = Data.TOUR_TYPES[Math.max(1, Math.min(Data.TOUR_TYPES.length, t.tour)) - 1] + " " + (t.category % 10 + 1);
		t.seat = 0;
		t.playerId = id(c);
		t.stack = t.botStack = t.blind * 100L;
		nextHand(c, t);
		return tableInfo(c, t);
	}

	/** The buy-in dialog's figures, its amount the most the balance covers; busted, it offers a rebuy to the seated player whose stack no longer covers the big blind. */
	private Map<String, String> buyInOffer(GameServer.Client c, Table t, boolean busted) {
		return update(t, action("BuyIn", "Id", t.id, "Name", t.name, "SmallBlind", "" + t.blind, "BigBlind", "" + t.blind * 2, "BuyInMin",
				"" + t.blind * 20, "BuyInMax", "" + t.blind * 200, "Balance", "" + (c.account == null ? 0 : c.account.balance),
				"BuyInInitialValue", initialBuyIn(c, t.blind), "AutoBuyInActive", "False", "SeatId", "" + t.seat, "Busted", busted ? "True" : "False"));
	}

	/** The amount a buy-in dialog starts at: the balance, within the table's minimum and maximum. */
	static String initialBuyIn(GameServer.Client c, int blind) {
		return "" + Math.max(blind * 20L, Math.min(blind * 200L, c.account == null ? blind * 200L : c.account.balance));
	}

	/** Moves the buy-in from the balance to the stack; one below the table's minimum or beyond the balance is refused with the server's error, and the player is not seated. */
	private static Map<String, String> buyIn(GameServer.Client c, Table t, long amount) {
		if (amount < t.blind * 20L) return GameServer.error("General", "The buy-in at this table is " + t.blind * 20L + " chips at least.");
		if (c.account != null && amount > c.account.balance) return GameServer.error("General", "Your balance of " + c.account.balance + " chips does not cover a buy-in of " + amount + ".");
		if (c.account != null) c.account.balance -= amount;
		t.stack += amount;
		return null;
	}

	/** The table this client sits at or watches, or null. */
	Table at(GameServer.Client c) {
		return tables.get(c);
	}

	/** The table a request names (its category, blind and id) with the stand-in opponent's stack; the old app's too. */
	static Table table(Map<String, String> in) {
		Table t = new Table();
		String id = in.get("TableId");
		t.category = num(in.get("Category"), id == null ? 1 : num(id, 100) / 100);
		t.blind = t.category >= 1 && t.category <= Data.ROOMS.length ? (Integer) Data.ROOMS[t.category - 1][2] : 10;
		t.style = t.category >= 1 && t.category <= Data.ROOMS.length ? (Integer) Data.ROOMS[t.category - 1][3] : 0; // an Omaha room's tables are Omaha's
		if ("1".equals(in.get("GamePace")) && t.category >= 1 && t.category <= Data.RUSH_BLINDS.length) t.blind = Data.RUSH_BLINDS[t.category - 1]; // a Rush category's blinds
		t.id = id != null ? id : Integer.toString(t.category * 100);
		t.botStack = t.blind * 100L;
		return t;
	}

	private Table open(GameServer.Client c, Map<String, String> in) {
		Table t = table(in);
		t.name = tableName(t);
		t.pace = num(in.get("GamePace"), 0);
		t.botSeat = 2;
		Table old = tables.put(c, t);
		if (old != null) cashOut(c, old);
		return t;
	}

	private static String tableName(Table t) {
		return Data.TABLE_NAMES[num(t.id, 0) % 100 % Data.TABLE_NAMES.length] + " " + t.blind + "/" + t.blind * 2;
	}

	/** Rush: the player folds out of the hand and is dealt a fresh one at the category's next table, seat and stack kept. */
	private Map<String, String> fastFold(GameServer.Client c, Table t) {
		c.send(update(t, playerAction(t, seated(t.seat, id(c)), FOLD, t.stack, t.bet, false)));
		t.id = Integer.toString(t.category * 100 + (num(t.id, 0) + 1) % 100);
		t.name = tableName(t);
		t.botStack = t.blind * 100L;
		t.inHand = false;
		nextHand(c, t);
		return tableInfo(c, t);
	}

	Map<String, String> tableInfo(GameServer.Client c, Table t) {
		Map<String, String> m = GameServer.message("TableInfo", "Table.Name", t.name, "Table.Id", t.id, "Table.IsGame", t.seat >= 0 ? "True" : "False", // seated, the player's game runs: a hand is dealt or follows
				"Table.GameType", t.tour > 0 ? "2" : "0", "Table.GameStyle", "" + t.style, "Table.GamePace", "" + t.pace, "Table.SeatsBet.~Count", "0", "Table.Pots.~Count", "0",
				"Table.CommunityCards.~Count", "0", "Table.DealerIndex", "" + t.dealer, "Table.TableSmallBlind", "" + t.blind,
				"Table.TableBigBlind", "" + t.blind * 2, "Table.ScreenType", t.tour == 0 ? "0" : Lobbies.shootout(t.tour) ? "3" : "2", "Table.TournamentType", "" + t.tour, "Table.TableCategory", "" + t.category, "Actions.~Count", "0");
		m.put("Table.Players.~Count", t.seat < 0 ? "1" : "2");
		m.putAll(prefixed(new LinkedHashMap<>(), "Table.Players0.", bot(t, false)));
		if (t.seat >= 0) m.putAll(prefixed(new LinkedHashMap<>(), "Table.Players1.", player(c, t, false)));
		return m;
	}

	private Map<String, String> startHand(GameServer.Client c, Table t) {
		if (t.botStack < t.blind * 2) t.botStack = t.blind * 100L; // Dealer Dan buys in again
		if (t.stack < t.blind * 2) return buyInOffer(c, t, true);
		t.deck.clear();
		for (int i = 0; i < 52; i++) t.deck.add(i);
		Collections.shuffle(t.deck);
		t.hole = new int[] {t.deck.remove(0), t.deck.remove(0)};
		t.botHole = new int[] {t.deck.remove(0), t.deck.remove(0)};
		t.board = new int[0];
		t.street = 0;
		t.inHand = true;
		t.dealer = t.hands++ % 2 == 0 ? t.seat : t.botSeat;
		boolean playerIsSmall = t.dealer == t.seat;
		t.bet = playerIsSmall ? t.blind : t.blind * 2;
		t.botBet = playerIsSmall ? t.blind * 2 : t.blind;
		t.stack -= t.bet;
		t.botStack -= t.botBet;
		t.pot = 0;
		Map<String, String> m = GameServer.message("StartGame", "TableId", t.id, "SeatsBet.~Count", "2", "SeatsBet0.Id", "" + t.seat,
				"SeatsBet0.Amount", "" + t.bet, "SeatsBet1.Id", "" + t.botSeat, "SeatsBet1.Amount", "" + t.botBet, "Players.~Count", "2",
				"DealerIndex", "" + t.dealer, "TableSmallBlind", "" + t.blind, "TableBigBlind", "" + t.blind * 2);
		m.putAll(prefixed(new LinkedHashMap<>(), "Players0.", player(c, t, true)));
		m.putAll(prefixed(new LinkedHashMap<>(), "Players1.", bot(t, false)));
		m.putAll(playerIsSmall ? seatedAt("SmallBlind.", t.seat, id(c)) : seatedAt("SmallBlind.", t.botSeat, BOT));
		m.putAll(playerIsSmall ? seatedAt("BigBlind.", t.botSeat, BOT) : seatedAt("BigBlind.", t.seat, id(c)));
		List<Map<String, String>> acts = new ArrayList<>();
		if (!playerIsSmall) botTurn(acts, c, t);
		else turn(acts, c, t);
		putActions(m, acts);
		return m;
	}

	private Map<String, String> act(GameServer.Client c, Table t, String type, long amount) {
		List<Map<String, String>> acts = new ArrayList<>();
		if (type.equals("Fold")) {
			acts.add(playerAction(t, seated(t.seat, id(c)), FOLD, t.stack, t.bet, false));
			acts.add(endGame(t, false, true, true));
		} else {
			long target = type.equals("Bet") ? Math.max(t.botBet + t.blind * 2, Math.min(amount, t.stack + t.bet)) : t.botBet;
			long paid = Math.min(target - t.bet, t.stack);
			t.stack -= paid;
			t.bet += paid;
			acts.add(playerAction(t, seated(t.seat, id(c)), paid == 0 ? CHECK : type.equals("Bet") ? BET : CALL, t.stack, t.bet, true));
			if (t.botBet < t.bet || (t.street == 0) == (t.dealer == t.seat)) acts.add(botMove(t)); // to call, or the big blind's option, or last to act after the flop
			t.pot += t.bet + t.botBet;
			t.bet = t.botBet = 0;
			acts.add(action("UpdatePots", "Pots.~Count", "1", "Pots0", "" + t.pot));
			if (t.street == 3 || t.stack == 0 || t.botStack == 0) {
				while (t.board.length < 5) deal(t);
				acts.add(cards(t));
				acts.add(showdown(c, t, acts));
			} else {
				do deal(t);
				while (t.board.length < 3);
				t.street = t.board.length - 2;
				acts.add(cards(t));
				if (t.dealer == t.seat) botTurn(acts, c, t);
				else turn(acts, c, t);
			}
		}
		if (!t.inHand && c.account != null && (c.account.experience += HAND_XP) % 100 < HAND_XP) acts.add(levelUp(c.account)); // a level crossed
		if (!t.inHand && t.tour > 0 && (t.stack < t.blind * 2 || t.botStack < t.blind * 2 || t.hands >= TOUR_HANDS)) acts.add(tourOver(c, t));
		else if (!t.inHand) nextHand(c, t);
		Map<String, String> m = update(t, null);
		putActions(m, acts);
		return m;
	}

	/** The tour's result (popup type 100 Sit & Go, 101 Shootout): the bigger stack wins the prize; EntryFee offers the same tour again (ReJoinTour). */
	Map<String, String> tourOver(GameServer.Client c, Table t) {
		boolean won = t.stack >= t.botStack;
		if (won && c.account != null) c.account.balance += Lobbies.prize(t.category);
		t.stack = 0;
		return action("TourPopup", "Type", Lobbies.shootout(t.tour) ? "101" : "100", "Title", t.name, "Subtitle", won ? "You won " + Lobbies.prize(t.category) + "!" : "Dealer Dan won.",
				"IsTourOver", "True", "Position", won ? "1" : "2", "EntryFee", "" + Lobbies.fee(t.category), "Buttons.~Count", "0");
	}

	/** The next hand follows after the table has shown the last one's result (or a Rush table its arrival), as long as the player still sits there. */
	private void nextHand(GameServer.Client c, Table t) {
		java.util.concurrent.CompletableFuture.delayedExecutor(NEXT_HAND_MS, java.util.concurrent.TimeUnit.MILLISECONDS).execute(() -> {
			if (tables.get(c) != t || t.seat < 0 || t.inHand) return;
			t.board = new int[0];
			Map<String, String> clear = update(t, null); // the last hand's pot and board leave the table
			putActions(clear, Arrays.asList(action("UpdatePots", "Pots.~Count", "0"), cards(t)));
			c.send(clear);
			c.send(startHand(c, t));
		});
	}

	private void deal(Table t) {
		int[] b = Arrays.copyOf(t.board, t.board.length + 1);
		b[t.board.length] = t.deck.remove(0);
		t.board = b;
	}

	private Map<String, String> botMove(Table t) {
		long paid = Math.min(t.bet - t.botBet, t.botStack);
		paid = Math.max(paid, 0);
		t.botStack -= paid;
		t.botBet += paid;
		return playerAction(t, seated(t.botSeat, BOT), paid == 0 ? CHECK : CALL, t.botStack, t.botBet, true);
	}

	/** Dealer Dan's turn: the waiting player is offered a pre-selected check or fold (Dan never bets, so nothing is to call); he acts after BOT_MS, then the player's turn comes. */
	private void botTurn(List<Map<String, String>> acts, GameServer.Client c, Table t) {
		acts.add(status(t.botSeat, BOT));
		acts.add(prefixed(action("PreBetOptions", "CallAmount", "0", "PreGameButtons", "" + (FOLD | CHECK)), "PlayerAtSeat.", seated(t.seat, id(c))));
		int hand = t.hands, street = t.street;
		java.util.concurrent.CompletableFuture.delayedExecutor(BOT_MS, java.util.concurrent.TimeUnit.MILLISECONDS).execute(() -> {
			if (tables.get(c) != t || !t.inHand || t.hands != hand || t.street != street) return;
			List<Map<String, String>> later = new ArrayList<>(Collections.singletonList(botMove(t)));
			turn(later, c, t);
			Map<String, String> m = update(t, null);
			putActions(m, later);
			c.send(m);
		});
	}

	private static Map<String, String> status(int seat, String playerId) {
		long now = System.currentTimeMillis();
		return prefixed(action("GameStatus", "ActionTime", "" + TURN_SECONDS, "EndActionTime", "" + (now + TURN_SECONDS * 1000L)), "CurrentPlayer.", seated(seat, playerId));
	}

	private void turn(List<Map<String, String>> acts, GameServer.Client c, Table t) {
		acts.add(status(t.seat, id(c)));
		long toCall = t.botBet - t.bet;
		int buttons = FOLD | (toCall > 0 ? CALL : CHECK) | (t.stack > toCall ? BET : 0);
		acts.add(action("BetOptions", "MinRaise", "" + Math.min(t.botBet + t.blind * 2, t.stack + t.bet), "MaxRaise", "" + (t.stack + t.bet),
				"CallAmount", "" + Math.min(toCall, t.stack), "CurrentBets", "" + (t.pot + t.bet + t.botBet), "GameButtons", "" + buttons));
	}

	private Map<String, String> showdown(GameServer.Client c, Table t, List<Map<String, String>> acts) {
		Map<String, String> shown = action("PlayersCards", "PlayersCards.~Count", "2"); // both hands turn face up
		shown.putAll(seatedAt("PlayersCards0.PlayerAtSeat.", t.seat, t.playerId));
		putCards(shown, "PlayersCards0.Cards", t.hole);
		shown.putAll(seatedAt("PlayersCards1.PlayerAtSeat.", t.botSeat, BOT));
		putCards(shown, "PlayersCards1.Cards", t.botHole);
		acts.add(shown);
		int mine = Hands.best(t.hole, t.board), theirs = Hands.best(t.botHole, t.board);
		return endGame(t, mine >= theirs, mine <= theirs, false);
	}

	/** The pot goes to the winner, or is split when both win; a hand that ends at a showdown shows both hands. */
	private Map<String, String> endGame(Table t, boolean playerWins, boolean botWins, boolean folded) {
		long won = t.pot + t.bet + t.botBet, share = playerWins && botWins ? won / 2 : won;
		if (playerWins) t.stack += share;
		if (botWins) t.botStack += won - (playerWins ? share : 0);
		t.pot = t.bet = t.botBet = 0;
		t.inHand = false;
		Map<String, String> m = action("EndGame", "Hands.~Count", folded ? "0" : "2", "Wins.~Count", "1", "Wins0.PotId", "0", "Wins0.WinAmount", "" + share,
				"Wins0.Players.~Count", playerWins && botWins ? "2" : "1", "Wins0.CollectFromPlayers", "True");
		if (playerWins) m.putAll(seatedAt("Wins0.Players0.", t.seat, t.playerId));
		if (botWins) m.putAll(seatedAt(playerWins ? "Wins0.Players1." : "Wins0.Players0.", t.botSeat, BOT));
		if (!folded) {
			handAt(m, "Hands0.", t.seat, t.playerId, t.hole, Hands.describe(Hands.best(t.hole, t.board)));
			handAt(m, "Hands1.", t.botSeat, BOT, t.botHole, Hands.describe(Hands.best(t.botHole, t.board)));
		}
		return m;
	}

	private static void handAt(Map<String, String> m, String p, int seat, String playerId, int[] cards, String description) {
		m.putAll(seatedAt(p + "PlayerAtSeat.", seat, playerId));
		m.put(p + "SDescription", description);
		putCards(m, p + "Cards", cards);
	}

	/** The congratulations on a new level (popup 2006), with the level's bonus in chips and the league's badge. */
	private static Map<String, String> levelUp(GameServer.Account a) {
		long level = a.experience / 100 + 1;
		a.balance += level * 100;
		return action("GamePopup", "Type", "2006", "Title", "You have reached level " + level, "Subtitle", "and won", "Text", "" + level * 100,
				"Buttons.~Count", "0", "ExtraData.StatusId", "" + Leagues.league(a.experience));
	}

	private Map<String, String> cards(Table t) {
		Map<String, String> m = action("UpdateCommunityCards");
		putCards(m, "CommunityCards", t.board);
		return m;
	}

	private Map<String, String> playerAction(Table t, Map<String, String> who, int move, long balance, long sumBets, boolean inGame) {
		return prefixed(action("PlayerAction", "Action", "" + move, "Balance", "" + balance, "SumBets", "" + sumBets, "InGame", inGame ? "True" : "False"),
				"PlayerAtSeat.", who);
	}

	Map<String, String> player(GameServer.Client c, Table t, boolean withCards) {
		Map<String, String> p = seatedAt("PlayerAtSeat.", t.seat, id(c));
		p.put("Name", name(c));
		p.put("Balance", "" + t.stack);
		p.put("ImageUrl", "Avatars/avatar1.png");
		long xp = c.account == null ? 0 : c.account.experience;
		p.put("RankValue", "" + (xp / 100 + 1));
		p.put("Experience", "" + xp % 100); // within the level, whose bar runs to 100
		p.put("UpperExperienceLevel", "100");
		p.put("TotalExperience", "" + xp);
		p.put("CountryId", "1"); // United States, the first of the Countries list: the seat shows its flag
		p.put("InGame", t.inHand ? "True" : "False");
		putCards(p, "Cards", withCards && t.hole != null ? t.hole : new int[0]);
		return p;
	}

	Map<String, String> bot(Table t, boolean withCards) {
		Map<String, String> p = seatedAt("PlayerAtSeat.", t.botSeat, BOT);
		p.put("Name", "Dealer Dan");
		p.put("Balance", "" + t.botStack);
		p.put("ImageUrl", "Avatars/avatar2.png");
		p.put("RankValue", "1");
		p.put("CountryId", "1");
		p.put("InGame", t.inHand ? "True" : "False");
		putCards(p, "Cards", withCards ? t.botHole : t.inHand ? new int[] {-1, -1} : new int[0]); // -1: a card dealt face down
		return p;
	}

	private void cashOut(GameServer.Client c, Table t) {
		if (c.account != null && t.tour == 0) c.account.balance += t.stack; // a tour's chips are no money
		t.stack = 0;
		t.inHand = false;
	}

	private Map<String, String> update(Table t, Map<String, String> act) {
		Map<String, String> m = GameServer.message("GameUpdate", "TableId", t.id);
		putActions(m, act == null ? new ArrayList<>() : Collections.singletonList(act));
		return m;
	}

	static void putActions(Map<String, String> m, List<Map<String, String>> acts) {
		int n = 0;
		for (Map<String, String> a : acts) {
			for (Map.Entry<String, String> e : a.entrySet()) m.put("Actions" + n + "." + e.getKey(), e.getValue());
			n++;
		}
		m.put("Actions.~Count", "" + n);
	}

	private static Map<String, String> action(String type, String... kv) {
		Map<String, String> m = GameServer.message(type, kv);
		m.put("~ActionType", m.remove("~Type"));
		return m;
	}

	private static Map<String, String> prefixed(Map<String, String> into, String prefix, Map<String, String> fields) {
		for (Map.Entry<String, String> e : fields.entrySet()) into.put(prefix + e.getKey(), e.getValue());
		return into;
	}

	private static Map<String, String> seated(int seat, String playerId) {
		return seatedAt("", seat, playerId);
	}

	private static Map<String, String> seatedAt(String p, int seat, String playerId) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put(p + "SeatId", "" + seat);
		if (playerId != null) m.put(p + "PlayerId", playerId);
		return m;
	}

	private static void putCards(Map<String, String> m, String p, int[] cards) {
		m.put(p + ".~Count", "" + cards.length);
		for (int i = 0; i < cards.length; i++) m.put(p + i, "" + cards[i]);
	}

	String id(GameServer.Client c) {
		return c.account != null ? c.account.signature : "guest"; // the client knows itself at the table by the signature it logged in with
	}

	private static String name(GameServer.Client c) {
		return c.account != null ? c.account.name : "Guest";
	}

	private static int num(String s, int def) {
		return (int) num(s, (long) def);
	}

	private static long num(String s, long def) {
		try {
			return s == null ? def : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
