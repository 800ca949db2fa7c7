/*
 * Hashes the UTF-8 bytes of text with MD5 and returns lowercase hex.
 */
package z.com.basic;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Encrypt {

	// 小写32位MD5
	public static String MD5LowerEncode(String text) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// %032x pads with leading zeros, which BigInteger drops, so the length is always 32.
			return String.format("%032x", new BigInteger(1, md5));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
