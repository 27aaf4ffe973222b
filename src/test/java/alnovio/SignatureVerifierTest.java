/*
 * Signs a purchase JSON with SHA1withRSA under one RSA pair. verifyPurchase must accept it only
 * with that pair's Base64 public key. Changed JSON, a signature from another pair, an empty key
 * and a key that is not valid Base64 all give false rather than an exception.
 */
package alnovio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;

/** Job 40: only a purchase that Google Play's key signed counts as bought. */
public class SignatureVerifierTest {

	@Test
	public void acceptsOnlyTheSignatureOfTheAppKey() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair play = gen.generateKeyPair();
		KeyPair other = gen.generateKeyPair();
		String key = Base64.getEncoder().encodeToString(play.getPublic().getEncoded());
		String json = "{\"orderId\":\"1\",\"productId\":\"gold_1\",\"purchaseToken\":\"t\"}";
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(play.getPrivate());
		s.update(json.getBytes("UTF-8"));
		String good = Base64.getEncoder().encodeToString(s.sign());
		// initSign resets the Signature object, so it can sign the same JSON again under the other
		// pair.
		s.initSign(other.getPrivate());
		s.update(json.getBytes("UTF-8"));
		String foreign = Base64.getEncoder().encodeToString(s.sign());

		assertTrue(SignatureVerifier.verifyPurchase(key, json, good));
		assertFalse(SignatureVerifier.verifyPurchase(key, json.replace("gold_1", "gold_9"), good));
		assertFalse(SignatureVerifier.verifyPurchase(key, json, foreign));
		assertFalse(SignatureVerifier.verifyPurchase("", json, good));
		assertFalse(SignatureVerifier.verifyPurchase("not a key", json, good));
	}
}
