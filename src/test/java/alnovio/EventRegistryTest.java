package alnovio;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A controller releases its delegate on pause, so that only the screen in front answers a login request. */
public class EventRegistryTest {

	@Test
	public void releasedDelegateHearsNothingUntilItRegistersAgain() {
		List<MessageType> heard = new ArrayList<MessageType>();
		EventRegistry delegate = new EventRegistry((type, msg, argument) -> heard.add(type), false, RetentionPolicy.KEEP_ALL);
		delegate.register(ConnectionEvent.THIRD_PARTY_LOGIN_REQUIRED);
		EventRegistry.dispatch(ConnectionEvent.THIRD_PARTY_LOGIN_REQUIRED, null);
		delegate.release();
		EventRegistry.dispatch(ConnectionEvent.THIRD_PARTY_LOGIN_REQUIRED, null);
		assertEquals(1, heard.size());
		delegate.register(ConnectionEvent.THIRD_PARTY_LOGIN_REQUIRED);
		EventRegistry.dispatch(ConnectionEvent.THIRD_PARTY_LOGIN_REQUIRED, null);
		assertEquals(2, heard.size());
		delegate.dispose();
	}
}
