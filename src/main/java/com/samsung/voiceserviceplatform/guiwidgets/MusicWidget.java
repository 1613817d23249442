/*
 * Shows a music card that mirrors the device music player and turns music commands into player
 * requests. Commands arrive as MusicData through initialize or onUpdateWidget and pass to
 * setAction, which does one of three things: sends an integer message to the native service
 * handler's Handler, starts an activity, or shows an unsupported-feature popup. Player state comes
 * back two ways, through MusicPlayerCallback service callbacks and through musicBroadcastReceiver
 * broadcasts, and both refresh the title, artist, thumbnail and three-frame volume animation. Song
 * names, the play flag and the player state are static, so all instances and the static getters
 * share them.
 */
package com.samsung.voiceserviceplatform.guiwidgets;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.database.CoreAdapter;
import com.samsung.voiceserviceplatform.database.CoreAdapterRegistrar;
import com.samsung.voiceserviceplatform.database.MusicAlbumInfo;
import com.samsung.voiceserviceplatform.database.MusicData;
import com.samsung.voiceserviceplatform.database.MusicIntentsAndExtras;
import com.samsung.voiceserviceplatform.database.MusicNativeDataHandler;
import com.samsung.voiceserviceplatform.database.MusicNativeServiceHandler;
import com.samsung.voiceserviceplatform.database.MusicPlayerCallbacks;
import com.samsung.voiceserviceplatform.database.MusicPlusUtil;
import com.samsung.voiceserviceplatform.database.UserClickEventDetails;
import com.samsung.voiceserviceplatform.ui.UnsupportedFeaturesPopUp;
import com.samsung.voiceserviceplatform.voiceserviceframework.StateManager;
import com.samsung.voiceserviceplatform.voiceserviceframework.WidgetActionListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

/**
 * Item clicks on an attached adapter view retire the card, which disables its controls
 * recursively.
 */
public class MusicWidget extends Widget<MusicData> implements AdapterView.OnItemClickListener {
	private static final String TAG = "MusicWidget";
	private MusicPlayerCallback mMusicServiceCallbacks;
	private ImageView mThumbnail, mVolumnImage;
	/**
	 * Reset to false on every initialize and never set to true anywhere in this class.
	 */
	private static boolean bMusicHubAvailableStatus = false;
	private static boolean bMusicSquareCatalogedStatus = false;
	public static final String ACTION_MEDIA_INFO = "com.sec.android.music.musicservicecommnad.mediainfo";
	public static final String ACTION_MUSIC_CLOSE = "com.sec.android.app.music.musicservicecommand.ACTION_MUSIC_CLOSE";
	public static final String ACTION_META_CHANGED = "com.android.music.metachanged";
	public static final String ACTION_PLAYSTATE_CHANGED = "com.android.music.playstatechanged";
	private static final String ACTION_MIC_ON = "mic_is_on";
	/**
	 * Holds the action of the broadcast being handled, so the receiver's if-chain can compare it
	 * against each known action.
	 */
	private String actionInBroadcastReceiver;
	private TextView mMusicTitle;
	private TextView mMusicArtist;
	private static final int VOLUME_ANIMATION_IMAGE_FIRST = 1;
	private static final int VOLUME_ANIMATION_IMAGE_SECOND = 2;
	private static final int VOLUME_ANIMATION_IMAGE_THIRD = 3;
	private static boolean bIsPlaying = false;
	/**
	 * Set to 69648 when the service reports playing and 2 otherwise, except that a play-state
	 * broadcast copies its playerState extra in directly.
	 */
	public static int mPlayerState = 2;
	private View shadow;
	/**
	 * Static and shared by all instances; each broadcast refill starts with setAll(...) to blank
	 * it before copying the new values in.
	 */
	public static MusicAlbumInfo mMusicAlbumInfo;
	private BroadcastReceiver musicBroadcastReceiver;
	private int widgetId;
	private Context mContext;
	private LinearLayout mAudioTemplateLayout;
	private int AppID;
	private MusicNativeServiceHandler mMusicServiceHandler;
	/**
	 * Maintained only by the audio focus listener built in the constructor; it is public and
	 * static so other classes can read it.
	 */
	public static boolean mPausedByTransientLossOfFocus = false;
	private final AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
	private MusicData mMusicData;
	/**
	 * These four names are written by the callbacks and the broadcast receiver and read through
	 * the static getters, so the last writer wins across instances.
	 */
	private static String SongName = "";
	private static String ArtistName = "";
	private static String AlbumName = "";
	private static String genreName = "";
	public static int volume = 0;

	public static void setMusicPlayStatus(boolean musicPlayingStatus) {
		bIsPlaying = musicPlayingStatus;
	}

	public static boolean getMusicPlayStatus() {
		return bIsPlaying;
	}
	
	
	public static boolean getMusicHubAvailableStatus() {
		return bMusicHubAvailableStatus;
	}

	public static boolean getMusicSquareCatalogedStatus() {
		return bMusicSquareCatalogedStatus;
	}

	public static void setMusicSquareCatalogedStatus(
			boolean bMusicSquareCatalogedStatusVal) {
		bMusicSquareCatalogedStatus = bMusicSquareCatalogedStatusVal;
	}

	public static String getSongName() {
		return SongName;
	}
	/**
	 * Hides the player's "<unknown>" placeholder by returning an empty string; the stored value
	 * stays as it is.
	 */
	public static String getArtistName() {
		if(checkForUnknown(ArtistName)){
		return "";
		}
		else
		return ArtistName;
	}

	public static String getAlbumName() {
		return AlbumName;
	}

	/**
	 * Same placeholder filtering as getArtistName, applied to the genre.
	 */
	public static String getGenreName() {
		if(checkForUnknown(genreName)){
			return "";
		}
		else
		return genreName;
	}
	
	
	public static void setSongName(String songName) {
		SongName = songName;
	}
	
	public static void setArtistName(String artistName) {
		ArtistName = artistName;
	}
	
	public static void setAlbumName(String albumName) {
		AlbumName = albumName;
	}
	public static void setGenreName(String genreName) {
		MusicWidget.genreName = genreName;
	}

	/**
	 * Registers the receiver with the context once for each of five actions, each with its own
	 * filter; initialize later also registers it with LocalBroadcastManager for four of them.
	 */
	public MusicWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mMusicAlbumInfo = new MusicAlbumInfo();
		musicBroadcastReceiver  = new musicBroadcastReceiver();
		mContext.registerReceiver(musicBroadcastReceiver  , new IntentFilter(ACTION_META_CHANGED));
		mContext.registerReceiver(musicBroadcastReceiver , new IntentFilter(ACTION_PLAYSTATE_CHANGED));
		mContext.registerReceiver(musicBroadcastReceiver , new IntentFilter(ACTION_MEDIA_INFO));
		mContext.registerReceiver(musicBroadcastReceiver , new IntentFilter(ACTION_MUSIC_CLOSE));
		mContext.registerReceiver(musicBroadcastReceiver , new IntentFilter(ACTION_MIC_ON));
		
		// Only the static transient-loss flag is kept here: a transient loss sets it, a permanent
		// loss clears it when music is still playing, and a regained focus clears it when music is
		// not playing.
		mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
			public void onAudioFocusChange(int focusChange) {
				switch (focusChange) {
				// Ducking is treated the same as a plain transient loss.
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					mPausedByTransientLossOfFocus = true;
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
					if (mMusicServiceHandler.isMusicPlaying()) {
						mPausedByTransientLossOfFocus = false;
					}
					break;
				case AudioManager.AUDIOFOCUS_GAIN:
					if (!mMusicServiceHandler.isMusicPlaying() && mPausedByTransientLossOfFocus) {
						mPausedByTransientLossOfFocus = false;
					}
					break;
				default:
					Log.d(TAG, "Unknown audio focus change code," + focusChange);
				}

			}
		};
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		setValues();
		mMusicServiceHandler = new MusicNativeServiceHandler(mContext);
		mMusicServiceCallbacks = new MusicPlayerCallback();
		mMusicServiceHandler.RegisterUpdates(mMusicServiceCallbacks);
		SVoiceLog.info(TAG, "inflate");
	}

	/**
	 * Called again from onConfigurationChanged, so it looks up the views afresh and attaches a new
	 * touch listener each time.
	 */
	public void setValues() {
		mAudioTemplateLayout = ((LinearLayout) findViewById(R.id.audioTemplateRLayout));
		// The card starts hidden; a media-info broadcast makes it visible again.
		mAudioTemplateLayout.setVisibility(View.INVISIBLE);
		mThumbnail = ((ImageView) findViewById(R.id.audioImage));
		mMusicTitle = ((TextView) findViewById(R.id.music_titleName));
		mMusicArtist = ((TextView) findViewById(R.id.music_albumName));
		mVolumnImage = ((ImageView) findViewById(R.id.audioVolumeImage));

		shadow = findViewById(R.id.musicShadow);
		if (shadow != null) {
			shadow.setVisibility(View.VISIBLE);
		}
	
		// Returning true consumes every touch. Only ACTION_UP starts the player activity, using
		// the PLAY action while bIsPlaying is true and the STOP action otherwise, with the
		// launchMusicPlayer extra set in both cases.
		mAudioTemplateLayout.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					Intent playIntent = null;
					if (bIsPlaying) {
						playIntent = new Intent(
								"com.sec.android.music.intent.action.PLAY");
					} 
					else 
					{
						playIntent = new Intent(
								"com.sec.android.app.music.intent.action.STOP");
					}
					playIntent.putExtra("launchMusicPlayer", true);
					// The context may not be an activity, so the new-task flag is added before
					// startActivity.
					playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(playIntent);
				}
				return true;
			}
		});

	}

	/**
	 * Checks whether a URI's last segment is numeric. For example, "42" parses and gives true,
	 * "abc" gives false, and an empty segment gives false because parseLong throws.
	 */
	private static boolean isMediaId(String value) {
		try {
			Long.parseLong(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * The name must be non-null because it is lowercased before the comparison. For example, "
	 * <Unknown> " matches after trim.
	 */
	private static boolean checkForUnknown(String name) {
		if (name.toLowerCase().trim().equalsIgnoreCase("<unknown>")) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the current title and artist from the music app's shared preferences through a package
	 * context. If that package is missing it returns and leaves both statics unchanged.
	 */
	private static void getCurrentMusicDetails(Context ctx) {
		String musicPackage = "com.sec.android.app.music";
		String musicPreference = "music_service_setting";
		String currentMusicTitleKey = "currentTitle";
		String currentMusicArtistKey = "currentArtist";
		Context musicContext = null;
		SharedPreferences mPrefs;
		try {
			musicContext = ctx.getApplicationContext().createPackageContext(
					musicPackage, 0);
		} catch (PackageManager.NameNotFoundException noSuchApp) {
			return;
		}
		mPrefs = musicContext.getSharedPreferences(musicPreference, 0);
		// A missing key stores null in SongName.
		SongName = mPrefs.getString(currentMusicTitleKey, null);
		mPrefs = musicContext.getSharedPreferences(musicPreference, 0);
		String artistName = mPrefs.getString(currentMusicArtistKey, null);
		// A null artist passes straight through to ArtistName, and only the "<unknown>"
		// placeholder becomes an empty string.
		if(artistName!=null && checkForUnknown(artistName)){
			ArtistName = "";
		}else{
			ArtistName = artistName;
		}
	}

	@Override
	public void initialize(MusicData object,
			WidgetDecorator decor,
			WidgetActionListener listener, int ApplicationID) {
		// The service handler exists only after onFinishInflate, so before inflation this refresh
		// is skipped and the static state keeps its earlier value.
		if (mMusicServiceHandler != null) {
			bIsPlaying = mMusicServiceHandler.isMusicPlaying();
			mPlayerState = 69648;
		}

		bMusicHubAvailableStatus = false;
		// Queries the mood provider on every initialize, so the result reflects the music app as
		// it is at this moment.
		bMusicSquareCatalogedStatus = isMusicSquareCataloged();

		if (object != null) {
			AppID = ApplicationID;
			// Each music card uses the fixed id 1, which also becomes the view tag.
			widgetId = 1;
			setTag(widgetId);
			mMusicData = object;
			if (mMusicServiceHandler != null) {
				mMusicServiceHandler.setMusicData(mMusicData);
			}
			// mMusicData must be assigned before setAction, because several setAction branches
			// read it back for popup text and the mood.
			setAction(mMusicData.getAction());
			SVoiceLog.info(TAG, "init not null");

		} else {
			SVoiceLog.info(TAG, "init null");
		}
		SVoiceLog.info(TAG, "initialize");
		// These local registrations add to the context registrations made in the constructor, and
		// stopUpdates removes both kinds.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(musicBroadcastReceiver,
				new IntentFilter(ACTION_META_CHANGED));
		LocalBroadcastManager.getInstance(mContext).registerReceiver(musicBroadcastReceiver,
				new IntentFilter(ACTION_PLAYSTATE_CHANGED));
		LocalBroadcastManager.getInstance(mContext).registerReceiver(musicBroadcastReceiver,
				new IntentFilter(ACTION_MEDIA_INFO));
		LocalBroadcastManager.getInstance(mContext).registerReceiver(musicBroadcastReceiver,
				new IntentFilter(ACTION_MUSIC_CLOSE));

	}

	@Override
	public int getApplicationId() {
		return AppID;
	}

	/**
	 * Maps the action text to a message code; most entries are matched case-insensitively, but
	 * "update" and "Exit Music" need an exact match. The action must be non-null. Variants marked
	 * "Not Matched" or "No Music" mostly leave msg at -1, so nothing is sent.
	 */
	private void setAction(String action) {
		SVoiceLog.info(TAG, "action=" + action);

		// -1 means no message, and any matched code other than -1 is sent to the service handler's
		// Handler at the end.
		int msg = -1;
		if (action.equalsIgnoreCase("Play Song - Not Matched")) {

		} else if (action.equalsIgnoreCase("Play Song")) {
			msg = 28;
		} else if (action.equalsIgnoreCase("Play Album")) {
			msg = 18;
		} else if (action.equalsIgnoreCase("Play Album In Order")) {
			msg = 19;
		} else if (action.equalsIgnoreCase("Play Album - Not Matched")) {

		} else if (action.equalsIgnoreCase("Play Artist")) {
			msg = 20;
		} else if (action.equalsIgnoreCase("Play Artist In Order")) {
			msg = 21;
		} else if (action.equalsIgnoreCase("Play Current Album")) {
			msg = 22;
		} else if (action.equalsIgnoreCase("Play Current Album In Order")) {
			msg = 23;
		} else if (action.equalsIgnoreCase("Play Current Artist")) {
			msg = 24;
		} else if (action.equalsIgnoreCase("Play Current Artist In Order")) {
			msg = 25;
		} else if (action.equalsIgnoreCase("Play Current Genre")) {
			// Unsupported actions hide the card and show a popup carrying the original action
			// text; no message is sent.
			UnsupportedFeaturesPopUp unsupport = null;
			mAudioTemplateLayout.setVisibility(View.GONE);
			unsupport = new UnsupportedFeaturesPopUp();
			unsupport.showPopUp(mMusicData.getAction());
		} else if (action.equalsIgnoreCase("Play Artist - Not Matched")) {

		} else if (action.equalsIgnoreCase("Play Genre")) {
			UnsupportedFeaturesPopUp unsupport = null;
			mAudioTemplateLayout.setVisibility(View.GONE);
			unsupport = new UnsupportedFeaturesPopUp();
			unsupport.showPopUp(mMusicData.getAction());
		} else if (action.equalsIgnoreCase("Play Genre - Not Matched")) {

		} else if (action.equalsIgnoreCase("Play Playlist")) {
			msg = 29;
		} else if (action.equalsIgnoreCase("Play Playlist In Order")) {
			msg = 30;
		} else if (action.equalsIgnoreCase("Play Music In Order")) {
			msg = 31;
		} else if (action.equalsIgnoreCase("Play")) {
			// Both "Play" and "Play Song Catch - Only One Song" send the same code, 4.
			msg = 4;
		} else if (action.equalsIgnoreCase("Play Song Catch - Only One Song")) {
			msg = 4;
		} else if (action.equalsIgnoreCase("Play All Artists")) {
			UnsupportedFeaturesPopUp unsupport = null;
			mAudioTemplateLayout.setVisibility(View.GONE);
			unsupport = new UnsupportedFeaturesPopUp();
			unsupport.showPopUp(mMusicData.getAction());
		} else if (action.equalsIgnoreCase("Play All Albums")) {
			UnsupportedFeaturesPopUp unsupport = null;
			mAudioTemplateLayout.setVisibility(View.GONE);
			unsupport = new UnsupportedFeaturesPopUp();
			unsupport.showPopUp(mMusicData.getAction());
		} else if (action.equalsIgnoreCase("Play All Genres")) {
			UnsupportedFeaturesPopUp unsupport = null;
			mAudioTemplateLayout.setVisibility(View.GONE);
			unsupport = new UnsupportedFeaturesPopUp();
			unsupport.showPopUp(mMusicData.getAction());
		} else if (action.equalsIgnoreCase("Play All Songs")) {
			UnsupportedFeaturesPopUp unsupport = null;
			mAudioTemplateLayout.setVisibility(View.GONE);
			unsupport = new UnsupportedFeaturesPopUp();
			unsupport.showPopUp(mMusicData.getAction());
		} else if (action.equalsIgnoreCase("Play All Playlists")) {
			UnsupportedFeaturesPopUp unsupport = null;
			mAudioTemplateLayout.setVisibility(View.GONE);
			unsupport = new UnsupportedFeaturesPopUp();
			unsupport.showPopUp(mMusicData.getAction());
		} else if (action.equalsIgnoreCase("Pause")) {
			msg = 5;
		} else if (action.equalsIgnoreCase("Pause - No Music")) {
		} else if (action.equalsIgnoreCase("Next Song")) {
			msg = 3;
		} else if (action.equalsIgnoreCase("Next Song - Only One Song")) {

		} else if (action.equalsIgnoreCase("Next Song - No Music")) {

		} else if (action.equalsIgnoreCase("Previous Song")) {
			msg = 6;
		} else if (action.equalsIgnoreCase("Previous Song - No Music")) {

		} else if (action.equalsIgnoreCase("Music Volume Down")) {
			msg = 16;
		} else if (action.equalsIgnoreCase("Volume Down - No Music")) {

		} else if (action.equalsIgnoreCase("Music Volume Up")) {
			msg = 15;
		} else if (action.equalsIgnoreCase("Volume Up - No Music")) {

		} else if (action.equalsIgnoreCase("Music Volume Up - Max Music")) {
			msg = 17;
		} else if (action.equalsIgnoreCase("Stop")) {
			msg = 7;
		} else if (action.equalsIgnoreCase("Stop - No Music")) {

		} else if (action.equalsIgnoreCase("Mute")) {
			msg = 13;
		} else if (action.equalsIgnoreCase("Mute - No Music")) {

		} else if (action.equalsIgnoreCase("Unmute")) {
			msg = 14;
		} else if (action.equalsIgnoreCase("Unmute - No Music")) {

		} else if (action.equalsIgnoreCase("Resume")) {
			// "Resume - No Music" still sends the resume code 9, unlike the other "No Music"
			// variants.
			msg = 9;
		} else if (action.equalsIgnoreCase("Resume - No Music")) {
			msg = 9;
		} else if (action.equalsIgnoreCase("Repeat All")) {
			UnsupportedFeaturesPopUp unsupport = null;

			mAudioTemplateLayout.setVisibility(View.GONE);
			unsupport = new UnsupportedFeaturesPopUp();
			unsupport.showPopUp(mMusicData.getAction());
		} else if (action.equalsIgnoreCase("Repeat On")) {
			UnsupportedFeaturesPopUp unsupport = null;
			mAudioTemplateLayout.setVisibility(View.GONE);
			unsupport = new UnsupportedFeaturesPopUp();
			unsupport.showPopUp(mMusicData.getAction());
		} else if (action.equalsIgnoreCase("Repeat Off")) {
			UnsupportedFeaturesPopUp unsupport = null;
			mAudioTemplateLayout.setVisibility(View.GONE);
			unsupport = new UnsupportedFeaturesPopUp();
			unsupport.showPopUp(mMusicData.getAction());
		} else if (action.equalsIgnoreCase("Repeat Play Album")) {
			msg = 35;
		} else if (action.equalsIgnoreCase("Repeat Play Artist")) {
			msg = 36;
		} else if (action.equalsIgnoreCase("Repeat Play Music")) {
			msg = 37;
		} else if (action.equalsIgnoreCase("Repeat Play Song")) {
			msg = 38;
		} else if (action.equalsIgnoreCase("Repeat Play Playlist")) {
			msg = 39;
		} else if (action.equalsIgnoreCase("Repeat Current Album")) {
			msg = 40;
		} else if (action.equalsIgnoreCase("Repeat Current Artist")) {
			msg = 41;
		} else if (action.equalsIgnoreCase("Repeat Current Song")) {
			msg = 42;
		} else if (action.equalsIgnoreCase("Shuffle All")) {
			msg = 10;
		} else if (action.equalsIgnoreCase("Shuffle All - No Music")) {
		} else if (action.equalsIgnoreCase("Shuffle Off")) {
			msg = 12;
		} else if (action.equalsIgnoreCase("Shuffle Off - No Music")) {

		} else if (action.equalsIgnoreCase("Shuffle On")) {
			msg = 11;
		} else if (action.equalsIgnoreCase("Shuffle On - No Music")) {

		} else if (action.equalsIgnoreCase("Shuffle Play Album")) {
			msg = 43;
		} else if (action.equalsIgnoreCase("Shuffle Play Artist")) {
			msg = 44;
		} else if (action.equalsIgnoreCase("Shuffle Play Genre")) {
			UnsupportedFeaturesPopUp unsupport = null;
			mAudioTemplateLayout.setVisibility(View.GONE);
			unsupport = new UnsupportedFeaturesPopUp();
			unsupport.showPopUp(mMusicData.getAction());
		} else if (action.equalsIgnoreCase("Shuffle Play Playlist")) {
			msg = 46;
		} else if (action.equalsIgnoreCase("Shuffle Current Album")) {
			msg = 47;
		} else if (action.equalsIgnoreCase("Shuffle Current Artist")) {
			msg = 48;
		} else if (action.equalsIgnoreCase("Shuffle Current Genre")) {
			UnsupportedFeaturesPopUp unsupport = null;
			mAudioTemplateLayout.setVisibility(View.GONE);
			unsupport = new UnsupportedFeaturesPopUp();
			unsupport.showPopUp(mMusicData.getAction());
		} else if (action.equalsIgnoreCase("Default Mode")) {
			msg = 55;
		} else if (action.equalsIgnoreCase("Mood")
				|| action.equalsIgnoreCase("Play ID3 Mood")
				|| action.equalsIgnoreCase("Play MS Mood")
				|| action.equalsIgnoreCase("Play Mood")) {
			// A null mood and an unrecognised mood each get their own popup text, and only a
			// recognised mood reaches the mood playback path.
			if (mMusicData.getMood() == null) {
				new UnsupportedFeaturesPopUp().showPopUp("Mood: "
						+ mMusicData.getMood() + " is Null");
			} else if (isValidMood(mMusicData.getMood()) == MusicIntentsAndExtras.MoodType.UNDEFINED) {
				new UnsupportedFeaturesPopUp().showPopUp("Mood: "
						+ mMusicData.getMood() + " is Invalid Mood");
			} else {
				executeMusicSquare();
			}
		} else if (action.equalsIgnoreCase("Song Information - No Music")) {

		} else if (action.equals("update")) {
			// The refresh code 0 goes out only when the service reports music playing, so an
			// update while idle sends nothing.
			if (mMusicServiceHandler != null
					&& mMusicServiceHandler.isMusicPlaying()) {
				msg = 0;
			}
		}else if(action.equals("Exit Music")){
			// "Exit Music" uses the same code, 7, as "Stop".
			msg = 7;
		}else if(action.equalsIgnoreCase("Launch Music Player")){
			// Starts the player activity with the STOP action and the launch extra, the same
			// intent the card's touch handler uses when nothing is playing.
			Intent playIntent = null;
			playIntent = new Intent(
					"com.sec.android.app.music.intent.action.STOP");
			
			playIntent.putExtra("launchMusicPlayer", true);
			playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			mContext.startActivity(playIntent);
		
		}
		// mMusicServiceHandler must be non-null here whenever a code was chosen.
		if (-1 != msg) {
			mMusicServiceHandler.getHandler().sendEmptyMessage(msg);
		}
	}

	/**
	 * Looks up the mood type for the given mood name.
	 * 
	 * @param moodType
	 * @return the matching mood type, UNDEFINED if there is none
	 */
	private MusicIntentsAndExtras.MoodType isValidMood(String moodType) {
		// The UNDEFINED starting value is overwritten, so the result depends entirely on
		// getMoodTypeByName.
		MusicIntentsAndExtras.MoodType resultMood = MusicIntentsAndExtras.MoodType.UNDEFINED;
		resultMood = MusicIntentsAndExtras.MoodType.getMoodTypeByName(moodType);
		return resultMood;
	}

	/**
	 * Check if the music square mood database can be queried and has entries
	 * 
	 * @return true if cataloged, or if the music app is too old to tell
	 */
	private boolean isMusicSquareCataloged() {
		Cursor musicsquareDB = null;
		// The default of true covers the case where the provider query throws a security or state
		// exception.
		Boolean bIsMusicCataloged = true;
		Boolean bThrowException = false;
		// A fixed sample mood is used to probe the provider; only whether rows come back matters,
		// not which rows.
		String moodType = "joyful";
		Intent moodIntent = null;

		try {
			moodIntent = new Intent(
					"com.sec.android.app.music.intent.action.PLAY_BY_MOOD");
			moodIntent.putExtra("extra_type", moodType);
			moodIntent.putExtra("launchMusicSquare", true);
			try {
				Uri musicMoodUri = getMusicMoodUri(moodType);
				Log.d("test", "musicSquareURL = " + musicMoodUri.toString());	
					
				musicsquareDB = mContext.getContentResolver().query(
						musicMoodUri, null, null, null, null);
			} catch (SecurityException e) {
				Log.d("MOOD", "Music APK is too old to query count of mood song");
				bThrowException = true;
			} catch (IllegalStateException e) {
				Log.d("MOOD", "Music APK is too old to query count of mood song");
				bThrowException = true;
			}
			// The result is true when the query threw, or when it returned a cursor with at least
			// one row. A null cursor or zero rows gives false.
			if ((bThrowException) || 
				((musicsquareDB != null) && (0 != musicsquareDB.getCount()))) {
				Log.d("MOOD",
						"Music player intent!  Action: " + moodIntent.getAction() + " moodType: " +
						moodIntent.getExtras().getString("extra_type"));
				bIsMusicCataloged = true;
			} else {
				Log.d("MOOD", "Music player intent! Music Square is not activated");
				bIsMusicCataloged = false;

			}
		} catch (ActivityNotFoundException e) {
			bIsMusicCataloged = false;
		} catch (IllegalStateException e) {
			bIsMusicCataloged = false;
		} finally {
			// The cursor is closed whichever branch ran, including the exception paths.
			if (musicsquareDB != null) {
				musicsquareDB.close();
			}
		}
		return bIsMusicCataloged;
	}

	/**
	 * Runs the same provider probe as isMusicSquareCataloged, but for the requested mood. It
	 * starts the mood-playback activity when the probe throws or returns rows, and otherwise shows
	 * the mood notification popup. An activity-not-found or state exception is dropped silently,
	 * and the finally block still closes the cursor.
	 */
	private void executeMusicSquare() {
		Cursor musicsquareDB = null;
		Boolean bThrowException = false;

		if (mMusicData.getMood() != null) {
			String moodType = mMusicData.getMood();
			try {
				Intent moodIntent = new Intent();
				moodIntent
						.setAction("com.sec.android.app.music.intent.action.PLAY_BY_MOOD");
				// This fixed flag value must include a new-task flag, since startActivity is
				// called from a non-activity context.
				moodIntent.setFlags(276856832);
				moodIntent.putExtra("extra_type", moodType);

				try {
					Uri musicMoodUri = getMusicMoodUri(moodType);
					Log.d("test", "musicSquareURL = " + musicMoodUri.toString());	
					
					musicsquareDB = mContext.getContentResolver().query(
							musicMoodUri, null, null, null, null);
				} catch (SecurityException e) {
					Log.d("MOOD", "Music APK is too old to query count of mood song");
					bThrowException = true;
				} catch (IllegalStateException e) {
					Log.d("MOOD",
							"Music APK is too old to query count of mood song");
					bThrowException = true;
				}
				if ((bThrowException)
						|| ((musicsquareDB != null) && (0 != musicsquareDB
								.getCount()))) {
					Log.d("MOOD", "Music player intent!  Action: " + moodIntent.getAction()
							+ " moodType: " + moodIntent.getExtras().getString("extra_type"));
					mContext.startActivity(moodIntent);
				} else {
					Log.d("MOOD", "Music player intent! Music Square is not activated");
					UnsupportedFeaturesPopUp unsupport = new UnsupportedFeaturesPopUp();
					unsupport.showPopUpSpecific(R.string.moodMusicNotification);
				}
			} catch (ActivityNotFoundException e) {
			} catch (IllegalStateException e) {
			} finally {
				if (musicsquareDB != null) {
					musicsquareDB.close();
				}
			}

		}

	}

	/**
	 * Picks the provider URI for a mood. With the local database, "joyful" gives a path segment
	 * "mood_joyful/" under the local authority; otherwise the mood is appended to the other
	 * provider's mood path.
	 */
	private Uri getMusicMoodUri(String mood){
		Uri moodUri;
		if(usingLocalMusicDB(true)){
			moodUri = Uri.parse("content://com.samsung.musicplus/" + "mood_" + mood + "/");
		}else{
			moodUri = Uri.parse("content://com.sec.music/music_square/music_square/" + mood);
		}
		return moodUri;
	}
	/**
	 * Tests whether the local provider exists by acquiring its client, releasing it straight away
	 * when it is found. With usingMood true, that test alone decides the result.
	 */
	private boolean usingLocalMusicDB(boolean usingMood){
		ContentProviderClient provider = mContext.getContentResolver().acquireContentProviderClient("com.samsung.musicplus");
		boolean usingLocalMusicDB = (provider != null);
		if(usingLocalMusicDB){
			provider.release();
		}

		// mood queries use the local DB whenever its provider exists;
		// other queries also depend on the music app version
		if(usingLocalMusicDB && !usingMood){
			// For non-mood queries the answer starts false and becomes true only when the music
			// app's versionCode is below 11. For example, 10 gives true and 12 gives false. If the
			// package is missing the answer stays false.
			usingLocalMusicDB = false;
			try{
				PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(
	                       	"com.sec.android.app.music", 16384);
                	Log.d("MOOD","Package verion = "+packageInfo.versionCode);
			if(packageInfo.versionCode < 11){
				usingLocalMusicDB = true;
			}
			}catch(PackageManager.NameNotFoundException e){
				e.printStackTrace();
			}
		}
		return usingLocalMusicDB;
	}

	@Override
	public View onUpdateWidget(Object data) {
		if (mMusicServiceHandler != null) {
			bIsPlaying = mMusicServiceHandler.isMusicPlaying();
			if (bIsPlaying) {
				mPlayerState = 69648;
			} else if (!bIsPlaying) {
				mPlayerState = 2;
			}
			mMusicServiceHandler.RegisterUpdates(mMusicServiceCallbacks);
		}

		if (data != null) {
			mMusicData = (MusicData) data;
			if (mMusicServiceHandler != null) {
				mMusicServiceHandler.setMusicData(mMusicData);
			}
			setAction(mMusicData.getAction());
			SVoiceLog.info(TAG, "update not null");

		} else {
			setAction("update");
			SVoiceLog.info(TAG, "update null");
		}
		return null;
	}

	@Override
	public void onRetireWidget(Object data) {
	}

	// Cycles the volume icon through its three frames every 300 ms
	private Handler mVolumnHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onDetachedFromWindow nulls mVolumnHandler, so this check stops the chain of delayed
			// messages after detach.
			if (null != mVolumnImage && null != mVolumnHandler) {
				switch (msg.what) {
				case VOLUME_ANIMATION_IMAGE_FIRST:
					mVolumnImage
							.setImageResource(R.drawable.voice_music_volume_01);
					mVolumnHandler.sendEmptyMessageDelayed(
							VOLUME_ANIMATION_IMAGE_SECOND, 300);
					break;
				case VOLUME_ANIMATION_IMAGE_SECOND:
					mVolumnImage
							.setImageResource(R.drawable.voice_music_volume_02);
					mVolumnHandler.sendEmptyMessageDelayed(
							VOLUME_ANIMATION_IMAGE_THIRD, 300);
					break;
				case VOLUME_ANIMATION_IMAGE_THIRD:
					mVolumnImage
							.setImageResource(R.drawable.voice_music_volume_03);
					mVolumnHandler.sendEmptyMessageDelayed(
							VOLUME_ANIMATION_IMAGE_FIRST, 300);
					break;
				}
			}
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		// Releases in this order: the animation handler, the service connection and the receivers.
		// stopUpdates must run before mMusicServiceHandler is nulled, because it calls stopUpdates
		// on that handler.
		super.onDetachedFromWindow();

		// Nulling the field makes handleMessage drop any pending frame and stops the receiver's
		// animation branches from running.
		if (mVolumnHandler != null) {
			mVolumnHandler = null;
		}

		if (mMusicServiceHandler != null) {
			bIsPlaying = mMusicServiceHandler.isMusicPlaying();
			if (bIsPlaying) {
				mPlayerState = 69648;
			} else if (!bIsPlaying) {
				mPlayerState = 2;
			}
			mMusicServiceHandler.disconnectCorePlayerService();
		}
		stopUpdates();
		mMusicServiceHandler = null;
		musicBroadcastReceiver = null;
		mMusicServiceCallbacks = null;
		mMusicTitle = null;
		mMusicArtist = null;
		mThumbnail = null;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setValues();
	}

	@Override
	public void handleUserClickEvents(UserClickEventDetails mClickEventDetails) {
	}

	/**
	 * Receives callbacks from the native service handler, registered in onFinishInflate and again
	 * on each onUpdateWidget. Each callback re-reads isMusicPlaying from the service, so the
	 * static state follows the service rather than the broadcasts.
	 */
	private class MusicPlayerCallback implements MusicPlayerCallbacks {
		/**
		 * 1200 * 100 ms is 120000 ms, two minutes.
		 */
		private static final int WAIT_TIME = 1200 * 100;
		private Runnable hidewidget = new Runnable() {
			@Override
			public void run() {
			}
		};

		@Override
		public void onSongPaused() {
			bIsPlaying = mMusicServiceHandler.isMusicPlaying();
			if (bIsPlaying) {
				mPlayerState = 69648;
			} else if (!bIsPlaying) {
				mPlayerState = 2;
			}
			Handler mHandler = MusicWidget.this.getHandler();
			if (mHandler != null) {
				mHandler.removeCallbacks(hidewidget);
				mHandler.postDelayed(hidewidget, WAIT_TIME);
			}
			SVoiceLog.info(TAG, "onsongpaused");
		}

		@Override
		public void onSongStopped() {
			bIsPlaying = mMusicServiceHandler.isMusicPlaying();
			if (bIsPlaying) {
				mPlayerState = 69648;
			} else if (!bIsPlaying) {
				mPlayerState = 2;
			}
		}

		@Override
		public void onSongProgressChanged(long progress) {

		}

		// Callback method for Music session Started
		@Override
		public void onPlayStarted(String currentSongTitle,
				String currentArtistName, String currentAlbumName,
				long currentSongDurration, long mSongDurration,long mAlbumId) {

			Handler mHandler = MusicWidget.this.getHandler();
			if (mHandler != null) {
				mHandler.removeCallbacks(hidewidget);
			}
			SongName = currentSongTitle;
			ArtistName = currentArtistName;
			AlbumName = currentAlbumName;
			String whereClause = "title = ? ";
			Cursor musicCursor = null;
			try {
				// A null title skips the query, so genreName keeps its earlier value.
				if (null != SongName) {

					musicCursor = mContext.getContentResolver().query(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
							whereClause, new String[] { SongName }, null);
				}
				// Only the first row matching the title is used, and a null genre becomes an empty
				// string. getColumnIndexOrThrow throws when the column is missing, and the finally
				// block still closes the cursor.
				if ((null != musicCursor) && musicCursor.moveToFirst()) {
					// using cursor to retrieve genre.
					genreName = musicCursor
							.getString(musicCursor
									.getColumnIndexOrThrow("genre_name"));
					if (null == genreName) {
						genreName = "";
					}
				}
			} finally {
				if (null != musicCursor)
					musicCursor.close();
			}

			// Load thumbnail image
			Uri imgUri = Uri
					.parse("content://media/external/audio/albumart/"
							+ mAlbumId);
			Bitmap bitMap = null;
			try {
				MusicNativeDataHandler musicPlayerRow = new MusicNativeDataHandler(
						mContext);
				bitMap = musicPlayerRow.getThumbnail(imgUri);
			} catch (FileNotFoundException e) {
				if (null != mThumbnail) {
					getMusicThumbnail(mThumbnail);
				}

			} catch (IOException e) {
			}
			// Any failure that leaves the bitmap null ends in a random default thumbnail.
			if (bitMap != null) {

				if (null != mThumbnail) {
					mThumbnail.setImageBitmap(bitMap);
				}
			} else {
				if (null != mThumbnail) {
					getMusicThumbnail(mThumbnail);
				}
			}

			bIsPlaying = mMusicServiceHandler.isMusicPlaying();
			if (bIsPlaying) {
				mPlayerState = 69648;
			} else if (!bIsPlaying) {
				mPlayerState = 2;
			}
			if (null != mMusicTitle) {
				mMusicTitle.setText(currentSongTitle);
				mMusicTitle.setVisibility(View.VISIBLE);
			}

			if (null != mMusicArtist) {
				mMusicArtist.setText(currentArtistName);
				mMusicArtist.setVisibility(View.VISIBLE);
				
			}

		}

		@Override
		public void onServiceConnected() {
			// On connect, an "update" is sent only if music is already playing, so an idle player
			// gets no refresh message.
			if (mMusicServiceHandler.isMusicPlaying()) {
				setAction("update");
			}
		}

		@Override
		public void onRepeatStateChanged(int repeatState) {

		}

		@Override
		public void onShuffleStateChanged(boolean shuffleState) {

		}

	}

	@Override
	public int getWidgetId() {
		return widgetId;
	}

	/**
	 * Unregisters the receiver from both the local manager and the context, matching the
	 * registrations made in the constructor and initialize. It then stops the service handler's
	 * updates, so mMusicServiceHandler and musicBroadcastReceiver must still be non-null here.
	 */
	public void stopUpdates() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(musicBroadcastReceiver);
		mContext.unregisterReceiver(musicBroadcastReceiver);
		mMusicServiceHandler.stopUpdates();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		retire();
	}

	@Override
	public void retire() {
		// Disables every nested child except rating bars; nothing in this class enables them
		// again.
		disableEnableControls(false, this);
	}

	/**
	 * Walks the tree depth-first. A null group has zero children, so nothing happens.
	 */
	private void disableEnableControls(boolean enable, ViewGroup vg) {
		int countChild = 0;
		if(vg!=null){
			countChild = vg.getChildCount();
		}
		for (int i = 0; i < countChild; i++) {
			View child = vg.getChildAt(i);
			// Rating bars keep their enabled state, but the recursion still descends into any view
			// that is a ViewGroup.
			if (!(child instanceof RatingBar))
				child.setEnabled(enable);
			if (child instanceof ViewGroup) {
				disableEnableControls(enable, (ViewGroup) child);
			}
		}
	}

	// Shows one of the default thumbnails, picked at random
	private void getMusicThumbnail(ImageView mThumbnail) {

		Random ran = new Random();
		// nextInt(8) returns 0 to 7. Values 1 to 7 map to thumbnails 01 to 07 and 0 maps to 08, so
		// each of the eight defaults has the same chance.
		int randomPicSelecter = ran.nextInt(8);
		switch (randomPicSelecter) {
		case 1:
			mThumbnail.setImageDrawable(getResources().getDrawable(
					R.drawable.voice_music_thumbnail_01));
			break;
		case 2:
			mThumbnail.setImageDrawable(getResources().getDrawable(
					R.drawable.voice_music_thumbnail_02));
			break;
		case 3:
			mThumbnail.setImageDrawable(getResources().getDrawable(
					R.drawable.voice_music_thumbnail_03));
			break;
		case 4:
			mThumbnail.setImageDrawable(getResources().getDrawable(
					R.drawable.voice_music_thumbnail_04));
			break;
		case 5:
			mThumbnail.setImageDrawable(getResources().getDrawable(
					R.drawable.voice_music_thumbnail_05));
			break;
		case 6:
			mThumbnail.setImageDrawable(getResources().getDrawable(
					R.drawable.voice_music_thumbnail_06));
			break;
		case 7:
			mThumbnail.setImageDrawable(getResources().getDrawable(
					R.drawable.voice_music_thumbnail_07));
			break;
		case 0:
			mThumbnail.setImageDrawable(getResources().getDrawable(
					R.drawable.voice_music_thumbnail_08));
			break;
		}
	}


	/**
	 * Handles five music actions in one if-chain. The close action resets the state, and
	 * media-info and play-state changes apply only when the StateManager system state is 1. Meta
	 * changes apply in every state and also load album art, and the mic-on action is handled only
	 * while music plays.
	 */
	public class musicBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent != null) {

				actionInBroadcastReceiver = intent.getAction();

				if (actionInBroadcastReceiver.equals(ACTION_MUSIC_CLOSE) ) {
					bIsPlaying = false;
					mPlayerState = 2;
					// The names are cleared only inside this check, so once the handler has been
					// nulled on detach, a close broadcast keeps the old names.
					if (mVolumnHandler != null) {
						mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_FIRST);
						mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_SECOND);
						mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_THIRD);
						mVolumnImage.setImageResource(R.drawable.voice_music_volume_01);
						SongName="";
						ArtistName = "";
						AlbumName = ""; 
						genreName = "";
					}
				}

				else if (actionInBroadcastReceiver .equals(ACTION_MEDIA_INFO)) {
					Bundle extras = intent.getExtras();
					if(StateManager.getInstance().getSystemState() == 1){
						if(extras!=null) {
							// getBoolean gives false when the key is missing, so a broadcast
							// without isPlaying stops the animation.
							bIsPlaying = extras.getBoolean("isPlaying");
							if (bIsPlaying) {
								bIsPlaying = extras.getBoolean("isPlaying");
								if (mVolumnHandler != null) {
									mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_FIRST);
									mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_SECOND);
									mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_THIRD);
									mVolumnHandler.sendEmptyMessage(VOLUME_ANIMATION_IMAGE_FIRST);
								}
							} else if (!bIsPlaying) {
								bIsPlaying = false;
								if (mVolumnHandler != null) {
									mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_FIRST);
									mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_SECOND);
									mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_THIRD);
								}
								mVolumnImage.setImageResource(R.drawable.voice_music_volume_01);
							}


							// Metadata is refreshed only when the player is not stopped and the
							// broadcast carries a uri whose last segment is numeric.
							if (!extras.getBoolean("isStopped")) {
								Object mediaUriObj = extras.get("uri");
								if (mediaUriObj != null) {
									String mediaUriObjStr = mediaUriObj.toString();
									// For example, ".../audio/media/42" splits into segments whose
									// last one is "42", which becomes the media id.
									String[] tokens = mediaUriObjStr.split("/");
									String mIdStr = tokens.length > 0 ? tokens[tokens.length - 1] : null;
									if ( mIdStr != null && isMediaId(mIdStr)) {

										if (mMusicAlbumInfo != null) {
											// The shared info object is blanked first, so fields
											// the lookup does not fill stay empty.
											mMusicAlbumInfo.setAll(0L, "", "", "", 0L, "", 0L, "", "", "", "", 0L, "");
											mMusicAlbumInfo.setmId(Long.parseLong(mIdStr));
											MusicNativeDataHandler.getSongDetailsfromId(mIdStr);

											// Only non-null values are copied, so names not filled
											// by the lookup keep their earlier values in the
											// statics.
											if (mMusicAlbumInfo.getmTitle() != null)
												SongName = mMusicAlbumInfo.getmTitle();
											if (mMusicAlbumInfo.getmArtist() != null)
												ArtistName = mMusicAlbumInfo.getmArtist();
											if (mMusicAlbumInfo.getmAlbum() != null)
												AlbumName = mMusicAlbumInfo.getmAlbum();
											if (mMusicAlbumInfo.getmGenre() != null)
												genreName = mMusicAlbumInfo.getmGenre();

											new MusicNativeDataHandler(mContext);

											if (AlbumName != null) {

												Long albumId = null;
												try {
													// The album id is looked up by the current song
													// name, so it is resolved after SongName has been
													// updated above.
													albumId = MusicNativeDataHandler
															.getIdfromSongName(
																	SongName,
																	MusicIntentsAndExtras.MusicQueryType.ALBUM);
													mMusicAlbumInfo.setmAlbumID(albumId);
												} catch (RemoteException e1) {
													e1.printStackTrace();
												}

											}

											if (mMusicAlbumInfo.getmTitle() != null && mMusicTitle != null) {
												mMusicTitle.setText(mMusicAlbumInfo.getmTitle());
												mMusicTitle.setVisibility(View.VISIBLE);
											}

											if (mMusicAlbumInfo.getmArtist() != null && mMusicArtist != null) {
												mMusicArtist.setText(mMusicAlbumInfo.getmArtist());
												mMusicArtist.setVisibility(View.VISIBLE);
											}

										}
									}
								}
							}
							// The card is shown whenever a media-info broadcast with extras
							// arrives in system state 1, even when the uri check skipped the
							// metadata.
							mAudioTemplateLayout.setVisibility(View.VISIBLE);
						}
					}
				}

				else if (actionInBroadcastReceiver .equals(ACTION_PLAYSTATE_CHANGED)) {
					if(StateManager.getInstance().getSystemState() == 1) {
						Bundle extras = intent.getExtras();
						if (extras != null) {
							bIsPlaying = extras.getBoolean("playing");
							// The raw playerState extra replaces the 69648/2 values the callbacks
							// use, and getInt gives 0 when it is missing.
							mPlayerState = extras.getInt("playerState");

							if (bIsPlaying) {
								bIsPlaying = extras.getBoolean("playing");
								if (mVolumnHandler != null) {
									mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_FIRST);
									mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_SECOND);
									mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_THIRD);
									mVolumnHandler.sendEmptyMessage(VOLUME_ANIMATION_IMAGE_FIRST);
								}
							} else if (!bIsPlaying) {
								bIsPlaying = false;
								if (mVolumnHandler != null) {
									mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_FIRST);
									mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_SECOND);
									mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_THIRD);
								}
								mVolumnImage.setImageResource(R.drawable.voice_music_volume_01);
							}

							// Metadata is rebuilt only while playing; a pause or stop leaves the
							// previous title and artist on screen.
							if (bIsPlaying) {
								if (mMusicAlbumInfo != null) {

									mMusicAlbumInfo.setAll(0L, "", "", "", 0L, "", 0L, "", "", "", "", 0L, "");

									Long mId = extras.getLong("id");
									// getLong gives 0 for a missing id, so 0 is treated as absent
									// and the blank id is kept.
									if (mId != 0)
										mMusicAlbumInfo.setmId(mId);

									String mArtist = extras.getString("artist");
									if (mArtist != null) {
										mMusicAlbumInfo.setmArtist(mArtist);
										ArtistName = mMusicAlbumInfo.getmArtist();
									}

									new MusicNativeDataHandler(mContext);
									String mTitle = extras.getString("track");
									// The genre is fetched only when a track title is present.
									if (mTitle != null) {
										mMusicAlbumInfo.setmTitle(mTitle);
										SongName = mMusicAlbumInfo.getmTitle();
										try {
											String mGenre = MusicNativeDataHandler.getGenrefromSongTitle();
											mMusicAlbumInfo.setmGenre(mGenre);
											genreName = mGenre;
										} catch (RemoteException e) {
											e.printStackTrace();
										}
									}

									String mAlbum = extras.getString("album");
									if (mAlbum != null) {
										mMusicAlbumInfo.setmAlbum(mAlbum);
										AlbumName = mMusicAlbumInfo.getmAlbum();

										try {
											Long albumId = MusicNativeDataHandler
													.getIdfromSongName(
															SongName,
															MusicIntentsAndExtras.MusicQueryType.ALBUM);
											mMusicAlbumInfo.setmAlbumID(albumId);
										} catch (RemoteException e) {
											e.printStackTrace();
										}

									}

									Long mDuration = extras.getLong("trackLength");
									if (mDuration != null) {
										mMusicAlbumInfo.setmDuration(mDuration);
									}

									// The current song's album id from the data handler takes over
									// from the name-based lookup whenever it is nonzero.
									Long mAlbumId = MusicNativeDataHandler
											.getAlbumIdofCurrentSong();
									if (mAlbumId != 0)
										mMusicAlbumInfo.setmAlbumID(mAlbumId);

									if (mMusicAlbumInfo.getmTitle() != null && mMusicTitle != null) {
										mMusicTitle.setText(mMusicAlbumInfo.getmTitle());
										mMusicTitle.setVisibility(View.VISIBLE);
									}

									if (mMusicAlbumInfo.getmArtist() != null && mMusicArtist != null) {
										mMusicArtist.setText(mMusicAlbumInfo.getmArtist());
										mMusicArtist.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					}
				}

				else if(actionInBroadcastReceiver.equals(ACTION_META_CHANGED)){

					Bundle extras = intent.getExtras();
					// Unlike the play-state branch, this runs regardless of system state and
					// rebuilds metadata even when playing is false.
					if(extras!=null){
						bIsPlaying = extras.getBoolean("playing");
						if (bIsPlaying) {
							bIsPlaying = extras.getBoolean("playing");
							if (mVolumnHandler != null) {
								mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_FIRST);
								mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_SECOND);
								mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_THIRD);
								mVolumnHandler.sendEmptyMessage(VOLUME_ANIMATION_IMAGE_FIRST);
							}
						} else if (!bIsPlaying) {
							bIsPlaying = false;
							if (mVolumnHandler != null) {
								mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_FIRST);
								mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_SECOND);
								mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_THIRD);
							}
							mVolumnImage.setImageResource(R.drawable.voice_music_volume_01);
						}

						if(mMusicAlbumInfo!=null){

							mMusicAlbumInfo.setAll(0L, "", "", "", 0L, "", 0L, "", "", "", "", 0L, "");

							Long mId = extras.getLong("id");
							if(mId != 0)
								mMusicAlbumInfo.setmId(mId);

							String mArtist = extras.getString("artist") ;
							if(mArtist != null) {
								mMusicAlbumInfo.setmArtist(mArtist);
								ArtistName = mMusicAlbumInfo.getmArtist();
							}

							new MusicNativeDataHandler(mContext);
							String mTitle = extras.getString("track");

							if(mTitle != null) {
								mMusicAlbumInfo.setmTitle(mTitle);
								SongName = mMusicAlbumInfo.getmTitle();
								try {
									String mGenre = MusicNativeDataHandler.getGenrefromSongTitle();
									mMusicAlbumInfo.setmGenre(mGenre);
									genreName = mGenre;
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
							String mAlbum = extras.getString("album") ;

							if(mAlbum != null){
								mMusicAlbumInfo.setmAlbum(mAlbum);
								AlbumName =  mMusicAlbumInfo.getmAlbum();
								try {
									Long  albumId =   MusicNativeDataHandler
											.getIdfromSongName(SongName,MusicIntentsAndExtras.MusicQueryType.ALBUM);
									
									mMusicAlbumInfo.setmAlbumID(albumId);
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}

							Long mAlbumId = MusicNativeDataHandler.getAlbumIdofCurrentSong();

							if(mAlbumId != 0)
								mMusicAlbumInfo.setmAlbumID(mAlbumId);

							if(mMusicAlbumInfo.getmTitle() != null &&mMusicTitle!=null ){
								mMusicTitle.setText(mMusicAlbumInfo.getmTitle());
								mMusicTitle.setVisibility(View.VISIBLE);
							}

							if(mMusicAlbumInfo.getmArtist() != null&&mMusicArtist!=null){
								mMusicArtist.setText(mMusicAlbumInfo.getmArtist());
								mMusicArtist.setVisibility(View.VISIBLE);
							}
						}
						CoreAdapter cCoreAdapter = null;
						MusicPlusUtil mMusicPlusUtil=null;
						// MusicPlusUtil is created only if the registrar has a class for it. If
						// instantiation fails, mMusicPlusUtil stays null and the external media
						// store URIs are used.
						Class<? extends CoreAdapter> cClass = CoreAdapterRegistrar.get(CoreAdapterRegistrar.AdapterList.MusicPlusUtil);
						if(cClass != null)
						{
							try {
								cCoreAdapter = (CoreAdapter) cClass.newInstance();
								mMusicPlusUtil =  (MusicPlusUtil)cCoreAdapter;
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}


						// The final album id, after both lookups above, is the id the scan below
						// must match.
						final Long tempAlbumId = mMusicAlbumInfo.getmAlbumID();

						Cursor allSongsCursor = null;
						try {
							Uri allSongsUri = null;
							if(mMusicPlusUtil != null)
							{
								allSongsUri = mMusicPlusUtil.getMusicUri(MusicPlusUtil.PlayType.GENERAL);
							}
							else
							{
								allSongsUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
							}
							allSongsCursor = context.getContentResolver().query(
									allSongsUri, null,
									null, null, null);
							if (allSongsCursor == null) {
								return;
							}

							// find the row of the current album
							allSongsCursor.moveToFirst();
							// Stops at the first row whose album name equals the broadcast's album
							// and whose album_id equals tempAlbumId. For example, with rows (X, 3)
							// and (Y, 5), album Y and id 5 stop on the second row. With no match,
							// moveToNext fails and the cursor ends after the last row.
							while (true) {

								String albumName = allSongsCursor.getString
										(allSongsCursor .getColumnIndex("album"));
								if (albumName != null
										&& albumName.equals(intent.getExtras().getString("album"))) {
									Long albumId = allSongsCursor.getLong(allSongsCursor .getColumnIndex("album_id"));
									if (albumId.equals(tempAlbumId)) {
										break;
									}
								}
								if (!allSongsCursor.moveToNext()) {
									break;
								}
							}

							Uri imgUri=null;
							if(mMusicPlusUtil != null)
							{
								imgUri = mMusicPlusUtil.getMusicUri(MusicPlusUtil.PlayType.ALBUMART);
							}
							else
							{
								imgUri = Uri.parse("content://media/external/audio/albumart/");
							}

							Uri albumArtUri = null;
							// After a match the cursor still points at the matching row, so its
							// album_id is appended to the album-art base URI. After a full scan
							// with no match no URI is built, and a default thumbnail is shown.
							if(allSongsCursor != null && !allSongsCursor.isAfterLast())
							{
								albumArtUri = ContentUris
										.withAppendedId(imgUri, allSongsCursor
												.getLong(allSongsCursor.getColumnIndex("album_id")));
							}

							Bitmap bitMap = null;

							if (albumArtUri != null) {
								try {

									MusicNativeDataHandler cMusicPlayerRow =
											new MusicNativeDataHandler(mContext);

									bitMap = cMusicPlayerRow.getThumbnail(albumArtUri);


								} catch (FileNotFoundException e) {
									if(null!=mThumbnail) {
										getMusicThumbnail(mThumbnail);
									}
								} catch (IOException e) {
								}
							}

							if(bitMap!=null) {
								if(null!=mThumbnail) {
									mThumbnail.setImageBitmap(bitMap);
								}
							}
							else{
								if(null!=mThumbnail) {
									getMusicThumbnail(mThumbnail);
								}
							}

						}

						catch (CursorIndexOutOfBoundsException e ) {
							e.printStackTrace();
						}

						finally {
							// Closed in finally, so the early return for a null cursor and the
							// caught index exception are both covered.
							if(null != allSongsCursor) {
								allSongsCursor.close();
								allSongsCursor = null;
							}
						}

					}
				}
				else if(bIsPlaying){
					// Stops the animation and shows frame 1 without changing bIsPlaying, so the
					// next play broadcast restarts it.
					if(actionInBroadcastReceiver.equals(ACTION_MIC_ON)){
						if (mVolumnHandler != null) {
							mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_FIRST);
							mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_SECOND);
							mVolumnHandler.removeMessages(VOLUME_ANIMATION_IMAGE_THIRD);
						}
						mVolumnImage.setImageResource(R.drawable.voice_music_volume_01);


					}
				}
			}
		}

	}
}
