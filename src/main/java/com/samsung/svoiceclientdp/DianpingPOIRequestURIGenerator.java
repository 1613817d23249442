/*
 * Builds the signed request URI for one step. Each @key@ placeholder in the step's template is
 * filled with the URL-encoded map value, parameters still unfilled are dropped, and appkey and
 * sign are appended. sign is the uppercase hex SHA-1 of the app key, then every used key and raw
 * value in sorted key order, then the secret.
 */
package com.samsung.svoiceclientdp;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DianpingPOIRequestURIGenerator implements RequestURLGenerator {

	@Override
	public URI generateURI(QueryURLRelation mQueryURLRelation, int step, Map<String, String> requestMap) throws Exception {
		String SECRET = "YOUR_DIANPING_SECRET";
		String APP_KEY = "YOUR_DIANPING_APP_KEY";
		DataPortalSvoiceLogger.info("Inside POIRequestURIGenerator.generateURI()");

		// signature: SHA-1 over app key, sorted parameters and secret
		String sha1_key = APP_KEY + getParameterizedURLMapForDianping(mQueryURLRelation, requestMap, step) + SECRET;
		String plainUrl_ORI;
		plainUrl_ORI = getParameterizedURLMap(mQueryURLRelation, requestMap, step);
		String befEncode = toSHA1(sha1_key.getBytes("UTF-8")).toUpperCase();

		plainUrl_ORI += "&appkey=" + APP_KEY + "&sign=" + befEncode;		
		System.out.println(plainUrl_ORI);
		return new URI(plainUrl_ORI);
	}
	
	public String getParameterizedURLMapForDianping(QueryURLRelation mQueryURLRelation, Map<String, String> requestMap, int step)
	{
		// Only keys whose @key@ appears in the template enter the signature. With city=A and
		// keyword=B the string is cityAkeywordB, and entries such as queryType are skipped.
		String urlString = mQueryURLRelation.getUrlMap().get(step);
		StringBuilder sha1_key = new StringBuilder();
		Set<String> keySet = requestMap.keySet();
		List<String> sortedKeySet = new ArrayList<String>(keySet);
		Collections.sort(sortedKeySet);
		for (String keyValue : sortedKeySet) {
			if (urlString.contains("@" + keyValue + "@")) {
				sha1_key.append(keyValue).append(requestMap.get(keyValue));
			}
		}
		return sha1_key.toString();
	}

	public String getParameterizedURLMap(QueryURLRelation mQueryURLRelation,
			Map<String, String> requestMap, int step) {
		String urlString = mQueryURLRelation.getUrlMap().get(step);
		Iterator<String> keysItr = requestMap.keySet().iterator();
		while (keysItr.hasNext()) {
			String keyValue = keysItr.next();
			try {
				// Every map value must be non-null, since URLEncoder.encode is called for each key
				// even when the template lacks its placeholder.
				urlString = urlString.replace("@" + keyValue + "@",
						URLEncoder.encode(requestMap.get(keyValue), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// drop parameters whose placeholders were not filled
		String pattern = "(&\\w+=@\\w+@)";
		// Only placeholders preceded by & are removed, so &radius=@radius@ disappears while an
		// unfilled first parameter after ? stays.
		String newStr = urlString.replaceAll(pattern, "");
		
		return newStr;
	}
	
	public static String  toSHA1(byte[] convertme){
	    MessageDigest md=null;  
	    try{
	        md = MessageDigest.getInstance("SHA-1");  
	    }
	    catch(NoSuchAlgorithmException e){   
			e.printStackTrace();  
	    }  
	    md.update(convertme);  
	    
	    return byteArrayToHexString(md.digest());
	}

	public static String byteArrayToHexString(byte[] b){
		  String result = "";
		  for (int i=0; i < b.length; i++) {
		    // Adding 0x100 and dropping the first digit keeps two hex digits per byte: 0x0a
		    // becomes 10a and then 0a, so a 20-byte digest gives 40 characters.
		    result += Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
		  }
		  return result;
	}

}
