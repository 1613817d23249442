/*
 * Carries one music request or result: action, type and status strings, the matched title, artist,
 * album, genre, playlist and song with their IDs, a song list, paging counters and an untyped
 * payload object. Each constructor fills a different subset of fields. Every field it leaves out
 * stays null, or 0 for the two ints, so readers must know which construction path built the
 * object. Two nested holders carry grouped results: an item type with name and ID lists, and an
 * artist name with a thumbnail. The thumbnail holder is filled through a static lookup in
 * MusicNativeDataHandler and read back through two getters that handle the empty case.
 */
package com.samsung.voiceserviceplatform.database;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MusicData {
    private String req_id;
    private String action;
    private String title;
    private String artist;
    private String album;
    private String genre;
    private String type;
    private String song;
    private String playlist;
    private String file;
    private String uri;
    private String songID;
    private String artistID;
    private String albumID;
    private String ID;
    private String genreID;
    private String musicStatus;
    /**
     * Starts as an empty list, but both long constructors and setSongList store the caller's list
     * by reference. A null argument therefore makes getSongList return null, and later changes to
     * the caller's list show through here.
     */
    private List<MusicNativeDataHandler.MusicDetails> songList = new ArrayList<MusicNativeDataHandler.MusicDetails>();
    private String searchTerm;
    private String catchAll;
    private String mood;
    /**
     * Untyped payload with package access, set by the (action, obj, type) constructor or setObj;
     * callers must cast it back to whatever type they stored.
     */
    Object obj;
    private String playType;
    private int currentIndex;
    private int totalCount;
    private String cName;
    private String cId;
    private String playlistID;
    private String itemType;
    /**
     * Null until setMusicItemIDList is called; each call replaces it with a new holder.
     */
    private MusicItemIDList mMusicItemIDLists;
    /**
     * Null until getArtistNameThumbNailfromIDRName finds a match or the setter is called;
     * getImageURIbyID and getArtistNamebyID treat null as no data.
     */
    private ArtistNameThumbNailDetails mArtistNameThumbNailDetails;

    /**
     * Both fields are private with no getters, so outside this file their values are reached only
     * through getImageURIbyID and getArtistNamebyID. The constructor is package-private.
     */
    public static class ArtistNameThumbNailDetails {
        private String artistName;
        private Uri songThumbnail;
        ArtistNameThumbNailDetails (String artist, Uri musicThumbnail){
            this.artistName = artist;
            this.songThumbnail = musicThumbnail;
        }
    }

    /**
     * Groups an item type with two lists. The constructor and setters keep the caller's list
     * references rather than copies, so mutating those lists later changes what getMusicItem and
     * getId return. Nothing here checks that the two lists have equal length.
     */
    public static class MusicItemIDList {
        private String musicItemType;
        private ArrayList<String> musicItem;
        private ArrayList<String> id;

        /**
         * Package-private; leaves the type and both lists null.
         */
        MusicItemIDList(){

        }
        public MusicItemIDList(String musicItem, ArrayList<String> musicItemStrings, ArrayList<String> ids) {
            this.setMusicItemType(musicItem);
            this.setMusicItem(musicItemStrings);
            this.setId(ids);
        }

        public String getMusicItemType() {
            return musicItemType;
        }

        public void setMusicItemType(String musicItemType) {
            this.musicItemType = musicItemType;
        }

        public ArrayList<String> getMusicItem() {
            return musicItem;
        }

        public void setMusicItem(ArrayList<String> musicItem) {
            this.musicItem = musicItem;
        }

        public ArrayList<String> getId() {
            return id;
        }

        public void setId(ArrayList<String> id) {
            this.id = id;
        }
    }

    public MusicData(){

    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Status-only constructor: every other reference field stays null, and currentIndex and
     * totalCount stay 0.
     */
    public MusicData(String action, String status, String type){
        this.action = action;
        this.musicStatus = status;
        this.type = type;
    }

    /**
     * A plain String second argument selects the (String, String, String) status constructor at
     * compile time because it is the more specific overload. To reach this one with a String
     * payload, pass it as Object.
     */
    public MusicData(String action, Object obj, String type){
        this.action = action;
        this.obj = obj;
        this.type = type;
        // Only this constructor sets the paging ints to -1. For example, new MusicData(a, (Object)
        // list, t).getTotalCount() is -1, while new MusicData(a, s, t).getTotalCount() is 0.
        this.currentIndex = -1;
        this.totalCount = -1;
    }

    /**
     * The three category IDs pass through setters that only assign. The ID follows its name for
     * artist, album and genre, but songID follows song; all are Strings, so a swapped pair still
     * compiles.
     */
    public MusicData(String req_id, String action, String title, String artist,
                     String artistID, String album, String albumID, String genre, String genreID, String song,
                     String songID, String playlist, String uri, List<MusicNativeDataHandler.MusicDetails> songList,
                     String file, String status, String type) {
        this.action = action;
        this.title = title;
        this.artist = artist;
        this.setArtistID(artistID);
        this.album = album;
        this.setAlbumID(albumID);
        this.genre = genre;
        this.setGenreID(genreID);
        this.song = song;
        this.songID = songID;
        this.playlist = playlist;
        this.uri = uri;
        this.songList = songList;
        this.file = file;
        this.req_id = req_id;
        this.musicStatus = status;
        this.type = type;
    }

    /**
     * Takes no genre or category IDs, so genre, artistID, albumID and genreID stay null. Here
     * songID comes before song, the reverse of the full constructor.
     */
    public MusicData(String req_id, String action, String title, String artist,
                     String album, String playlist, String uri, List<MusicNativeDataHandler.MusicDetails> songList,
                     String songID, String song, String file, String status, String type) {
        this.action = action;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.uri = uri;
        this.songList = songList;
        this.playlist = playlist;
        this.req_id = req_id;
        this.songID = songID;
        this.song = song;
        this.file = file;
        this.musicStatus = status;
        this.type = type;
    }

    public String getCatchAll() {
        return catchAll;
    }

    public void setCatchAll(String catchAll) {
        this.catchAll = catchAll;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    /**
     * Returns the same field as getReq_id.
     */
    public String getReqId() {
        return req_id;
    }

    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getUri() {
        return uri;
    }

    public String getPlaylist() {
        return playlist;
    }

    public List<MusicNativeDataHandler.MusicDetails> getSongList() {
        return songList;
    }

    public String getSongID() {
        return songID;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public String getSong() {
        return song;
    }

    public String getFile() {
        return file;
    }

    public String getMusicStatus(){
        return musicStatus;
    }

    public String getType() {
        return type;
    }


    public String getReq_id() {
        return req_id;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setPlaylist(String playlist) {
        this.playlist = playlist;
    }

    public void setSongList(List<MusicNativeDataHandler.MusicDetails> songList) {
        this.songList = songList;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setSongID(String songID) {
        this.songID = songID;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getplayType() {
        return playType;
    }

    public void setplayType(String playType) {
        this.playType = playType;
    }

    public String getArtistID() {
        return artistID;
    }

    public void setArtistID(String artistID) {
        this.artistID = artistID;
    }

    public String getAlbumID() {
        return albumID;
    }

    public void setAlbumID(String albumID) {
        this.albumID = albumID;
    }

    public String getGenreID() {
        return genreID;
    }

    public void setGenreID(String genreID) {
        this.genreID = genreID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getPlaylistID() {
        return playlistID;
    }

    public void setPlaylistID(String playlistID) {
        this.playlistID = playlistID;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public MusicItemIDList getMusicItemIDList() {
        return mMusicItemIDLists;
    }

    /**
     * Builds a new holder on every call and discards the previous one; both lists are stored by
     * reference.
     */
    public void setMusicItemIDList(String musicItem, ArrayList<String> string, ArrayList<String> id) {
        this.mMusicItemIDLists = new MusicItemIDList(musicItem, string, id);
    }

    public void setArtistNameThumbNailDetails(ArtistNameThumbNailDetails artistNameThumbNailDetails) {
        this.mArtistNameThumbNailDetails = artistNameThumbNailDetails;
    }
    public ArtistNameThumbNailDetails getArtistNameThumbNailDetails(){
        return mArtistNameThumbNailDetails;
    }

    //Delegates to MusicNativeDataHandler
    public int  getPlaylistSongCount(String playlist_id) {
        // Uses no instance state; the result is whatever the static handler returns for the ID.
        return MusicNativeDataHandler.getPlaylistSongCount(playlist_id);
    }
    public String [] getPlaylistSongs(String playlist_id) {
        String [] str = MusicNativeDataHandler.getPlaylistSongs(playlist_id);
        return str;
    }
    /**
     * On a match, caches the artist name and thumbnail from the static lookup. When the lookup
     * returns null, the previously stored details are kept, so a failed lookup after a successful
     * one still reports the earlier artist.
     */
    public void getArtistNameThumbNailfromIDRName(String artistId, String artistName) {
         MusicNativeDataHandler.MusicDetails musicDetails =  MusicNativeDataHandler.getArtistNameThumbNailfromIDRName(artistId, artistName);
        if(musicDetails !=null) {
            this.setArtistNameThumbNailDetails(new ArtistNameThumbNailDetails(musicDetails.getArtist(), musicDetails.getMusicThumbnail()));
        }
    }
    /**
     * Returns Uri.EMPTY rather than null when no details are stored, whereas getArtistNamebyID
     * returns null in that case. A stored thumbnail that is itself null is returned as null.
     */
    public Uri getImageURIbyID(){
        return mArtistNameThumbNailDetails != null ? mArtistNameThumbNailDetails.songThumbnail : Uri.EMPTY;
    }
    public String getArtistNamebyID(){
        return mArtistNameThumbNailDetails!= null ? mArtistNameThumbNailDetails.artistName : null;
    }
}
