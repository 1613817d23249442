package com.samsung.voiceserviceplatform.database;

/**
 * Holds the metadata of one music track: id, title, album, artist, duration, genre, album id, MIME
 * type, file path, album art, DMS name, size and seed. The fields are public, so the getters and
 * setters are optional.
 */
public class MusicAlbumInfo {
    public Long mId;
    public long mDuration;
    public long mAlbumID;
    public long mFileSize;
    public String mTitle, mAlbum, mArtist, mMimeType, mFilePath, mAlbumArt, mDMSName, mSeed, mGenre;


    /**
     * Arguments are positional and don't follow the field declaration order: genre comes sixth,
     * between duration and album id.
     */
    public void setAll(Long mId, String mTitle, String mAlbum, String mArtist,
            long mDuration, String mGenre, long mAlbumID, String mMimeType,
            String mFilePath, String mAlbumArt, String mDMSName, long mFileSize,
            String mSeed) {

        this.mId = mId;
        this.mTitle = mTitle;
        this.mAlbum = mAlbum;
        this.mArtist = mArtist;
        this.mDuration = mDuration;
        this.mGenre = mGenre;
        this.mAlbumID = mAlbumID;
        this.mMimeType = mMimeType;
        this.mFilePath = mFilePath;
        this.mAlbumArt = mAlbumArt;
        this.mDMSName = mDMSName;
        this.mFileSize = mFileSize;
        this.mSeed = mSeed;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmAlbum() {
        return mAlbum;
    }

    public void setmAlbum(String mAlbum) {
        this.mAlbum = mAlbum;
    }

    public String getmArtist() {
        return mArtist;
    }

    public void setmArtist(String mArtist) {
        this.mArtist = mArtist;
    }

    /**
     * Boxes the primitive mAlbumID, so this never returns null.
     */
    public Long getmAlbumID() {
        return mAlbumID;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setmAlbumID(Long mAlbumID) {
        this.mAlbumID = mAlbumID;
    }

    public long getmDuration() {
        return mDuration;
    }

    public void setmDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public String getmMimeType() {
        return mMimeType;
    }

    public void setmMimeType(String mMimeType) {
        this.mMimeType = mMimeType;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public String getmAlbumArt() {
        return mAlbumArt;
    }

    public void setmAlbumArt(String mAlbumArt) {
        this.mAlbumArt = mAlbumArt;
    }

    /**
     * Unlike the other numeric fields, the id is a boxed Long and can be null.
     */
    public Long getmId() {
        return mId;
    }

    public void setmId(Long mId) {
        this.mId = mId;
    }

    public String getmDMSName() {
        return mDMSName;
    }

    public void setmDMSName(String mDMSName) {
        this.mDMSName = mDMSName;
    }

    public long getmFileSize() {
        return mFileSize;
    }

    public void setmFileSize(long mFileSize) {
        this.mFileSize = mFileSize;
    }

    public String getmSeed() {
        return mSeed;
    }

    public void setmSeed(String mSeed) {
        this.mSeed = mSeed;
    }

    public String getmGenre() {
        return mGenre;
    }

    public void setmGenre(String mGenre) {
        this.mGenre = mGenre;
    }
}
