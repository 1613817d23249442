/*
 * Builds the request URI for one step by filling that step's URL template from the request
 * parameters.
 */
package com.samsung.svoiceclientdp;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;

public class DPClockRequestURIGenerator implements RequestURLGenerator {

    @Override
    public URI generateURI(QueryURLRelation mURLRelation,int step,Map<String, String> requestParam) throws Exception {

    	DataPortalSvoiceLogger.info( "Inside DPClockRequestURIGenerator.generateURI()");
        URI uriTest = null;
        String url = getParameterizedURLMap(mURLRelation,requestParam,  step);
        DataPortalSvoiceLogger.info( url);
        // new URI throws URISyntaxException when the filled template is not a valid URI.
        uriTest = new URI(url);
        return uriTest;
    }

    public String getParameterizedURLMap(QueryURLRelation mURLRelation,Map<String, String> requestParamater, int step) {

        String returnURL = mURLRelation.getUrlMap().get(step);
        for (String tag : requestParamater.keySet()) {
            try {
                returnURL = returnURL.replace("@" + tag + "@", 
                		URLEncoder.encode(requestParamater.get(tag), "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // drop query parameters whose placeholders were not filled in
        String regex = "(&\\w+=@\\w+@)";
        returnURL = returnURL.replaceAll(regex, "");

        return returnURL;
    }

}
