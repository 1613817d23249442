/*
 * Connects voice-command music requests to the device's MediaStore audio tables, and to the music
 * player through intents and broadcasts. dataActionExecutor(Object) branches on the action text of
 * a MusicData. "list" goes through retrieveData into the by* lookups. Favourite and playlist
 * actions build ContentValues rows in makeInsertItems and pass them to bulkInsert. Play, next,
 * previous and launch actions end in launchApp. A constructor call must come first, because it
 * fills the static mContext that several static helpers read. Most static queries also reuse the
 * one static cursor field and close it in finally. The SVAction overload checks incoming ids
 * against the media tables and returns a map that can replace the spoken reply.
 */
package com.samsung.voiceserviceplatform.database;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.samsung.voicecontroller.SVoiceLog;
import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.guiwidgets.MusicWidget;
import com.samsung.voiceserviceplatform.upload.Base62;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicNativeDataHandler implements NativeDataHandler{

    private final String TAG = "MusicNativeDataHandler";
    /**
     * Static, so each constructor call replaces it for every instance. The static helpers
     * getAlbumIdofCurrentSong and getGenrefromSongTitle use it directly, so they need at least one
     * object built first.
     */
    public static Context mContext = null;
    /**
     * The request being handled. Both dataActionExecutor overloads set it, and retrieveData and
     * launchApp read it afterwards, so those two are only meaningful after a dispatch call.
     */
    private MusicData mMusicData;
    /**
     * Keeps the MusicData returned by the most recent "list" action.
     */
    private MusicData mDataRetrObj;
    /**
     * One cursor shared by most static query methods, each of which assigns it and closes it in
     * its own finally block. Methods that declare a local cursor shadow this field and leave it
     * untouched.
     */
    private static Cursor cursor = null;
    /**
     * Passed as the sortOrder argument, so its LIMIT clause is placed after ORDER BY and caps
     * those queries at five rows in localized id order.
     */
    public static final String DEFAULT_SORT_ORDER = "_id COLLATE LOCALIZED ASC LIMIT 5";
    /**
     * Row cap for the list and title-search loops: each loop stops once this many entries have
     * been added, so eight artists on the device yield five.
     */
    private static int MAX_COUNT = 5;
    /**
     * Buffer of insert rows that makeInsertItems fills and bulkInsert reads right after. It is
     * reused between calls whenever the required length does not change.
     */
    private ContentValues[] sContentValuesCache = null;
    /**
     * Display reply text for the SVAction path. It is reset to an empty string on every call and
     * set to the override resource text when the id check fails.
     */
    private String stringDisplayTextPatternValue = null;
    /**
     * Spoken reply text, kept equal to the display text whenever the response is overridden.
     */
    private String stringSpokenTextPatternValue = null;

    public MusicNativeDataHandler(Context mcontext1)
    {
        // Writes the shared static context, so the most recently created handler decides which
        // context every static helper in this class uses.
        mContext = mcontext1;
    }

    /**
     * Drops the first four characters of conId and Base62-decodes the rest. A string shorter than
     * four characters throws StringIndexOutOfBoundsException, and a null one throws
     * NullPointerException.
     */
    private BigInteger getDecodedID(String conId)
    {
        BigInteger id;

        id = Base62.decode(conId.substring(4));

        return id;
    }

    /**
     * Same decoding as getDecodedID, but returned as the decimal text of the BigInteger, ready for
     * Long.parseLong or for a selection argument.
     */
    public static String getDecodedIDString(String conId)
    {
        return Base62.decode(conId.substring(4)).toString();
    }

    /**
     * Dispatches on the request's action, matched case-insensitively. Only "list" produces a
     * return value; every other recognised action works by side effects and returns null, and an
     * unrecognised action does nothing at all.
     */
    @Override
    public Object dataActionExecutor(Object pData) {

        SVoiceLog.info(TAG, "dataActionExecutor : ");

        mMusicData = (MusicData)pData;

        // The list action delegates to retrieveData, which reads mMusicData, so the field has to
        // be assigned on the line above first.
        if(mMusicData.getAction().equalsIgnoreCase("list"))
        {
            mDataRetrObj = retrieveData();
            return mDataRetrObj;
        }

        else if(mMusicData.getAction().equalsIgnoreCase("Mark Favorite"))
        {
            // Marks the song MusicWidget currently shows as a favourite and appends it to the
            // playlist named "Quick list". Each lookup runs on its own; a failure is printed and
            // the next step still runs.
            Long playListId = null;
            Long songId = null;

            String songTitle = MusicWidget.getSongName();

            String[] projection0 = {MediaStore.Audio.Playlists._ID};
            String selection = MediaStore.Audio.Playlists.NAME + "=?";

            try
            {
               // Finds the playlist by exact name, sorted by name. Only the first row's id is kept
               // if several playlists share that name.
               cursor = mContext.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection0,
                        selection, new String[] {"Quick list"}, MediaStore.Audio.Playlists.NAME);

                // With no matching playlist, playListId stays null and the append step further
                // down is skipped.
                if(cursor!=null && cursor.moveToFirst())
                {
                    int dwId = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
                    playListId = cursor.getLong(dwId);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }finally{
                if (cursor != null)
                       cursor.close();
            }




            String[] projection = {MediaStore.Audio.Media._ID};
            selection = MediaStore.Audio.Media.TITLE + " = ? ";

            try
            {
                // Exact title match against all external audio. When titles repeat, only the first
                // row's id is used.
                cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                        selection, new String[] {songTitle}, null);


                if(cursor!=null && cursor.moveToFirst())
                {
                    int dwId = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                    songId = cursor.getLong(dwId);

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }finally{
                if (cursor != null)
                       cursor.close();
            }





                   // Writes is_favorite = 1 through the media content resolver, with a where
                   // clause built by string concatenation. If no song matched, songId is null and
                   // the clause reads "_id = null", which SQL never evaluates as true, so no row
                   // changes.
                   ContentValues cv = new ContentValues();
                   cv.put("is_favorite", 1);

                   try
                   {
                        mContext.getContentResolver().update(
                                 MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cv, MediaStore.Audio.Media._ID + " = "
                                    + songId, null);
                   }catch (Exception e){
                       e.printStackTrace();
                }



                // addSongToPlaylist looks the current title up again on its own rather than using
                // the songId found above.
                if (playListId != null) {
                    try {
                        addSongToPlaylist(mContext, playListId);
                    }catch (RemoteException e){
                        e.printStackTrace();
                    }
                }

        }
        else if(mMusicData.getAction().equalsIgnoreCase("Add Song To Playlist"))
        {
                // The playlist id arrives in encoded form. The decoded BigInteger is turned into
                // text and parsed as a long; a value beyond the long range throws
                // NumberFormatException, which is not caught here.
                String strPlaylistID = mMusicData.getPlaylistID();
                Long decodedPlaylistId =  Long.parseLong(getDecodedID(strPlaylistID).toString());

                try{
                    addSongToPlaylist(mContext,decodedPlaylistId);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
        }

        else if(mMusicData.getAction().equalsIgnoreCase("Add Song - Playlist"))
        {
                String strPlaylistID = mMusicData.getPlaylistID();
                Long decodedPlaylistId =  Long.parseLong(getDecodedID(strPlaylistID).toString());

                try{
                    addSongToPlaylist(mContext,decodedPlaylistId);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
        }
        else if(mMusicData.getAction().equalsIgnoreCase("Add Album To Playlist"))
        {
            // Adds every song of the current song's album to the playlist named by the encoded id.
            String strPlaylistID = mMusicData.getPlaylistID();
            Long decodedPlaylistId =  Long.parseLong(getDecodedID(strPlaylistID).toString());
            // getAlbumIdofCurrentSong returns 0 when no song is shown or none matched. In that
            // case no album is looked up and nothing is added.
            Long  albumId= getAlbumIdofCurrentSong();
            List<MusicDetails>em = albumId == 0 ? new ArrayList<MusicDetails>() : byAlbumId(albumId);
            int cnt = 0;
            // Copies the album's song ids into a long array in list order. That order becomes
            // their play order, which starts after the playlist's current member count.
            long[] lIDs = new long[em.size()];
            for (cnt = 0; cnt < em.size(); cnt++) {
                MusicDetails md = em.get(cnt);
                lIDs[cnt] = md.getSongId();
            }
            try{
                addAlbumToPlaylist(mContext, lIDs, decodedPlaylistId);
            }catch (RemoteException e){
                e.printStackTrace();
            }

        }
         else if(mMusicData.getAction().equalsIgnoreCase("Launch") ||
                 mMusicData.getAction().equalsIgnoreCase("Play Song") ||
                 mMusicData.getAction().equalsIgnoreCase("Play Song Catch - Only One Song") ||
                 mMusicData.getAction().equalsIgnoreCase("Next Song") ||
                 mMusicData.getAction().equalsIgnoreCase("Next Song - Only One Song") ||
                 mMusicData.getAction().equalsIgnoreCase("Previous Song")
                 ){
                launchApp();
          }
        return null;
    }

    /**
     * Finds the album id of the song MusicWidget currently shows by exact title, taking the first
     * row. It returns 0 for a null or empty title, for no match, or when the query throws. It
     * relies on the static mContext and the shared static cursor.
     */
    public static Long getAlbumIdofCurrentSong() {

        Long currentAlbumId = 0L;
        String songTitle = MusicWidget.getSongName();
        if (songTitle != null && !songTitle.equals("")) {
            String[] projection = { MediaStore.Audio.Media.ALBUM_ID };
            String selection = MediaStore.Audio.Media.TITLE + " = ? ";

            try {
                cursor = mContext.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection, selection, new String[] { songTitle }, null);

                if (cursor != null && cursor.moveToFirst()) {
                    int dwId = cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                    currentAlbumId = cursor.getLong(dwId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }

        } else {
            currentAlbumId = 0L;
        }
        return currentAlbumId;
    }

    /**
     * Passes straight through to addAlbumToPlaylistInternal and returns the number of rows the
     * provider reports inserted.
     */
    private int addAlbumToPlaylist(Context context, long[] ids, long playlistId)
            throws RemoteException {

        int result = addAlbumToPlaylistInternal(context, ids, playlistId);


        return result;
    }

    /**
     * Passes straight through to addSongToPlaylistInternal; the result is 0 when the current title
     * matches no song.
     */
    private int addSongToPlaylist(Context context, long playlistId)
            throws RemoteException {

        int result = addSongToPlaylistInternal(context, playlistId);


        return result;
    }



    /**
     * Appends ids to the playlist in chunks of up to 1000 and continues the play order after the
     * existing members. For example, 2300 ids on a playlist of 7 members take three passes: orders
     * 7–1006, then 1007–2006, then a 300-row chunk with orders 2007–2306. An empty array skips the
     * loop and returns 0.
     */
    private int addAlbumToPlaylistInternal(Context context, long[] ids, long playlistId)
            throws RemoteException {

        int size = ids.length;
        int numinserted = 0;
        int offSet = 0;
        int len1 = 1000;
        int len = 1000;

        ContentResolver resolverAddAlbum = VoiceServicePlatformApp.getAppContext()
                .getContentResolver();

        // A count(*) projection yields a single row holding the number of current members. That
        // number becomes the base play order for the new rows.
        String[] cols = new String[] { "count(*)" };
        Uri uri1 = MediaStore.Audio.Playlists.Members.getContentUri(
                "external", playlistId);

        Cursor cur = resolverAddAlbum.query(uri1, cols, null, null, null);
        // moveToFirst is needed before getInt, because a new cursor sits before its first row.
        cur.moveToFirst();

        int base = cur.getInt(0);

        cur.close();
        // i advances by len1 each pass and becomes the offset. makeInsertItems shortens the final
        // chunk to the ids that remain.
        for (int i = 0; i < size; i += len1) {
            offSet = i;
            len = len1;
            // Must run right before bulkInsert, because it fills the shared sContentValuesCache
            // that bulkInsert reads.
            makeInsertItems(ids, offSet, len, base);
            numinserted += resolverAddAlbum.bulkInsert(uri1, sContentValuesCache);

        }

        return numinserted;


    }


    /**
     * Appends the song MusicWidget currently shows, found by exact title, as one new member at the
     * end of playlistId. When no title matches, nothing is inserted and 0 is returned.
     */
    private int addSongToPlaylistInternal(Context context, long playlistId)
            throws RemoteException {

        // With a single id, offSet stays 0, and makeInsertItems cuts len from 1000 down to 1.
        int numinserted = 0;
        int offSet = 0;
        int len = 1000;

         ContentResolver resolverAddSong = VoiceServicePlatformApp
                    .getAppContext().getContentResolver();

            Cursor cursor = null;
            Long songId = null;
            // Searches by the exact title currently shown. A null title is passed through as a
            // null selection argument.
            String songTitle = MusicWidget.getSongName();
            String[] projection = { MediaStore.Audio.Media._ID };
            String selection = MediaStore.Audio.Media.TITLE + " = ? ";

            try {
                cursor = mContext.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection, selection, new String[] { songTitle }, null);

                if (cursor != null && cursor.moveToFirst()) {
                    int dwId = cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                    songId = cursor.getLong(dwId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            // No matching song: nothing is inserted and 0 is returned.
            if (songId == null) {
                return numinserted;
            }
            long[] lIDs = new long[1];
            if (songId != null) {
                lIDs[0] = songId;
            }


            // The member count gives the new row's play order. On a playlist of 12 members, the
            // song is inserted with play order 12.
            String[] cols = new String[] { "count(*)" };
            Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(
                    "external", playlistId);

            // Reuses the local cursor variable, which was already closed in the finally block
            // above.
            cursor = resolverAddSong.query(uri, cols, null,
                    null, null);
            cursor.moveToFirst();
            int base = cursor.getInt(0);
            cursor.close();

            // Builds one insert row in sContentValuesCache with play order base + 0 and the song's
            // audio id.
            makeInsertItems(lIDs, offSet, len, base);
            numinserted += resolverAddSong.bulkInsert(uri, sContentValuesCache);

        return numinserted;

    }

    /**
     * Fills sContentValuesCache with rows ids[offset..offset+len) and gives them play orders
     * base+offset+i. When fewer ids remain, len is cut: ids of length 2300 with offset 2000 and
     * len 1000 give len 300.
     */
    private void makeInsertItems(long[] ids, int offset, int len, int base) {
        if (offset + len > ids.length) {
            len = ids.length - offset;
        }

        // The array is reallocated only when the chunk length changes, so repeated 1000-row chunks
        // reuse the same ContentValues objects.
        if (sContentValuesCache == null || sContentValuesCache.length != len) {
            sContentValuesCache = new ContentValues[len];
        }
        for (int i = 0; i < len; i++) {
            // Reused entries keep their objects, and both keys are overwritten by put below, so no
            // value from an earlier chunk survives.
            if (sContentValuesCache[i] == null) {
                sContentValuesCache[i] = new ContentValues();
            }
            // Play order is absolute across chunks because offset is added. Without it, each chunk
            // would start again at base.
            sContentValuesCache[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + offset + i);
            sContentValuesCache[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids[offset + i]);
        }
    }

    /**
     * Returns the genre_name value of the first song whose title equals MusicWidget's current
     * title. It returns an empty string for a null title or no match, and may return null if that
     * column is null. Only SQLiteException is caught; any other exception propagates after the
     * finally block closes the cursor.
     */
    public static String getGenrefromSongTitle() throws RemoteException {
        String currentGenre = "";
        String songTitle = MusicWidget.getSongName();
        if (songTitle != null) {
        Cursor cursor = null;
        String selection = MediaStore.Audio.Media.TITLE + " = ? ";

        try {
            // A null projection asks for every column, so the genre_name lookup depends on the
            // provider exposing that column.
            cursor = mContext.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                    selection, new String[] { songTitle }, null);

            if (cursor != null && cursor.moveToFirst()) {
                int dwId = cursor
                        .getColumnIndexOrThrow("genre_name");
                currentGenre = cursor.getString(dwId);          }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
        return currentGenre;
    }



    /**
     * Copies title, album, artist and genre_name of the song with this _ID into
     * MusicWidget.mMusicAlbumInfo. With no matching row, nothing changes. A null songId becomes
     * the text "null" through String.valueOf, which matches no id.
     */
    public static void getSongDetailsfromId(Long songId) throws RemoteException {
        String id = String.valueOf(songId);

        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
                    "genre_name"};
            String selection = MediaStore.Audio.Media._ID + " = ? ";

            cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                            selection, new String[]{id}, null);

            if (cursor != null && cursor.moveToFirst()) {
                int dwTitle = cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                MusicWidget.mMusicAlbumInfo.setmTitle(cursor.getString(dwTitle));

                int dwAlbum = cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                MusicWidget.mMusicAlbumInfo.setmAlbum(cursor.getString(dwAlbum));

                int dwArtist = cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                MusicWidget.mMusicAlbumInfo.setmArtist(cursor.getString(dwArtist));

                int dwGenre = cursor
                        .getColumnIndexOrThrow("genre_name");
                MusicWidget.mMusicAlbumInfo.setmGenre(cursor.getString(dwGenre));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

    }

    /**
     * Same lookup as the Long overload, but with no try block: a query error or a missing column
     * propagates to the caller. A null id skips the query entirely.
     */
    public static void getSongDetailsfromId(String strSongId)  {
        Cursor cursor = null;
        String[] projection = {MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
                "genre_name"};
        String selection = MediaStore.Audio.Media._ID + " = ? ";

        if(strSongId != null)
        {
            cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                            selection, new String[]{strSongId}, null);

            if (cursor != null && cursor.moveToFirst()) {
                int dwTitle = cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                MusicWidget.mMusicAlbumInfo.setmTitle(cursor.getString(dwTitle));

                int dwAlbum = cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
                MusicWidget.mMusicAlbumInfo.setmAlbum(cursor.getString(dwAlbum));

                int dwArtist = cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                MusicWidget.mMusicAlbumInfo.setmArtist(cursor.getString(dwArtist));

                int dwGenre = cursor
                        .getColumnIndexOrThrow("genre_name");
                MusicWidget.mMusicAlbumInfo.setmGenre(cursor.getString(dwGenre));
            }
        }

        
        if (cursor != null)
            cursor.close();

    }
    

    /**
     * Maps a name to an id by exact match and returns 0 when the name is blank, nothing matches,
     * or the query throws. SONG and ALBUM both match against song titles; ALBUM returns the first
     * such song's ALBUM_ID. ARTIST matches the Artists table by artist name. Any other query type
     * leaves 0, and a null songName throws from trim.
     */
    public static Long getIdfromSongName (String songName,MusicIntentsAndExtras.MusicQueryType queryType)
            throws RemoteException {

        Long id = 0L; // define an empty id
        if (!songName.trim().isEmpty()) {
            Cursor cursor = null;
            String selection = "";
        try {
            // Each case assigns the shared local cursor, which the finally block closes whichever
            // case ran.
            switch (queryType) {
                case SONG:
                    String[] projection = { MediaStore.Audio.Media._ID };
                    selection = MediaStore.Audio.Media.TITLE + " = ? ";

                        cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                                        selection, new String[]{songName}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int dwId = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        id = cursor.getLong(dwId);
                    }
                break;
                case ALBUM:
                    String[] projection1= {MediaStore.Audio.Media.ALBUM_ID};
                    selection = MediaStore.Audio.Media.TITLE + " = ? ";

                     cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection1,
                                    selection, new String[]{songName}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int dwId = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                        id = cursor.getLong(dwId);
                    }
                break;
                case ARTIST:
                    String[] projection2 = {MediaStore.Audio.Media.ARTIST_ID};
                    selection = MediaStore.Audio.Artists.ARTIST + " = ? ";

                    cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                                .query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection2,
                                        selection, new String[]{songName}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int dwId = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID);
                        id = cursor.getLong(dwId);
                    }
                break;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        }
        return id;
    }



    /**
     * Returns one id per row of the whole table for the type, in provider order. ALBUM reads
     * ALBUM_ID per song, so an album with three songs appears three times. If a query throws, the
     * error is printed and the array already built, or null, is returned.
     */
    public static Long[] getIdArray(MusicIntentsAndExtras.MusicQueryType queryType) throws RemoteException {

        Cursor cursor = null;
        Long [] diArray = null;

        try {
            switch (queryType) {
                case SONG:
                    String[] projection = { MediaStore.Audio.Media._ID };

                    cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                                    null, null, null);

                    // The array is sized from getCount before iteration, so every row fills
                    // exactly one slot.
                    diArray = new Long[cursor.getCount()];
                    if (cursor != null && cursor.moveToFirst()) {
                        int cnt = 0;
                        do {
                            int dwId = cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                            diArray[cnt++] = cursor.getLong(dwId);
                        } while (cursor.moveToNext());
                    }
                    break;
                case ALBUM:
                    String[] projection1= {MediaStore.Audio.Media.ALBUM_ID};

                    cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection1,
                                    null, null, null);

                    diArray = new Long[cursor.getCount()];
                    if (cursor != null && cursor.moveToFirst()) {
                        int cnt = 0;
                        do {
                            int dwId = cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                            diArray[cnt++] = cursor.getLong(dwId);
                        } while (cursor.moveToNext());
                    }
                    break;
                case ARTIST:
                    String[] projection2 = {MediaStore.Audio.Media.ARTIST_ID};

                    cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection2,
                                    null, null, null);

                    diArray = new Long[cursor.getCount()];
                    if (cursor != null && cursor.moveToFirst()) {
                        int cnt = 0;
                        do {
                            int dwId1 = cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID);
                            diArray[cnt++] = cursor.getLong(dwId1);
                        } while (cursor.moveToNext());
                    }
                    break;
                case GENRE:
                    String[] projection3 = {MediaStore.Audio.Genres._ID};

                    cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, projection3,
                                    null, null, null);

                    diArray = new Long[cursor.getCount()];
                    if (cursor != null && cursor.moveToFirst()) {
                        int cnt = 0;
                        do {
                            int dwId2 = cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Genres._ID);
                            diArray[cnt++] = cursor.getLong(dwId2);
                        } while (cursor.moveToNext());
                    }
                    break;
                case PLAYLIST:
                    String[] projection4 = {MediaStore.Audio.Playlists._ID};

                    cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection4,
                                    null, null, null);

                    diArray = new Long[cursor.getCount()];
                    if (cursor != null && cursor.moveToFirst()) {
                        int cnt = 0;
                        do {
                            int dwId3 = cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
                            diArray[cnt++] = cursor.getLong(dwId3);
                        } while (cursor.moveToNext());
                    }
                    break;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return diArray;
    }

    /**
     * Reverse lookup: filters the table for the type on _id = Id and returns the name column of
     * the first row. It returns null for a blank Id, no match, or an error, and a null Id throws
     * from trim.
     */
    public static String getNamefromId (String Id,MusicIntentsAndExtras.MusicQueryType queryType)
            throws RemoteException {

        String id = null;
        if (!Id.trim().isEmpty()) {
            Cursor cursor = null;
            String selection = "";
        try {
            switch (queryType) {
                case SONG:
                    String[] projection = { MediaStore.Audio.Media.TITLE };
                    selection = MediaStore.Audio.Media._ID + " = ? ";

                        cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                                        selection, new String[]{Id}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int dwId = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                        id = cursor.getString(dwId);
                    }
                break;
                case ALBUM:
                    String[] projection1= {MediaStore.Audio.Albums.ALBUM};
                    selection = MediaStore.Audio.Media._ID + " = ? ";

                     cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection1,
                                    selection, new String[]{Id}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int dwId = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
                        id = cursor.getString(dwId);
                    }
                break;
                case ARTIST:
                    String[] projection2 = {MediaStore.Audio.Artists.ARTIST};
                    selection = MediaStore.Audio.Media._ID + " = ? ";

                    cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                                .query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection2,
                                        selection, new String[]{Id}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int dwId = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
                        id = cursor.getString(dwId);
                    }
                break;
                case GENRE:
                    String[] projection3 = {MediaStore.Audio.Genres.NAME};
                    selection = MediaStore.Audio.Media._ID + " = ? ";

                    cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, projection3,
                                    selection, new String[]{Id}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int dwId = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);
                        id = cursor.getString(dwId);
                    }
                break;
                case PLAYLIST:
                    String[] projection4 = {MediaStore.Audio.Playlists.NAME};
                    selection = MediaStore.Audio.Media._ID + " = ? ";

                    cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection4,
                                    selection, new String[]{Id}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int dwId = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME);
                        id = cursor.getString(dwId);
                    }
                break;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        }
        return id;
    }

      /**
       * Decodes the prefixed Base62 id to decimal text first, then runs the same per-type name
       * lookup as getNamefromId. A null result is what checkForMusicItem and checkForMusicItemList
       * treat as an unknown item.
       */
      public static String getNamefromPlmId (String PlId,MusicIntentsAndExtras.MusicQueryType queryType)
            throws RemoteException {

        String id = null;
        // A string shorter than four characters throws StringIndexOutOfBoundsException here,
        // outside the try block, and the exception reaches the caller.
        String Id = getDecodedIDString(PlId);
        if (!Id.trim().isEmpty()) {
            Cursor cursor = null;
            String selection = "";
        try {
            switch (queryType) {
                case SONG:
                    String[] projection = { MediaStore.Audio.Media.TITLE };
                    selection = MediaStore.Audio.Media._ID + " = ? ";

                        cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                                        selection, new String[]{Id}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int dwId = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                        id = cursor.getString(dwId);
                    }
                break;
                case ALBUM:
                    String[] projection1= {MediaStore.Audio.Albums.ALBUM};
                    selection = MediaStore.Audio.Media._ID + " = ? ";

                     cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection1,
                                    selection, new String[]{Id}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int dwId = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
                        id = cursor.getString(dwId);
                    }
                break;
                case ARTIST:
                    String[] projection2 = {MediaStore.Audio.Artists.ARTIST};
                    selection = MediaStore.Audio.Media._ID + " = ? ";

                    cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                                .query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection2,
                                        selection, new String[]{Id}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int dwId = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
                        id = cursor.getString(dwId);
                    }
                break;
                case GENRE:
                    String[] projection3 = {MediaStore.Audio.Genres.NAME};
                    selection = MediaStore.Audio.Media._ID + " = ? ";

                    cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, projection3,
                                    selection, new String[]{Id}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int dwId = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);
                        id = cursor.getString(dwId);
                    }
                break;
                case PLAYLIST:
                    String[] projection4 = {MediaStore.Audio.Playlists.NAME};
                    selection = MediaStore.Audio.Media._ID + " = ? ";

                    cursor = VoiceServicePlatformApp.getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection4,
                                    selection, new String[]{Id}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int dwId = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME);
                        id = cursor.getString(dwId);
                    }
                break;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        }
        
        return id;
    }
    /**
     * Chooses one search by the first non-null field in the order title, artist, album, playlist.
     * For example, a request with both a title and an artist runs only byTitle. The result echoes
     * action, title, artist, album and playlist with the found songs, and null is returned when
     * none of the four fields is set.
     */
    @Override
    public MusicData retrieveData() {

        SVoiceLog.info(TAG, "retrieveData : ");
        List<MusicDetails> em = null;


        // A title of only whitespace makes byTitle return null, so the song list in the result is
        // null.
        if (mMusicData.getTitle() != null) {
            MusicData mMusicDataObj = null;
            em = byTitle(mMusicData.getTitle());
            mMusicDataObj = new MusicData(null, mMusicData .getAction(), mMusicData
                    .getTitle(), mMusicData .getArtist(), null,
                    mMusicData .getAlbum(), null, null, null,
                    null, null, mMusicData .getPlaylist(),
                    null, em ,null,null,null);
            return mMusicDataObj;
        } else if (mMusicData.getArtist() != null) {
            MusicData mMusicDataObj = null;
            em = byArtist(mMusicData.getArtist());
            mMusicDataObj = new MusicData(null, mMusicData.getAction(), mMusicData
                    .getTitle(), mMusicData.getArtist(), null,
                    mMusicData.getAlbum(), null, null, null,
                    null, null,mMusicData .getPlaylist(),
                    null, em,null,null,null);
            return mMusicDataObj;
        } else if (mMusicData.getAlbum() != null) {
            MusicData mMusicDataObj = null;
            em = byAlbum(mMusicData.getAlbum());
            mMusicDataObj = new MusicData(null, mMusicData.getAction(), mMusicData
                    .getTitle(), mMusicData.getArtist(), null,
                    mMusicData.getAlbum(), null, null, null,
                    null, null, mMusicData .getPlaylist(),
                    null, em, null,null, null);
            return mMusicDataObj;
        } else if (mMusicData.getPlaylist() != null) {
            MusicData mMusicDataObj = null;
            em = byPlaylist(mMusicData.getPlaylist());
            mMusicDataObj = new MusicData(null, mMusicData.getAction(), mMusicData
                    .getTitle(), mMusicData.getArtist(), null,
                    mMusicData.getAlbum(), null, null, null,
                    null, null, mMusicData .getPlaylist(),
                    null, em, null,null, null);
            return mMusicDataObj;
        }

        return null;
    }

    /**
     * Updates are not handled by this handler; the call returns without effect.
     */
    @Override
    public void updateData() {
    }

    @Override
    public void saveData() {
    }

    @Override
    public void deleteData() {
    }

    /**
     * Next and Previous first send the music service command broadcasts. Then "launch" opens the
     * music tab activity directly, while every other action, Next and Previous included, starts
     * the MUSIC_PLAYER intent in a fresh task kept out of recents. A missing activity is caught
     * only on that second path.
     */
    @Override
    public void launchApp() {

        if(mMusicData != null && (mMusicData.getAction().equalsIgnoreCase("Play Song") ||
                mMusicData.getAction().equalsIgnoreCase("Play Song Catch - Only One Song")||
                mMusicData.getAction().equalsIgnoreCase("Next Song") ||
                mMusicData.getAction().equalsIgnoreCase("Next Song - Only One Song")||
                mMusicData.getAction().equalsIgnoreCase("Previous Song")))
        {
            // Logs the first song id of a non-empty song list and collects all ids into lIDs. A
            // null or empty list skips this step.
            if(mMusicData.getSongList() !=null && !mMusicData.getSongList().isEmpty())
            {
                SVoiceLog.info(TAG, "GuiControllerID: " + mMusicData.getSongList().get(0).getSongId());
                long[] lIDs = new long[mMusicData.getSongList().size()];
                for(int cnt = 0; cnt < mMusicData.getSongList().size(); cnt++){
                    MusicDetails md = mMusicData.getSongList().get(cnt);
                    lIDs[cnt] = md.getSongId();
                }
            }

            if(mMusicData.getAction().equalsIgnoreCase("Next Song"))
            {
                Intent intent = new Intent("com.sec.android.app.music.musicservicecommand.playnext");
                mContext.sendBroadcast(intent);
            }
            else if(mMusicData.getAction().equalsIgnoreCase("Previous Song"))
            {
                Intent intent = new Intent("com.sec.android.app.music.musicservicecommand.playprevious");
                mContext.sendBroadcast(intent);
            }
        }
        // Checked even after a playback branch ran. An action that is not "launch" always reaches
        // the else path and starts the player activity.
        if(mMusicData != null && mMusicData.getAction().equalsIgnoreCase("launch"))
        {
            Intent musicActivityIntent = new Intent();
            musicActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            musicActivityIntent.setClassName("com.sec.android.app.music",
                    "com.sec.android.app.music.MusicActionTabActivity");
            mContext.startActivity(musicActivityIntent);
        }
        else{
        try
        {
            Intent i = new Intent("android.intent.action.MUSIC_PLAYER");
            // CLEAR_TASK with NEW_TASK removes any existing task of the player before it starts.
            // EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(i);
            }catch (ActivityNotFoundException e) {
                   e.printStackTrace();
            }
        }

    }

    /**
     * No notification data is produced for music, so this always returns null.
     */
    @Override
    public Object retrieveDataForNotification(Intent intent) {
        return null;
    }

    /**
     * Immutable row holder used for songs and also for artist, album, genre and playlist listings.
     * In those listings songId holds the entity's own id and title its name. The artist is "" and
     * the Uri is Uri.EMPTY, except in the album list, which carries the album artist and an album
     * art Uri.
     */
    public static class MusicDetails {
        private final Long songId;
        private final String songTitle;
        private final String artistName;
        private final Uri albumArtUri;

        public MusicDetails(Long id, String title, String artist, Uri uri) {
            this.songId = id;
            this.songTitle = title;
            this.artistName = artist;
            this.albumArtUri = uri;
        }

        public Long getSongId() {
            return songId;
        }

        public String getTitle() {
            return songTitle;
        }

        public String getArtist() {
            return artistName;
        }

        public Uri getMusicThumbnail() {
            return albumArtUri;
        }

        @Override
        public String toString() {
            return "Song ID : " + songId + ", Title : " + songTitle
                    + ", Artist : " + artistName + ", Image Url : " + albumArtUri;
        }
    }

    /**
     * A blank name returns up to MAX_COUNT artists. Otherwise it returns songs by that artist,
     * first by exact match and then by substring match if none matched exactly. A null name throws
     * from trim.
     */
    public static List<MusicDetails> byArtist(String artist) {
        return artist.trim().isEmpty() ? getArtistList() : getDataFromSongsList(
                MediaStore.Audio.Media.ARTIST, artist);
    }

    /**
     * An empty list returns the capped artist list. Otherwise one query runs per name, with the
     * LIKE fallback used only when no name matched exactly.
     */
    public static List<MusicDetails> byArtistNameList(ArrayList<String> artistlist) {
        return artistlist.isEmpty() ? getArtistList() : getDataFromSongsList(
                MediaStore.Audio.Media.ARTIST, artistlist);
    }

    /**
     * Id 0 returns the artist list; any other id returns that artist's songs by exact match only.
     * A null id throws when unboxed for the comparison.
     */
    public static List<MusicDetails> byArtistId(Long artistid) {
        return artistid == 0 ? getArtistList() : getDataFromSongsList(
                MediaStore.Audio.Media.ARTIST_ID, artistid);
    }

    /**
     * Ids come as strings and are matched exactly, one query per id. No LIKE fallback runs here.
     */
    public static List<MusicDetails> byArtistIdList(ArrayList<String> artistlist) {
        return artistlist.isEmpty() ? getArtistList() : getDataFromSongsList(
                MediaStore.Audio.Media.ARTIST_ID, artistlist, true);
    }

    /**
     * A blank album name returns up to MAX_COUNT albums. Otherwise it returns that album's songs,
     * exact match first and substring match as fallback.
     */
    public static List<MusicDetails> byAlbum(String album) {
        return album.trim().isEmpty() ? getAlbumList() : getDataFromSongsList(
                MediaStore.Audio.Media.ALBUM, album);
    }

    public static List<MusicDetails> byAlbumNameList(ArrayList<String> albumlist) {
        return albumlist.isEmpty() ? getAlbumList() : getDataFromSongsList(
                MediaStore.Audio.Media.ALBUM, albumlist);
    }

    /**
     * Only null returns the album list; 0 is queried as an id. The album branch of
     * dataActionExecutor checks for 0 itself before calling.
     */
    public static List<MusicDetails> byAlbumId(Long albumid) {
        return albumid == null ? getAlbumList() : getDataFromSongsList(
                MediaStore.Audio.Media.ALBUM_ID, albumid);
    }

    public static List<MusicDetails> byAlbumIdList(ArrayList<String> albumlist) {
        return albumlist.isEmpty() ? getAlbumList() : getDataFromSongsList(
                MediaStore.Audio.Media.ALBUM_ID, albumlist, true);
    }

    /**
     * Matches the genre_name column of the audio media table, exact first and substring as
     * fallback. A blank genre returns the capped genre list.
     */
    public static List<MusicDetails> byGenre(String genre) {
        return genre.trim().isEmpty() ? getGenreList() : getDataFromSongsList(
                "genre_name", genre);
    }

    public static List<MusicDetails> byGenreNameList(ArrayList<String> genrelist) {
        return genrelist.isEmpty() ? getGenreList() : getDataFromSongsList(
                "genre_name", genrelist);
    }

    /**
     * A null id gives null rather than a list; otherwise it returns exact _ID matches, at most one
     * song per id.
     */
    public static List<MusicDetails> bySongID(Long songid) {
        return songid == null ? null : getDataFromSongsList(
                MediaStore.Audio.Media._ID, songid);
    }

    public static List<MusicDetails> bySongIDList(ArrayList<String> songlist) {
        return songlist.isEmpty() ? null : getDataFromSongsList(
                MediaStore.Audio.Media._ID, songlist, true);
    }

    /**
     * Blank gives null. Otherwise it returns up to five songs whose title contains the text,
     * ordered by id.
     */
    public static List<MusicDetails> byTitle(String title)  {
        return title.trim().isEmpty() ? null : searchSongFromTitle(title);
    }

    public static List<MusicDetails> byTitleList(ArrayList<String> titlelist)  {
        return titlelist.isEmpty() ? null : searchSongFromTitle(titlelist);
    }

    /**
     * Blank gives the capped playlist list. Otherwise it returns the music members of the first
     * playlist whose name contains the text, or null if no playlist matches.
     */
    public static List<MusicDetails> byPlaylist(String playlist) {
        return playlist.trim().isEmpty() ? getPlaylistList() : searchSongForPlaylist(playlist);
    }

    public static List<MusicDetails> byPlaylistNameList(ArrayList<String> playlistlist) {
        return playlistlist.isEmpty() ? getPlaylistList() : searchSongForPlaylist(
                playlistlist);
    }

    /**
     * Name selects the kind of lookup, case-insensitively. Song, album and artist ids are
     * Base62-decoded and matched exactly; a genre is matched as raw text, exact then substring. It
     * returns the first matching song row, and null for no rows or an unknown kind. A decoded
     * value outside the long range throws NumberFormatException.
     */
    public static MusicDetails getArtistNameThumbNailfromIDRName(String Name,
                                                                 String ID_ReName) {
        List<MusicDetails> em = null;
        Long id = 0L;
        if (Name.equalsIgnoreCase("song")) {
            String searchSongId = getDecodedIDString(ID_ReName);
            id = Long.parseLong(searchSongId);
            em = getDataFromSongsList(MediaStore.Audio.Media._ID, id);
        } else if (Name.equalsIgnoreCase("album")) {
            String searchAlbumId = getDecodedIDString(ID_ReName);
            id = Long.parseLong(searchAlbumId);
            em = getDataFromSongsList(MediaStore.Audio.Media.ALBUM_ID, id);
        } else if (Name.equalsIgnoreCase("artist")) {
            String searchArtistId = getDecodedIDString(ID_ReName);
            id = Long.parseLong(searchArtistId);
            em = getDataFromSongsList(MediaStore.Audio.Media.ARTIST_ID, id);
        } else if (Name.equalsIgnoreCase("genre")) {
            em = getDataFromSongsList("genre_name", ID_ReName);
        }
        if (em != null && em.size() > 0)
            return em.get(0);

        return null;
    }

    /**
     * Decodes the playlist id and returns the DURATION value of each member, as text and in
     * provider order, one entry per member. The array is empty when the playlist has no members or
     * the query fails with SQLException.
     */
    public static String[] getPlaylistSongs(String id1) {

        List<String> songsList = new ArrayList<String>();
        Long playListId = 0L;
        String[] mSongsString = null;
        String strplayListId = getDecodedIDString(id1);
        playListId = Long.parseLong(strplayListId);
        String[] proj = {MediaStore.Audio.Playlists.Members.AUDIO_ID,
                MediaStore.Audio.Playlists.Members.ARTIST,
                MediaStore.Audio.Playlists.Members.TITLE,
                MediaStore.Audio.Playlists.Members._ID,
                MediaStore.Audio.Media.DURATION};
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
                playListId);
        try {
            cursor = VoiceServicePlatformApp
                   .getAppContext().getContentResolver()
                    .query(uri, proj, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Only the DURATION column is read into the result, though the projection
                        // also asks for audio id, artist, title and member id.
                        int IDColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
                        String songname = cursor.getString(IDColIndex);
                        songsList.add(songname);
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        mSongsString = new String[songsList.size()];
        songsList.toArray(mSongsString);
        return mSongsString;
    }

    /**
     * Counts members of the decoded playlist id through cursor.getCount. It returns 0 when the
     * cursor is null or the query throws SQLException, and other exceptions propagate.
     */
    public static int getPlaylistSongCount(String id1) {

        Long playListId = 0L;
        String strplayListId = getDecodedIDString(id1);
        playListId = Long.parseLong(strplayListId);
        int songCount = 0;
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
                playListId);
        try {
               cursor = VoiceServicePlatformApp
                      .getAppContext().getContentResolver()
                       .query(uri, new String[]{MediaStore.Audio.Playlists.Members.DATA}, null,
                               null, null);

            if (cursor != null)
                songCount = cursor.getCount();

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            }
        return songCount;
    }

    /**
     * Exact match first, then substring match only if the exact query returned nothing. For
     * example, "Love" with no exact artist falls back to LIKE '%Love%', which also matches
     * "Lovely".
     */
    private static List<MusicDetails> getDataFromSongsList(String col, String parameter) {
        List<MusicDetails> itemList = getDataFromSongsList(col, parameter, true);
        if (itemList.size() <= 0) {
            itemList = getDataFromSongsList(col, parameter, false);
        }
        return itemList;
    }

    /**
     * Numeric columns hold ids, which match exactly only: a LIKE on the id as text would give 112
     * and 120 for an id 12 that no longer exists.
     */
    private static List<MusicDetails> getDataFromSongsList(String col, Long parameter) {
        return getDataFromSongsList(col, parameter, true);
    }

    /**
     * The fallback is decided for the list as a whole: if any element matches exactly, elements
     * that did not match get no LIKE pass. For ["A","B"] where only A matches exactly, only A's
     * songs are returned.
     */
    private static <T> List<MusicDetails> getDataFromSongsList(String col, ArrayList<T> parameter) {
        List<MusicDetails> itemList = getDataFromSongsList(col, parameter, true);
        if (itemList.size() <= 0) {
            itemList = getDataFromSongsList(col, parameter, false);
        }
        return itemList;
    }

    /**
     * Returns every matching song row as MusicDetails. The result is never null: it is empty when
     * nothing matches or the query throws. In LIKE mode, % or _ inside the parameter also act as
     * wildcards.
     */
    private static List<MusicDetails> getDataFromSongsList(String col,
                                                           String parameter, boolean equal) {
        List<MusicDetails> musicList = new ArrayList<MusicDetails>();
        try {
            String[] proj = {MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE};
            int IDColIndex = 0;
            int AlbIDColIndex = 0;
            int ArtIDColIndex = 0;
            int TitleColIndex = 0;
            if (equal) {
                String where = col + " = ? ";
                  cursor = VoiceServicePlatformApp
                        .getAppContext().getContentResolver()
                        .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,where,
                                new String[]{String.valueOf(parameter)}, null);
            } else if (!equal) {
                String where = col + " LIKE ? ";
                 cursor = VoiceServicePlatformApp
                       .getAppContext().getContentResolver()
                        .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,where,
                        new String[]{"%" + parameter + "%"}, null);
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        IDColIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        Long songID = cursor.getLong(IDColIndex);
                        AlbIDColIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                        String albumID = cursor.getString(AlbIDColIndex);
                        ArtIDColIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        String artist = cursor.getString(ArtIDColIndex);
                        TitleColIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                        String title = cursor.getString(TitleColIndex);
                        // The album art Uri is built by appending the row's album id text to the
                        // albumart content path.
                        Uri uri = Uri
                                .parse("content://media/external/audio/albumart/"
                                        + albumID);
                        MusicDetails mDl = new MusicDetails(songID, title,
                                artist, uri);
                        musicList.add(mDl);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return musicList;
    }

    /**
     * Same row building as the String overload, with the Long turned into text for either the = or
     * the LIKE form. Callers in this class pass equal=true only.
     */
    private static List<MusicDetails> getDataFromSongsList(String col,
                                                           Long parameter, boolean equal) {
        List<MusicDetails> musicList = new ArrayList<MusicDetails>();
        try {
            String[] proj = {MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ALBUM_ID,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE};
            int IDColIndex = 0;
            int AlbIDColIndex = 0;
            int ArtIDColIndex = 0;
            int TitleColIndex = 0;
            if (equal) {
                String where = col + " = ? ";
                 cursor = VoiceServicePlatformApp
                        .getAppContext().getContentResolver()
                        .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, where,
                        new String[]{String.valueOf(parameter)},
                        null);
            } else if (!equal) {
                String where = col + " LIKE ? ";
                cursor = VoiceServicePlatformApp
                       .getAppContext().getContentResolver()
                        .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj,
                                where, new String[]{"%"
                                + parameter + "%"},
                        null);
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        IDColIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        Long songID = cursor.getLong(IDColIndex);
                        AlbIDColIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                        String albumID = cursor.getString(AlbIDColIndex);
                        ArtIDColIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        String artist = cursor.getString(ArtIDColIndex);
                        TitleColIndex = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                        String title = cursor.getString(TitleColIndex);
                        Uri uri = Uri
                                .parse("content://media/external/audio/albumart/"
                                        + albumID);
                        MusicDetails mDl = new MusicDetails(songID, title,
                                artist, uri);
                        musicList.add(mDl);
                    } while (cursor.moveToNext());
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return musicList;
    }

    /**
     * Runs one query per element and appends the results in list order, so a song matched by two
     * elements appears twice. Only SQLException is caught, so any other exception ends the loop
     * and propagates after the finally block closes the current cursor.
     */
    private static <T> List<MusicDetails> getDataFromSongsList(String col,
                                                               ArrayList<T> parameterList, boolean equal) {
        List<MusicDetails> musicList = new ArrayList<MusicDetails>();
        String[] proj = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE};
        for (int i = 0; i < parameterList.size(); i++) {
            try {
                if (equal) {
                    String where = col + " = ? ";
                    cursor = VoiceServicePlatformApp
                            .getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, where,
                                    new String[]{String
                                            .valueOf(parameterList.get(i))},
                                    null);
                } else if (!equal) {
                    String where = col + " LIKE ? ";
                    cursor = VoiceServicePlatformApp
                           .getAppContext().getContentResolver()
                            .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, where,
                                    new String[]{"%"
                                            + parameterList.get(i) + "%"}, null);
                }
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            int IDColIndex = cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                            Long songID = cursor.getLong(IDColIndex);
                            int AlbIDColIndex = cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                            String albumID = cursor.getString(AlbIDColIndex);
                            int ArtIDColIndex = cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                            String artist = cursor.getString(ArtIDColIndex);
                            int TitleColIndex = cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                            String title = cursor.getString(TitleColIndex);
                            Uri uri = Uri
                                    .parse("content://media/external/audio/albumart/"
                                            + albumID);
                            MusicDetails mDl = new MusicDetails(songID, title,
                                    artist, uri);
                            musicList.add(mDl);
                        } while (cursor.moveToNext());
                    }
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return musicList;
    }

    /**
     * Returns up to MAX_COUNT artists as MusicDetails with the artist id and name. It returns null
     * when the cursor is null, has no rows, or the query throws before the list is created.
     */
    private static List<MusicDetails> getArtistList() {
        List<MusicDetails> artistList = null;
        try {
            String[] proj = {MediaStore.Audio.Artists._ID,
                    MediaStore.Audio.Artists.ARTIST};
            cursor = VoiceServicePlatformApp
                    .getAppContext().getContentResolver()
                    .query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                            proj, null, null, null);
            int IDColIndex = 0;
            int ArtIDColIndex = 0;
            int count = 0;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    artistList = new ArrayList<MusicDetails>();
                    do {
                        IDColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID);
                        Long artistID = cursor.getLong(IDColIndex);
                        ArtIDColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST);
                        String artist = cursor.getString(ArtIDColIndex);
                        MusicDetails mDl = new MusicDetails(artistID,
                                artist, "", Uri.EMPTY);
                        artistList.add(mDl);
                        ++count;
                    } while (cursor.moveToNext() && count < MAX_COUNT);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();

        }
        return artistList;
    }

    /**
     * Returns up to MAX_COUNT albums with album name, artist and art Uri. The list is created
     * before the first row is read, so with no albums the read throws, the catch prints it, and an
     * empty list is returned where getArtistList returns null.
     */
    private static List<MusicDetails> getAlbumList() {
        List<MusicDetails> albumList = null;
        try {
            String[] proj = {MediaStore.Audio.Albums._ID,
                    MediaStore.Audio.Albums.ALBUM,
                    MediaStore.Audio.Albums.ARTIST};
                cursor = VoiceServicePlatformApp
                    .getAppContext().getContentResolver()
                    .query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, proj,
                            null, null, null);
            int IDColIndex = 0;
            int AlbIDColIndex = 0;
            int ArtIDColIndex = 0;
            int count = 0;
            if (cursor != null) {
                cursor.moveToFirst();
                albumList = new ArrayList<MusicDetails>();
                do {
                    IDColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID);
                    Long albumID = cursor.getLong(IDColIndex);

                    AlbIDColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM);
                    String album = cursor.getString(AlbIDColIndex);

                    ArtIDColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST);
                    String artist = cursor.getString(ArtIDColIndex);

                    Uri uri = Uri
                            .parse("content://media/external/audio/albumart/"
                                    + albumID);

                    MusicDetails mDl = new MusicDetails(albumID, album,
                            artist, uri);
                    albumList.add(mDl);
                    ++count;
                } while (cursor.moveToNext() && count < MAX_COUNT);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return albumList;
    }

    /**
     * Returns up to MAX_COUNT genres with id and name, or null when no genre row exists.
     */
    private static List<MusicDetails> getGenreList() {
        List<MusicDetails> genreList = null;
        try {
            String[] proj = {MediaStore.Audio.Genres._ID,
                    MediaStore.Audio.Genres.NAME};
            cursor = VoiceServicePlatformApp
                   .getAppContext().getContentResolver()
                    .query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, proj,
                            null, null, null);
            int IDColIndex = 0;
            int AlbIDColIndex = 0;
            int count = 0;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    genreList = new ArrayList<MusicDetails>();
                    do {
                        IDColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID);
                        Long genreID = cursor.getLong(IDColIndex);
                        AlbIDColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME);
                        String genre = cursor.getString(AlbIDColIndex);
                        MusicDetails mDl = new MusicDetails(genreID,
                                genre,"", Uri.EMPTY);
                        genreList.add(mDl);
                        ++count;
                    } while (cursor.moveToNext() && count < MAX_COUNT);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();

        }
        return genreList;
    }

    /**
     * Matches the _display_name column, the file name, against the trimmed title. Both
     * DEFAULT_SORT_ORDER's LIMIT and the MAX_COUNT loop cap the result at five. If the query
     * throws, or returns a null cursor whose moveToFirst throws, the catch returns the list as
     * built so far.
     */
    public static List<MusicDetails> getTitleList(String title) {
        List<MusicDetails> titleList = new ArrayList<MusicDetails>();
        String[] proj = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE};
        String where = "_display_name LIKE ? " ;
        int count = 0;
        try {
          cursor= VoiceServicePlatformApp
                    .getAppContext().getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,proj, where,
                            new String[]{"%" + title.trim() + "%"},
                            DEFAULT_SORT_ORDER);

            if (cursor.moveToFirst()) {
                int IDColIndex = 0;
                int AlbIDColIndex = 0;
                int ArtIDColIndex = 0;
                int TitleColIndex = 0;
                do {
                    IDColIndex = cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                    Long songID = cursor.getLong(IDColIndex);
                    AlbIDColIndex = cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                    String albumID = cursor.getString(AlbIDColIndex);
                    ArtIDColIndex = cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                    String artist = cursor.getString(ArtIDColIndex);

                    TitleColIndex = cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                    String songTitle = cursor.getString(TitleColIndex);
                    Uri uri = Uri.parse("content://media/external/audio/albumart/"
                            + albumID);
                    MusicDetails mDl = new MusicDetails(songID, songTitle, artist, uri);
                    titleList.add(mDl);
                    ++count;
                } while (cursor.moveToNext() && count < MAX_COUNT);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return titleList;
    } finally {
        if (cursor != null)
                cursor.close();
    }
        return titleList;
    }

    /**
     * Returns up to MAX_COUNT playlists as MusicDetails holding id and name, or null when there
     * are none.
     */
    private static List<MusicDetails> getPlaylistList() {
        List<MusicDetails> playlistList = null;
        try {
            String[] proj = {MediaStore.Audio.Playlists._ID,
                    MediaStore.Audio.Playlists.NAME};
                cursor = VoiceServicePlatformApp
                    .getAppContext().getContentResolver()
                    .query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, proj,
                            null, null, null);
            int IDColIndex = 0;
            int AlbIDColIndex = 0;
            int count = 0;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    playlistList = new ArrayList<MusicDetails>();
                    do {
                        IDColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID);
                        Long playlistID = cursor.getLong(IDColIndex);
                        AlbIDColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME);
                        String playlistName = cursor.getString(AlbIDColIndex);
                        MusicDetails mDl = new MusicDetails(playlistID,
                                playlistName, "", Uri.EMPTY);
                        playlistList.add(mDl);
                        ++count;
                    } while (cursor.moveToNext() && count < MAX_COUNT);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return playlistList;
    }

    /**
     * Substring search on title, ordered by id, with at most five results from the LIMIT and the
     * loop cap. It returns an empty list rather than null on no match or on error.
     */
    private static List<MusicDetails> searchSongFromTitle(String titleName) {
        List<MusicDetails> musicDetailsList = null;
        Cursor cursor = null;
        musicDetailsList = new ArrayList<MusicDetails>();
        String where = "title like ? ";
        String[] projection = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE};
        int countIndex = 0;
        try {
            cursor = VoiceServicePlatformApp
                    .getAppContext()
                    .getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            projection, where, new String[]{"%" + titleName + "%"}, DEFAULT_SORT_ORDER);
            int iColumnID = 0;
            int iColumnAlbID = 0;
            int iColumnArtID = 0;
            int iTitleID = 0;
            if (cursor.moveToFirst()) {
                    do {
                        iColumnID = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        Long songID = cursor.getLong(iColumnID);
                        iColumnAlbID = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                        String albumID = cursor.getString(iColumnAlbID);
                        iColumnArtID = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        String artist = cursor.getString(iColumnArtID);
                        iTitleID = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                        String songTitle = cursor.getString(iTitleID);
                        Uri uri = Uri.parse("content://media/external/audio/albumart/"
                                + albumID);
                        MusicDetails mDl = new MusicDetails(songID, songTitle, artist, uri);
                        musicDetailsList.add(mDl);
                        ++countIndex;
                    } while (cursor.moveToNext() && countIndex < MAX_COUNT);
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return musicDetailsList;
    }

    /**
     * Up to five results per title, because countIndex restarts for each element. Three titles can
     * therefore return up to fifteen songs, including repeats when titles overlap.
     */
    private static List<MusicDetails> searchSongFromTitle(ArrayList<String> songTitleList){
        List<MusicDetails> musicDetailsList = null;
        Cursor cursor = null;
        musicDetailsList = new ArrayList<MusicDetails>();
        String[] projection = {MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE};
        for (int cnt = 0; cnt < songTitleList.size(); cnt++) {
        try {
                String where = "title like ? ";
                cursor = VoiceServicePlatformApp
                        .getAppContext()
                        .getContentResolver()
                        .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                projection, where, new String[]{"%" + songTitleList.get(cnt) + "%"},
                                DEFAULT_SORT_ORDER);
                int iColumnID = 0;
                int iColumnAlbID = 0;
                int iColumnArtID = 0;
                int iTitleID = 0;
                int countIndex = 0;
                if (cursor.moveToFirst()) {
                    do {
                        iColumnID = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                        Long songID = cursor.getLong(iColumnID);
                        iColumnAlbID = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
                        String albumID = cursor.getString(iColumnAlbID);
                        iColumnArtID = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                        String artist = cursor.getString(iColumnArtID);
                        iTitleID = cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                        String songTitle = cursor.getString(iTitleID);
                        Uri uri = Uri.parse("content://media/external/audio/albumart/"
                                + albumID);
                        MusicDetails mDl = new MusicDetails(songID, songTitle, artist, uri);
                        musicDetailsList.add(mDl);
                        ++countIndex;
                    } while (cursor.moveToNext() && countIndex < MAX_COUNT);
                }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
}
        return musicDetailsList;
    }

    /**
     * Takes the first playlist whose name contains the text, closes that cursor, then lists the
     * playlist's members with IS_MUSIC non-zero. It returns null when no playlist matches and an
     * empty list when the playlist has no music members. The art Uri is built from each member's
     * audio id.
     */
    private static List<MusicDetails> searchSongForPlaylist(String playlist) {
        List<MusicDetails> musicDetailsList = null;
        Cursor cursor = null;
        String where = "name like ? ";
        try {
            cursor = VoiceServicePlatformApp
                    .getAppContext()
                    .getContentResolver()
                    .query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                            null, where, new String[]{"%" + playlist + "%"}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    Long playListId = cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
                    // The playlist cursor is closed before the variable is reassigned to the
                    // members query; the finally block closes only the cursor the variable holds
                    // at the end.
                    cursor.close();
                    String[] proj = {
                            MediaStore.Audio.Playlists.Members._ID,
                            MediaStore.Audio.Playlists.Members.ARTIST,
                            MediaStore.Audio.Playlists.Members.TITLE,
                            MediaStore.Audio.Playlists.Members.AUDIO_ID,
                            MediaStore.Audio.Playlists.Members.ALBUM_ID};
                    where = MediaStore.Audio.Playlists.Members.IS_MUSIC + " != 0 ";
                    cursor = VoiceServicePlatformApp
                            .getAppContext()
                            .getContentResolver()
                            .query(MediaStore.Audio.Playlists.Members
                                            .getContentUri("external", playListId), proj,
                                    where, null, null);
                    musicDetailsList = new ArrayList<MusicDetails>();
                    if (cursor.moveToFirst()) {
                        do {
                            int AudioIdColIndex = cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
                            Long audioId = cursor.getLong(AudioIdColIndex);
                            int ArtIDColIndex = cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.ARTIST);
                            String artist = cursor.getString(ArtIDColIndex);
                            int TitleColIndex = cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.TITLE);
                            String songTitle = cursor.getString(TitleColIndex);
                            Uri uri = Uri
                                    .parse("content://media/external/audio/albumart/"
                                            + audioId);
                            MusicDetails mDl = new MusicDetails(audioId, songTitle,
                                    artist, uri);
                            musicDetailsList.add(mDl);
                        } while (cursor.moveToNext());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();

        }
        return musicDetailsList;
    }

    /**
     * Runs the same two-step lookup for each name. Each name that matches a playlist starts a
     * fresh list, so the result holds only the members found for the last matching name. It is
     * null if no name matched.
     */
    private static List<MusicDetails> searchSongForPlaylist(ArrayList<String> playlistlist) {
        List<MusicDetails> musicDetailsList = null;
        Cursor cursor = null;
        for (int cnt = 0; cnt < playlistlist.size(); cnt++) {
            try {
                String where = "name like ? ";
                    cursor = VoiceServicePlatformApp
                            .getAppContext()
                            .getContentResolver()
                            .query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                                    null, where, new String[]{"%" + playlistlist.get(cnt) + "%"}, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            Long playListId = cursor.getLong(cursor
                                    .getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));
                            cursor.close();
                            String[] proj = {
                                    MediaStore.Audio.Playlists.Members._ID,
                                    MediaStore.Audio.Playlists.Members.ARTIST,
                                    MediaStore.Audio.Playlists.Members.TITLE,
                                    MediaStore.Audio.Playlists.Members.AUDIO_ID,
                                    MediaStore.Audio.Playlists.Members.ALBUM_ID};
                            where = MediaStore.Audio.Playlists.Members.IS_MUSIC + " != 0 ";
                            cursor = VoiceServicePlatformApp
                                    .getAppContext()
                                    .getContentResolver()
                                    .query(MediaStore.Audio.Playlists.Members
                                                    .getContentUri("external", playListId), proj,
                                            where, null, null);
                            musicDetailsList = new ArrayList<MusicDetails>();
                            if (cursor.moveToFirst()) {
                                do {
                                    int AudioIdColIndex = cursor
                                            .getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
                                    Long audioId = cursor.getLong(AudioIdColIndex);
                                    int ArtIDColIndex = cursor
                                            .getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.ARTIST);
                                    String artist = cursor.getString(ArtIDColIndex);
                                    int TitleColIndex = cursor
                                            .getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.TITLE);
                                    String songTitle = cursor.getString(TitleColIndex);
                                    Uri uri = Uri
                                            .parse("content://media/external/audio/albumart/"
                                                    + audioId);
                                    MusicDetails mDl = new MusicDetails(audioId, songTitle,
                                            artist, uri);
                                    musicDetailsList.add(mDl);
                                } while (cursor.moveToNext());
                            }
                        }
                    }
                } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        return musicDetailsList;
    }

    /**
     * Two-pass decode. The first pass, with inJustDecodeBounds, reads only the size; the stream is
     * then reopened, since the first pass consumed it, and decoded with a power-of-two sample
     * size. For a 500×300 image, 500/65 is 7 in integer division, giving sample size 4 and a
     * 125×75 bitmap. Images of 65 pixels or less decode at full size.
     */
    public Bitmap getThumbnail(Uri uri) throws FileNotFoundException, IOException {
        InputStream input = null;
        Bitmap Mbitmap = null;
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = mContext.getContentResolver().openInputStream(uri);
        if (input != null) {

            BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
            input.close();
        }
        // A size of -1 means the bounds pass could not decode the stream, so null is returned
        // without a second read.
        if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)) {
            return null;
        }
        int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight :
                onlyBoundsOptions.outWidth;
        int THUMBNAIL_TARGET_SIZE = 65;

        // Both operands are ints, so the division truncates before the result widens to double.
        double ratio = (originalSize > THUMBNAIL_TARGET_SIZE) ? (originalSize / THUMBNAIL_TARGET_SIZE) : 1.0;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = mContext.getContentResolver().openInputStream(uri);
        if (input != null) {

            Mbitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);

            input.close();
        }

        return Mbitmap;
    }

    /**
     * Returns the largest power of two not above the ratio, since inSampleSize works in powers of
     * two. A ratio of 7.0 gives 4, and a ratio below 1 gives 0 from highestOneBit, which becomes
     * 1.
     */
    private int getPowerOfTwoForSampleRatio(double ratio) {
        int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) return 1;
        else return k;
    }

    /**
     * Checks the ids in the request against the media tables and returns a map with the keys
     * tag_display_pattern_value, tag_spoken_pattern_value, data_object and override_resp. When the
     * check fails, both texts become the override resource string, override_resp becomes "true",
     * and data_object is null. A null payload skips the check and returns empty texts with
     * "false".
     */
    public HashMap<String, String> dataActionExecutor(SVAction data) {
        SVoiceLog.debug("SVoiceProfiling", "Native App Interacted :: "+ System.currentTimeMillis());
        // Reset on every call, so texts from an earlier override never carry over to a later
        // request.
        stringDisplayTextPatternValue = new String();
        stringSpokenTextPatternValue = new String();

        mMusicData = (MusicData) data.getData();
        // raw map: it also carries the MusicData object under "data_object"
        HashMap intentDataObj = new HashMap<>();

        SVoiceLog.debug(TAG, "PLM ::  checking for response overriding ");
        String override_resp = "false";
        if(mMusicData != null) {
            // A MusicItemIDList means several ids of one type, and each of them must resolve.
            // Otherwise only the single id fields are checked.
            if (mMusicData != null && mMusicData.getMusicItemIDList() != null) {
                if (!checkForMusicItemList(mMusicData)) {
                    SVoiceLog.debug(TAG, "PLM ::  response is  overriden");
                    override_resp = "true";
                    stringDisplayTextPatternValue = mContext.getResources().getString(R.string.media_override_display_tts_text);
                    stringSpokenTextPatternValue = stringDisplayTextPatternValue;
                    // Clearing the field also means later retrieveData or launchApp calls on this
                    // instance see no request.
                    mMusicData = null;
                } else {
                    SVoiceLog.debug(TAG, "PLM ::  response need not to override");
                }
            } else {
                if (!checkForMusicItem(mMusicData)) {
                    SVoiceLog.debug(TAG, "PLM ::  response is  overriden");
                    override_resp = "true";
                    stringDisplayTextPatternValue = mContext.getResources().getString(R.string.media_override_display_tts_text);
                    stringSpokenTextPatternValue = stringDisplayTextPatternValue;
                    mMusicData = null;
                }
            }
        }

            intentDataObj.put("tag_display_pattern_value", stringDisplayTextPatternValue);
            intentDataObj.put("tag_spoken_pattern_value", stringSpokenTextPatternValue);
            // Carries the possibly cleared MusicData, so callers receive null in the override
            // case.
            intentDataObj.put("data_object", mMusicData);
            intentDataObj.put("override_resp", override_resp);


            return intentDataObj;

    }

    /**
     * Checks only the first id field that is set, in the order album, artist, song, playlist,
     * genre. If both an album and a song id are set, only the album is checked. It returns true
     * when no id is set or the name is found, and false on a miss or a RemoteException. A decoding
     * error such as a too-short id propagates.
     */
    private boolean checkForMusicItem(MusicData musicData) {
        boolean returnType = true;
        try {
            if (musicData.getAlbumID() != null && !musicData.getAlbumID().isEmpty()) {
                String name = getNamefromPlmId(musicData.getAlbumID(), MusicIntentsAndExtras.MusicQueryType.ALBUM);
                if (name == null) {
                    returnType = false;
                }
            } else if (musicData.getArtistID() != null && !musicData.getArtistID().isEmpty()) {
                String name = getNamefromPlmId(musicData.getArtistID(), MusicIntentsAndExtras.MusicQueryType.ARTIST);
                if (name == null) {
                    returnType = false;
                }
            } else if (musicData.getSongID() != null && !musicData.getSongID().isEmpty()) {
                String name = getNamefromPlmId(musicData.getSongID(), MusicIntentsAndExtras.MusicQueryType.SONG);
                if (name == null) {
                    returnType = false;
                }
            } else if (musicData.getPlaylistID() != null && !musicData.getPlaylistID().isEmpty()) {
                String name = getNamefromPlmId(musicData.getPlaylistID(), MusicIntentsAndExtras.MusicQueryType.PLAYLIST);
                if (name == null) {
                    returnType = false;
                }
            } else if (musicData.getGenreID() != null && !musicData.getGenreID().isEmpty()) {
                String name = getNamefromPlmId(musicData.getGenreID(), MusicIntentsAndExtras.MusicQueryType.GENRE);
                if (name == null) {
                    returnType = false;
                }
            }
        } catch (RemoteException e){
            e.printStackTrace();
            returnType = false;
        }
        return returnType;
    }

    /**
     * The type is compared case-sensitively. Every id must resolve to a name, and the first miss
     * returns false. An unknown type, or a null or empty id list, passes through and returns true.
     * A RemoteException leaves the result false, and a null type throws.
     */
    private boolean checkForMusicItemList(MusicData musicData){
        boolean returntype = false;
        String _type;
        ArrayList<String> _idlist = musicData.getMusicItemIDList().getId();
        _type = musicData.getMusicItemIDList().getMusicItemType();
        try {
            if (_type.equals("album")) {
                if (_idlist != null && !_idlist.isEmpty()) {
                    for (String memberId1 : _idlist) {
                        String namefromId1 = getNamefromPlmId(memberId1, MusicIntentsAndExtras.MusicQueryType.ALBUM);
                        if (namefromId1 == null) {
                            return returntype;
                        }
                    }
                }
            } else if (_type.equals("artist")) {
                if (_idlist != null && !_idlist.isEmpty()) {
                    for (String memberId2 : _idlist) {
                        String namefromId2 = getNamefromPlmId(memberId2, MusicIntentsAndExtras.MusicQueryType.ARTIST);
                        if (namefromId2 == null) {
                            return returntype;
                        }
                    }
                }
            } else if (_type.equals("song")) {
                if (_idlist != null && !_idlist.isEmpty()) {
                    for (String memberId3 : _idlist) {
                        String namefromId3 = getNamefromPlmId(memberId3, MusicIntentsAndExtras.MusicQueryType.SONG);
                        if (namefromId3 == null) {
                            return returntype;
                        }
                    }
                }
            } else if (_type.equals("playlist")) {
                if (_idlist != null && !_idlist.isEmpty()) {
                    for (String memberId4 : _idlist) {
                        String namefromId4 = getNamefromPlmId(memberId4,MusicIntentsAndExtras.MusicQueryType.PLAYLIST);
                        if (namefromId4 == null) {
                            return returntype;
                        }
                    }
                }
            } else if (_type.equals("genre")) {
                if (_idlist != null && !_idlist.isEmpty()) {
                    for (String memberId5 : _idlist) {
                        String namefromId5 = getNamefromPlmId(memberId5,MusicIntentsAndExtras.MusicQueryType.GENRE);
                        if (namefromId5 == null) {
                            return returntype;
                        }
                    }
                }
            }
            // Reached only after every id in the list resolved, or when no loop ran for the type.
            returntype = true;
        } catch (RemoteException e){
              e.printStackTrace();
        }
        return returntype;
    }
}
