package com.samsung.voiceserviceplatform.database;

import android.net.wifi.ScanResult;

import java.util.List;

public class UserClickEventDetails {
    private String typeOfClick= null;

	private String clickValue = null;
	private String agent = null;
    private List<?> list;


    /**
     * This constructor leaves list null.
     */
    public UserClickEventDetails(String agent, String typeOfClick, String value)
    {
         /*Click type :SELECT or ACTION
          action that user selected on the Card*/
        this.typeOfClick= typeOfClick;


//        value that user selected on the Card

        this.clickValue = value;

        this.agent = agent;

    }

	/**
	 * The list may hold any element type. setList accepts only List<ScanResult>, but getList
	 * returns List<?>.
	 */
	public UserClickEventDetails(String agent, String typeOfClick, List<?>list,String value)
	{
		/*Click type :SELECT or ACTION
          action that user selected on the Card*/
		this.typeOfClick= typeOfClick;

		// list of any Data Type objects
		this.list= list;

//        value that user selected on the Card

		this.clickValue = value;

		this.agent = agent;

	}

    public String getTypeOfClick() {
        return typeOfClick;
    }

    public void setTypeOfClick(String typeOfClick) {
        this.typeOfClick = typeOfClick;
    }

    public String getclickValue() {
        return clickValue;
    }

    public void setclickValue(String clickAction) {
        this.clickValue = clickAction;

    }


    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public List<?> getList() {
        return list;
    }

    public void setList(List<ScanResult> list) {

        this.list = list;
    }

}
