package com.samsung.svoiceclientdp;

import com.samsung.voiceserviceplatform.voiceserviceframework.DataListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * One implementation serves one agent and provider pair, as chosen by DomainFactory.
 */
public interface DomainManager {
	
	public String requestHandler() throws Exception;
	
	/**
	 * Parse the Data from NLU and get the parameters to send to Web
	 * @param dataFromNLU
	 * @return
	 * @throws Exception 
	 */
	public Map<String,String> parseJSON(JSONObject dataFromNLU) throws Exception;
	
	/**
	 * Fetch the response from the Web for the request parameters
	 * @return
	 * @throws Exception 
	 */
	public String getResponseFromURI() throws Exception;
	
	/**
	 * Get the Request Parameters send by client
	 * @return
	 */
	public Map<String,String> getRequestParam();
	
	/**
	 * Set the request Param
	 * @param mRequestParam
	 */
	public void setRequestParam(Map<String,String> mRequestParam);

	/**
	 * Return Response Map after parsing web response
	 * @return
	 * @throws Exception 
	 */
	public Map<String, String> getResponseParser(String response, int step) throws Exception;
	
	public DataListener getmDataListener() ;

	public void setmDataListener(DataListener mDataListener);

	/**
	 * Entries added to every reply of this domain, such as the agent and action names.
	 */
	public Map<String, String> getDomainSpecificRespMap();
	
}
