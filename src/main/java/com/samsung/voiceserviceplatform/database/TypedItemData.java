/*
 * Holds one typed value with its type label, optional type id and a default marker; which fields
 * get filled depends on the constructor used.
 */
package com.samsung.voiceserviceplatform.database;

public class TypedItemData{

	private String type;
	private String typeId;
	private String value;
	private boolean defaultType;
	
	/**
	 * typeId stays null with this form.
	 */
	public TypedItemData(String type, String value,boolean defaultType){
		this.type=type;
		this.value= value;
		this.defaultType= defaultType;
	}
	
	/**
	 * defaultType stays false with this form.
	 */
	public TypedItemData(String typeId, String type, String value){
		this.typeId= typeId;
		this.type= type;
		this.value=value;
	}

	public String getType() {
		return type;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getValue() {
		return value;
	}
	
	public boolean isDefaultType() {
		return defaultType;
	}

	public void setDefaultType(boolean defaultType) {
		this.defaultType = defaultType;
	}

	
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Leaves every string null and defaultType false until setters run.
	 */
	public TypedItemData(){
		
	}
	
}
