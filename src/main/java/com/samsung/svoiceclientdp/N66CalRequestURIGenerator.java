/*
 * Builds the URI to fetch for a calendar step. The step's URL template gets a location suffix
 * template appended: lat/long first, then userlat/userlong, otherwise country and current time.
 * Every @name@ placeholder is then replaced with the URL-encoded request value, and leftover
 * "&name=@name@" pairs are stripped. Static helpers produce a lowercase hex SHA-1 digest, and a
 * separate method joins sorted key and value pairs whose placeholders appear in a template.
 */
package com.samsung.svoiceclientdp;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * @Class N66CalRequestURIGenerator
 * @Description: This class is to generate final uri for web fetch.
 *
 */
public class N66CalRequestURIGenerator implements RequestURLGenerator {

	@Override
	public URI generateURI(QueryURLRelation queryURLRelation, int step, Map<String, String> requestParam) throws Exception {
		DataPortalSvoiceLogger.info("Inside N66CalRequestURIGenerator.generateURI()");
		URI mUri;
		
		QueryURLRelationBuilder calBuilder = new QueryURLRelationBuilder("Calendar","");

		// The relation must hold a template for this step number.
		String url = queryURLRelation.getUrlMap().get(step);
		
		if (requestParam.containsKey("lat") && requestParam.containsKey("long")) {
			DataPortalSvoiceLogger.info("using lat/long");
			url += QueryURLRelationBuilder.queryURLRelationMap.get("calendar_latlong").getUrlMap().get(1);
		} else if (requestParam.containsKey("userlat") && requestParam.containsKey("userlong")) {
			DataPortalSvoiceLogger.info("using fallback userlat and userlong as lat/long");
			// The user's position is copied into "lat" and "long" in the caller's map, so it stays
			// there after this call.
			requestParam.put("lat", requestParam.get("userlat"));
			requestParam.put("long", requestParam.get("userlong"));
			url += QueryURLRelationBuilder.queryURLRelationMap.get("calendar_latlong").getUrlMap().get(1);

		} else {
			DataPortalSvoiceLogger.info("using country code and current time");
			url += QueryURLRelationBuilder.queryURLRelationMap.get("calendar_timecountry").getUrlMap().get(1);
		}
		
		//Replacing the parsed information.
		url = getParameterizedURLMap(url,requestParam, step);
		System.out.println(url);
		// new URI throws URISyntaxException if characters that are illegal in a URI remain after
		// substitution.
		mUri = new URI(url);

		return mUri;
	}

	public String getParameterizedURLMapForDianping(QueryURLRelation queryURLRelation, Map<String, String> requestParams, int step) {
		String urlString = queryURLRelation.getUrlMap().get(step);
		StringBuilder sha1_key = new StringBuilder();
		Set<String> keySet = requestParams.keySet();
		List<String> keys = new ArrayList<String>(keySet);
		Collections.sort(keys);
		
		for (String param : keys) {
			if(urlString.contains("@"+param+"@"))
			{
				sha1_key.append(param).append(requestParams.get(param));
			}
		}
		
		return sha1_key.toString();
	}

	
	public String getParameterizedURLMap(String urlString, Map<String, String> requestParams, int step) {

		for (String param : requestParams.keySet()) {
			try {
				// URLEncoder encodes a space as "+" and reserved characters as %XX escapes.
				urlString = urlString.replace("@" + param + "@", URLEncoder.encode(requestParams.get(param),"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		//Removing the parameters which are not parsed. This will be "&params=@xxxx@"
		String pattern="(&\\w+=@\\w+@)";
		// Only pairs preceded by "&" are removed. "?q=x&lat=@lat@" becomes "?q=x", but an unfilled
		// first parameter right after "?" stays.
		urlString=urlString.replaceAll(pattern, "");
	
		return urlString;
	}

	/**
	 * Returns the SHA-1 digest as 40 lowercase hex characters.
	 */
	public static String toSHA1(byte[] convertme) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md.update(convertme);
		return byteArrayToHexString(md.digest());
	}

	public static String byteArrayToHexString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			// Adding 0x100 forces three hex digits, and substring(1) keeps the last two with any
			// leading zero. Byte 0x0A gives 266, then "10a", then "0a".
			result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result;
	}
}
