/*
 * Checks Crypto's round trip and signing. Two encryptions of the same login string differ, yet
 * both decrypt under their key. Decrypting under another key must not give the login back. Text
 * that is not cipher text raises an IOException. sign gives the same output for the same input,
 * starts with the Base64 of the text and a dot, and changes when the key changes.
 */
package alnovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The stored login and the purchase payloads rest on Crypto: what it encrypts under a key only that key reads back. */
public class CryptoTest {
	private static final String LOGIN = "LoginName=ann%7Cx|Password=p%3Dw|LoginMethod=0";

	@Test
	public void encryptedTextReadsBackUnderItsKeyOnly() throws Exception {
		String first = Crypto.encrypt(LOGIN, "REPLACE_WITH_KEY");
		String second = Crypto.encrypt(LOGIN, "REPLACE_WITH_KEY");
		assertNotEquals("a fresh IV each time", first, second);
		assertEquals(LOGIN, Crypto.decrypt(first, "REPLACE_WITH_KEY"));
		assertEquals(LOGIN, Crypto.decrypt(second, "REPLACE_WITH_KEY"));
		String other;
		// A wrong key may throw or may return other text; both pass, so the exception becomes null
		// before the comparison.
		try {
			other = Crypto.decrypt(first, "YOUR_PAYLOAD_KEY");
		} catch (java.security.GeneralSecurityException e) {
			other = null;
		}
		assertNotEquals(LOGIN, other);
	}

	@Test(expected = java.io.IOException.class)
	public void textThatIsNotCipherTextIsRefused() throws Exception {
		Crypto.decrypt("not base64 at all!", "REPLACE_WITH_KEY");
	}

	@Test
	public void signatureCarriesTheTextAndDependsOnTheKey() throws Exception {
		String signed = Crypto.sign("com.example|gold_100", "<PAYLOAD_KEY>");
		assertEquals(signed, Crypto.sign("com.example|gold_100", "<PAYLOAD_KEY>"));
		assertTrue(signed.startsWith(java.util.Base64.getEncoder().encodeToString("com.example|gold_100".getBytes("UTF-8")) + "."));
		assertNotEquals(signed, Crypto.sign("com.example|gold_100", "other"));
	}
}
