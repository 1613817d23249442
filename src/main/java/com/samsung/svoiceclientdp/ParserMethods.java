package com.samsung.svoiceclientdp;

import java.util.Map;

/**
 * Parser of one domain's provider response. parseJSON is called once per request step and returns
 * the values the next step needs, with the finished agent XML under "response".
 */
public interface ParserMethods {

	public Object parseXML();

	/**
	 * Parse the provider response of the given step
	 * @param response raw provider response
	 * @param requestParam request parameters of the domain
	 * @param step request step, starting at 1
	 * @return parsed values; the agent XML is under "response"
	 * @throws Exception
	 */
	public Map<String, String> parseJSON(String response, Map<String, String> requestParam, int step) throws Exception;
}
