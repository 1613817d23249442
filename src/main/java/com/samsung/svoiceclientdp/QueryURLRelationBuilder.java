package com.samsung.svoiceclientdp;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills queryURLRelationMap with the URL templates of one agent and provider. Templates carry
 * @name@ placeholders that the URI generators fill from the request parameters; a "&name=@name@"
 * left unfilled is dropped by them.
 * All providers are reached under one base address, read from the system property
 * "svoiceclientdp.provider.url" each time a builder is made (default http://dataportal.example),
 * with a path per provider.
 */
public class QueryURLRelationBuilder {

	public static final String PROVIDER_URL_PROPERTY = "svoiceclientdp.provider.url";
	private static final String DEFAULT_PROVIDER_URL = "http://dataportal.example";

	/**
	 * Static, so relations added for one agent stay available to later readers of any agent.
	 */
	public static Map<String, QueryURLRelation> queryURLRelationMap = new HashMap<String, QueryURLRelation>();

	public QueryURLRelationBuilder(String agent, String provider) {
		String baseURL = System.getProperty(PROVIDER_URL_PROPERTY, DEFAULT_PROVIDER_URL);
		DataPortalSvoiceLogger.info("QueryURLRelationBuilder for " + agent + " " + provider + " at " + baseURL);

		if ("POI".equalsIgnoreCase(agent) && "Dianping".equalsIgnoreCase(provider)) {
			String businessURL = baseURL + "/dianping/v1/business/find_businesses?format=json";
			put("poi.coord", businessURL
					+ "&latitude=@latitude@&longitude=@longitude@&keyword=@keyword@&radius=@radius@&sort=@sort@&limit=@limit@");
			put("poi.city", businessURL
					+ "&city=@city@&region=@region@&keyword=@keyword@&latitude=@latitude@&longitude=@longitude@&sort=@sort@&limit=@limit@");
		} else if ("Calendar".equalsIgnoreCase(agent)) {
			String calendarURL = baseURL + "/n66/calendar?querytype=@querytype@&language=@language@&eventtype=@eventtype@&apiver=@apiver@";
			put("calendar.getnextdatefromholiday_getprevdatefromholiday", calendarURL + "&holiday=@holiday@");
			put("calendar.getholidaywithperiod", calendarURL + "&startdate=@startdate@&enddate=@enddate@");
			put("calendar.getnextholiday_getholidaywithdate", calendarURL + "&date=@date@");
			// Suffixes appended to the calendar URLs by N66CalRequestURIGenerator.
			put("calendar_latlong", "&lat=@lat@&long=@long@");
			put("calendar_timecountry", "&countrycode=@countrycode@&currentdatetime=@currentdatetime@");
		} else if ("Weather".equalsIgnoreCase(agent) && "CMA".equalsIgnoreCase(provider)) {
			// Step 1 finds the area id, step 2 reads the time zone and the observation, step 3 the
			// names and the forecast.
			String observeURL = baseURL + "/cma/weather/observe?areaid=@areaid@&language=@languageCode@";
			String forecastURL = baseURL + "/cma/weather/forecast?areaid=@areaid@&language=@languageCode@";
			put("weather.city",
					baseURL + "/cma/weather/areaid?city=@city@&state=@state@&country=@country@&language=@languageCode@",
					observeURL, forecastURL);
			put("weather.coord",
					baseURL + "/cma/weather/areaid?lat=@latitude@&lon=@longitude@&language=@languageCode@",
					observeURL, forecastURL);
		} else if ("Clock".equalsIgnoreCase(agent) && "CMA".equalsIgnoreCase(provider)) {
			// Step 1 is the city asked about, step 2 the optional city of the relative time.
			String relCityURL = baseURL + "/cma/worldclock?city=@relcity@&state=@relstate@&country=@relcountry@&language=@languageCode@";
			put("clock.city",
					baseURL + "/cma/worldclock?city=@city@&state=@state@&country=@country@&language=@languageCode@",
					relCityURL);
			put("clock.coord",
					baseURL + "/cma/worldclock?lat=@latitude@&lon=@longitude@&language=@languageCode@",
					relCityURL);
		}
	}

	/**
	 * Stores the relation of one query option; the n-th template is the URL of step n.
	 */
	private void put(String queryOption, String... urlTemplates) {
		QueryURLRelation.QueryURLRelationMapper mapper = new QueryURLRelation.QueryURLRelationMapper()
				.setQueryOption(queryOption)
				.setNoOfURLs(urlTemplates.length);
		for (int step = 1; step <= urlTemplates.length; step++) {
			mapper.addKeyValueToMap(step, urlTemplates[step - 1]);
		}
		queryURLRelationMap.put(queryOption, mapper.createQueryURLRelation());
	}
}
