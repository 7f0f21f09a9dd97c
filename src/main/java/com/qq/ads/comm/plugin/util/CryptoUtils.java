/*
 * Exposes encryption, decryption, random-byte and byte-encoding helpers as static methods. Every
 * method forwards to gdtadv.getobjresult with its own integer selector (225 to 233), the flag 1
 * and its argument wrapped in an Object array, then casts the result to the declared return type.
 * The cipher helpers declare CipherException and the key helpers declare CryptoException, so
 * callers must catch the right type for each group.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import javax.crypto.Cipher;

import yaq.gdtadv;

public class CryptoUtils {

	public static final byte[] IV = { 0x00, 0x00 };
	/**
	 * KEY_LABEL and DEFAULT_KEY are built when the class first loads; an exception here, such as
	 * Base64.decode rejecting its input, makes class initialization fail.
	 */
	public static final String KEY_LABEL = String.format(HexDecryptUtils.decrypt(new byte[] {}, 115), HexDecryptUtils.decrypt(new byte[] {}, 136));

	public static final byte[] DEFAULT_KEY = Base64.decode(Base64DecryptUtils.decrypt(new byte[] {}, 86), Base64.DEFAULT);

	public static Cipher encryptCipher;
	public static Cipher decryptCipher;

	/**
	 * The cast is unchecked at compile time; a result of another type throws ClassCastException at
	 * the call site.
	 */
	public static Cipher getCipher() throws CipherException {
		return (Cipher) gdtadv.getobjresult(225, 1);
	}

	public static byte[] encrypt(byte[] toEncrypt) throws CipherException {
		return (byte[]) gdtadv.getobjresult(226, 1, new Object[] { toEncrypt });
	}

	@SuppressLint("TrulyRandom")
	public static Cipher getSecureCipher() throws CipherException {
		return (Cipher) gdtadv.getobjresult(227, 1);
	}

	public static byte[] decrypt(byte[] encrypted) throws CipherException {
		return (byte[]) gdtadv.getobjresult(228, 1, new Object[] { encrypted });
	}

	/**
	 * Thrown by the cipher helpers: getCipher, encrypt, getSecureCipher and decrypt.
	 */
	public static class CipherException extends Exception {
		public CipherException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	public static byte[] generateRandomBytes() {
		return (byte[]) gdtadv.getobjresult(229, 1);
	}

	public static byte[] encryptWithKey(byte[] bb) throws CryptoUtils.CryptoException {
		return (byte[]) gdtadv.getobjresult(230, 1, new Object[] { bb });
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static byte[] decryptWithKey(byte[] bb) throws CryptoUtils.CryptoException {
		return (byte[]) gdtadv.getobjresult(231, 1, new Object[] { bb });
	}

	/**
	 * Thrown by encryptWithKey and decryptWithKey. It is separate from CipherException, so a catch
	 * for one type does not catch the other.
	 */
	public static class CryptoException extends Exception {
		public CryptoException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	public static byte[] encodeBytes(byte[] bs) {
		return (byte[]) gdtadv.getobjresult(232, 1, new Object[] { bs });
	}

	public static byte[] decodeBytes(byte[] bs) {
		return (byte[]) gdtadv.getobjresult(233, 1, new Object[] { bs });
	}

}
