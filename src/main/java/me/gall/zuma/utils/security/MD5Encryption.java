/*
 * Signs data by MD5-hashing the UTF-8 bytes of the key string followed by the data bytes, and
 * verifies a signature by recomputing that digest and comparing the two.
 */
package me.gall.zuma.utils.security;

import java.security.MessageDigest;

public class MD5Encryption implements Encryption {

	private static final String MD5_KEY_ALGORITHM = "MD5";

	private String pub_key = "YOUR_SIGN_KEY";

	public MD5Encryption() {
	}

	public MD5Encryption(String key) {
		// left-pad the key with '0' to a multiple of 4 characters
		int len = key.length() % 4;
		if (len == 0) {
			len = 0;
		} else {
			// For example, a 5-character key gives 5 % 4 = 1, so 3 zeros are prepended.
			len = 4 - len;
		}

		for (int i = 0; i < len; i++) {
			key = "0" + key;
		}

		// The padded key is appended to the default prefix rather than replacing it.
		pub_key += key;

	}

	@Override
	public byte[] sign(byte[] data) throws Exception {

		MessageDigest mdInst = MessageDigest.getInstance(MD5_KEY_ALGORITHM);

		byte[] key = pub_key.getBytes("utf-8");

		byte[] res = new byte[key.length + data.length];

		System.arraycopy(key, 0, res, 0, key.length);

		System.arraycopy(data, 0, res, key.length, data.length);

		return mdInst.digest(res);
	}

	@Override
	public boolean verify(byte[] data, byte[] sign) throws Exception {
		byte[] reqsign = sign(data);
		// MessageDigest.isEqual checks that the lengths match and that every byte matches.
		return MessageDigest.isEqual(reqsign, sign);
	}

	@Override
	public void initKey() throws Exception {
	}
}
