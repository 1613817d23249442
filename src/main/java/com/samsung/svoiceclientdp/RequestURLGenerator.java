package com.samsung.svoiceclientdp;

import java.net.URI;
import java.util.Map;

/**
 * Turns the URL template of one request step into the URI that NetworkTask fetches.
 */
public interface RequestURLGenerator {

	/**
	 * Generate the provider URI for the step
	 * @param mQueryURLRelation templates of the query
	 * @param step request step, starting at 1
	 * @param requestParam values for the @name@ placeholders
	 * @return provider URI
	 * @throws Exception
	 */
	public URI generateURI(QueryURLRelation mQueryURLRelation, int step, Map<String, String> requestParam) throws Exception;
}
