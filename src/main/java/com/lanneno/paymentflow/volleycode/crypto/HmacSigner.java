package com.lanneno.paymentflow.volleycode.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The result is lowercase hex with two characters per byte, e.g. 64 characters for HmacSHA256.
 */
public class HmacSigner {
	/**
	 * Provide a hash of the message using the HmacSHA algorithm of the given order and returns it
	 * in hexa decimal string representation.
	 *
	 * @param message to be put in the hash
	 * @param key used for hash generation
	 * @param bitsForSHA determines what order of Hmac SHA algorithm will be used, e.g. 1 or 256
	 * @return hash of the message, or an empty string if hashing failed
     */
	public static String hmacHex(String message, String key, int bitsForSHA) {

		// An empty string is returned when the algorithm is unsupported or the key is rejected. A
		// null message or key throws instead.
		String hash = "";
		try {
			Mac sha256Mac = Mac.getInstance("HmacSHA" + bitsForSHA);
			// String.getBytes() uses the platform default charset for both key and message.
			SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(),
					"HmacSHA" + bitsForSHA);
			sha256Mac.init(secretKey);
			byte[] hmacSHA256 = sha256Mac.doFinal(message.getBytes());
			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < hmacSHA256.length; i++) {
				// The mask stops negative bytes from sign-extending, e.g. byte -1 becomes "ff"
				// rather than "ffffffff". Byte 10 gives "a", which is padded to "0a".
				String hex = Integer.toHexString(0xFF & hmacSHA256[i]);
				if (hex.length() == 1) {
					hexString.append('0');
				}

				hexString.append(hex);
			}
			hash = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		return hash;
	}
}
