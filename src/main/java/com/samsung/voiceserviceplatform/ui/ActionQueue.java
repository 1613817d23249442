/*
 * Holds pending SVAction objects in one static first-in, first-out list shared by every caller.
 * Adding an action appends it and then asks GUIController to execute. getActionFromQueue removes
 * the head, while getNextSVAction only reads it.
 */
package com.samsung.voiceserviceplatform.ui;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.SVAction;

import java.util.LinkedList;

public class ActionQueue {

	private static LinkedList<SVAction> mActionQueueList = new LinkedList<SVAction>();
	private static ActionQueue mActionQueue = null;

	private ActionQueue()
	{
	}



	public static ActionQueue getInstance()
	{
		if(mActionQueue==null)
		{
			mActionQueue = new ActionQueue();
		}
		return mActionQueue ;
	}

	/**
	 * Returns null instead of throwing when the list is empty, so callers must check the result.
	 */
	public static synchronized SVAction getActionFromQueue()
	{
		SVAction action  = null;
		if( !mActionQueueList.isEmpty())
		{
			// remove the first element
			action =  mActionQueueList.removeFirst();
		}
		return action;
	}


	public static Boolean isEmpty(){
		return mActionQueueList.isEmpty();
	}
	public static int pendingQueue(){
		return mActionQueueList.size();
	}

	public void addActionsToQueue(SVAction action)
	{
		SVoiceLog.info("ActionQueue","addActionsToQueue");
		// The action is appended before the controller is triggered, so it is already in the list
		// when executeSVAction runs.
		mActionQueueList.addLast(action);
		GUIController guic = GUIController.getGuiControllerInstance();
		guic.executeSVAction();
	}




	public SVAction getNextSVAction()
	{
		if(!mActionQueueList.isEmpty())
		{

			// element() does not remove the head; it stays queued until getActionFromQueue takes
			// it.
			return mActionQueueList.element();
		}
		else
		{
			return null;
		}

	}

	public void clearActionQueue()
	{
		SVoiceLog.info("ActionQueue", "clearActionQueue()");
		SVoiceLog.saveLogIntoDB("ActionQueue", "clearActionQueue()");
		mActionQueueList.clear();
	}
	public void onCommandCancelled(){
		GUIController.getGuiControllerInstance().onCommandCancelled();
		
	}

}
