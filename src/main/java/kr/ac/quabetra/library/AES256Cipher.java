/*
 * Encrypts a UTF-8 string with AES in CBC mode with PKCS5 padding and returns the ciphertext as a
 * single Base64 line. The UTF-8 bytes of the key text serve both as the cipher key and as the
 * source of the IV.
 */
package kr.ac.quabetra.library;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {

	//AES-256 CBC 암호화, 키의 앞 16바이트가 IV
	public static String AES_Encode(String str, String key) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		// The UTF-8 byte length of key must be 16, 24 or 32. Any other length makes init throw
		// InvalidKeyException.
		byte[] keyData = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyData, "AES"), new IvParameterSpec(Arrays.copyOf(keyData, 16)));

		// PKCS5 pads the input to whole 16-byte blocks, so a 5-byte input gives 16 cipher bytes
		// and 24 Base64 characters. NO_WRAP keeps the result on one line.
		return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
