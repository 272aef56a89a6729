package com.search.aroundme.placefinder.InAppBilling;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.search.aroundme.placefinder.Data.Constant_Data;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed with the private key matching the app's public key.
 */
public class Security {

	private static final String KEY_FACTORY_ALGORITHM = "RSA";
	private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

	/**
	 * True only when signature (Base64) is a valid SHA1withRSA signature of signedData under
	 * Constant_Data.base_public_key. Empty input, a bad signature or any key or decoding failure
	 * gives false.
	 */
	public static boolean verifyPurchase(String signedData, String signature) {
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			Log.e("Security", "Purchase verification failed: missing data.");
			return false;
		}
		try {
			byte[] decodedKey = Base64.decode(Constant_Data.base_public_key, Base64.DEFAULT);
			PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
					.generatePublic(new X509EncodedKeySpec(decodedKey));
			Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
			sig.initVerify(key);
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e("Security", "Purchase verification failed: " + e);
			return false;
		}
	}
}
