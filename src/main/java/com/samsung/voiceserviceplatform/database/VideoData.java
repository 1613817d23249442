/*
 * Carries one video request and, once handled, its result: the action, the search fields, a
 * request id and the matched video list, which VideoNativeDataHandler fills by building a second
 * instance.
 */
package com.samsung.voiceserviceplatform.database;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * VideoData.java is a data class which has all the details related
 * to a corresponding Video task.
 * 
 *
 */
public class VideoData {

	private String action;
	private String album;
	private String artist;
	private String title;
	private String uri;
	private String playlist;
	private String req_id;
	/**
	 * This initial empty list is replaced by whatever the constructor receives, so it ends up null
	 * when null is passed in.
	 */
	private List<VideoNativeDataHandler.VideoDetails> videoList = new ArrayList<VideoNativeDataHandler.VideoDetails>();

	/**
	 * Argument order differs from field order: req_id comes first, and uri comes just before the
	 * list.
	 */
	public VideoData(String req_id, String action, String title, String artist, String album, String playlist, String uri, List<VideoNativeDataHandler.VideoDetails> videoList) {
		this.action = action;
		this.title = title;
		this.artist = artist; 
		this.album = album; 
		this.uri = uri;
		this.videoList = videoList;
		this.playlist = playlist;
		this.req_id = req_id;
	}

	public String getReqId() {
		return this.req_id;
	}

	public String getAction() {
		return this.action;
	}

	public String getTitle() {
		return this.title;
	}

	public String getArtist() {
		return this.artist;
	}

	public String getAlbum() {
		return this.album;
	}

	public String getUri() {
		return this.uri;
	}

	public String getPlaylist() {
		return this.playlist;
	}

	/**
	 * Returns the stored video list itself, not a copy, so changes to it are seen through this
	 * object.
	 */
	public List<VideoNativeDataHandler.VideoDetails> getSongs() {
		return videoList;
	}
}
