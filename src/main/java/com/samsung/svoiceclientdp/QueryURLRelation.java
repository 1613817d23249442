/*
 * Holds a query option, a URL count and a map from step number to URL template. The constructor is
 * private, so instances are built through the nested mapper, whose setters fill the same instance
 * step by step.
 */
package com.samsung.svoiceclientdp;

import android.util.SparseArray;

import java.util.Map;

public class QueryURLRelation {

		private String queryOption;
		private Integer noOfURLs;
		private SparseArray<String> urlMap;
		
		private QueryURLRelation() {
			urlMap  = new SparseArray<String>();
		}
		
		public String getQueryOption() {
			return queryOption;
		}
		
		public Integer getNoOfURLs() {
			return noOfURLs;
		}
		
		public SparseArray<String> getUrlMap() {
			return urlMap;
		}
		
		public String getParameterizedURLMap(Map<String,String> requestParams,int step) {
			String urlString = urlMap.get(step);
			for(String param : requestParams.keySet()) {
				// Values are inserted without URL encoding.
				urlString = urlString.replace("@"+param+"@", requestParams.get(param));
			}
			return urlString;
		}
		
		public static class QueryURLRelationMapper {

			private QueryURLRelation mQueryURLRelation;
			

			public QueryURLRelationMapper() {
				mQueryURLRelation = new QueryURLRelation();
			}

			public QueryURLRelationMapper setQueryOption(String queryOption){
				mQueryURLRelation.queryOption = queryOption;
				return this;
			}
			
			public QueryURLRelationMapper setNoOfURLs(Integer noOfURLs){
				mQueryURLRelation.noOfURLs = noOfURLs;
				return this;
			}
			
			public QueryURLRelationMapper addKeyValueToMap(Integer key, String value) {
				mQueryURLRelation.urlMap.put(key, value);
				return this;
			}
			
			/**
			 * Replaces the whole map, so entries added earlier through addKeyValueToMap are lost.
			 */
			public QueryURLRelationMapper setUrlMap(SparseArray<String> urlMap) {
				mQueryURLRelation.urlMap = urlMap;
				return this;
			}
			
			/**
			 * Returns the same instance on each call, so setters used afterwards still change it.
			 */
			public QueryURLRelation createQueryURLRelation() {
				return mQueryURLRelation;
			}
			
		}
		
	}
