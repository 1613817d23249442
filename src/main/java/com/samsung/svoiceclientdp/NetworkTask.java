package com.samsung.svoiceclientdp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;

class NetworkTask {
	
	/** Fetch data from the web.
	 * 
	 * @param mUri URI of web page to fetch
	 * @return Response from the web page.
	 * @throws Exception 
	 */
	public static String fetchDatafromWeb(URI mUri) throws Exception {
		DataPortalSvoiceLogger.info("Inside DPManager.doInBackground() method ");

		String response = null;
		if (0 == 0) {
			response = HTTPGetRequest(mUri);
		}

		DataPortalSvoiceLogger.info("RAW response from Server " + response);

		return response;

	}
	public static String HTTPGetRequest(URI mURI) throws Exception {
		long start = System.currentTimeMillis();

		DataPortalSvoiceLogger.metrics("Get request to URI " + mURI);
		
		BufferedReader in = null;
		HttpURLConnection con = null;

		StringBuffer response = new StringBuffer();
		try {
			con = (HttpURLConnection) mURI.toURL().openConnection();
			// default is GET
			con.setRequestMethod("GET");

			// add request header
			con.setRequestProperty("User-Agent", "Mozilla/5.0");
			// The connect timeout is 5 s and the read timeout 15 s. A timeout propagates as an
			// exception to the caller.
			con.setConnectTimeout(5000);
			con.setReadTimeout(15000);

			// The status code is only logged. For an error status,
			// HttpURLConnection.getInputStream throws IOException, which reaches the caller.
			int responseCode = con.getResponseCode();
			DataPortalSvoiceLogger.info("\nSending 'GET' request using agent " + con.getRequestProperty("User-Agent") + " to URL :" + mURI);
			DataPortalSvoiceLogger.info("Response Code : " + responseCode);

			in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String inputLine;

			// readLine drops line terminators, so lines are joined with no separator.
			while ((inputLine = in.readLine()) != null) {
				response.append(inputLine);
			}

		} finally {
			// The reader is closed if it was opened. If getInputStream throws, in is still null and
			// only the connection is disconnected.
			if (in != null) {
				try {
					in.close();
					DataPortalSvoiceLogger.info("Closing the connection");

				} catch (IOException e) {
					DataPortalSvoiceLogger.error("IOException while closing");
					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
		DataPortalSvoiceLogger.info("Time taken for the get request is "+ (System.currentTimeMillis() - start) + " milliseconds");
		return response.toString();
	}

}
