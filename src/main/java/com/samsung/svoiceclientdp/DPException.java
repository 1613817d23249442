/*
 * Exception whose construction at once builds an XML error result and delivers it, wrapped by
 * DPManager.createJSONResponse, to a listener kept in a static field. registerListener must be
 * called before any constructor runs, because createErrorResponse calls that listener without a
 * check. Constructors either take a code and message directly or derive them from a wrapped
 * exception. createXMLResponse is also public, so callers can build the same error XML without
 * raising an exception.
 */
package com.samsung.svoiceclientdp;

import com.samsung.voiceserviceplatform.voiceserviceframework.DataListener;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DPException extends Exception {


	static private DataListener mDataListener;

	public static void registerListener(DataListener mListener) {
		mDataListener = mListener;
	}

	/**
	 * Wraps the string as the message of a new Exception, so a message of 104, 105 or 107 selects
	 * that code in the wrapping constructor.
	 */
	public DPException (String providerURI) {
		this(new Exception(providerURI));
	}
	
	/**
	 * Passes the second argument as the error code and the first as the message.
	 */
	public DPException (String providerURI,String errorcodeString ) {
		this.createErrorResponse(errorcodeString,providerURI);
	}
	/**
	 * The code stays 999 unless a rule matches, and message matches ignore case. The type checks
	 * run after the 105 message check and override it, so a SocketTimeoutException with message
	 * 105 ends as 106. Timeout, protocol and unknown-host errors give 106, a NullPointerException
	 * gives 105, and messages 104 and 107 give their own codes.
	 */
	public DPException (Exception e) {
		super(e);
		DataPortalSvoiceLogger.error("DPException");
		e.printStackTrace();
		String errorCode = "999";
		String errmessage = "Internal DP Error";
		if(null!=e.getMessage() &&e.getMessage().equalsIgnoreCase("105")) {
			errorCode = "105";
			errmessage = "request returned 0 results";
		}

		if(e instanceof SocketTimeoutException ||
				e instanceof ProtocolException || e instanceof UnknownHostException) {
			errorCode = "106";
			errmessage = "provider did not respond with valid result in the time allowed";
		}
		else if(e instanceof NullPointerException) {
			errorCode = "105";
			errmessage = "request returned 0 results";
		}
		else if (null!=e.getMessage() &&e.getMessage().equalsIgnoreCase("104")) {
			errorCode = "104";
			errmessage = "missing or invalid GET parameters";
		}
		else if(null!=e.getMessage() && e.getMessage().equalsIgnoreCase("107")) {
			errorCode = "107";
			errmessage = "language specified is not valid spelled out or 2 char code";
		}
		this.createErrorResponse(errorCode,errmessage);
	}

	private void createErrorResponse( String errorCode,String errmessage) {
		String result_str = null;
		// If building the XML fails, result_str stays null and the listener is still notified.
		try {
			result_str= DPException.createXMLResponse(errorCode,errmessage);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Elapsed time is measured from DPManager.DP_ENTRY_TIME_MILLIS, which DPManager.getData
		// sets on entry.
		DataPortalSvoiceLogger.warn("Total Time taken by DP in milliseconds : "+ (System.currentTimeMillis() - DPManager.DP_ENTRY_TIME_MILLIS));
		mDataListener.onDPResponseReceived(DPManager.createJSONResponse(result_str)); 
	}

	/**
	 * Returns a Result element holding DPVersion, DomainVersion 1 and a ResultCode carrying value
	 * and message attributes, serialized without an XML declaration.
	 */
	public static String createXMLResponse(String errorcode, String errmessage) throws Exception {

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// root elements
		Document doc = docBuilder.newDocument();
		Element rootElement = doc.createElement("Result");
		doc.appendChild(rootElement);

		Element DPVersion = doc.createElement("DPVersion");
		DPVersion.setTextContent("3.37a_Optimized_security_fix");
		rootElement.appendChild(DPVersion);
		Element DomainVersion = doc.createElement("DomainVersion");
		DomainVersion.setTextContent("1");
		rootElement.appendChild(DomainVersion);

		Element ResultCode = doc.createElement("ResultCode");
		rootElement.appendChild(ResultCode);
		
		// setting attribute to element
		Attr attr = doc.createAttribute("value");
		attr.setValue(errorcode);
		ResultCode.setAttributeNode(attr);

		attr = doc.createAttribute("message");
		attr.setValue(errmessage);
		ResultCode.setAttributeNode(attr);

		// serialize the document into a string
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		DOMSource source = new DOMSource(doc);

		OutputStream os = new ByteArrayOutputStream();
		StreamResult result = new StreamResult(os);
		transformer.transform(source, result);
		// toString decodes with the platform default charset, and the replace removes a
		// declaration if one is still present.
		return os.toString().replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "");
	}
	
}
