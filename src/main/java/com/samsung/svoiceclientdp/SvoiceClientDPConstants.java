package com.samsung.svoiceclientdp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Unit labels written to the mode attributes of the agent XML, keyed by quantity: "temperature",
 * "pressure", "distance" and "speed". The parsers pick the imperial map for units "imperial" and
 * the metric map otherwise.
 */
public class SvoiceClientDPConstants {

	public static final Map<String, String> imperialSystemMap;
	public static final Map<String, String> metricSystemMap;

	static {
		Map<String, String> imperial = new HashMap<String, String>();
		imperial.put("temperature", "F");
		imperial.put("pressure", "inHg");
		imperial.put("distance", "Miles");
		imperial.put("speed", "mph");
		imperialSystemMap = Collections.unmodifiableMap(imperial);

		Map<String, String> metric = new HashMap<String, String>();
		metric.put("temperature", "C");
		metric.put("pressure", "mb");
		metric.put("distance", "Kilometers");
		metric.put("speed", "kph");
		metricSystemMap = Collections.unmodifiableMap(metric);
	}
}
