package com.samsung.voiceserviceplatform.guiwidgets;

import com.naver.api.security.HmacUtil;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.crypto.Mac;

/**
 * This is wrapper class for HmacUtil class provided by Naver. <br>
 * Provides <code>initialize</code> and <code>getEncryptUrl</code> method.
 * <code>getEncryptUrl</code> calls <code>initialize</code> itself when the
 * Mac instance has not been created yet.
 */
public class MACManagerCustom {

    /**
     * Shared by all callers; it is created on first use by getEncryptUrl or by an explicit
     * initialize.
     */
    private static Mac mac;

    /**
     * Method is used to initialize Mac instance.
     * 
     * @throws Exception
     */
    public static void initialize() throws Exception {

        InputStream fileInputStream = null;

        Enumeration<?> enumProperties;
        Properties properties = new Properties();

        try {
            /*
             * open the key file NHNAPIGatewayKey.properties
             */

            fileInputStream = MACManagerCustom.class
                    .getResourceAsStream("NHNAPIGatewayKey.properties");
            // The resource name is resolved relative to this class's package. If it is absent,
            // getResourceAsStream returns null and load throws.
            properties.load(fileInputStream);

            enumProperties = properties.elements();
            // Properties is a Hashtable, so element order is not defined. With several entries,
            // which value becomes the key is not fixed. With none, nextElement throws
            // NoSuchElementException.
            String key = (String) enumProperties.nextElement();
            mac = HmacUtil.getMac(key);

        } finally {

            if (fileInputStream != null) {

                fileInputStream.close();
            }
        }

    }

    /**
     * Method return encrypted string of the base string.
     * 
     * @param getRequestUrl
     *            base string.
     * @return return encrypted string of the base string.
     * @throws Exception
     */
    public static String getEncryptUrl(String getRequestUrl) throws Exception {

        // If initialize throws, mac stays null and the next call tries again.
        if (mac == null) {

            initialize();
        }

        return HmacUtil.makeEncryptUrl(mac, getRequestUrl);
    }

}
