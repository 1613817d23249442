/*
 * Fetches text news items through the Flipboard FlipManager API for the device locale, caches them
 * as SamsungNewsDescData headlines, and lets callers step through them with a cursor. fetchNews
 * starts the request and creates a FetchNewsThread. fetchNewsData stores the callback and starts
 * that thread, which waits for the fetch listener's signal or a 10-second timeout, then copies the
 * feed into the cache and reports success or failure. The browse methods share currentIndex and
 * report out-of-range moves as user click events.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Context;

import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.voiceserviceframework.DataManager;

import flipboard.api.FlipFetchListener;
import flipboard.api.FlipManager;
import flipboard.api.FlipboardItem;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewsManager {
    public interface NewsFlipCallback {
        public void onSuccess();

        public void onFailure();
    }

    private static final String NEWS = "news";
    private static final String Flip_SStoken = "YOUR_FLIPBOARD_TOKEN";

    private static NewsManager _instance;

    private static Context mContext;
    private CopyOnWriteArrayList<SamsungNewsDescData> mHeadlines = new CopyOnWriteArrayList<SamsungNewsDescData>();
    /**
     * Cursor into mHeadlines used by the browse methods; it moves only when the new position is in
     * range.
     */
    private int currentIndex = 0;

    private Locale mCurrentLocale = null;

    private FetchNewsThread mThread = null;
    private NewsFlipCallback mCallback;

    private Locale mRequestedLocale = null;
    private UserClickEventDetails userButtonclick = null;

    private final FlipManager mManager;

    /**
     * Both outcomes only wake the worker thread; whether news arrived is decided later by reading
     * the feed in getFlipNewsData.
     */
    private FlipFetchListener mFetchListener = new FlipFetchListener() {

        @Override
        public void onSuccess(boolean result) {
            mThread.signal();
        }

        @Override
        public void onFailure(FlipManager.ErrorMessage errMsg) {
            mThread.signal();
        }
    };

    private final class FetchNewsThread extends Thread {
        private final Object syncObj = new Object();
        /**
         * Lets a signal that arrives before run() starts waiting still be seen, so the thread does
         * not sleep the full timeout.
         */
        private boolean signaled = false;

        public FetchNewsThread() {
            super("FetchNewsThread");
        }

        public void signal() {
            synchronized (syncObj) {
                signaled = true;
                syncObj.notifyAll();
            }
        }

        public void run() {
            synchronized (syncObj) {
                try {
                    // Waits at most 10000 ms; if the fetch threw or Flipboard is unavailable, no
                    // signal comes and the feed is read after the timeout anyway.
                    if (!signaled)
                        syncObj.wait(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            getFlipNewsData();
        }
    }

    public NewsManager(Context c) {
        mContext = c;
        mManager = FlipManager.getInstance(c);
    }

    public static void init() {
        if (getInstance().isFlipAvailable()) {

        }
    }

    public boolean fetchNews() {
        mCurrentLocale = mContext.getResources().getConfiguration().locale;
        // Spanish with country US is requested as es-MX; the other branches replace matching
        // language strings with a language-country Locale.
        if ("US".equals(mCurrentLocale.getCountry()) && "es".equals(mCurrentLocale.getLanguage())) {
            mCurrentLocale = new Locale("es", "MX");
        } else if ("ko_kr".equalsIgnoreCase(mCurrentLocale.getLanguage())) {
            mCurrentLocale = new Locale("ko", "KR");
        } else if ("zh_cn".equalsIgnoreCase(mCurrentLocale.getLanguage())) {
            mCurrentLocale = new Locale("zh", "CN");
        } else if ("en_us".equalsIgnoreCase(mCurrentLocale.getLanguage())) {
            mCurrentLocale = new Locale("en", "US");
        } else if ("fr_fr".equalsIgnoreCase(mCurrentLocale.getLanguage())) {
            mCurrentLocale = new Locale("fr", "FR");
        } else if ("ja_jp".equalsIgnoreCase(mCurrentLocale.getLanguage())) {
            mCurrentLocale = new Locale("ja", "JP");
        } else if ("it_it".equalsIgnoreCase(mCurrentLocale.getLanguage())) {
            mCurrentLocale = new Locale("it", "IT");
        }
        // A new thread is made on each call because a Thread can be started only once;
        // fetchNewsData must follow this call.
        mThread = new FetchNewsThread();
        if (isFlipAvailable()) {
            try {
                mManager.fetchFlipboardItems(Flip_SStoken, NEWS, FlipManager.ContentType.TEXT, mCurrentLocale,
                        mFetchListener);
            } catch (Exception e) {
                e.printStackTrace();
                // Returns false only when the request itself throws; true is returned even when
                // Flipboard is unavailable.
                return false;
            }
        }
        return true;
    }

    private boolean isFlipAvailable() {
        return mManager.isFlipboardAvailable();
    }

    private synchronized void getFlipNewsData() {
        List<FlipboardItem> items = mManager.getItemsForFeed(NEWS, mCurrentLocale, FlipManager.ContentType.TEXT);
        if (items != null && items.size() > 0) {
            // The cache is cleared only when the feed has items, so a null or empty result keeps
            // the earlier headlines and reports onFailure.
            mHeadlines.clear();
            for (int i = 0; i < items.size(); i++) {
                SamsungNewsDescData temp = new SamsungNewsDescData(items.get(i));
                mHeadlines.add(temp);
            }
            if (mCallback != null)
                mCallback.onSuccess();
        } else {
            if (mCallback != null)
                mCallback.onFailure();
        }
    }

    /**
     * Precondition: fetchNews must have created mThread; calling this twice without a new
     * fetchNews makes start throw IllegalThreadStateException.
     */
    public void fetchNewsData(NewsFlipCallback flipCallback) {
        mCallback = flipCallback;
        mThread.start();
    }

    public CopyOnWriteArrayList<SamsungNewsDescData> getNewsFlipData() {
        return mHeadlines != null ? mHeadlines : null;
    }

    public synchronized boolean hasCachedNews() {
        return mHeadlines.size() > 0;
    }

    /**
     * Lazily creates one shared instance from the application context; synchronized so concurrent
     * first calls build only one.
     */
    public static synchronized NewsManager getInstance() {
        if (_instance == null) {
            _instance = new NewsManager(VoiceServicePlatformApp.getAppContext());
        }
        return _instance;
    }

    private void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
        DataManager.getInstance().sendUserClickEvent(238, mClickEventDetails);
    }

    /**
     * Moves the cursor by diff when the target is inside the list and returns that item; otherwise
     * the cursor stays, a no-previous or no-next event is sent, and null is returned. Example:
     * with 3 headlines and currentIndex 2, diff 1 gives index 3, so "No Next News" is sent and
     * null is returned; on an empty list even diff 0 takes the no-next branch.
     */
    private synchronized SamsungNewsDescData updateCurrent(int diff) {
        SamsungNewsDescData data = null;
        int index = currentIndex + diff;
        if (index >= 0 && index < mHeadlines.size()) {
            currentIndex = index;
            data = mHeadlines.get(currentIndex);
        } else if (index < 0) {
            userButtonclick = new UserClickEventDetails("News", "sendCommand", null, "No-Op No Previous News");
            handleUserClickEvents(userButtonclick);
        } else if (index >= mHeadlines.size()) {
            userButtonclick = new UserClickEventDetails("News", "sendCommand", null, "No-Op No Next News");
            handleUserClickEvents(userButtonclick);
        }
        return data;
    }

    private synchronized void reset() {
        currentIndex = 0;
    }

    /**
     * Resets the cursor to 0 and returns the first headline, or null when the cache is empty.
     */
    public synchronized SamsungNewsDescData getFirstNews() {
        reset();
        return updateCurrent(0);
    }

    public SamsungNewsDescData getCurrentNews() {
        return updateCurrent(0);
    }

    public SamsungNewsDescData getPrevNews() {
        return updateCurrent(-1);
    }

    public SamsungNewsDescData getNextNews() {
        return updateCurrent(1);
    }

    public Locale getRequestedLocale() {
        return mRequestedLocale;
    }
}
