package com.samsung.svoiceclientdp;

/**
 * Static helpers that run a domain request and pass its response to the client's data listener.
 */
public class ExceptionHandler {


	/**
	 * Runs the domain request and returns its response.
	 * 
	 * @param mDomainManager domain handling the request
	 * @return response of the domain, or null if a DPException occurred
	 * @throws DPException
	 */
	public static String backgroundThread(DomainManager mDomainManager)
			throws DPException {
		// Generate uri
		// Open web page
		String response=null;
		try {
			response = mDomainManager.requestHandler();
			if(response==null){
				throw new DPException("105");
			}
 
		} catch (Exception e) {
			e.printStackTrace();
			// A DPException, including the "105" thrown for a null response, is only printed, and
			// the method returns null. Any other exception is wrapped in a DPException.
			if (!(e instanceof DPException)) {
				throw new DPException(e);
			}
		}
		
		return response;
	}

	public static void postExecute(String response, DomainManager mDomainManager)
			throws DPException {
		try {
			// get data listener
			DPManager.sendResponseToClient(mDomainManager.getmDataListener(),
					response);
		} catch (Exception e) {
			e.printStackTrace();
			// As above, only exceptions other than DPException reach the caller.
			if (!(e instanceof DPException)) {
				throw new DPException(e);
			}
		}
	}

}
