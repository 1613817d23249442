package com.samsung.svoiceclientdp;

public class DomainFactory {
	/**
	 * Create the domain manager for the agent and provider
	 * @param agentName
	 * @param provider
	 * @return the domain manager, or null if none matches
	 * @throws DPException 
	 */
	public static DomainManager createDomain(String agentName, String provider) throws DPException
	{
		DataPortalSvoiceLogger.info("DomainFactory.createDomain()");

		DomainManager mDomainManager = null;

		if( "Weather".equalsIgnoreCase(agentName)) {
			if("CMA".equalsIgnoreCase(provider))
			{
				mDomainManager = new CMAWeatherManager();
			}
		}
		else if( "POI".equalsIgnoreCase(agentName)) {
			if("Dianping".equalsIgnoreCase(provider))
			{
				mDomainManager = new DianpingPOIManager();
			}
		}
		else if( "Clock".equalsIgnoreCase(agentName)) {
			if("CMA".equalsIgnoreCase(provider)){
				mDomainManager = new CMAClockManager();
			} else if( "N66".equalsIgnoreCase(provider)) {
				mDomainManager = new N66CalManager();
			}
		}
		return mDomainManager;
	}
}
