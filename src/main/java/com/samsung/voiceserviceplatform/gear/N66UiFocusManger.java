/*
 * Arbitrates a single UI focus between this app and a remote one by broadcasting request, acquired
 * and abandoned intents that carry the sender's package name as "id". Local ownership lives in the
 * static localHasFocus, while whether the remote side holds focus is persisted in default
 * SharedPreferences, which both the focus methods and N66BroadcastReceiver update. A caller asks
 * for focus with a listener, kept only weakly and told GAIN or LOSS as state changes. getInstance
 * returns null until ApplicationTracker holds a client Context, so that registration must come
 * first.
 */
package com.samsung.voiceserviceplatform.gear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.lang.ref.WeakReference;

public class N66UiFocusManger {

    public interface N66UiFocusChangeListener {
        void onSVoiceClientFocusChange(int focusChange);
    }

    /**
     * Values passed to onSVoiceClientFocusChange: LOSS when local focus is dropped, GAIN when it
     * is granted.
     */
    public static final int UIFOCUS_LOSS = 0;
    public static final int UIFOCUS_GAIN = 1;

    /**
     * Intent actions exchanged between apps; the receiver matches them case-insensitively.
     */
    public static final String UIFOCUS_REQUEST_ACTION = "com.samsung.voiceserviceplatform.action.UIFOCUS_REQUEST";
    public static final String UIFOCUS_ACQUIRED_ACTION = "com.samsung.voiceserviceplatform.action.UIFOCUS_ACQUIRED";
    public static final String UIFOCUS_ABADONED_ACTION = "com.samsung.voiceserviceplatform.action.UIFOCUS_ABADONED";

    private static N66UiFocusManger Instance = null;

    /**
     * Held weakly, so the manager does not keep the listener alive; once it is collected
     * notifyClient only logs.
     */
    private WeakReference<N66UiFocusChangeListener> mListener;
    /**
     * Sender id put into every outgoing broadcast; static and set only by the constructor, so it
     * is null until the first instance exists.
     */
    private static String appId;
    private static boolean localHasFocus;
    /**
     * Id of the last foreign broadcast sender, written by N66BroadcastReceiver before it
     * dispatches to the callbacks below.
     */
    static String remoteId;

    /**
     * Built from the client Context's package name on the first call after setSVoiceApp; without
     * that Context it returns whatever exists, which is null before any build.
     */
    public static synchronized N66UiFocusManger getInstance() {
        IApplicationTracker tracker = ApplicationTracker.getInstance();
        Context ctx = tracker.getSVoiceApp();
        if (ctx != null) {
            if (null == Instance) {
                Instance = new N66UiFocusManger(ctx.getPackageName());
            }
        }
        return Instance;

    }

    private N66UiFocusManger(String packageName) {
        appId = packageName;
        localHasFocus = false;
    }

    public static boolean HasUiFocus() {
        return localHasFocus;
    }

    public static boolean remoteHasUiFocus() {
        IApplicationTracker tracker = ApplicationTracker.getInstance();
        Context ctx = tracker.getSVoiceApp();
        return getRemoteHasUiFocus(ctx);
    }

    /**
     * Delivers the type to the registered listener if it is still reachable; a missing or
     * collected listener is only logged.
     */
    private void notifyClient(int foucsType) {
        if (mListener != null) {

            N66UiFocusChangeListener listener = mListener.get();

            if (listener != null) {
                listener.onSVoiceClientFocusChange(foucsType);
            } else {
                Log.d("Alden", "Registered Listeners App Context Lost");
            }
        } else {
            Log.d("Alden", "No Listener registered");
        }

    }

    /**
     * unRegisterListener
     *
     * Unregister Focus Listener
     *
     */
    public void unRegisterListener() {
        // Drops the listener without changing ownership or broadcasting anything.
        mListener = null;
    }

    public void requestUiFocus(N66UiFocusChangeListener listener) {
        Log.d("Mara", "requestuifocus module");
        requestUiFocus(true, listener);
    }

    /**
     * Never broadcasts a request, so focus comes now only if nobody holds it and otherwise waits
     * for onRemoteUiFocusAbandoned.
     */
    public void waitForUiFocus(N66UiFocusChangeListener listener) {
        Log.d("Mara", "waiting for focus");
        requestUiFocus(false, listener);
    }

    /**
     * Already owning focus just repeats GAIN; with the remote flag false, focus is taken, ACQUIRED
     * broadcast and GAIN sent; with it true, only requestGlobal sends REQUEST and no callback
     * fires yet. Example: remote flag true and requestGlobal false gives no broadcast and no
     * callback until a remote abandon arrives. The new listener replaces any earlier one in every
     * case.
     */
    public void requestUiFocus(boolean requestGlobal, N66UiFocusChangeListener listener) {
        if (listener == null)
            throw new IllegalArgumentException("Focuschange listener shoudn't be null");
        mListener = new WeakReference<N66UiFocusChangeListener>(listener);
        if (HasUiFocus()) {
            Log.d("Mara", "already has focus ");
            notifyClient(UIFOCUS_GAIN);           // already has focus
        } else if (!remoteHasUiFocus()) {
            // no remote app has focus
            localHasFocus = true;
            sendBroadcast(UIFOCUS_ACQUIRED_ACTION);
            Log.d("Mara", UIFOCUS_ACQUIRED_ACTION);
            notifyClient(UIFOCUS_GAIN);
        } else {
            if (requestGlobal) {
                sendBroadcast(UIFOCUS_REQUEST_ACTION);
                // a remote application holds the focus; ask it to release
                // and wait until it notifies with a broadcast

            }
        }
    }

    /**
     * LOSS reaches the listener before it is cleared, and ABANDONED is broadcast only when focus
     * was actually held.
     */
    public void abandonUiFocus() {
        Log.d("Alden", "abandon UI Focus");
        if (appId == null) {
        }
        if (HasUiFocus()) {
            localHasFocus = false;
            notifyClient(UIFOCUS_LOSS);
            sendBroadcast(UIFOCUS_ABADONED_ACTION);
        }
        mListener = null;
    }

    /**
     * onRemoteUiFocusRequest
     *
     * United Focus Request in Case Phone/Gear requested Focus
     *
     */
    public void onRemoteUiFocusRequest(Context ctx, String remoteid) {

        Log.d("Alden", "onRemoteUiFocusRequest!!");

        // The requester is recorded as owner before local state changes, so a later requestUiFocus
        // defers to it.
        setRemoteHasUiFocus(ctx, true);

        if (HasUiFocus()) {
            // has a lock  but it will be freed from remote .. so let him know that
            localHasFocus = false;
            notifyClient(UIFOCUS_LOSS);
        }
        // ABANDONED is sent whether or not local focus was held, giving the requester its answer
        // in either case.
        sendBroadcast(ctx, UIFOCUS_ABADONED_ACTION);
    }


    /**
     * onRemoteUiFocusAbandoned
     *
     * United Focus Abandon in Case Phone/Gear Abandon the Focus
     *
     */
    public void onRemoteUiFocusAbandoned(Context ctx, String remoteid) {
        Log.d("Alden", "onRemoteUiFocusAbandoned!!");
        setRemoteHasUiFocus(ctx, false);
        // Focus is taken back only for a live listener that does not already own it, as left by
        // waitForUiFocus or a pending request; with no listener the remote flag is merely cleared.
        if (mListener != null) {
            N66UiFocusChangeListener l = mListener.get();
            if (l != null) {
                if (!HasUiFocus()) { // am i waiting for focus
                    Log.d("Alden", "Notify Back that I got Focus after Abandon from remote");
                    localHasFocus = true;

                    sendBroadcast(ctx, UIFOCUS_ACQUIRED_ACTION);
                    notifyClient(UIFOCUS_GAIN);
                    /**  since remote app left the lock.. acquire it here  and notify back app is quiet and free **/
                }
            }
        }
    }


    /**
     * onRemoteUiFocusAcquired
     *
     * United Focus Request/Acquire in Case Phone/Gear acquired Focus
     *
     */
    public void onRemoteUiFocusAcquired(Context ctx, String remoteNodeid) {
        // Unlike onRemoteUiFocusRequest, nothing is broadcast back; the local side just yields.
        setRemoteHasUiFocus(ctx, true);

        if (HasUiFocus()) {
            // remote took the focus, so the local side loses it
            localHasFocus = false;
            notifyClient(UIFOCUS_LOSS);
        }
    }


    /**
     * Defaults to false when the key was never written.
     */
    public static boolean getRemoteHasUiFocus(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getBoolean("uifocus.remote_has_focus", false);

    }

    public static void setRemoteHasUiFocus(Context ctx, boolean shouldHaveUiFocus) {
        Log.d("Alden", "Set remote Focus:" + ctx + ":" + shouldHaveUiFocus);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("uifocus.remote_has_focus", shouldHaveUiFocus);
        editor.commit();

    }


    public static boolean getAutoResume(Context ctx) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        return sp.getBoolean("uifocus.autoresume", false);

    }

    public static void setAutoResume(Context ctx, boolean AutoResume) {
        Log.d("Alden", "Set Auto resumes:" + ctx + ":" + AutoResume);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("uifocus.autoresume", AutoResume);
        editor.commit();

    }

    /**
     * Resets the remote flag, since a true value persisted from an earlier run would make
     * requestUiFocus defer to a remote owner.
     */
    public void initRemoteHasUiFocus(Context ctx) {
        setRemoteHasUiFocus(ctx, false);
    }

    public String getRemoteId() {
        return remoteId;

    }

    /**
     * Uses the client Context from ApplicationTracker, so setSVoiceApp must have run.
     */
    private void sendBroadcast(String intentName) {
        Log.d("Alden", "sendBroadcast : " + intentName);
        Context ctx = ApplicationTracker.getInstance().getSVoiceApp();
        sendBroadcast(ctx, intentName);
    }

    private static void sendBroadcast(Context ctx, String intentName) {
        Log.d("Alden", "sendBroadcast with Context : " + intentName);
        Intent intent = new Intent(intentName);
        // The receiver compares this id with its own package name to skip its own broadcasts; a
        // null appId never matches.
        intent.putExtra("id", appId);
        ctx.sendBroadcast(intent);
    }


    /**
     * Handles the three focus actions: self-sent intents are ignored, then the action either only
     * updates the persisted remote flag or runs the full focus callbacks.
     */
    public static class N66BroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String intentName = intent.getAction();
            String remoteId = intent.getStringExtra("id");
            String localid = ctx.getPackageName();

            if (remoteId != null && remoteId.equals(localid)) {
                // this source application. do nothing
                Log.d("Alden", ctx + ": Intent received in local");
            } else {
                // With no provider Context registered, the full callbacks run only while
                // isSvoiceInForeground is true; otherwise the action just updates the remote flag
                // and handling stops. A null package info also stops it.
                if (ApplicationTracker.getInstance().getSVoiceProvider() == null) {
                    Log.d("Alden", localid + ": For SVoice Main Activity");
                    N66SamsungPackageInfo objSPI = null;
                    if (ApplicationTracker.getInstance().getSvoiceApplication() != null) {
                        objSPI = ApplicationTracker.getInstance().getSvoiceApplication();
                    } else {
                        return;
                    }

                    if (objSPI.isSvoiceInForeground()) {
                        Log.d("Alden", "SVoice App in ForeGround!!! ");

                    } else {
                        // REQUEST and ACQUIRED both mark the remote as owner and ABANDONED clears
                        // it; other actions change nothing.
                        if (UIFOCUS_REQUEST_ACTION.equalsIgnoreCase(intentName)) {
                            Log.d("Alden", "Gear Requested Focus");

                            N66UiFocusManger.setRemoteHasUiFocus(ctx, true);
                        } else if (UIFOCUS_ACQUIRED_ACTION.equalsIgnoreCase(intentName)) {

                            Log.d("Alden", "Gear Acquired Focus");

                            N66UiFocusManger.setRemoteHasUiFocus(ctx, true);
                        } else if (UIFOCUS_ABADONED_ACTION.equalsIgnoreCase(intentName)) {

                            Log.d("Alden", "Gear Abandoned Focus");

                            N66UiFocusManger.setRemoteHasUiFocus(ctx, false);
                        }

                        return;
                    }
                } else {
                    Log.d("Alden", "For Gear!!! ");
                }

                /** this is remote application.. do whatever u want to do to handle
                 * taking back focus and losing focus
                 */
                N66UiFocusManger.remoteId = remoteId;
                // Dispatches to the singleton's callbacks, which need ApplicationTracker's client
                // Context so that getInstance can build it.
                if (UIFOCUS_REQUEST_ACTION.equalsIgnoreCase(intentName)) {
                    Log.d("Alden", localid + " : Phone/Gear Requested Focus");

                    N66UiFocusManger.getInstance().onRemoteUiFocusRequest(ctx, remoteId);
                } else if (UIFOCUS_ACQUIRED_ACTION.equalsIgnoreCase(intentName)) {

                    Log.d("Alden", localid + ": Phone/Gear Acquired Focus");

                    N66UiFocusManger.getInstance().onRemoteUiFocusAcquired(ctx, remoteId);
                } else if (UIFOCUS_ABADONED_ACTION.equalsIgnoreCase(intentName)) {

                    Log.d("Alden", localid + ": Phone/Gear Abandoned Focus");

                    N66UiFocusManger.getInstance().onRemoteUiFocusAbandoned(ctx, remoteId);
                }
            }

        }

    }
}
