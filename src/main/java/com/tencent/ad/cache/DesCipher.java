/*
 * Encrypts a text payload with DES in CBC mode and returns it Base64-encoded, with a marker byte
 * in front. If the cipher fails, the padded plaintext is returned instead.
 */
package com.tencent.ad.cache;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
	public static String encryptPayload(String payload) {
		// Pads to a multiple of 8 characters with '&'. For example, 13 characters get padding 3
		// and become 16. A length already divisible by 8, including 0, gives padding 8 and is left
		// unchanged.
		int padding = 8 - payload.length() % 8;
		if (padding < 8) {
			String newPayload = payload;
			for (int i = 0; i < padding; i++) {
				newPayload += "&";
			}

			payload = newPayload;
		}

		byte[] encryptedData = null;
		try {
			encryptedData = desEncrypt("YOUR_KEY", "12345678",
					payload.getBytes());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (encryptedData != null) {
			byte[] base64EncryptedData = new byte[encryptedData.length + 1];
			base64EncryptedData[0] = 1;// 第一位为1，然后附加加密数据

			System.arraycopy(encryptedData, 0, base64EncryptedData, 1,
					encryptedData.length);
			encryptedData = base64EncryptedData;
			// Flag 2 is Base64.NO_WRAP, so the result has no line breaks.
			payload = Base64.encodeToString(encryptedData, 2);
		}

		return payload;
	}

	public static byte[] desEncrypt(String key, String iv, byte[] data) {
		byte[] encryptedData = null;

		// Returns null when any argument is null or any cipher step throws. Mode 1 is
		// Cipher.ENCRYPT_MODE, and DESKeySpec takes the first 8 key bytes.
		if ((key != null) && (iv != null) && (data != null)) {
			try {
				DESKeySpec dks = new DESKeySpec(
						key.getBytes());

				SecretKeyFactory keyFactory = SecretKeyFactory
						.getInstance("DES");
				SecretKey securekey = keyFactory.generateSecret(dks);

				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

				IvParameterSpec ivParam = new IvParameterSpec(
						iv.getBytes());
				cipher.init(1, securekey, ivParam);

				encryptedData = cipher.doFinal(data);
			} catch (Exception ex) {
				Logger.logError(ex.getMessage());
			}
		}

		return encryptedData;
	}
}
