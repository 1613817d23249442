package com.samsung.voiceserviceplatform.database;

/**
* 
* UnknownData.java is a data class which has all the details related
* to a corresponding Unknown task
* 
*/
public class UnknownData{

	private String type;
	private String action;
	
	/**
	 * Action comes first here, the reverse of the field order.
	 */
	public UnknownData(String action,String type){

		this.action= action;
		this.type= type;
		
	}

	public String getType() {
		return type;
	}

	public String getAction() {
		return action;
	}

}
