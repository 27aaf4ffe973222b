/*
 * Sends a StringProtocol login through Protector.encrypt and decrypt and back. The stored text
 * hides the plain text, differs between two encryptions of the same input, and parses back to the
 * same fields. A different key either throws or gives a different text.
 */
package com.telletia.infra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.telletia.infra.conn.StringProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stored login and the login fields go through Protector and must come back whole under the same key only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtectorTest
{
	@Test
	public void storedLoginRoundTrip() throws Exception
	{
		StringProtocol login = new StringProtocol();
		// The |, = and % in these values check that toString escapes them and parse restores them.
		login.put("Name", "player|1");
		login.put("Password", "p=ss%word");
		String stored = Protector.encrypt(login.toString(), "YOUR_PROTECTOR_PASS");

		assertFalse(stored.contains("player"));
		assertNotEquals(stored, Protector.encrypt(login.toString(), "YOUR_PROTECTOR_PASS"));
		StringProtocol back = StringProtocol.parse(Protector.decrypt(stored, "YOUR_PROTECTOR_PASS"));
		assertEquals("player|1", back.get("Name"));
		assertEquals("p=ss%word", back.get("Password"));
	}

	@Test
	public void otherKeyDoesNotOpenIt() throws Exception
	{
		String stored = Protector.encrypt("name|account", "PROTECTOR_KEY_PLACEHOLDER");
		String opened;
		try
		{
			opened = Protector.decrypt(stored, "KEY_PLACEHOLDER0");
		}
		catch (Exception e)
		{
			opened = null;
		}
		assertNotEquals("name|account", opened);
	}
}
