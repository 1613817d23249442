/*
 * Watches the memo provider after a memo is created and reports that memo back as a No-op Memo
 * Details user-click event. One shared observer comes from getInstance, which also stores the memo
 * type, device type and content for the latest creation. onChange only posts the changed URI to
 * MemoHandler. The handler unregisters the observer and reads the newest memo through
 * MemoNativeDataHandler. It then corrects the memo's title and content and sends the event. For a
 * voice memo it also marks the changed row as having a voice recording.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.ui.GUIController;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;

import java.util.ArrayList;
import java.util.List;

public class MemoDBObserver extends ContentObserver {

    private final MemoHandler mHandler;
    /**
     * Read from the application context when the class loads, so that context must exist before
     * the class is first used.
     */
    public static ContentResolver mContentResolver = VoiceServicePlatformApp
            .getAppContext().getContentResolver();
    private final static int SEND_NO_OP_MEMO_DETAILS = 1;
    /**
     * The shared instance is built with a null handler, so ContentObserver calls onChange directly
     * on the delivering thread, and onChange only forwards to mHandler.
     */
    private static MemoDBObserver mMemoDBObserver = null;
    /**
     * Static and overwritten on every getInstance call, so they always describe the most recent
     * caller's memo.
     */
    private static String memoType;
    private static String deviceType;
    private static String memoContent;

    /**
     * MemoDBObserver constructor
     * @param handler handler passed to the ContentObserver
     */
    public MemoDBObserver(Handler handler) {
        super(handler);
        // A no-argument Handler binds to the current thread's Looper, so the first getInstance
        // call must run on a thread that has one, and messages are handled there.
        mHandler = new MemoHandler();
    }

    /**
     * Create MemoDBObserver singleton
     * @param type memo type
     * @param devType device type
     * @param content memo content
     * @return MemoDBObserver instance
     */
    public static MemoDBObserver getInstance(String type,String devType, String content) {
        if (mMemoDBObserver == null)
            mMemoDBObserver = new MemoDBObserver(null);

        memoType = type;
        deviceType = devType;
        memoContent = content;

        return mMemoDBObserver;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // The URI travels in msg.obj and later becomes the target of the voice-record update.
        Message msg = Message.obtain();
        msg.what = SEND_NO_OP_MEMO_DETAILS;
        msg.obj = uri;
        mHandler.sendMessage(msg);
    }

    /**
     * This method sends the No-op Memo Details event once
     * @param memoDesc memo to send
     */
    private static void sendNoOpMemoDetails(MemoData memoDesc) {
        // The flag is cleared before sending, so at most one event goes out until
        // isSendNoOpMemoDetails is set true again.
        if (MemoNativeDataHandler.isSendNoOpMemoDetails) {
            MemoNativeDataHandler.isSendNoOpMemoDetails = false;
            List<MemoData> list = new ArrayList<MemoData>();
            list.add(memoDesc);
            UserClickEventDetails details = new UserClickEventDetails(MemoConstants.MEMO_AGENT, "sendCommand", list, MemoConstants.NO_OP_MEMO_DETAILS);
            handleUserClickEvents(details);
        }
    }

    /**
     * This method handle user click events
     * @param mClickEventDetails event details
     */
    private static void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        DataManager.getInstance().sendUserClickEvent(207, mClickEventDetails);
    }

    /**
     * Handler for handling msg coming from onChange method
     */

    private static class MemoHandler extends Handler {
        public MemoHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_NO_OP_MEMO_DETAILS:
                    
                    // Unregistering first stops later changes from queuing more work; getInstance
                    // here returns the same instance and rewrites the stored values with
                    // themselves.
                    mContentResolver.unregisterContentObserver(getInstance(memoType,deviceType, memoContent));
                    
                    if (GUIController.getGuiControllerInstance()
                            .getApplicationContext() != null) {
                        MemoNativeDataHandler memohandler = new MemoNativeDataHandler(
                                GUIController.getGuiControllerInstance()
                                        .getApplicationContext());
                        String actionName = MemoConstants.MEMO_ALL;
                        // Only DEVICE_NOTE_3 asks for the most recently created memo; every other
                        // device type asks for all memos.
                        if (deviceType.equalsIgnoreCase(MemoConstants.DEVICE_NOTE_3))
                            actionName = "mostRecentlyCreatedMemo";
                        MemoData memoDesc = new MemoData(actionName);
                        ArrayList<MemoData> list = new ArrayList<MemoData>();
                        list.add(memoDesc);
                        ArrayList<MemoData> memos = (ArrayList<MemoData>) memohandler
                                .dataActionExecutor(list);
                        if (memos != null) {
                            // The last element of the returned list is taken as the new memo.
                            MemoData memo = memos.get(memos
                                    .size() - 1);
                            // Example: a title Shopping.snb becomes Shopping by cutting at the
                            // last dot, and a title with any other ending is kept as it is.
                            if (memo.getTitle().endsWith(".snb")
                                    || memo.getTitle().endsWith(".spd"))
                                memo.setTitle(memo.getTitle().substring(0, memo.getTitle().lastIndexOf(".")));
                            else
                                memo.setTitle(memo.getTitle());

                            // The title comes from the provider, but the content is replaced by
                            // the text given to getInstance.
                            memo.setContent(memoContent);
                            
                            
                            // The event is sent before the provider update, which then sets
                            // HasVoiceRecord to 1 on the row at the changed URI whose _id equals
                            // the memo id.
                            if (memoType.equalsIgnoreCase(MemoConstants.VOICE_MEMO)) {
                                memo.setVoiceContent("True");
                                sendNoOpMemoDetails(memo);
                                ContentValues values = new ContentValues();
                                values.put(MemoConstants.HAS_VOICE_RECORD, 1);
                                mContentResolver.update((Uri) msg.obj, values,
                                        MemoConstants.KEY_ID + " = "
                                                + memo.getId(), null);
                            } else {
                                sendNoOpMemoDetails(memo);
                            }
                        }
                    }
                    break;
            }
        }
    }

}
