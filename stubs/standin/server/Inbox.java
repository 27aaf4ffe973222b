// Stand-in for the game server's inbox: each account's conversations with other players and with the system, kept in memory.
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Inbox {
	static final String SYSTEM = "TelletiaSystem";
	private static long lastId;

	static final class Message {
		long id, time;
		String senderId, text;
		boolean isPublic;
	}

	static final class Conversation {
		String buddyId, name, imageUrl;
		boolean isNew;
		final List<Message> messages = new ArrayList<>();
	}

	private Inbox() {
	}

	/** Adds a message to the owner's conversation with the buddy; it is new unless the owner wrote it. */
	static synchronized Message post(GameServer.Account owner, String buddyId, String buddyName, String senderId, String text) {
		Conversation conv = owner.inbox.remove(buddyId);
		if (conv == null) {
			conv = new Conversation();
			conv.buddyId = buddyId;
		}
		owner.inbox.put(buddyId, conv);
		conv.name = buddyName;
		conv.imageUrl = SYSTEM.equals(buddyId) ? "Avatars/system.png" : "Avatars/" + buddyId.substring(0, 8) + ".png";
		conv.isNew |= !owner.id.equals(senderId);
		Message m = new Message();
		m.id = ++lastId;
		m.time = System.currentTimeMillis();
		m.senderId = senderId;
		m.text = text;
		conv.messages.add(m);
		return m;
	}

	static synchronized int newCount(GameServer.Account a) {
		int n = 0;
		for (Conversation conv : a.inbox.values()) if (conv.isNew) n++;
		return n;
	}

	static synchronized void conversations(GameServer.Account a, Map<String, String> m) {
		m.put("NewConversations", Integer.toString(newCount(a)));
		m.put("Elements.NewConversations", Integer.toString(newCount(a)));
		m.put("Elements.~Count", Integer.toString(a.inbox.size()));
		List<Conversation> latestFirst = new ArrayList<>(a.inbox.values());
		Collections.reverse(latestFirst);
		int i = 0;
		for (Conversation conv : latestFirst) {
			String p = "Elements" + i++ + ".";
			Message last = conv.messages.isEmpty() ? null : conv.messages.get(conv.messages.size() - 1);
			m.put(p + "IsNew", conv.isNew ? "True" : "False");
			m.put(p + "BuddyId", conv.buddyId);
			m.put(p + "ImageUrl", conv.imageUrl);
			m.put(p + "ScreenName", conv.name);
			m.put(p + "LastMessageTime", Long.toString(last == null ? 0 : last.time));
			m.put(p + "MessageText", last == null ? "" : last.text);
			m.put(p + "ConversationCount", Integer.toString(conv.messages.size()));
		}
	}

	/** Lists the messages with one buddy and marks the conversation read. */
	static synchronized void messages(GameServer.Account a, String buddyId, Map<String, String> m) {
		Conversation conv = a.inbox.get(buddyId);
		List<Message> list = conv == null ? new ArrayList<Message>() : conv.messages;
		m.put("IsNew", conv != null && conv.isNew ? "True" : "False");
		if (conv != null) conv.isNew = false;
		m.put("Elements.~Count", Integer.toString(list.size()));
		for (int i = 0; i < list.size(); i++) fill(m, "Elements" + i + ".", buddyId, list.get(i));
	}

	static void fill(Map<String, String> m, String p, String buddyId, Message msg) {
		m.put(p + "SenderId", msg.senderId);
		m.put(p + "MessageTime", Long.toString(msg.time));
		m.put(p + "MessageText", msg.text);
		m.put(p + "BuddyId", buddyId);
		m.put(p + "IsPublic", msg.isPublic ? "True" : "False");
		m.put(p + "MessageId", Long.toString(msg.id));
	}

	static synchronized void mark(GameServer.Account a, String buddyId, boolean read) {
		Conversation conv = a.inbox.get(buddyId);
		if (conv != null) conv.isNew = !read;
	}

	static synchronized boolean delete(GameServer.Account a, String buddyId) {
		return a.inbox.remove(buddyId) != null;
	}

	static synchronized boolean deleteSystemMessage(GameServer.Account a, boolean isPublic, long id) {
		Conversation conv = a.inbox.get(SYSTEM);
		if (conv == null) return false;
		for (Iterator<Message> it = conv.messages.iterator(); it.hasNext();) {
			Message msg = it.next();
			if (msg.id == id && msg.isPublic == isPublic) {
				it.remove();
				if (conv.messages.isEmpty()) a.inbox.remove(SYSTEM);
				return true;
			}
		}
		return false;
	}
}
