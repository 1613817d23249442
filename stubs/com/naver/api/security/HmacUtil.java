/*
 * Stand-in for the map API vendor's URL signing helper (com.naver.api.security.HmacUtil). A
 * request URL is signed with HMAC-SHA1 (computed by javax.crypto) over its first 255 characters
 * followed by the current time in milliseconds; the time and the URL-encoded Base64 digest are
 * appended as the "msgpad" and "md" query parameters.
 */
package com.naver.api.security;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

	private static final String ALGORITHM = "HmacSHA1";
	private static final int MAX_MESSAGE_LENGTH = 255;

	public static Mac getMac(String key) throws Exception {
		Mac mac = Mac.getInstance(ALGORITHM);
		mac.init(new SecretKeySpec(key.getBytes("UTF-8"), ALGORITHM));
		return mac;
	}

	public static String makeEncryptUrl(Mac mac, String url) throws Exception {
		String msgpad = String.valueOf(System.currentTimeMillis());
		String message = url.substring(0, Math.min(MAX_MESSAGE_LENGTH, url.length())) + msgpad;
		byte[] digest = mac.doFinal(message.getBytes("UTF-8"));
		String md = URLEncoder.encode(Base64.encodeToString(digest, Base64.NO_WRAP), "UTF-8");
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "msgpad=" + msgpad + "&md=" + md;
	}
}
