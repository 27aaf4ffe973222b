/*
 * Drives EventRegistry's static dispatch against two owners whose handlers record each type they
 * hear. register limits an owner to the listed types. clear opens an owner to the infra and game
 * types dispatched here, but not to the system message. A request sent through sendMessage reaches
 * neither list. dispose stops delivery; release stops it only until the next register.
 */
package alnovio;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** An owner hears the types it registered; one opened with clear() hears every server message, but no screen message or request; a released one (a paused screen's) hears nothing until it registers again. */
public class EventRegistryTest {

	@Test
	public void filterPassesRegisteredTypesOrEveryServerMessage() {
		final List<MessageType> some = new ArrayList<MessageType>(), every = new ArrayList<MessageType>();
		EventRegistry login = new EventRegistry((type, msg, arg) -> some.add(type), false, RetentionPolicy.KEEP_ALL);
		EventRegistry general = new EventRegistry((type, msg, arg) -> every.add(type), false, RetentionPolicy.KEEP_ALL);
		try {
			login.register(InfraEventType.GAME_SETTINGS);
			general.clear();
			// Both lists start empty, so only the dispatches below count.
			some.clear();
			every.clear();
			EventRegistry.dispatch(InfraEventType.GAME_SETTINGS, null);
			EventRegistry.dispatch(GameTypeId.LIST_ROOMS, null);
			EventRegistry.dispatch(SystemMessageType.SM_GAME_SERVER_MESSAGE, null);
			// Neither list gains anything from this request, so both assertions below see only the
			// dispatches.
			login.sendMessage((UserSession) null);
			assertEquals(Arrays.asList(InfraEventType.GAME_SETTINGS), some);
			assertEquals(Arrays.asList(InfraEventType.GAME_SETTINGS, GameTypeId.LIST_ROOMS), every);

			general.dispose();
			EventRegistry.dispatch(GameTypeId.LIST_ROOMS, null);
			// Still two: the disposed owner missed the last LIST_ROOMS.
			assertEquals(2, every.size());
		} finally {
			// Disposing in finally removes both owners from the static registry even when an
			// assertion fails; general is disposed twice, so a second dispose must not throw.
			login.dispose();
			general.dispose();
		}
	}

	@Test
	public void releasedOwnerHearsNothingUntilItRegistersAgain() {
		final List<MessageType> heard = new ArrayList<MessageType>();
		EventRegistry controller = new EventRegistry((type, msg, arg) -> heard.add(type), false, RetentionPolicy.KEEP_ALL);
		try {
			controller.register(ConnectionEvent.THIRD_PARTY_LOGIN_REQUIRED);
			EventRegistry.dispatch(ConnectionEvent.THIRD_PARTY_LOGIN_REQUIRED, null);
			// Registrations are dropped here, so the next dispatch leaves heard at 1.
			controller.release();
			EventRegistry.dispatch(ConnectionEvent.THIRD_PARTY_LOGIN_REQUIRED, null);
			assertEquals(1, heard.size());
			controller.register(ConnectionEvent.THIRD_PARTY_LOGIN_REQUIRED);
			EventRegistry.dispatch(ConnectionEvent.THIRD_PARTY_LOGIN_REQUIRED, null);
			assertEquals(2, heard.size());
		} finally {
			controller.dispose();
		}
	}
}
