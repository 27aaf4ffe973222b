/*
 * Drives the app through its social screens (friends tabs, buddy requests, inbox, phone contact
 * invites and the hall of fame) while a second player, on its own socket to the same test server,
 * plays the other side. Each test calls lobbyWithAnotherPlayer, which starts the app, connects the
 * Player and logs in with Facebook, then clicks views that start.find returns. The tests wait
 * through polling helpers that idle 100 ms per turn. Player frames each message as key=value pairs
 * joined by '|' and ended by a zero byte, and matches replies to requests by a rising MUId.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import alnovio.BaseDialog;
import alnovio.MainLobbyFragment;
import alnovio.ModalProgressDialog;

import com.telletia.infra.application.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 34, 35, 37, 39 and 53: friends, inbox, phone contacts, hall of fame and the top menu's badges, with a second player on its own connection. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
	private final Start start = new Start();
	/**
	 * Stays null until lobbyWithAnotherPlayer connects it, so close checks it first.
	 */
	private Player other;

	@After
	public void close() throws Exception {
		// Closes the second connection before the app ends; a test that failed before connecting
		// has nothing to close.
		if (other != null) other.socket.close();
		start.end();
	}

	@Test
	public void friendsShowTheTabsAndFindAPlayerOnline() throws Exception {
		lobbyWithAnotherPlayer();
		start.find("@topBarFriendButtonLayout").performClick();
		// The counts in the tab titles start at zero for a player who has no buddies, no requests
		// and no one online.
		for (String tab : new String[] {"Online (0)", "Friends (0)", "Requests (0)"}) assertNotNull(tab, await(tab));
		start.find("@SearchFriends").performClick();
		((EditText) start.find("@searchBox")).setText(other.name.substring(0, 4));
		start.find("@goButton").performClick();
		assertNotNull("search result", await(other.name));
	}

	/** The other player asks to be this one's buddy while the friends screen shows its Friends tab; the requests tab shows it, the other tabs stay. */
	private void openTheOtherPlayersRequest() throws Exception {
		lobbyWithAnotherPlayer();
		// The other player searches the online players for "Facebook" and takes the first hit's Id
		// as the app's own player.
		String me = other.ask("~Type", "SearchOnlinePlayers", "SearchText", "Facebook").get("Elements0.Id");
		start.find("@topBarFriendButtonLayout").performClick();
		await("Friends (0)").performClick(); // the Requests page beside it is built already
		await("Requests (0)");
		// Sent without waiting for a reply, so the app's Requests tab is what shows that it
		// arrived.
		other.send("~Type", "BuddyRequest", "BuddyId", me, "Action", "2");
		await("Requests (1)").performClick();
		assertNotNull(start.find("Online (0)"));
		start.idle(300);
	}

	@Test
	public void aBuddyRequestIsAccepted() throws Exception {
		openTheOtherPlayersRequest();
		start.find("@Btn1").performClick();
		assertNotNull(await("Friends (1)"));
		// read blocks until the server's next non-greeting message or the socket's ten-second
		// timeout.
		assertEquals("the other player hears of it", "BuddyUpdate", other.read().get("~Type"));
		start.current().onBackPressed();
		await("@topBarFriendButtonLayout").performClick();
		assertNotNull("online now", await("Online (1)"));
		start.current().onBackPressed();
		// Polls for up to ten seconds, because the count arrives after the lobby is shown again.
		assertEquals("the friends badge counts the buddy online", "1", badge("@topBarFriendButtonText", "1"));
	}

	@Test
	public void aRequestToAnotherPlayerIsAnsweredAndReachesHisRequests() throws Exception {
		lobbyWithAnotherPlayer();
		start.find("@topBarFriendButtonLayout").performClick();
		await("Requests (0)");
		start.find("@SearchFriends").performClick();
		((EditText) start.find("@searchBox")).setText(other.name.substring(0, 4));
		start.find("@goButton").performClick();
		click(await("More"));
		await("Add buddy");
		start.find("@firstButton").performClick();
		assertEquals("his requests list it", "2", other.read().get("ToList0"));
		// Polls the tag's log for up to five seconds.
		assertTrue("the request is answered", logged("NetworkClient", "[BuddyAction expected:BUDDY_UPDATE]"));
	}

	@Test
	public void aRejectedRequestLeavesNoBuddy() throws Exception {
		openTheOtherPlayersRequest();
		start.find("@Btn2").performClick();
		assertNotNull(await("Requests (0)"));
		assertNotNull(start.find("Friends (0)"));
	}

	@Test
	public void inboxOpensAConversationAndSendsAReply() throws Exception {
		lobbyWithAnotherPlayer();
		String me = other.ask("~Type", "SearchOnlinePlayers", "SearchText", "Facebook").get("Elements0.Id");
		other.ask("~Type", "NewConversationMessage", "BuddyId", me, "MessageText", "Good game!");
		// Two: the welcome mail plus the other player's message.
		assertEquals("the mail badge counts the welcome and the player's message", "2", badge("@topBarMailButtonText", "2"));
		start.find("@topBarMailButtonLayout").performClick();
		View row = await(other.name);
		click(row);
		assertNotNull(await("Good game!"));
		((EditText) start.find("@EditText")).setText("Thanks, again tomorrow?");
		start.find("@ReplyBtn").performClick();
		Map<String, String> got = other.read();
		assertEquals("NewConversationMessage", got.get("~Type"));
		assertEquals("Thanks, again tomorrow?", got.get("MessageText"));
		start.current().onBackPressed();
		View conversation = await(other.name);
		while (!(conversation.getParent() instanceof AdapterView)) conversation = (View) conversation.getParent();
		conversation.performLongClick();
		click(await("Remove coversation"));
		click(await("Delete"));
		// Waits up to five seconds for the row to leave the list.
		for (int i = 0; i < 50 && start.find(other.name) != null; i++) start.idle(100);
		assertNull("the conversation is deleted", start.find(other.name));
		start.find("@BackBtnTop").performClick();
		assertNotNull("the inbox's Back returns to the lobby", lobby());
	}

	@Test
	public void emptyReplyComposeAndSearchAreRefused() throws Exception {
		lobbyWithAnotherPlayer();
		start.find("@topBarFriendButtonLayout").performClick();
		await("Requests (0)");
		start.find("@SearchFriends").performClick();
		((EditText) start.find("@searchBox")).setText("  ");
		start.find("@goButton").performClick();
		start.idle(500);
		assertNull("no search result", start.find("Search Result"));
		start.current().onBackPressed();
		start.current().onBackPressed();
		String me = other.ask("~Type", "SearchOnlinePlayers", "SearchText", "Facebook").get("Elements0.Id");
		other.ask("~Type", "NewConversationMessage", "BuddyId", me, "MessageText", "Still there?");
		await("@topBarMailButtonLayout").performClick();
		click(await(other.name));
		await("@ReplyBtn");
		((EditText) start.find("@EditText")).setText("   ");
		// The blank reply is clicked first; read returns messages in order, so if the blank reply
		// had been sent, it would be read before "Yes" and the assertion would fail.
		start.find("@ReplyBtn").performClick();
		((EditText) start.find("@EditText")).setText("Yes");
		start.find("@ReplyBtn").performClick();
		assertEquals("the blank reply was not sent", "Yes", other.read().get("MessageText"));
		start.current().onBackPressed();
		await("@NewMessageButton").performClick();
		start.idle(300);
		BaseDialog compose = null;
		// Keeps the last BaseDialog in the shown list that is still showing, taken to be the
		// compose dialog.
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BaseDialog && d.isShowing()) compose = (BaseDialog) d;
		// With no recipient and no text, confirm returns false and the dialog stays open.
		assertTrue("an empty message to nobody is refused", !compose.confirm() && compose.isShowing());
	}

	@Test
	public void messagesComposedToTypedNamesArriveWithNoSpinnerLeft() throws Exception {
		lobbyWithAnotherPlayer();
		start.find("@topBarMailButtonLayout").performClick();
		// The first recipient is the second player; the other is a name typed in by hand, and only
		// the second player's socket can show that its message arrived.
		for (String to : new String[] {other.name, "Dealer Dan"}) {
			await("@NewMessageButton").performClick();
			((EditText) await("@searchInput")).setText(to);
			((EditText) start.find("@inputText")).setText("Hi " + to);
			start.find("@confirmButton").performClick();
			assertNotNull("the conversation is listed", await(to));
		}
		// Only the message to the second player reaches this socket, so one read is enough.
		assertEquals("Hi " + other.name, other.read().get("MessageText"));
		for (Dialog d : ShadowDialog.getShownDialogs()) assertTrue("no spinner left", !(d instanceof ModalProgressDialog) || !d.isShowing());
	}

	@Test
	public void phoneContactsAreListedAndTheTickedOnesInvited() throws Exception {
		lobbyWithAnotherPlayer();
		start.find("@bottomBarSettingsdBtn").performClick();
		await("@MenuListLayout");
		BaseApplication.getInstance().getDataStore().setInviteCount(1); // the invitation reaches the settings screen, which opens the contacts
		assertNotNull("the host's contacts", await("cy@example.com (Home)"));
		start.find("@CONTACT_CHECKBOX").performClick();
		start.find("@sendButton").performClick();
		assertTrue("the two still ticked are invited", logged("SimpleConnector", "Title=Invite 2 friends"));
		start.idle(500);
		start.follow();
		// The mail intent is the last one the app asked for.
		Intent mail = start.asked.get(start.asked.size() - 1);
		assertEquals("mailto:bob@example.com,cy@example.com", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("invites you to a poker table"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Join me at the poker table: http"));
	}

	@Test
	public void hallOfFameShowsThePlayersRanked() throws Exception {
		lobbyWithAnotherPlayer();
		start.find("@bottomBarSettingsdBtn").performClick();
		click(await("Settings leaderboard"));
		assertNotNull(await("Top chips"));
		assertEquals("#1", ((TextView) start.find("@HeaderPlayerPosition")).getText().toString());
		assertNotNull("the other player ranks too", await(other.name));
	}

	/** A second player logs in on its own connection; then the app logs in with Facebook and shows the main lobby. */
	private void lobbyWithAnotherPlayer() throws Exception {
		start.begin();
		// Connects on the test server's port before login, so the second player is registered and
		// online when the app reaches the lobby.
		other = new Player(start.server.getPort());
		click(await("@facebookLoginBtn"));
		// Up to 150 turns of 100 ms, following the app to each new screen, until the lobby
		// fragment is visible.
		for (int i = 0; i < 150 && lobby() == null; i++) {
			start.idle(100);
			start.follow();
		}
		assertNotNull("main lobby shown", lobby());
	}

	/** Whether the app has logged the text under the tag, within five seconds. */
	private boolean logged(String tag, String text) {
		// Up to fifty passes, idling 100 ms after each miss, checking whether any message logged
		// under the tag contains the text.
		for (int i = 0; i < 50; i++, start.idle(100)) for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(text)) return true;
		return false;
	}

	private static void click(View v) {
		// performClick returns false when the view has no click listener; such list rows are
		// tapped instead.
		if (!v.performClick()) Start.tapRow(v);
	}

	/** The badge's text once it shows the expected count, or after ten seconds. */
	private String badge(String id, String expected) {
		// Waits up to 100 turns for the badge to exist and read the expected text.
		for (int i = 0; i < 100 && !(start.find(id) != null && expected.equals(((TextView) start.find(id)).getText().toString())); i++) start.idle(100);
		// Returns null when the badge is absent, so the caller's assertEquals then fails and
		// reports it.
		return start.find(id) == null ? null : ((TextView) start.find(id)).getText().toString();
	}

	private View await(String what) {
		for (int i = 0; i < 100 && start.find(what) == null; i++) {
			start.idle(100);
			start.follow();
		}
		return start.find(what) != null ? start.find(what) : start.scrollTo(what); // a row below the list's fold, as click finds it
	}

	private Fragment lobby() {
		// Assumes the current activity is a FragmentActivity; the lobby's fragment counts only
		// while visible.
		for (Fragment f : ((FragmentActivity) start.current()).getSupportFragmentManager().getFragments()) {
			if (f instanceof MainLobbyFragment && f.isVisible()) return f;
		}
		return null;
	}

	/** Another player's device: it speaks the game protocol on its own socket and logs in as a guest. */
	static final class Player {
		final Socket socket;
		final String name;
		/**
		 * Id of the last message sent; send increments it first, so the first message carries MUId
		 * 1.
		 */
		private int muid;

		Player(int port) throws Exception {
			socket = new Socket(InetAddress.getLoopbackAddress(), port);
			// A read with no data then throws after ten seconds instead of blocking the test
			// forever.
			socket.setSoTimeout(10000);
			// Registers as a guest with method "2" and keeps the account name from the reply.
			name = ask("~Type", "Register", "RegisterMethod", "2").get("Account.Name");
		}

		void send(String... kv) throws Exception {
			StringBuilder sb = new StringBuilder("MUId=" + ++muid);
			// '%' is escaped before '|' and '=' so the escapes those add are not escaped again,
			// e.g. "a|b" becomes "a%7Cb"; keys are written as given.
			for (int k = 0; k < kv.length; k += 2) sb.append('|').append(kv[k]).append('=').append(kv[k + 1].replace("%", "%25").replace("|", "%7C").replace("=", "%3D"));
			OutputStream out = socket.getOutputStream();
			// The zero byte ends the frame, as read expects from the server.
			out.write(sb.append('\0').toString().getBytes(StandardCharsets.UTF_8));
			out.flush();
		}

		Map<String, String> ask(String... kv) throws Exception {
			send(kv);
			// Reads until a message echoes this request's MUId; any other messages read in between
			// are dropped.
			for (Map<String, String> m = read();; m = read()) if (String.valueOf(muid).equals(m.get("MUId"))) return m;
		}

		/** The next message the server sends, greetings aside. */
		Map<String, String> read() throws Exception {
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// Stops at the zero byte that ends a frame, or at end of stream, where read returns
			// -1.
			for (int b; (b = in.read()) > 0;) buf.write(b);
			Map<String, String> m = new LinkedHashMap<>();
			for (String piece : new String(buf.toByteArray(), StandardCharsets.UTF_8).split("\\|")) {
				int eq = piece.indexOf('=');
				StringBuilder v = new StringBuilder();
				for (int i = eq + 1; i < piece.length(); i++) {
					char c = piece.charAt(i);
					if (c == '%') {
						// Each %XX becomes one char from two hex digits, so "%7C" gives '|' again.
						v.append((char) Integer.parseInt(piece.substring(i + 1, i + 3), 16));
						i += 2;
					} else v.append(c);
				}
				m.put(piece.substring(0, eq), v.toString());
			}
			String type = m.get("~Type");
			// Skips the server's ServerId and ConnectionEstablished greetings by reading again.
			return "ServerId".equals(type) || "ConnectionEstablished".equals(type) ? read() : m;
		}
	}
}
