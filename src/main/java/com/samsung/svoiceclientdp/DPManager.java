package com.samsung.svoiceclientdp;

import android.content.Context;

import com.samsung.voiceserviceplatform.voiceserviceframework.DataListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point that sends NLU requests to a domain and answers through DataListener. The domain,
 * entry time and context are static, so each getData call replaces them for every later response.
 */
public final class DPManager {
	
	/**
	 * Instance will be created by DP Manager during getData call
	 */
	private static DomainManager mDomainManager =null;
	
	/**
	 * Time at which control entered DP
	 */
	public static long DP_ENTRY_TIME_MILLIS = 0;

	private DataListener mDataListener;

	/**
	 * Singleton instance, created lazily by getInstance()
	 */
	private static DPManager mDPManager=null;

	public static Context mContext;

	private DPManager(){
	}

	public static DPManager getInstance(){
		if(mDPManager==null){
			mDPManager=new DPManager();
		}
		return mDPManager;
	}

	/** 
	* Method to fetch DP version
	* @return string DP version
	*/
	public String getDPVersion(){
		return "3.37a_Optimized_security_fix";
	}

	/**
	 * Clone Operation of this DPManager instance is prohibited
	 */
	@Override
    protected Object clone() throws CloneNotSupportedException{
        throw new CloneNotSupportedException("Should not Clone DP");
    }

	/**
	 * Method to handle the data call
	 */
	public void getData(org.json.JSONObject dataFromNLU, DataListener dataListener, Context context) throws JSONException {

		// Every exception is caught here and answered with an error response built from the
		// NLU request.
		try {
			setmDataListener(dataListener);

			mContext=context;

			/**
			 * DPException class uses static DataListener object, hence registering the DataListener is mandatory
			 */
			DPException.registerListener(dataListener);

			/**
			 * Entry time of control into DP
			 */
			DP_ENTRY_TIME_MILLIS = System.currentTimeMillis();
			DataPortalSvoiceLogger.metrics("Entering Data Portal. Version: 3.37a_Optimized_security_fix");
			DataPortalSvoiceLogger.info("Inside DPManager.getData() method "+dataFromNLU);

			/**
			 * Creates the Domain Instance 
			 */
			DPManager.mDomainManager = DomainFactory.createDomain(dataFromNLU.optString("agent"),dataFromNLU.optJSONObject("data").optJSONObject("provider").optString("value"));

			if(mDomainManager!=null) {

				/**
				 * Logic to generate request parameters
				 */
				Map<String, String> domainRequestMap=mDomainManager.parseJSON(dataFromNLU);
				mDomainManager.setRequestParam(domainRequestMap);
				mDomainManager.setmDataListener(mDataListener);

				/**
				 * Run the domain request on a DomainAsyncTask
				 */
				(new DomainAsyncTask()).execute(mDomainManager);
			}
			else {

				DataPortalSvoiceLogger.error("UnSupported Domain Agent Sent from NLU");
				// With no domain, createJSONResponse has nothing to read, so the 103 error is
				// wrapped using fields from the NLU request.
				this.getmDataListener().onDPResponseReceived(createErrorJSONResponse(DPException.createXMLResponse("103", "Domain was not correctly specified"), dataFromNLU));
			}

		} catch (Exception e) {
			e.printStackTrace();
			DataPortalSvoiceLogger.info("Caught exception in DPManager getData() method");
			try {
				dataListener.onDPResponseReceived(createErrorJSONResponse(DPException.createXMLResponse("103", "Domain was not correctly specified"), dataFromNLU));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Wraps the raw response data into the driver response JSON of the current domain
	 */
	public static JSONObject createJSONResponse(String rawdata) {
		// Reads agent, action and driverRequestId from the domain set by the latest getData call.
		JSONObject responseObject = new JSONObject();
		try{

			JSONObject driverResponse =  new JSONObject();
			if(mDomainManager!=null) {
				driverResponse.put("agent",  mDomainManager.getDomainSpecificRespMap().get("agent"));
				driverResponse.put("action", mDomainManager.getDomainSpecificRespMap().get("action"));
			}
			JSONObject data = new JSONObject();
			data.put("rawData", rawdata);
			driverResponse.put("data", data);
			responseObject.put("driverResponse", driverResponse);
			if(mDomainManager!=null) {
				responseObject.put("driverRequestId", mDomainManager.getRequestParam().get("driverRequestId"));
			}
		}
		catch(Exception e){

			new DPException(e);
		}
		return responseObject;

	}

	/**
	 * Wraps the raw error data into a driver response JSON built from the NLU request
	 */
	public static JSONObject createErrorJSONResponse(String rawdata, JSONObject dataFromNLU) {
		JSONObject responseObject = new JSONObject();
		try{

			JSONObject driverResponse =  new JSONObject();
			driverResponse.put("agent",  dataFromNLU.optString("agent"));
			// action and driverRequestId are copied only when the request contains them.
			if(dataFromNLU.has("action")) {
			  driverResponse.put("action", dataFromNLU.optJSONObject("action").optString("name"));
			}
			JSONObject data = new JSONObject();
			data.put("rawData", rawdata);
			driverResponse.put("data", data);
			responseObject.put("driverResponse", driverResponse);
			if(dataFromNLU.has("driverRequestId")) {
			responseObject.put("driverRequestId", dataFromNLU.optString("driverRequestId"));
			}
		}
		catch(Exception e){

			new DPException(e);
		}
		return responseObject;

	}

	public DataListener getmDataListener() {
		return mDataListener;
	}

	public void setmDataListener(DataListener mDataListener) {
		this.mDataListener = mDataListener;
	}
/**
 * send response to client
 * @param mDataListener
 * @param result
 */
   public static void sendResponseToClient(DataListener mDataListener, String result) {
		// the time in milliseconds between entry into DP and the current time
		DataPortalSvoiceLogger.warn("Total Time taken by DP in milliseconds : "+ (System.currentTimeMillis() - DP_ENTRY_TIME_MILLIS));
		// mDataListener must not be null.
		mDataListener.onDPResponseReceived(DPManager.createJSONResponse(result)); 
	}
}
