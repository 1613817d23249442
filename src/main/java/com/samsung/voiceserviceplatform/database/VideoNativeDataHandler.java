/*
 * Answers video requests by searching the device's video store. dataActionExecutor stores the
 * incoming VideoData in a field; for the action "list" it calls retrieveData, which searches by
 * title through byTitle and getTitleList and wraps up to five matches in a new VideoData. Launch,
 * play, next and previous go to launchApp, which is empty here, and those and any other action
 * return null. retrieveData reads the stored request, so it depends on dataActionExecutor having
 * run first.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;

import com.samsung.voicecontroller.SVoiceLog;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoNativeDataHandler handles the video commands.
 * 
 *
 */
public class VideoNativeDataHandler implements NativeDataHandler{
	
	/**
	 * Static so that the static getTitleList can use it; each new handler replaces it for every
	 * instance.
	 */
	private static Context mContext;
	private static Cursor cursor = null;
	private VideoData mVideoData;
	private VideoData mDataRetrObj;
	private final static String TAG = "VideoNativeDataHandler";
	/**
	 * Caps both the LIMIT clause of the query and the loop that copies rows.
	 */
	private static int MAX_COUNT = 5;
	/**
	 * Built once when the class loads, giving "_id COLLATE LOCALIZED ASC LIMIT 5", so a later
	 * change to MAX_COUNT would change the loop cap but not this SQL.
	 */
	public static final String DEFAULT_SORT_ORDER = Audio.Media._ID + " COLLATE LOCALIZED ASC LIMIT " + MAX_COUNT;
	
	public VideoNativeDataHandler(Context context) {
		mContext = context;
	}

	@Override
	public Object dataActionExecutor(Object mData) {

		System.out.println("Testing XY: VideoNativeDataHandler : dataActionExecutor()");

		SVoiceLog.info(TAG, "dataActionExecutor : ");
        
		mVideoData = (VideoData) mData;

		// Action names match without regard to case, so "LIST" and "list" take the same path; a
		// null action throws NullPointerException here.
		if (mVideoData.getAction().equalsIgnoreCase("list")) {
			mDataRetrObj = retrieveData();
			return mDataRetrObj;
		} else if(mVideoData.getAction().equalsIgnoreCase("Launch") || mVideoData.getAction().equalsIgnoreCase("play") ||
				mVideoData.getAction().equalsIgnoreCase("next")|| mVideoData.getAction().equalsIgnoreCase("previous")){
			launchApp();
		}
		// Reached by the launch-type actions after launchApp and by any action not matched above.
		return null;
	}

	@Override
	public VideoData retrieveData() {
		System.out.println("Testing XY: VideoNativeDataHandler : dataActionExecutor()");
		SVoiceLog.info(TAG, "retrieveData : ");
		VideoData videoData = null;
		List<VideoDetails> songsList = null;

        // Compares against the literal text "null", so a title that is that word skips the search
        // and the method returns null; a real null title throws here.
        if(!mVideoData.getTitle().equals("null")) {
			songsList = byTitle(mVideoData.getTitle());
            SVoiceLog.info(TAG, "songsList : "+songsList.size());
			// Copies the request fields but passes null for req_id and uri, with the search result
			// as the video list.
			videoData = new VideoData(null, mVideoData.getAction(), mVideoData.getTitle(), mVideoData.getArtist(), mVideoData.getAlbum(), mVideoData.getPlaylist(), null, songsList);

		}

		return videoData;
	}

	@Override
	public void saveData() {

	}

	@Override
	public void launchApp() {

	}

	@Override
	public void updateData() {

	}

	@Override
	public void deleteData() {

	}

	@Override
	public Object retrieveDataForNotification(Intent mIntent) {
		return null;
	}

	/**
	 * Retrieve the videos from the Media Store based on their title.
	 *
	 *
	 * @return List&lt;VideoDetails&gt;
	 */
	private List<VideoDetails> byTitle(String title) {

		System.out.println("Testing XY: VideoNativeDataHandler : byTitle()");
		final List<VideoDetails> videoDetails = getTitleList(title);
        return videoDetails;
	}

	/**
	 * Fetch videos based on the title.
	 *
	 *
	 * @return List&lt;VideoDetails&gt;
	 */
	private static List<VideoDetails> getTitleList(final String title) {

        System.out.println("Testing XY: VideoNativeDataHandler : getTitleList()");
		SVoiceLog.info(TAG, "getTitleList : ");
		final List<VideoDetails> videoList = new ArrayList<VideoDetails>();
		final String[] columns = {BaseColumns._ID, Audio.Media.ALBUM, Audio.Media.ARTIST, Audio.Media.TITLE};

		try {
            SVoiceLog.info(TAG, "title :" + title);
			// Matches on the file display name, while the title column is what gets stored; the
			// wildcards added next make it a substring match, so "cat" finds "my_cat_clip.mp4".
			final String whereVal = Audio.Media.DISPLAY_NAME + " LIKE ? ";
			// The trimmed title goes in as a bound argument, but any % or _ typed inside it still
			// acts as a LIKE wildcard.
			final String[] whereArgs = new String[]{"%" + title.trim() + "%"};
			// Audio column-name constants are used against the video table URI; these names are
			// the same strings in both tables.
			cursor = mContext.getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					columns, whereVal, whereArgs, DEFAULT_SORT_ORDER);
			int count = 0;
            SVoiceLog.info(TAG, "cursor :"+cursor.getCount());

			// An empty result skips the loop and returns an empty list.
			if (cursor.moveToFirst()) {
				///get columns
				do {
					// The loop stops once five rows are copied: after the fifth add, count is 5,
					// so count < MAX_COUNT fails even if more rows exist.
					Long songId = cursor.getLong(cursor
							.getColumnIndexOrThrow(BaseColumns._ID));
					final String artist = cursor
							.getString(cursor
									.getColumnIndexOrThrow(Audio.Media.ARTIST));
					final String title_new = cursor.getString(
							cursor.getColumnIndexOrThrow(Audio.Media.TITLE));

					videoList.add(new VideoDetails(songId, title_new, artist));
					count++;
				} while (cursor.moveToNext() && count < MAX_COUNT);
			}
		} catch (SQLException ex) {
			// A SQLException is printed and the rows gathered before it are still returned.
			ex.printStackTrace();
		} finally {
			// Runs on success and on exception, so the cursor is closed either way; the static
			// field still points to the closed cursor afterwards.
			if (cursor != null) {
				cursor.close();
			}
		}

		// Never null; empty when nothing matched or the query failed early.
		return videoList;
	}

	/**
	 * Helper class to represent a Video.
	 * 
	 *
	 */
	public static class VideoDetails {

		/**
		 * The media row _ID read from the query.
		 */
		private final Long videoId;
		private final String videoTitle;
		private final String artistName;

		/**
		 * Constructor
		 * 
		 * @param videoId the id of the Media
		 * @param videoTitle the name of the Media
		 * @param artist the artist name of the Media
		 */
		public VideoDetails(Long videoId, String videoTitle, String artist) {
			super();
			this.videoId = videoId;
			this.videoTitle = videoTitle;
			this.artistName = artist;
		}

		public Long getSongId() {
			return this.videoId;
		}

		public String getTitle() {
			return this.videoTitle;
		}

		public String getArtist() {
			return this.artistName;
		}

		@Override
		public String toString() {
			// Labels the id as a song id, matching the getter names shared with audio code.
			return "Song ID : " + this.videoId + ", Title : " + this.videoTitle + ", Artist : " + this.artistName;
		}
	}
}
