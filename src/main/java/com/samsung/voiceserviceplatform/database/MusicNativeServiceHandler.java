/*
 * Turns music commands into intents for an external music player app and into changes to the music
 * audio stream. Every command runs as a message on one Handler. Callers pass request data with
 * setMusicData, register a MusicPlayerCallbacks with RegisterUpdates, and post command codes
 * through getHandler. Most play cases resolve a name, either from MusicNativeDataHandler or from
 * the track MusicWidget holds, then build an intent with getPlayIntent, start it, and post
 * UPDATE_MUSIC_STATUS. That message reports the current track from MusicWidget.mMusicAlbumInfo and
 * starts a 500 ms progress poll, while shuffle and in-order cases chain delayed messages that
 * switch shuffle and resume playback. stopUpdates and disconnectCorePlayerService remove every
 * queued command and drop the callbacks.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.clientsdk.DeviceInfo;
import com.samsung.voiceserviceplatform.database.MusicIntentsAndExtras.MusicQueryType;
import com.samsung.voiceserviceplatform.database.MusicIntentsAndExtras.PlayMusicType;
import com.samsung.voiceserviceplatform.database.MusicNativeDataHandler.MusicDetails;
import com.samsung.voiceserviceplatform.guiwidgets.MusicWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicNativeServiceHandler {
    /**
     * Static so that the static isPartialFavoriteMatch can reach the device locale through it. It
     * stays null until the first constructor runs, and each new instance overwrites it, so at
     * least one handler must be constructed before that static method is called.
     */
    public static Context mContext = null;
    private final String TAG = "MusicNativeServiceHandler";
    /**
     * Player state values are kept as plain ints and are separate from the message codes further
     * down, even where their numbers coincide, such as MEDIA_PLAYER_PREPARING and MUSIC_PLAY both
     * being 4.
     */
    public static final int MEDIA_PLAYER_STATE_ERROR = 1;
    public static final int MEDIA_PLAYER_IDLE = 2;
    public static final int MEDIA_PLAYER_PREPARING = 4;
    public static final int MEDIA_PLAYER_PREPARED = 69648;
    /**
     * STARTED and PAUSED are derived by adding to PREPARED: 69648 + 16 = 69664 and 69648 + 16 + 32
     * = 69696.
     */
    public static final int MEDIA_PLAYER_STARTED = MEDIA_PLAYER_PREPARED + 16;
    public static final int MEDIA_PLAYER_PAUSED = MEDIA_PLAYER_PREPARED + 16 + 32;
    public static final int MEDIA_PLAYER_RESET = 8;
    public static final int MEDIA_PLAYER_STATE_CAN_PLAY = 4096;
    public static final int MEDIA_PLAYER_STATE_CAN_STOP = 65536;
    /**
     * Message what codes for HandlerExtension. Codes 0 and 1 drive the internal status and
     * progress loop, and the rest are commands. The values cover 0 to 55 with no repeats, as the
     * switch in handleMessage requires. ClearMessages removes each one by name, so any new code
     * must be added there as well.
     */
    public static final int UPDATE_MUSIC_STATUS = 0;
    public static final int UPDATE_MUSIC_PROGRESS = 1;
    public final static int MUSIC_SERVICE_STARTED = 2;
    public final static int MUSIC_PLAY = 4;
    public final static int MUSIC_NEXT = 3;
    public final static int MUSIC_PAUSE = 5;
    public final static int MUSIC_PREV = 6;
    public final static int MUSIC_STOP = 7;
    public final static int MUSIC_SEEK = 8;
    public final static int MUSIC_RESUME = 9;
    public final static int MUSIC_SHUFFLE_ALL = 10;
    public final static int MUSIC_SHUFFLE_ON = 11;
    public final static int MUSIC_SHUFFLE_OFF = 12;
    public final static int MUSIC_MUTE = 13;
    public final static int MUSIC_UNMUTE = 14;
    public final static int MUSIC_VOLUME_UP = 15;
    public final static int MUSIC_VOLUME_DOWN = 16;
    public final static int MUSIC_VOLUME_UP_MAX_MUSIC = 17;
    public static final int MUSIC_PLAY_ALBUM = 18;
    public static final int MUSIC_PLAY_ALBUM_IN_ORDER = 19;
    public static final int MUSIC_PLAY_ARTIST = 20;
    public static final int MUSIC_PLAY_ARTIST_IN_ORDER = 21;
    public static final int MUSIC_PLAY_CURRENT_ALBUM = 22;
    public static final int MUSIC_PLAY_CURRENT_ALBUM_IN_ORDER = 23;
    public static final int MUSIC_PLAY_CURRENT_ARTIST = 24;
    public static final int MUSIC_PLAY_CURRENT_ARTIST_IN_ORDER = 25;
    public static final int MUSIC_PLAY_CURRENT_GENRE = 26;
    public static final int MUSIC_PLAY_GENRE = 27;
    public static final int MUSIC_PLAY_SONG = 28;
    public static final int MUSIC_PLAY_PLAYLIST = 29;
    public static final int MUSIC_PLAY_PLAYLIST_IN_ORDER = 30;
    public static final int MUSIC_PLAY_MUSIC_IN_ORDER = 31;
    public static final int MUSIC_REPEAT_ALL = 32;
    public static final int MUSIC_REPEAT_ON = 33;
    public static final int MUSIC_REPEAT_OFF = 34;
    public static final int MUSIC_REPEAT_PLAY_ALBUM = 35;
    public static final int MUSIC_REPEAT_PLAY_ARTIST = 36;
    public static final int MUSIC_REPEAT_PLAY_MUSIC = 37;
    public static final int MUSIC_REPEAT_PLAY_SONG = 38;
    public static final int MUSIC_REPEAT_PLAY_PLAYLIST = 39;
    public static final int MUSIC_REPEAT_CURRENT_ALBUM = 40;
    public static final int MUSIC_REPEAT_CURRENT_ARTIST = 41;
    public static final int MUSIC_REPEAT_CURRENT_SONG = 42;
    public static final int MUSIC_SHUFFLE_PLAY_ALBUM = 43;
    public static final int MUSIC_SHUFFLE_PLAY_ARTIST = 44;
    public static final int MUSIC_SHUFFLE_PLAY_GENRE = 45;
    public static final int MUSIC_SHUFFLE_PLAY_PLAYLIST = 46;
    public static final int MUSIC_SHUFFLE_CURRENT_ALBUM = 47;
    public static final int MUSIC_SHUFFLE_CURRENT_ARTIST = 48;
    public static final int MUSIC_SHUFFLE_CURRENT_GENRE = 49;
    public static final int MUSIC_PLAY_ALL_ARTISTS = 50;
    public static final int MUSIC_PLAY_ALL_ALBUMS = 51;
    public static final int MUSIC_PLAY_ALL_GENRES = 52;
    public static final int MUSIC_PLAY_ALL_SONGS = 53;
    public static final int MUSIC_PLAY_ALL_PLAYLISTS = 54;
    public final static int MUSIC_DEFAULT_MODE = 55;
    /**
     * Receives track, pause, shuffle and repeat updates. It is null until RegisterUpdates runs and
     * becomes null again after stopUpdates or disconnectCorePlayerService.
     */
    private MusicPlayerCallbacks mMusicPlayerCallbacks;
    /**
     * Built with the no-argument Handler constructor. It therefore binds to the Looper of the
     * thread that runs the constructor, and all commands run on that thread one after another, in
     * the order they are queued.
     */
    private Handler mHandler;
    /**
     * Request data read by the ID-based play, repeat, shuffle and play-all cases. It must be set
     * through setMusicData before those codes are posted, because they call its getters with no
     * null check.
     */
    private MusicData mMusicData;
    /**
     * Duration cached by UPDATE_MUSIC_STATUS and reported through onPlayStarted. The progress poll
     * compares it with the widget's current duration to spot a track change. For example, a cached
     * 215000 against a current 187000 triggers a fresh status report.
     */
    private long mSongDuration = 1;

    /**
     * The order matters. The static context is stored first because initCorePlayerService needs it
     * to fetch the AudioManager, and the handler is created last, on the calling thread's Looper.
     */
    public MusicNativeServiceHandler(Context mContext_) {
        MusicNativeServiceHandler.mContext = mContext_;
        initCorePlayerService();
        mHandler = new HandlerExtension();
    }

    /**
     * Replaces any earlier callback. Call it before posting commands that reach
     * UPDATE_MUSIC_STATUS, shuffle changes or repeat reports, because those paths call the
     * callback with no null check; only the progress poll tests for null.
     */
    public void RegisterUpdates(MusicPlayerCallbacks mPlayerCallbacks) {
        mMusicPlayerCallbacks = mPlayerCallbacks;
    }

    /**
     * Prepares the AudioManager used by the mute and volume cases and by isMute. The context must
     * already be set.
     */
    private void initCorePlayerService() {
        Intent intentPlayMusic = new Intent();
        intentPlayMusic.setClassName("com.sec.android.app.music","com.sec.android.app.music.CorePlayerService");
        // Fetched once here and reused by later cases, unlike isMusicPlaying, which asks the
        // application context for a fresh AudioManager on each call.
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Builds a PLAY_VIA intent that names what to play through extras; callers add the flags. The
     * title must not be null, because equalsIgnoreCase is called on it directly. Titles that look
     * like a favourites list or a quick list are swapped for a fixed constant name before the
     * extras are set.
     */
    public Intent getPlayIntent(String type, String title) {
        Intent playMusicIntent = new Intent("com.sec.android.app.music.intent.action.PLAY_VIA");
        String title1 = title;

        // The title is replaced when any one of these holds: the favourite prefix matches, the
        // title is "Quick list" in any case, it equals the localized quick-list resource string,
        // or, only under the en-GB locale, it equals the second resource string. For example,
        // "quick LIST" is replaced, while "Quickies" is not.
        if (isPartialFavoriteMatch(title)
                || title.equalsIgnoreCase("Quick list")
                || (title.equalsIgnoreCase(VoiceServicePlatformApp
                        .getAppContext().getResources()
                        .getString(R.string.playlists_quicklist_default_value)))
                || (DeviceInfo.getInstance(mContext).getLocale().equalsIgnoreCase("en-GB") && title
                        .equalsIgnoreCase(VoiceServicePlatformApp
                                .getAppContext().getResources()
                                .getString(R.string.playlists_quicklist_default_value1)))) {
            // The replacement is a fixed constant string sent unchanged as extra_name in place of
            // the spoken title.
            title1 = "FavoriteList#328795!432@1341";

        }
        if (title1.equals("Quick list")) {
            playMusicIntent
                    .putExtra("extra_type", "favorite_playlist");
            playMusicIntent.putExtra("launchMusicPlayer", true);
        } else {
            // For ordinary titles, the caller's type string, such as "album" from
            // getPlayMusicTypeStr, goes into extra_type and the possibly replaced title into
            // extra_name.
            playMusicIntent.putExtra("extra_type", type);
            playMusicIntent.putExtra("extra_name", title1);
        }
        return playMusicIntent;
    }

    /**
     * Returns true when the title is longer than five characters and its first five characters
     * equal, ignoring case, the first five of the locale's spelling of the favourite word. Under
     * en-GB that prefix is "Favou", so "favourites 2" matches but "Favorites" does not. Other
     * locales use "Favor", so "FAVORITE songs" matches.
     */
    public static boolean isPartialFavoriteMatch(String title) {
        String queryStr = title;
        // Null titles and titles of five characters or fewer return false. This also keeps
        // substring(0, 5) in range. For example, "Favor" has length 5 and returns false.
        if ((queryStr != null) && (queryStr.length() > 5)) {
            String appName = null;
            // The locale comes from DeviceInfo through the static context, which must already have
            // been set by a constructor.
            if (DeviceInfo.getInstance(mContext).getLocale()
                    .equalsIgnoreCase("en-GB")) {
                appName = "Favourite";
            } else {
                appName = "Favorite";
            }
            if (appName.length() >= 5) {
                if ((queryStr.substring(0, 5))
                        .equalsIgnoreCase((appName).substring(0, 5))) {
                    return true;
                }
            } else {
                if (queryStr.substring(0, 5).equalsIgnoreCase(appName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the string for appending to get the details when playing songs.
     * Based on the incoming enum value
     */

    private String getPlayMusicTypeStr(PlayMusicType mPlayMusicType) {
        // SONGLIST and PLAYLIST both map to "playlist", and any other enum constant gives null,
        // which getPlayIntent would place in extra_type as given.
        String strGrabber;
        switch (mPlayMusicType) {
        case TITLE:
            strGrabber = "title";
            break;
        case ARTIST:
            strGrabber = "artist";
            break;
        case ALBUM:
            strGrabber = "album";
            break;
        case SONGLIST:
            strGrabber = "playlist";
            break;
        case PLAYLIST:
            strGrabber = "playlist";
            break;
        default:
            strGrabber = null;
        }
        return strGrabber;
    }

    /**
     * Sorts in place into ascending title order and returns the same list. For each i, it scans
     * every j other than i and swaps the two entries whenever entry i's title sorts before entry
     * j's. For ["b","a","c"], the passes give ["c","a","b"], then ["a","c","b"], then
     * ["a","b","c"]. It takes about n² comparisons. A null or empty list comes back unchanged.
     */
    private List<MusicDetails> sortplayList(List<MusicDetails> list) {
        // sort the unique matched list
        if ((list != null) && (list.size() != 0)) {
            int listsize = list.size();
            MusicDetails temp;
            for (int i = 0; i < listsize; i++) {
                // temp holds a fresh copy of entry i built from id, title, artist and thumbnail.
                // After any swap it is replaced by a copy of the entry that has just moved into
                // position i.
                temp = new MusicDetails(list.get(i).getSongId(), list.get(i)
                        .getTitle(), list.get(i).getArtist(), list.get(i)
                        .getMusicThumbnail());
                for (int j = 0; j < listsize; j++) {
                    if (i != j) {
                        // String.compareTo is case-sensitive and orders by UTF-16 code unit, so
                        // "Zoo" sorts before "apple". Every title must be non-null.
                        int x = temp.getTitle().compareTo(list.get(j).getTitle());
                        if (x < 0) {
                            temp = new MusicDetails(list.get(j).getSongId(), list.get(j)
                                    .getTitle(), list.get(j).getArtist(), list.get(j)
                                            .getMusicThumbnail());
                            // Position j receives a copy of the current entry i before position i
                            // is overwritten with temp. Reversing these two set calls would lose
                            // the old entry i.
                            list.set(j,
                                    new MusicDetails(list.get(i).getSongId(), list.get(i)
                                            .getTitle(), list.get(i).getArtist(), list.get(i)
                                                    .getMusicThumbnail()));
                            list.set(i, new MusicDetails(temp.getSongId(), temp.getTitle(),
                                    temp.getArtist(),
                                    temp.getMusicThumbnail()));
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Chooses between reporting playback and opening the music app. A non-empty list posts a
     * status refresh. A null or empty list opens the launcher activity of the package named below,
     * if one exists, and logs that nothing matched.
     */
    private void playList(List<MusicDetails> list) {
        if ((list != null) && (list.size() != 0)) {
            long playAllIds[] = new long[list.size()];
            for (int index = 0; index < playAllIds.length; index++) {
                playAllIds[index] = list.get(index).getSongId();
            }
            // The status message is queued, so the track report runs after the current message
            // finishes.
            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
        } else {
            // sendEmptyMessage only queues MUSIC_STOP, so the launcher activity starts right away
            // and the stop intent is sent later, when the handler reaches that message. If the
            // package has no launch intent, neither step happens, but the log line is still
            // written.
            PackageManager pm = mContext.getPackageManager();
            Intent intent = pm
                    .getLaunchIntentForPackage("com.samsung.music");
            if (intent != null) {
                mHandler.sendEmptyMessage(MUSIC_STOP);
                mContext.startActivity((intent));
            }
            SVoiceLog.info(TAG, "Nothing Matched");
        }
    }

    /**
     * Runs on the Looper chosen at construction. Each case either sends one intent to the music
     * app, changes the music stream volume, or chains further codes with sendEmptyMessage and
     * sendEmptyMessageDelayed. This gives fixed gaps such as 1000 ms before a shuffle change and
     * 300 ms before a resume.
     */
    private final class HandlerExtension extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // A fresh, empty intent is created for each message. Control cases set an action on
            // it, while play cases replace it with the intent returned by getPlayIntent.
            Intent ResultIntent = new Intent();
            switch (msg.what) {

            // Reads the current track from MusicWidget's shared album info, caches its duration,
            // and reports it with position 0. It then starts the progress poll at once. The
            // callback is not checked for null here.
            case UPDATE_MUSIC_STATUS:
                mSongDuration = MusicWidget.mMusicAlbumInfo.getmDuration();
                mMusicPlayerCallbacks
                        .onPlayStarted(MusicWidget.mMusicAlbumInfo.getmTitle(),
                                MusicWidget.mMusicAlbumInfo.getmArtist(),
                                MusicWidget.mMusicAlbumInfo.getmAlbum(),
                                (long) 0, mSongDuration,
                                MusicWidget.mMusicAlbumInfo.getmAlbumID());

                mHandler.sendEmptyMessage(UPDATE_MUSIC_PROGRESS);
                break;

            // Polling step. It runs only while some music is active on the device and a callback
            // is registered; otherwise the loop ends until the next status message restarts it.
            case UPDATE_MUSIC_PROGRESS:
                if (isMusicPlaying() && (mMusicPlayerCallbacks != null)) {
                    // handle if music is paused in music player app,
                    // thereby updating the player state and concerned UIs
                    if (((MusicWidget.mMusicAlbumInfo.getmDuration() == -1) 
                            && (4 != MusicWidget.mPlayerState))) {
                        SVoiceLog.info(TAG, "Player in Wrong state"
                                + MusicWidget.mPlayerState);
                        mMusicPlayerCallbacks.onSongPaused();
                    } else {
                        // A duration that differs from the cached one means another track is now
                        // shown. A status message reports it, caches the new duration and restarts
                        // the poll.
                        if (mSongDuration != MusicWidget.mMusicAlbumInfo
                                .getmDuration()) {
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        } else {
                            // With the track unchanged, the poll repeats every 500 ms while music
                            // stays active or the widget records a pause caused by a short loss of
                            // audio focus.
                            if (isMusicPlaying()
                                    || MusicWidget.mPausedByTransientLossOfFocus) {
                                mHandler.sendEmptyMessageDelayed(
                                        UPDATE_MUSIC_PROGRESS, 500);
                            }
                        }
                    }
                }
                break;

            // Accepted but does nothing. It is still removed by ClearMessages.
            case MUSIC_SERVICE_STARTED:
                break;

            // Asks the music app to skip ahead, then queues a status refresh so the callback
            // learns the new track.
            case MUSIC_NEXT:
                try {
                    ResultIntent
                            .setAction("com.sec.android.app.music.intent.action.PLAY_NEXT");
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an Activity. CLEAR_TASK replaces any existing task of the
                    // target, and EXCLUDE_FROM_RECENTS keeps it out of the recents list. The same
                    // three flags appear on every intent this handler starts.
                    ResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SVoiceLog.debug(TAG, "Music player intent!  Action:"
                            + ResultIntent.getAction());
                    // If nothing handles the action, startActivity throws
                    // ActivityNotFoundException. The catch only prints it, and the status refresh
                    // is skipped because it comes after startActivity inside the try.
                    VoiceServicePlatformApp.getAppContext().startActivity(
                            ResultIntent);
                    mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Sends no intent of its own. It posts MUSIC_RESUME 700 ms later, so the play intent
            // goes out from that case.
            case MUSIC_PLAY:
                mHandler.sendEmptyMessageDelayed(MUSIC_RESUME, 700);
                break;

            // Sends the same STOP action as MUSIC_STOP, followed by a status refresh.
            case MUSIC_PAUSE:
                try {
                    ResultIntent.setAction("com.sec.android.app.music.intent.action.STOP");
                    ResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SVoiceLog.debug(TAG, "Music player intent!  Action:"
                            + ResultIntent.getAction());
                    VoiceServicePlatformApp.getAppContext().startActivity(
                            ResultIntent);
                    mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Same pattern as MUSIC_NEXT, with the play-previous action.
            case MUSIC_PREV:
                try {
                    ResultIntent
                            .setAction("com.sec.android.app.music.intent.action.PLAY_PREVIOUS");
                    ResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SVoiceLog.debug(TAG, "Music player intent!  Action:"
                            + ResultIntent.getAction());
                    VoiceServicePlatformApp.getAppContext().startActivity(
                            ResultIntent);
                    mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Also queued by playList just before it opens the music app when no songs matched.
            case MUSIC_STOP:
                try {
                    ResultIntent.setAction("com.sec.android.app.music.intent.action.STOP");
                    ResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SVoiceLog.debug(TAG, "Music player intent!  Action:"
                            + ResultIntent.getAction());
                    VoiceServicePlatformApp.getAppContext().startActivity(
                            ResultIntent);
                    mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Accepted with no effect.
            case MUSIC_SEEK:
                break;

            // Called directly, and also reached after MUSIC_PLAY and 300 ms after each shuffle
            // change. It sends the play action with the shared flags and then refreshes the
            // status.
            case MUSIC_RESUME:
                try {
                    ResultIntent.setAction("com.sec.android.music.intent.action.PLAY");
                    ResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SVoiceLog.debug(TAG, "Music player intent!  Action:"
                            + ResultIntent.getAction());
                    VoiceServicePlatformApp.getAppContext().startActivity(
                            ResultIntent);
                    mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Plays one randomly chosen song from the library by its title, then turns shuffle on.
            // The steps are: the song's start with a status refresh, after 1000 ms
            // MUSIC_SHUFFLE_ON, and 300 ms after that MUSIC_RESUME.
            case MUSIC_SHUFFLE_ALL:
                try {
                    Long shuffleData[] = MusicNativeDataHandler
                            .getIdArray(MusicQueryType.SONG);
                    Random random = new Random();
                    // nextInt picks an index from 0 to length - 1; for 120 songs, x falls in
                    // 0..119. An empty ID array makes nextInt throw IllegalArgumentException,
                    // which neither catch clause here handles.
                    int x = random.nextInt(shuffleData.length);
                    // The chosen Long ID is turned into a string to look up the song name. If no
                    // name is found, nothing starts, but the shuffle-on message is still
                    // scheduled.
                    String title = MusicNativeDataHandler.getNamefromId(
                            String.valueOf(shuffleData[x]),
                            MusicQueryType.SONG);
                    if (title != null) {
                        String playType = getPlayMusicTypeStr(PlayMusicType.TITLE);

                        ResultIntent = getPlayIntent(playType, title);
                        ResultIntent
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        SVoiceLog.debug(TAG, "Music player intent!  Action:"
                                + ResultIntent.getAction());
                        VoiceServicePlatformApp.getAppContext().startActivity(
                                ResultIntent);
                        mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                    }
                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_ON, 1000);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Sends the shuffle-on action, tells the callback shuffle is now true, and resumes
            // playback 300 ms later. The callback call runs only if startActivity succeeded.
            case MUSIC_SHUFFLE_ON:
                try {
                    ResultIntent
                            .setAction("com.sec.android.app.music.intent.action.SUFFLE_ON");
                    ResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SVoiceLog.debug(TAG, "Music player intent!  Action:"
                            + ResultIntent.getAction());
                    VoiceServicePlatformApp.getAppContext().startActivity(
                            ResultIntent);
                    mMusicPlayerCallbacks.onShuffleStateChanged(true);
                    mHandler.sendEmptyMessageDelayed(MUSIC_RESUME, 300);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Mirrors MUSIC_SHUFFLE_ON with the shuffle-off action and false. Every in-order case
            // posts this code 1000 ms after its play intent.
            case MUSIC_SHUFFLE_OFF:
                try {
                    ResultIntent
                            .setAction("com.sec.android.app.music.intent.action.SUFFLE_OFF");
                    ResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SVoiceLog.debug(TAG, "Music player intent!  Action:"
                            + ResultIntent.getAction());
                    VoiceServicePlatformApp.getAppContext().startActivity(
                            ResultIntent);
                    mMusicPlayerCallbacks.onShuffleStateChanged(false);
                    mHandler.sendEmptyMessageDelayed(MUSIC_RESUME, 300);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Mutes only when the music stream is above 0. The current level is saved in the
            // shared MusicWidget.volume before it is set to 0, so a repeated mute cannot overwrite
            // the saved level with 0. Flag 0 shows no system volume UI.
            case MUSIC_MUTE:
                if (mAudioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                    MusicWidget.volume = mAudioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
                            0);
                }
                break;

            // Acts only when the stream is at 0. It restores the level saved by mute, capped at
            // the stream maximum: a saved 12 with a maximum of 15 restores 12, and a saved 20
            // restores 15. The capped value is also written back to MusicWidget.volume.
            case MUSIC_UNMUTE:
                if (mAudioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    MusicWidget.volume = (MusicWidget.volume < mAudioManager
                            .getStreamMaxVolume(AudioManager.STREAM_MUSIC)) ? MusicWidget.volume
                            : mAudioManager
                                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            MusicWidget.volume, 0);
                }
                break;

            // Moves the music stream up by one step, and FLAG_SHOW_UI shows the system volume
            // panel. At maximum, the level stays where it is.
            case MUSIC_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;

            // Lowers the music stream by one step and shows the system volume panel.
            case MUSIC_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;

            // Sets the music stream to its maximum with no UI and records that level in
            // MusicWidget.volume, so a later unmute restores the maximum.
            case MUSIC_VOLUME_UP_MAX_MUSIC:
                MusicWidget.volume = mAudioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        MusicWidget.volume, 0);
                break;

            // Turns the album ID from mMusicData into a name through getNamefromPlmId and asks the
            // music app to play that album. A null ID or an unknown name starts nothing and sends
            // no status refresh. RemoteException from the lookup is caught and printed.
            case MUSIC_PLAY_ALBUM:
                try {
                    if (mMusicData.getAlbumID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getAlbumID(), MusicQueryType.ALBUM);

                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ALBUM);

                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());

                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Same as MUSIC_PLAY_ALBUM, plus MUSIC_SHUFFLE_OFF 1000 ms later. That message is
            // posted even when no album was started, because it sits outside the null checks.
            case MUSIC_PLAY_ALBUM_IN_ORDER:
                try {
                    if (mMusicData.getAlbumID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getAlbumID(), MusicQueryType.ALBUM);

                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ALBUM);
                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }

                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_OFF, 1000);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Looks up the artist name from mMusicData's artist ID and plays it with the "artist"
            // type string. Nothing starts when either the ID or the name is null.
            case MUSIC_PLAY_ARTIST:
                try {
                    if (mMusicData.getArtistID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getArtistID(), MusicQueryType.ARTIST);

                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ARTIST);

                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Artist play followed by shuffle off after 1000 ms, which in turn resumes playback
            // 300 ms after that.
            case MUSIC_PLAY_ARTIST_IN_ORDER:
                try {
                    if (mMusicData.getArtistID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getArtistID(), MusicQueryType.ARTIST);

                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ARTIST);

                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }

                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_OFF, 1000);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Acts only while some music is active on the device. It replays the album MusicWidget
            // shows for the current track, and no data-handler lookup takes place, so only
            // ActivityNotFoundException is caught.
            case MUSIC_PLAY_CURRENT_ALBUM:
                try {
                    if (isMusicPlaying()) {
                        String albumType = MusicWidget.mMusicAlbumInfo
                                .getmAlbum();
                        if (albumType != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ALBUM);
                            ResultIntent = getPlayIntent(playType, albumType);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Current-album play followed by MUSIC_SHUFFLE_OFF after 1000 ms. The shuffle change
            // is posted even when no music was active.
            case MUSIC_PLAY_CURRENT_ALBUM_IN_ORDER:
                try {
                    if (isMusicPlaying()) {
                        String albumType = MusicWidget.mMusicAlbumInfo
                                .getmAlbum();

                        if (albumType != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ALBUM);

                            ResultIntent = getPlayIntent(playType, albumType);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }

                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_OFF, 1000);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Plays the artist of the track MusicWidget currently shows, and only while music is
            // active.
            case MUSIC_PLAY_CURRENT_ARTIST:
                try {
                    if (isMusicPlaying()) {
                        String artistType = MusicWidget.mMusicAlbumInfo
                                .getmArtist();

                        if (artistType != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ARTIST);

                            ResultIntent = getPlayIntent(playType, artistType);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Current-artist play followed by shuffle off after 1000 ms, posted whether or not an
            // intent was started.
            case MUSIC_PLAY_CURRENT_ARTIST_IN_ORDER:
                try {
                    if (isMusicPlaying()) {
                        String artistType = MusicWidget.mMusicAlbumInfo
                                .getmArtist();

                        if (artistType != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ARTIST);

                            ResultIntent = getPlayIntent(playType, artistType);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }

                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_OFF, 1000);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Requires active music and a non-null current title. getGenrefromSongTitle takes no
            // argument, so the title read here only serves as a null check.
            case MUSIC_PLAY_CURRENT_GENRE:
                try {
                    if (isMusicPlaying()) {
                        String title = MusicWidget.mMusicAlbumInfo.getmTitle();

                        if (title != null) {
                            String genreType = MusicNativeDataHandler
                                    .getGenrefromSongTitle();

                            if (genreType != null) {
                                String playType = getPlayMusicTypeStr(PlayMusicType.ARTIST);

                                getPlayIntent(playType, genreType);
                            }
                        }
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Resolves the genre name from mMusicData's genre ID through getNamefromPlmId. A null
            // ID or an unknown name skips the rest.
            case MUSIC_PLAY_GENRE:
                try {
                    if (mMusicData.getGenreID() != null) {
                        String genreType = MusicNativeDataHandler
                                .getNamefromPlmId(mMusicData.getGenreID(),
                                        MusicQueryType.GENRE);

                        if (genreType != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ARTIST);

                            getPlayIntent(playType, genreType);
                        }
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Resolves the song name from mMusicData's song ID and plays it with the "title" type
            // string. Nothing starts if either value is null.
            case MUSIC_PLAY_SONG:
                try {
                    if (mMusicData.getSongID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getSongID(), MusicQueryType.SONG);

                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.TITLE);

                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Resolves the playlist name from mMusicData's playlist ID. Any exception while
            // building or starting the intent is caught in the inner block, so the status refresh
            // is posted whether or not the start succeeded.
            case MUSIC_PLAY_PLAYLIST:
                try {
                    if (mMusicData.getPlaylistID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getPlaylistID(),
                                MusicQueryType.PLAYLIST);

                        if (title != null) {
                            try {
                                String playType = getPlayMusicTypeStr(PlayMusicType.PLAYLIST);
                                ResultIntent = getPlayIntent(playType, title);
                                ResultIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                SVoiceLog.debug(TAG,
                                        "Music player intent!  Action:"
                                                + ResultIntent.getAction());
                                // A playlist whose resolved name is "Quick list" in any case is
                                // not started. It still gets the status refresh below.
                                if (!title.equalsIgnoreCase("Quick list")) {
                                    VoiceServicePlatformApp.getAppContext()
                                            .startActivity(ResultIntent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Playlist play followed by MUSIC_SHUFFLE_OFF after 1000 ms, posted even when no
            // playlist name was found.
            case MUSIC_PLAY_PLAYLIST_IN_ORDER:
                try {
                    if (mMusicData.getPlaylistID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getPlaylistID(),
                                MusicQueryType.PLAYLIST);

                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.PLAYLIST);

                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }

                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_OFF, 1000);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Collects every title from byArtist(""), resolves those names again through
            // byArtistNameList, and sorts that result by title before passing it to playList. It
            // then sends the play action, a status refresh and shuffle off after 1000 ms, and
            // always reports repeat state 2. The play-all cases fall back to this code when no ID
            // list was supplied.
            case MUSIC_PLAY_MUSIC_IN_ORDER:
                List<MusicDetails> list = null;
                ArrayList<String> nameList = new ArrayList<String>();
                // The names gathered here are the titles of the entries byArtist returns and
                // become the input for byArtistNameList.
                list = MusicNativeDataHandler.byArtist("");
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        nameList.add(list.get(i).getTitle());
                    }
                    list = MusicNativeDataHandler.byArtistNameList(nameList);
                    if (list != null) {
                        // Sorting happens only for a non-null result; playList itself handles a
                        // null list by opening the music app.
                        list = sortplayList(list);
                    }
                    playList(list);
                }

                // Runs whether or not a list was found. It sends the same play action as
                // MUSIC_RESUME.
                try {
                    ResultIntent
                            .setAction("com.sec.android.music.intent.action.PLAY");

                    ResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SVoiceLog.debug(TAG, "Music player intent!  Action:"
                            + ResultIntent.getAction());
                    VoiceServicePlatformApp.getAppContext().startActivity(
                            ResultIntent);
                    mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_OFF, 1000);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so repeat state 2 is reported even when startActivity
                // failed.
                mMusicPlayerCallbacks.onRepeatStateChanged(2);
                break;

            // MUSIC_REPEAT_ALL, MUSIC_REPEAT_ON and MUSIC_REPEAT_OFF send identical REPEAT intents
            // with the same flags, each followed by a status refresh.
            case MUSIC_REPEAT_ALL:
                try {
                    ResultIntent
                            .setAction("com.sec.android.app.music.intent.action.REPEAT");
                    ResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SVoiceLog.debug(TAG, "Music player intent!  Action:"
                            + ResultIntent.getAction());
                    VoiceServicePlatformApp.getAppContext().startActivity(
                            ResultIntent);
                    mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case MUSIC_REPEAT_ON:
                try {
                    ResultIntent
                            .setAction("com.sec.android.app.music.intent.action.REPEAT");
                    ResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SVoiceLog.debug(TAG, "Music player intent!  Action:"
                            + ResultIntent.getAction());
                    VoiceServicePlatformApp.getAppContext().startActivity(
                            ResultIntent);
                    mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case MUSIC_REPEAT_OFF:
                try {
                    ResultIntent
                            .setAction("com.sec.android.app.music.intent.action.REPEAT");
                    ResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SVoiceLog.debug(TAG, "Music player intent!  Action:"
                            + ResultIntent.getAction());
                    VoiceServicePlatformApp.getAppContext().startActivity(
                            ResultIntent);

                    mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Same lookup and intent as MUSIC_PLAY_ALBUM, with no shuffle follow-up and no repeat
            // callback.
            case MUSIC_REPEAT_PLAY_ALBUM:
                try {
                    if (mMusicData.getAlbumID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getAlbumID(), MusicQueryType.ALBUM);

                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ALBUM);

                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Same lookup and intent as MUSIC_PLAY_ARTIST.
            case MUSIC_REPEAT_PLAY_ARTIST:
                try {
                    if (mMusicData.getArtistID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getArtistID(), MusicQueryType.ARTIST);

                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ARTIST);

                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Picks a random song as MUSIC_SHUFFLE_ALL does, but posts no shuffle change. Repeat
            // state 2 is reported after the try, so it is reported even when the lookup or start
            // failed. An empty ID array throws IllegalArgumentException out of nextInt, and that
            // exception is not caught here.
            case MUSIC_REPEAT_PLAY_MUSIC:
                try {
                    Long shuffleDatarepeat[] = MusicNativeDataHandler
                            .getIdArray(MusicQueryType.SONG);
                    Random randomrepeat = new Random();
                    int xrepeat = randomrepeat.nextInt(shuffleDatarepeat.length);
                    String titlerepeat = MusicNativeDataHandler.getNamefromId(
                            String.valueOf(shuffleDatarepeat[xrepeat]),
                            MusicQueryType.SONG);

                    if (titlerepeat != null) {
                        String playTyperepeat = getPlayMusicTypeStr(PlayMusicType.TITLE);

                        ResultIntent = getPlayIntent(playTyperepeat, titlerepeat);
                        ResultIntent
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        SVoiceLog
                                .debug(TAG, "Music player intent!  Action:"
                                        + ResultIntent.getAction());
                        VoiceServicePlatformApp.getAppContext().startActivity(
                                ResultIntent);
                        mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                mMusicPlayerCallbacks.onRepeatStateChanged(2);
                break;

            // Same lookup and intent as MUSIC_PLAY_SONG.
            case MUSIC_REPEAT_PLAY_SONG:
                try {
                    if (mMusicData.getSongID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getSongID(), MusicQueryType.SONG);

                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.TITLE);

                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Same as MUSIC_PLAY_PLAYLIST, except that "Quick list" is not skipped here and
            // ActivityNotFoundException suppresses the status refresh.
            case MUSIC_REPEAT_PLAY_PLAYLIST:
                try {
                    if (mMusicData.getPlaylistID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getPlaylistID(),
                                MusicQueryType.PLAYLIST);

                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.PLAYLIST);

                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Replays the album MusicWidget currently shows, only while music is active.
            case MUSIC_REPEAT_CURRENT_ALBUM:
                try {
                    if (isMusicPlaying()) {
                        String albumType = MusicWidget.mMusicAlbumInfo
                                .getmAlbum();

                        if (albumType != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ALBUM);

                            ResultIntent = getPlayIntent(playType, albumType);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());

                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Replays the current artist while music is active.
            case MUSIC_REPEAT_CURRENT_ARTIST:
                try {
                    if (isMusicPlaying()) {
                        String artistType = MusicWidget.mMusicAlbumInfo
                                .getmArtist();

                        if (artistType != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ARTIST);

                            ResultIntent = getPlayIntent(playType, artistType);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Replays the current track by its title while music is active.
            case MUSIC_REPEAT_CURRENT_SONG:
                try {
                    if (isMusicPlaying()) {
                        String title = MusicWidget.mMusicAlbumInfo.getmTitle();

                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.TITLE);

                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Album play, then MUSIC_SHUFFLE_ON at 1000 ms, then MUSIC_RESUME at 1300 ms. The
            // shuffle message is posted even when no album name was found.
            case MUSIC_SHUFFLE_PLAY_ALBUM:
                try {
                    if (mMusicData.getAlbumID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getAlbumID(), MusicQueryType.ALBUM);
                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ALBUM);
                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_ON, 1000);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Artist play with the same shuffle-on chain: shuffle at 1000 ms and resume 300 ms
            // later.
            case MUSIC_SHUFFLE_PLAY_ARTIST:
                try {
                    if (mMusicData.getArtistID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getArtistID(), MusicQueryType.ARTIST);
                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ARTIST);

                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_ON, 1000);

                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Resolves the genre name, then schedules shuffle on after 1000 ms whether or not a
            // name was found.
            case MUSIC_SHUFFLE_PLAY_GENRE:
                try {
                    if (mMusicData.getGenreID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getGenreID(), MusicQueryType.GENRE);
                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ARTIST);

                            getPlayIntent(playType, title);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_ON, 1000);

                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Playlist play followed by the shuffle-on chain. Unlike MUSIC_PLAY_PLAYLIST, "Quick
            // list" is not skipped here.
            case MUSIC_SHUFFLE_PLAY_PLAYLIST:
                try {
                    if (mMusicData.getPlaylistID() != null) {
                        String title = MusicNativeDataHandler.getNamefromPlmId(
                                mMusicData.getPlaylistID(),
                                MusicQueryType.PLAYLIST);
                        if (title != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.PLAYLIST);

                            ResultIntent = getPlayIntent(playType, title);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());

                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_ON, 1000);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Replays the current album while music is active, and schedules shuffle on after 1000
            // ms in every case unless startActivity threw.
            case MUSIC_SHUFFLE_CURRENT_ALBUM:
                try {
                    if (isMusicPlaying()) {
                        String albumType = MusicWidget.mMusicAlbumInfo
                                .getmAlbum();

                        if (albumType != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ALBUM);

                            ResultIntent = getPlayIntent(playType, albumType);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_ON, 1000);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Replays the current artist while music is active, then schedules shuffle on after
            // 1000 ms.
            case MUSIC_SHUFFLE_CURRENT_ARTIST:
                try {
                    if (isMusicPlaying()) {
                        String artistType = MusicWidget.mMusicAlbumInfo
                                .getmArtist();

                        if (artistType != null) {
                            String playType = getPlayMusicTypeStr(PlayMusicType.ARTIST);

                            ResultIntent = getPlayIntent(playType, artistType);
                            ResultIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            SVoiceLog
                                    .debug(TAG, "Music player intent!  Action:"
                                            + ResultIntent.getAction());
                            VoiceServicePlatformApp.getAppContext()
                                    .startActivity(ResultIntent);
                            mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_ON, 1000);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // Needs active music and a current title before the genre lookup. Shuffle on is
            // scheduled after 1000 ms regardless of the lookup.
            case MUSIC_SHUFFLE_CURRENT_GENRE:
                try {
                    if (isMusicPlaying()) {
                        String title = MusicWidget.mMusicAlbumInfo.getmTitle();

                        if (title != null) {
                            String genreType = MusicNativeDataHandler
                                    .getGenrefromSongTitle();

                            if (genreType != null) {
                                String playType = getPlayMusicTypeStr(PlayMusicType.ARTIST);

                                getPlayIntent(playType, genreType);
                            }
                        }
                    }
                    mHandler.sendEmptyMessageDelayed(MUSIC_SHUFFLE_ON, 1000);
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            // With an ID list, each ID goes through getDecodedIDString and the decoded list is
            // resolved by byArtistIdList. The result goes to playList, and repeat state 2 is
            // reported. Without a list, control passes to MUSIC_PLAY_MUSIC_IN_ORDER.
            case MUSIC_PLAY_ALL_ARTISTS:
                if (mMusicData.getMusicItemIDList() != null) {
                    List<MusicDetails> unorderedList = new ArrayList<MusicDetails>();
                    ArrayList<String> unorderedIdList = mMusicData
                            .getMusicItemIDList().getId();
                    ArrayList<String> orderedIdList = new ArrayList<String>();
                    for (int i = 0; i < unorderedIdList.size(); i++) {
                        // Each element is read again from mMusicData for every index; the loop
                        // relies on the list keeping its size while it runs.
                        String decodedID = MusicNativeDataHandler
                                .getDecodedIDString(mMusicData
                                        .getMusicItemIDList().getId()
                                        .get(i));
                        orderedIdList.add(decodedID);
                    }
                    unorderedList = MusicNativeDataHandler
                            .byArtistIdList(orderedIdList);
                    playList(unorderedList);
                    mMusicPlayerCallbacks.onRepeatStateChanged(2);
                } else {
                    // The fallback is queued rather than called, so it runs after this message
                    // finishes.
                    mHandler.sendEmptyMessage(MUSIC_PLAY_MUSIC_IN_ORDER);
                }
                break;

            // Same flow as MUSIC_PLAY_ALL_ARTISTS, but the decoded IDs are resolved through
            // byAlbumIdList.
            case MUSIC_PLAY_ALL_ALBUMS:
                if (mMusicData.getMusicItemIDList() != null) {
                    List<MusicDetails> unorderedList = new ArrayList<MusicDetails>();
                    ArrayList<String> unorderedIdList = mMusicData
                            .getMusicItemIDList().getId();
                    ArrayList<String> orderedIdList = new ArrayList<String>();
                    for (int i = 0; i < unorderedIdList.size(); i++) {
                        String decodedID = MusicNativeDataHandler
                                .getDecodedIDString(mMusicData
                                        .getMusicItemIDList().getId()
                                        .get(i));
                        orderedIdList.add(decodedID);
                    }
                    unorderedList = MusicNativeDataHandler
                            .byAlbumIdList(orderedIdList);
                    playList(unorderedList);
                    mMusicPlayerCallbacks.onRepeatStateChanged(2);
                } else {
                    mHandler.sendEmptyMessage(MUSIC_PLAY_MUSIC_IN_ORDER);
                }
                break;

            // Here the raw IDs are not decoded. Each one is turned into a genre name with
            // getNamefromPlmId, and the names are resolved by byGenreNameList. A RemoteException
            // from any lookup abandons the whole case, so neither playList nor the repeat report
            // runs.
            case MUSIC_PLAY_ALL_GENRES:
                if (mMusicData.getMusicItemIDList() != null) {
                    try {
                        List<MusicDetails> unorderedList = null;
                        ArrayList<String> unorderedNameList = new ArrayList<String>();
                        ArrayList<String> unorderedIdList = mMusicData
                                .getMusicItemIDList().getId();
                        for (int i = 0; i < unorderedIdList.size(); i++) {
                            String name = MusicNativeDataHandler
                                    .getNamefromPlmId(
                                            mMusicData.getMusicItemIDList()
                                                    .getId().get(i),
                                            MusicQueryType.GENRE);
                            // A lookup that finds nothing still adds its null result, so the name
                            // list always has one entry per ID.
                            unorderedNameList.add(name);
                        }
                        unorderedList = MusicNativeDataHandler
                                .byGenreNameList(unorderedNameList);
                        playList(unorderedList);
                        mMusicPlayerCallbacks.onRepeatStateChanged(2);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    mHandler.sendEmptyMessage(MUSIC_PLAY_MUSIC_IN_ORDER);
                }
                break;

            // Same flow as MUSIC_PLAY_ALL_ARTISTS, with the decoded IDs resolved through
            // bySongIDList.
            case MUSIC_PLAY_ALL_SONGS:
                if (mMusicData.getMusicItemIDList() != null) {
                    List<MusicDetails> unorderedList = new ArrayList<MusicDetails>();
                    ArrayList<String> unorderedIdList = mMusicData
                            .getMusicItemIDList().getId();
                    ArrayList<String> orderedIdList = new ArrayList<String>();
                    for (int i = 0; i < unorderedIdList.size(); i++) {
                        String decodedID = MusicNativeDataHandler
                                .getDecodedIDString(mMusicData
                                        .getMusicItemIDList().getId()
                                        .get(i));
                        orderedIdList.add(decodedID);
                    }
                    unorderedList = MusicNativeDataHandler
                            .bySongIDList(orderedIdList);
                    playList(unorderedList);
                    mMusicPlayerCallbacks.onRepeatStateChanged(2);
                } else {
                    mHandler.sendEmptyMessage(MUSIC_PLAY_MUSIC_IN_ORDER);
                }
                break;

            // Turns raw playlist IDs into names with getNamefromPlmId, resolves them with
            // byPlaylistNameList, plays the result and reports repeat state 2. A RemoteException
            // skips both steps.
            case MUSIC_PLAY_ALL_PLAYLISTS:
                if (mMusicData.getMusicItemIDList() != null) {
                    try {
                        List<MusicDetails> unorderedList = null;
                        ArrayList<String> unorderedNameList = new ArrayList<String>();
                        ArrayList<String> unorderedIdList = mMusicData
                                .getMusicItemIDList().getId();
                        for (int i = 0; i < unorderedIdList.size(); i++) {
                            String decodedIDList = mMusicData
                                    .getMusicItemIDList().getId().get(i);
                            String name = MusicNativeDataHandler
                                    .getNamefromPlmId(decodedIDList,
                                            MusicQueryType.PLAYLIST);
                            unorderedNameList.add(name);
                        }
                        unorderedList = MusicNativeDataHandler
                                .byPlaylistNameList(unorderedNameList);
                        playList(unorderedList);
                        mMusicPlayerCallbacks.onRepeatStateChanged(2);
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // Without an ID list, this case does not fall back to
                    // MUSIC_PLAY_MUSIC_IN_ORDER. It gathers the titles returned by byPlaylist("")
                    // and resolves those names instead.
                    List<MusicDetails> list1 = null;
                    ArrayList<String> nameList1 = new ArrayList<String>();
                    list1 = MusicNativeDataHandler.byPlaylist("");
                    for (int i = 0; i < list1.size(); i++) {
                        nameList1.add((list1.get(i).getTitle()));
                    }
                    // list is the variable declared in the MUSIC_PLAY_MUSIC_IN_ORDER case. All
                    // switch cases share one block scope, so it is visible here and gets assigned
                    // before it is used.
                    list = MusicNativeDataHandler.byPlaylistNameList(nameList1);
                    playList(list);
                    mMusicPlayerCallbacks.onRepeatStateChanged(2);
                }
                break;

            // While music is active, it reports repeat state 0, sends the shuffle-off action,
            // reports shuffle false and refreshes the status. The shuffle callback and the refresh
            // run only if startActivity succeeded, while the repeat report always runs first.
            case MUSIC_DEFAULT_MODE:
                try {
                    if (isMusicPlaying()) {
                        mMusicPlayerCallbacks.onRepeatStateChanged(0);
                        ResultIntent
                                .setAction("com.sec.android.app.music.intent.action.SUFFLE_OFF");
                        ResultIntent
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        SVoiceLog
                                .debug(TAG, "Music player intent!  Action:"
                                        + ResultIntent.getAction());
                        VoiceServicePlatformApp.getAppContext().startActivity(
                                ResultIntent);
                        mMusicPlayerCallbacks.onShuffleStateChanged(false);
                        mHandler.sendEmptyMessage(UPDATE_MUSIC_STATUS);
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * Removes every queued command and poll, then drops the callback. Messages posted afterwards
     * still run, and cases that call the callback without a null check need RegisterUpdates first.
     */
    public void stopUpdates() {
        SVoiceLog.info(TAG, "stopUpdates");
        ClearMessages();
        mMusicPlayerCallbacks = null;
    }

    /**
     * Performs the same two steps as stopUpdates, in the same order, with a different log line.
     */
    public void disconnectCorePlayerService() {
        ClearMessages();
        mMusicPlayerCallbacks = null;
        SVoiceLog.info(TAG, "Disconnect Core Player");
    }

    /**
     * Removes queued messages for each code from 0 to 55, including the delayed progress poll and
     * any pending shuffle, resume or fallback chains. Only codes named here are removed, so a new
     * code must also be listed.
     */
    private void ClearMessages() {
        mHandler.removeMessages(UPDATE_MUSIC_STATUS);

        mHandler.removeMessages(UPDATE_MUSIC_PROGRESS);

        mHandler.removeMessages(MUSIC_SERVICE_STARTED);

        mHandler.removeMessages(MUSIC_PLAY);

        mHandler.removeMessages(MUSIC_NEXT);

        mHandler.removeMessages(MUSIC_PAUSE);

        mHandler.removeMessages(MUSIC_PREV);

        mHandler.removeMessages(MUSIC_STOP);

        mHandler.removeMessages(MUSIC_SEEK);

        mHandler.removeMessages(MUSIC_RESUME);

        mHandler.removeMessages(MUSIC_SHUFFLE_ALL);

        mHandler.removeMessages(MUSIC_SHUFFLE_ON);

        mHandler.removeMessages(MUSIC_SHUFFLE_OFF);

        mHandler.removeMessages(MUSIC_MUTE);

        mHandler.removeMessages(MUSIC_UNMUTE);

        mHandler.removeMessages(MUSIC_VOLUME_UP);

        mHandler.removeMessages(MUSIC_VOLUME_DOWN);

        mHandler.removeMessages(MUSIC_VOLUME_UP_MAX_MUSIC);

        mHandler.removeMessages(MUSIC_PLAY_ALBUM);

        mHandler.removeMessages(MUSIC_PLAY_ALBUM_IN_ORDER);

        mHandler.removeMessages(MUSIC_PLAY_ARTIST);

        mHandler.removeMessages(MUSIC_PLAY_ARTIST_IN_ORDER);

        mHandler.removeMessages(MUSIC_PLAY_CURRENT_ALBUM);

        mHandler.removeMessages(MUSIC_PLAY_CURRENT_ALBUM_IN_ORDER);

        mHandler.removeMessages(MUSIC_PLAY_CURRENT_ARTIST);

        mHandler.removeMessages(MUSIC_PLAY_CURRENT_ARTIST_IN_ORDER);

        mHandler.removeMessages(MUSIC_PLAY_CURRENT_GENRE);

        mHandler.removeMessages(MUSIC_PLAY_GENRE);

        mHandler.removeMessages(MUSIC_PLAY_SONG);

        mHandler.removeMessages(MUSIC_PLAY_PLAYLIST);

        mHandler.removeMessages(MUSIC_PLAY_PLAYLIST_IN_ORDER);

        mHandler.removeMessages(MUSIC_PLAY_MUSIC_IN_ORDER);

        mHandler.removeMessages(MUSIC_REPEAT_ALL);

        mHandler.removeMessages(MUSIC_REPEAT_ON);

        mHandler.removeMessages(MUSIC_REPEAT_OFF);

        mHandler.removeMessages(MUSIC_REPEAT_PLAY_ALBUM);

        mHandler.removeMessages(MUSIC_REPEAT_PLAY_ARTIST);

        mHandler.removeMessages(MUSIC_REPEAT_PLAY_MUSIC);

        mHandler.removeMessages(MUSIC_REPEAT_PLAY_SONG);

        mHandler.removeMessages(MUSIC_REPEAT_PLAY_PLAYLIST);

        mHandler.removeMessages(MUSIC_REPEAT_CURRENT_ALBUM);

        mHandler.removeMessages(MUSIC_REPEAT_CURRENT_ARTIST);

        mHandler.removeMessages(MUSIC_REPEAT_CURRENT_SONG);

        mHandler.removeMessages(MUSIC_SHUFFLE_PLAY_ALBUM);

        mHandler.removeMessages(MUSIC_SHUFFLE_PLAY_ARTIST);

        mHandler.removeMessages(MUSIC_SHUFFLE_PLAY_GENRE);

        mHandler.removeMessages(MUSIC_SHUFFLE_PLAY_PLAYLIST);

        mHandler.removeMessages(MUSIC_SHUFFLE_CURRENT_ALBUM);

        mHandler.removeMessages(MUSIC_SHUFFLE_CURRENT_ARTIST);

        mHandler.removeMessages(MUSIC_SHUFFLE_CURRENT_GENRE);

        mHandler.removeMessages(MUSIC_PLAY_ALL_ARTISTS);

        mHandler.removeMessages(MUSIC_PLAY_ALL_ALBUMS);

        mHandler.removeMessages(MUSIC_PLAY_ALL_GENRES);

        mHandler.removeMessages(MUSIC_PLAY_ALL_SONGS);

        mHandler.removeMessages(MUSIC_PLAY_ALL_PLAYLISTS);

        mHandler.removeMessages(MUSIC_DEFAULT_MODE);
    }

    public int getShuffleMode() {
        return 0;
    }

    /**
     * True when the music stream volume is exactly 0, whether it was muted by MUSIC_MUTE or turned
     * down by other means.
     */
    public boolean isMute() {
        return (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) ? true
                : false;
    }
    private AudioManager mAudioManager;

    /**
     * Exposes the handler so callers can post the codes declared above. Messages run on the thread
     * that built this object.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Replaces the request data read by later ID-based cases. A message already queued reads
     * whatever value is set at the time it runs.
     */
    public void setMusicData(MusicData mMusicData) {
        this.mMusicData = mMusicData;
    }

    /**
     * AudioManager.isMusicActive reports music from any app on the device, not only the player
     * driven here, and it gates the current-track cases and the progress poll.
     */
    public boolean isMusicPlaying() {
        Context context = VoiceServicePlatformApp.getAppContext();
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive() ? true : false;
    }

    public boolean isMusicPaused() {
        return false;
    }
}
