/*
 * Turns one parsed music response body into an SVActionData. createInstance first reads the data
 * type and the action's name and type. It then copies paging figures into shared static fields.
 * Next it walks a long chain of action-name tests, and the first match fills a new MusicData and
 * wraps it with a widget action and a widget id. The matched branch decides which data keys are
 * read, whether a list of names and ids is built, and whether paging figures go onto the
 * MusicData. An unmatched name, or a matched branch whose data type test fails, yields null; the
 * two JSON builder overrides also return null.
 */
package com.samsung.voiceserviceplatform.parser;

import com.samsung.voiceserviceplatform.R;
import com.samsung.voiceserviceplatform.SVUploadAction;
import com.samsung.voiceserviceplatform.VoiceServicePlatformApp;
import com.samsung.voiceserviceplatform.database.MusicData;
import com.samsung.voiceserviceplatform.database.SVActionData;
import com.samsung.voiceserviceplatform.database.SamsungDataConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All parse state lives in instance fields that each createInstance call overwrites, so two calls
 * on one instance at the same time would overwrite each other's values.
 */
public class SamsungMusicParser extends ParserMethods{

	/**
	 * Set again from the body on every call. actionName picks the branch, and dataType picks
	 * between single-item and list handling inside a branch.
	 */
	String dataType, actionName, actionType;
	/**
	 * Each matching branch replaces this with a new MusicData. When nothing matches, it still
	 * holds the object from an earlier call, but that object is not returned.
	 */
	MusicData musicData;
	JSONObject mBodyJSONObj;
	/**
	 * Reset to 0 at the start of each call. Branches set 1 or 3; the hub confirmation branch and
	 * the error group leave it at 0.
	 */
	private int widgetId;
	/**
	 * Reset to "DISPLAY" on each call. Only the player launch, Exit Music and
	 * Pause/Resume/Stop/Mute/Unmute branches change it to "Launch".
	 */
	private String widgetAction;
	/**
	 * Assigned only when the data object has currentPageIndex, and never reset otherwise. A body
	 * without paging therefore carries over the previous call's values on this instance, or 0 on a
	 * new instance.
	 */
	int listCount, currentIndex;

	/**
	 * Precondition: the body must contain an action object, because its name and type are read
	 * through optJSONObject, which yields null for an absent key, and the chained optString then
	 * throws. Most branches also need a data object and each child object they read, or the same
	 * chained pattern throws a NullPointerException. The getJSONObject and getString calls throw
	 * JSONException for missing keys instead. The result is null when no branch builds one.
	 */
	@Override
    public SVActionData createInstance(JSONObject mJSONObject, String mResponseType) throws JSONException, ParseException, Exception {

		mBodyJSONObj= mJSONObject;
		// Both are reset before any branch runs, so a "Launch" or a widget id set by a previous
		// call cannot carry into this result.
		widgetAction="DISPLAY";
		widgetId=0;
		SVActionData mSVActionData = null;

		// optString returns an empty string when dataType is missing. An empty string fails every
		// dataType test below, so the data-type-gated branches return null for such a body.
		dataType=mBodyJSONObj.optString("dataType");
		actionName=mBodyJSONObj.optJSONObject("action").optString("name");
		actionType=mBodyJSONObj.optJSONObject("action").optString("type");
		
		// Paging is read only when currentPageIndex is present. The block then also needs
		// listCount and pageEndIndex objects, and both index values must parse as integers, or
		// Integer.parseInt throws NumberFormatException.
		if(mBodyJSONObj.optJSONObject("data")!=null && mBodyJSONObj.optJSONObject("data").has("currentPageIndex")){
			currentIndex=mBodyJSONObj.optJSONObject("data").optJSONObject("currentPageIndex").optInt("value");
			listCount=mBodyJSONObj.optJSONObject("data").optJSONObject("listCount").optInt("value");
			// These are static fields, so every call with paging data replaces the values that any
			// other code reading them will see. They are stored as strings, which is why the sum
			// below parses them back.
			SamsungDataConstants.APPLICATION_LIST_ITEM_INDEX=mBodyJSONObj.optJSONObject("data").optJSONObject("pageEndIndex").optString("value");
			SamsungDataConstants.APPLICATION_CURRENT_ITEM_INDEX=mBodyJSONObj.optJSONObject("data").optJSONObject("currentPageIndex").optString("value");
			// The 5 multiplies the zero-based page number before pageEndIndex is added. With
			// currentPageIndex "3" and pageEndIndex "2", the result is (3 - 1) * 5 + 2 = 12,
			// stored as the string "12".
			int musicIndex= ((Integer.parseInt(SamsungDataConstants.APPLICATION_CURRENT_ITEM_INDEX))-1)*5;
			musicIndex=musicIndex+ (Integer.parseInt(SamsungDataConstants.APPLICATION_LIST_ITEM_INDEX));
			SamsungDataConstants.APPLICATION_CURRENT_END_INDEX=Integer.toString(musicIndex);
		}

		// Each test compares the whole name with equalsIgnoreCase, so "play ms mood" matches but a
		// name with extra trailing text does not. Tests run top to bottom, and only the first
		// match builds a result.
		if(actionName.equalsIgnoreCase("Mood") || actionName.equalsIgnoreCase("Play ID3 Mood") || actionName.equalsIgnoreCase("Play MS Mood")){
			// Requires data.mood to exist. A mood object without a value key gives an empty string
			// rather than an error.
			String mood = mBodyJSONObj.optJSONObject("data").optJSONObject("mood").optString("value");
			musicData = new MusicData();
			musicData.setMood(mood);
			musicData.setAction(actionName);
			musicData.setType(actionType);
			widgetId=1;
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
		}else if(actionName.equalsIgnoreCase("Play Mood")){
			// A new Random per call; the mood here is picked without reading the body's data at
			// all.
			Random mRandomNumber = new Random();
			int randomMoodSelecter = 0;
			// Every switch case replaces this initial value; it only keeps the variable definitely
			// assigned before the switch.
			String mood="joyful";
			// nextInt(4)+1 yields 1 to 4, so each case below is equally likely.
			randomMoodSelecter = mRandomNumber.nextInt(4)+1;

			switch(randomMoodSelecter){
			case 1:
				mood="joyful";
				break;
			case 2:
				mood="passionate";
				break;
			case 3:
				mood="exciting";
				break;
			case 4:
				mood="calm";
				break;
			}

			musicData = new MusicData();
			musicData.setMood(mood);
			musicData.setAction(actionName);
			musicData.setType(actionType);
			widgetId=1;
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);

		}else if(actionName.equalsIgnoreCase("Album Information") || actionName.equalsIgnoreCase("Artist Information") || actionName.equalsIgnoreCase("Music Information") || actionName.equalsIgnoreCase("Genre Information") || actionName.equalsIgnoreCase("Song Information")){

			// All four child objects are required. If any one is missing, optJSONObject returns
			// null and the chained optString throws.
			String song = mBodyJSONObj.optJSONObject("data").optJSONObject("song").optString("value");
			String genre = mBodyJSONObj.optJSONObject("data").optJSONObject("genre").optString("value");
			String artist = mBodyJSONObj.optJSONObject("data").optJSONObject("artist").optString("value");
			String album = mBodyJSONObj.optJSONObject("data").optJSONObject("album").optString("value");

			musicData = new MusicData();
			musicData.setSong(song);
			musicData.setGenre(genre);
			musicData.setArtist(artist);
			musicData.setAlbum(album);
			// Lines are built in song, genre, artist, album order, each as the localized label
			// from the app resources, then " : ", then the value.
			ArrayList<String> detailsArray = new ArrayList<String>();
			detailsArray.add(VoiceServicePlatformApp.getAppContext().getString(R.string.musicSong)+" : "+song);
			detailsArray.add(VoiceServicePlatformApp.getAppContext().getString(R.string.musicGenre)+" : "+genre);
			detailsArray.add(VoiceServicePlatformApp.getAppContext().getString(R.string.musicArtist)+" : "+artist);
			detailsArray.add(VoiceServicePlatformApp.getAppContext().getString(R.string.musicAlbum)+" : "+album);

			// The action name itself is passed as the list type, and null is passed in place of an
			// id list.
			musicData.setMusicItemIDList(actionName, detailsArray, null);
			musicData.setAction(actionName);
			musicData.setType(actionType);
			musicData.setCurrentIndex(currentIndex);
			musicData.setTotalCount(listCount);
			// Widget 3 results also receive the current page and total count from the paging
			// block, or the carried-over values when the body had none.
			widgetId= 3;
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);		

		}else if(actionName.equalsIgnoreCase("Get Orion Hub Confirmation")){
			// Only the hubMusicItem data type builds a result. Each field's setter is called only
			// when that key exists in data, so a body with none of them still produces a MusicData
			// with just action and type.
			if(dataType.equalsIgnoreCase("hubMusicItem")){
				musicData = new MusicData();
				if(mBodyJSONObj.optJSONObject("data").has("song")){
					musicData.setSong(mBodyJSONObj.optJSONObject("data").optJSONObject("song").optString("value"));
				}
				if(mBodyJSONObj.optJSONObject("data").has("genre")){
					musicData.setGenre(mBodyJSONObj.optJSONObject("data").optJSONObject("genre").optString("value"));
				}
				if(mBodyJSONObj.optJSONObject("data").has("artist")){
					musicData.setArtist(mBodyJSONObj.optJSONObject("data").optJSONObject("artist").optString("value"));
				}
				if(mBodyJSONObj.optJSONObject("data").has("album")){
					musicData.setAlbum(mBodyJSONObj.optJSONObject("data").optJSONObject("album").optString("value"));
				}
				musicData.setAction(actionName);
				musicData.setType(actionType);
				// widgetId is still the 0 set at the top of the call, so this display result is
				// built without the branch ever assigning a widget id.
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}

		}	
		else if(actionName.equalsIgnoreCase("Launch Music Player")){

			musicData = new MusicData();
			musicData.setAction(actionName);
			musicData.setType(actionType);
			widgetId=1;
			// "Launch" replaces "DISPLAY" for this branch only; the next call resets it.
			widgetAction="Launch";
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);

		}else if(actionName.equalsIgnoreCase("Multiple Match") || actionName.equalsIgnoreCase("n-Best")){

			// Both list shapes need the localMusicItemList data type. Any other type builds
			// nothing, and null is returned.
			if(dataType.equalsIgnoreCase("localMusicItemList")){
				// With an explicit itemType, each item is read as an id and name pair. Without it,
				// the kind is inferred from album or artist keys in the else path.
				if(mBodyJSONObj.optJSONObject("data").has("itemType")){
					String itemType = mBodyJSONObj.optJSONObject("data").optJSONObject("itemType").optString("value");
					musicData = new MusicData();
					ArrayList<String> idArray= new ArrayList<String>();
					ArrayList<String> nameArray= new ArrayList<String>();

					if(mBodyJSONObj.optJSONObject("data").has("musicItems")){
						JSONArray jsonArrayMusicItems = mBodyJSONObj.optJSONObject("data").optJSONArray("musicItems");

						// Non-object entries are skipped for both lists at once, keeping idArray
						// and nameArray aligned by index. An object item without id or name makes
						// getJSONObject throw JSONException.
						for (int i = 0; i < jsonArrayMusicItems.length(); i++) {
							JSONObject jsonMusicItem = jsonArrayMusicItems.optJSONObject(i);
							if(jsonMusicItem != null){
								idArray.add(jsonMusicItem.getJSONObject("id").optString("value"));
								nameArray.add(jsonMusicItem.getJSONObject("name").optString("value"));
							}
						}
					}
					// When musicItems is absent, both lists are passed empty rather than null.
					musicData.setMusicItemIDList(itemType, nameArray, idArray);
					musicData.setAction(actionName);
					musicData.setType(actionType);
					musicData.setCurrentIndex(currentIndex);
					musicData.setTotalCount(listCount);
					widgetId=3;
					mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
				}else
					if(mBodyJSONObj.optJSONObject("data").has("musicItems")){
						JSONArray jsonArrayMusicItems = mBodyJSONObj.optJSONObject("data").optJSONArray("musicItems");
						// list type is taken from the items: album or artist
						String albumartistType = null;
						musicData = new MusicData();
						ArrayList<String> albumartistArray= new ArrayList<String>();
						ArrayList<String> idArray= new ArrayList<String>();

						// albumartistType ends up as the kind of the last item that had album or
						// artist, so an array mixing both is labelled by its final match. Entries
						// with neither key add nothing, and if no entry matches, the type stays
						// null while the lists stay empty.
						for (int i = 0; i < jsonArrayMusicItems.length(); i++) {
							JSONObject jsonMusicItem = jsonArrayMusicItems.optJSONObject(i);
							if(jsonMusicItem != null){
								// album is tested first, so an item carrying both keys is counted
								// as an album.
								if(jsonMusicItem.has("album")){
									albumartistType = "album";
									idArray.add(jsonMusicItem.getJSONObject("id").optString("value"));
									albumartistArray.add(jsonMusicItem.getJSONObject("album").optString("value"));
								}else if(jsonMusicItem.has("artist")){
									albumartistType = "artist";
									idArray.add(jsonMusicItem.getJSONObject("id").optString("value"));
									albumartistArray.add(jsonMusicItem.getJSONObject("artist").optString("value"));
								}
							}
						}
						musicData.setMusicItemIDList(albumartistType, albumartistArray, idArray);
						musicData.setAction(actionName);
						musicData.setType(actionType);
						musicData.setCurrentIndex(currentIndex);
						musicData.setTotalCount(listCount);
						widgetId=3;
						mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
					}
			}

		}else if(actionName.equalsIgnoreCase("Play All Artists") || actionName.equalsIgnoreCase("Play All Albums") || actionName.equalsIgnoreCase("Play All Genres") || actionName.equalsIgnoreCase("Play All Songs") || actionName.equalsIgnoreCase("Play All Playlists")){

			if(dataType.equalsIgnoreCase("localMusicItemList")){
				// The third space-separated word names the list: "Play All Albums" splits into
				// Play, All, Albums and yields "Albums", and "Play All Playlists" yields
				// "Playlists".
				String item = actionName.split(" ")[2];
				musicData = new MusicData();
				ArrayList<String> idArray= new ArrayList<String>();
				ArrayList<String> nameArray= new ArrayList<String>();

				if(mBodyJSONObj.optJSONObject("data").has("musicItems")){
					JSONArray jsonArrayMusicItems = mBodyJSONObj.optJSONObject("data").optJSONArray("musicItems");

					// Same pairing as the itemType list above. Ids and names stay index-aligned,
					// and each object item must carry id and name objects.
					for (int i = 0; i < jsonArrayMusicItems.length(); i++) {
						JSONObject jsonMusicItem = jsonArrayMusicItems.optJSONObject(i);
						if(jsonMusicItem != null){
							idArray.add(jsonMusicItem.getJSONObject("id").optString("value"));
							nameArray.add(jsonMusicItem.getJSONObject("name").optString("value"));
						}
					}
				}
				// Unlike the other list branches, this one copies no paging figures onto the
				// MusicData and uses widget 1.
				musicData.setMusicItemIDList(item, nameArray, idArray);
				musicData.setAction(actionName);
				musicData.setType(actionType);
				widgetId=1;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}else{
				musicData = new MusicData();
				musicData.setAction(actionName);
				musicData.setType(actionType);
				widgetId=1;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}

		}
		else if(actionName.equalsIgnoreCase("Play Album") || actionName.equalsIgnoreCase("Play Album In Order") || actionName.equalsIgnoreCase("Shuffle Play Album") || actionName.equalsIgnoreCase("Repeat Play Album")){

			// Only localMusicItem builds a result, and both albumID and album objects must be
			// present in data.
			if(dataType.equalsIgnoreCase("localMusicItem")){
				musicData = new MusicData();
				musicData.setAlbumID(mBodyJSONObj.optJSONObject("data").optJSONObject("albumID").optString("value"));
				musicData.setAlbum(mBodyJSONObj.optJSONObject("data").optJSONObject("album").optString("value"));
				musicData.setAction(actionName);
				musicData.setType(actionType);
				widgetId=1;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}

		}else if(actionName.equalsIgnoreCase("Play Artist") || actionName.equalsIgnoreCase("Play Artist In Order") || actionName.equalsIgnoreCase("Shuffle Play Artist") || actionName.equalsIgnoreCase("Repeat Play Artist")){
			// Only localMusicItem builds a result, and the artistID and artist objects are both
			// required.
			if(dataType.equalsIgnoreCase("localMusicItem")){
				musicData = new MusicData();
				musicData.setArtistID(mBodyJSONObj.optJSONObject("data").optJSONObject("artistID").optString("value"));
				musicData.setArtist(mBodyJSONObj.optJSONObject("data").optJSONObject("artist").optString("value"));
				musicData.setAction(actionName);
				musicData.setType(actionType);
				widgetId=1;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}
		}else if(actionName.equalsIgnoreCase("Shuffle Play Genre")){
			// Only localMusicItem builds a result, and genreID and genre are both required.
			if(dataType.equalsIgnoreCase("localMusicItem")){
				musicData = new MusicData();
				musicData.setGenreID(mBodyJSONObj.optJSONObject("data").optJSONObject("genreID").optString("value"));
				musicData.setGenre(mBodyJSONObj.optJSONObject("data").optJSONObject("genre").optString("value"));
				musicData.setAction(actionName);
				musicData.setType(actionType);
				widgetId=1;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}
		}else if(actionName.equalsIgnoreCase("Add Album To Playlist") || actionName.equalsIgnoreCase("Add Song To Playlist") || actionName.equalsIgnoreCase("Add Song - Playlist")){
			// Needs playlistID and playlist objects. Unlike the play branches, this one uses
			// widget 3 and copies the paging figures.
			if(dataType.equalsIgnoreCase("localMusicItem")){
				musicData = new MusicData();
				musicData.setPlaylistID(mBodyJSONObj.optJSONObject("data").optJSONObject("playlistID").optString("value"));
				musicData.setPlaylist(mBodyJSONObj.optJSONObject("data").optJSONObject("playlist").optString("value"));
				musicData.setAction(actionName);
				musicData.setType(actionType);
				musicData.setCurrentIndex(currentIndex);
				musicData.setTotalCount(listCount);
				widgetId= 3;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}
		}else if(actionName.equalsIgnoreCase("Show Playlist")){

			// There is no data type test here, so a result is built whenever the data object
			// exists. The name list is attached only when playlistList is present.
			musicData = new MusicData();
			if(mBodyJSONObj.optJSONObject("data").has("playlistList")){
				JSONArray jsonArrayMusicItems = mBodyJSONObj.optJSONObject("data").optJSONArray("playlistList");
				ArrayList<String> playlistArray= new ArrayList<String>();

				for (int i = 0; i < jsonArrayMusicItems.length(); i++) {
					JSONObject jsonMusicItem = jsonArrayMusicItems.optJSONObject(i);
					if(jsonMusicItem != null){
						// Each object entry must contain a playlist object, else getJSONObject
						// throws. Only names are kept, and no id list is passed.
						playlistArray.add(jsonMusicItem.getJSONObject("playlist").optString("value"));
					}
				}
				musicData.setMusicItemIDList("Playlist", playlistArray, null);
			}

			musicData.setAction(actionName);
			musicData.setType(actionType);
			musicData.setCurrentIndex(currentIndex);
			musicData.setTotalCount(listCount);
			widgetId=3;
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);

		}else if(actionName.equalsIgnoreCase("Play Genre")){

			// A localMusicItem body needs both genre and genreID objects.
			if(dataType.equalsIgnoreCase("localMusicItem")){
				String genre = mBodyJSONObj.optJSONObject("data").optJSONObject("genre").optString("value");
				musicData = new MusicData();
				musicData.setGenreID(mBodyJSONObj.optJSONObject("data").optJSONObject("genreID").optString("value"));
				musicData.setGenre(genre);
				musicData.setAction(actionName);
				musicData.setType(actionType);
				widgetId=1;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}else
				if(dataType.equalsIgnoreCase("Play Music List")){

					musicData = new MusicData();
					if(mBodyJSONObj.optJSONObject("data").has("musicItems")){
						JSONArray jsonArrayMusicItems = mBodyJSONObj.optJSONObject("data").optJSONArray("musicItems");
						ArrayList<String> genreArray= new ArrayList<String>();

						for (int i = 0; i < jsonArrayMusicItems.length(); i++) {
							JSONObject jsonMusicItem = jsonArrayMusicItems.optJSONObject(i);
							if(jsonMusicItem != null){
								genreArray.add(jsonMusicItem.getJSONObject("genre").optString("value"));
							}
						}
						musicData.setMusicItemIDList("Genre", genreArray, null);
					}

					musicData.setAction(actionName);
					musicData.setType(actionType);
					musicData.setCurrentIndex(currentIndex);
					musicData.setTotalCount(listCount);
					widgetId=3;
					mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
				}

		}else if(actionName.equalsIgnoreCase("Play Playlist")){

			if(dataType.equalsIgnoreCase("localMusicItem")){
				musicData = new MusicData();
				String playlist = mBodyJSONObj.optJSONObject("data").optJSONObject("playlist").optString("value");
				musicData.setPlaylist(playlist);
				musicData.setPlaylistID(mBodyJSONObj.optJSONObject("data").optJSONObject("playlistID").optString("value"));
				// id is optional here, while playlist and playlistID must be present.
				if(mBodyJSONObj.optJSONObject("data").has("id")){
					String id = mBodyJSONObj.optJSONObject("data").optJSONObject("id").optString("value");
					musicData.setID(id);
				}
				musicData.setAction(actionName);
				musicData.setType(actionType);
				widgetId=1;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}else
				if(dataType.equalsIgnoreCase("Play Music List")){
					musicData = new MusicData();
					if(mBodyJSONObj.optJSONObject("data").has("musicItems")){
						JSONArray jsonArrayMusicItems = mBodyJSONObj.optJSONObject("data").optJSONArray("musicItems");
						ArrayList<String> playlistArray= new ArrayList<String>();
						// Playlist names are collected first, from every object entry, and each
						// entry must have a playlist object.
						for (int i = 0; i < jsonArrayMusicItems.length(); i++) {
							JSONObject jsonMusicItem = jsonArrayMusicItems.optJSONObject(i);
							if(jsonMusicItem != null){
								playlistArray.add(jsonMusicItem.getJSONObject("playlist").optString("value"));
							}
						}
						ArrayList<String> idArray= null;
						// ids are read only when the first item carries one
						JSONObject firstMusicItem = jsonArrayMusicItems.optJSONObject(0);
						// If the array is empty or its first entry is not an object,
						// optJSONObject(0) returns null and idArray stays null. Once ids are read,
						// every later object entry must carry id, or getJSONObject throws.
						if(firstMusicItem != null && firstMusicItem.has("id")){
							idArray= new ArrayList<String>();
							for (int i = 0; i < jsonArrayMusicItems.length(); i++) {
								JSONObject jsonMusicItem = jsonArrayMusicItems.optJSONObject(i);
								if(jsonMusicItem != null){
									idArray.add(jsonMusicItem.getJSONObject("id").optString("value"));
								}
							}
						}
						musicData.setMusicItemIDList("Playlist", playlistArray, idArray);
					}
					musicData.setAction(actionName);
					musicData.setType(actionType);
					musicData.setCurrentIndex(currentIndex);
					musicData.setTotalCount(listCount);
					widgetId=3;
					mSVActionData = new SVActionData(widgetAction, widgetId, musicData);	
				}

		}else if(actionName.equalsIgnoreCase("Shuffle Genre")){

			// Only the "Shuffle Music List" data type builds a result for this action. Any other
			// type returns null.
			if(dataType.equalsIgnoreCase("Shuffle Music List")){

				musicData = new MusicData();
				if(mBodyJSONObj.optJSONObject("data").has("musicItems")){
					JSONArray jsonArrayMusicItems = mBodyJSONObj.optJSONObject("data").optJSONArray("musicItems");
					ArrayList<String> genreArray= new ArrayList<String>();

					// Only genre names are collected, and each object entry must have a genre
					// object.
					for (int i = 0; i < jsonArrayMusicItems.length(); i++) {
						JSONObject jsonMusicItem = jsonArrayMusicItems.optJSONObject(i);
						if(jsonMusicItem != null){
							genreArray.add(jsonMusicItem.getJSONObject("genre").optString("value"));
						}
					}
					musicData.setMusicItemIDList("Genre", genreArray, null);
				}

				musicData.setAction(actionName);
				musicData.setType(actionType);
				musicData.setCurrentIndex(currentIndex);
				musicData.setTotalCount(listCount);
				widgetId=3;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);

			}
		}else if(actionName.equalsIgnoreCase("Shuffle Play Playlist")){
			// A single-playlist body needs playlistID and playlist objects.
			if(dataType.equalsIgnoreCase("localMusicItem")){
				musicData = new MusicData();
				musicData.setPlaylistID(mBodyJSONObj.optJSONObject("data").optJSONObject("playlistID").optString("value"));
				musicData.setPlaylist(mBodyJSONObj.optJSONObject("data").optJSONObject("playlist").optString("value"));
				musicData.setAction(actionName);
				musicData.setType(actionType);
				widgetId=1;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}else
				if(dataType.equalsIgnoreCase("Shuffle Music List")){
					musicData = new MusicData();
					if(mBodyJSONObj.optJSONObject("data").has("musicItems")){
						JSONArray jsonArrayMusicItems = mBodyJSONObj.optJSONObject("data").optJSONArray("musicItems");
						ArrayList<String> playlistArray= new ArrayList<String>();
						ArrayList<String> idArray= new ArrayList<String>();

						// Ids and playlist names are added together, so both lists stay
						// index-aligned; each object entry needs both id and playlist.
						for (int i = 0; i < jsonArrayMusicItems.length(); i++) {
							JSONObject jsonMusicItem = jsonArrayMusicItems.optJSONObject(i);
							if(jsonMusicItem != null){
								idArray.add(jsonMusicItem.getJSONObject("id").optString("value"));
								playlistArray.add(jsonMusicItem.getJSONObject("playlist").optString("value"));
							}
						}
						musicData.setMusicItemIDList("Playlist", playlistArray, idArray);
					}
					musicData.setAction(actionName);
					musicData.setType(actionType);
					musicData.setCurrentIndex(currentIndex);
					musicData.setTotalCount(listCount);
					widgetId=3;
					mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
				}
		}else if(actionName.equalsIgnoreCase("Repeat Play Playlist")){
			// Same single-playlist reading as Play Playlist, with an optional id. This action has
			// no list form, so any other data type returns null.
			if(dataType.equalsIgnoreCase("localMusicItem")){
				musicData = new MusicData();
				String playlist = mBodyJSONObj.optJSONObject("data").optJSONObject("playlist").optString("value");
				musicData.setPlaylist(playlist);
				musicData.setPlaylistID(mBodyJSONObj.optJSONObject("data").optJSONObject("playlistID").optString("value"));
				if(mBodyJSONObj.optJSONObject("data").has("id")){
					String id = mBodyJSONObj.optJSONObject("data").optJSONObject("id").optString("value");
					musicData.setID(id);
				}
				musicData.setAction(actionName);
				musicData.setType(actionType);
				widgetId=1;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}
		}else if(actionName.equalsIgnoreCase("Play Song")){
			// songID and song are required.
			if(dataType.equalsIgnoreCase("localMusicItem")){
				musicData = new MusicData();
				musicData.setSongID(mBodyJSONObj.optJSONObject("data").optJSONObject("songID").optString("value"));
				musicData.setSong(mBodyJSONObj.optJSONObject("data").optJSONObject("song").optString("value"));
				// file is optional; its setter is called only when the key exists.
				if(mBodyJSONObj.optJSONObject("data").has("file"))
					musicData.setFile(mBodyJSONObj.optJSONObject("data").optJSONObject("file").optString("value"));
				musicData.setAction(actionName);
				musicData.setType(actionType);
				widgetId=1;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}else
				if(dataType.equalsIgnoreCase("Play Music List")){
					musicData = new MusicData();
					if(mBodyJSONObj.optJSONObject("data").has("musicItems")){
						JSONArray jsonArrayMusicItems = mBodyJSONObj.optJSONObject("data").optJSONArray("musicItems");
						ArrayList<String> cNameArray= new ArrayList<String>();
						ArrayList<String> cIdArray= new ArrayList<String>();
						// Each object entry must have song and songID, and the names and ids stay
						// index-aligned.
						for (int i = 0; i < jsonArrayMusicItems.length(); i++) {
							JSONObject jsonMusicItem = jsonArrayMusicItems.optJSONObject(i);
							if(jsonMusicItem != null){
								cNameArray.add(jsonMusicItem.getJSONObject("song").optString("value"));
								cIdArray.add(jsonMusicItem.getJSONObject("songID").optString("value"));
							}
						}
						musicData.setMusicItemIDList("Song", cNameArray, cIdArray);
					}
					musicData.setAction(actionName);
					musicData.setType(actionType);
					musicData.setCurrentIndex(currentIndex);
					musicData.setTotalCount(listCount);
					widgetId=3;
					mSVActionData = new SVActionData(widgetAction, widgetId, musicData);	
				}
		}else if(actionName.equalsIgnoreCase("Repeat Play Song")){
			// Only localMusicItem builds a result, and both songID and song must be present.
			if(dataType.equalsIgnoreCase("localMusicItem")){
				musicData = new MusicData();
				musicData.setSongID(mBodyJSONObj.optJSONObject("data").optJSONObject("songID").optString("value"));
				musicData.setSong(mBodyJSONObj.optJSONObject("data").optJSONObject("song").optString("value"));
				musicData.setAction(actionName);
				musicData.setType(actionType);
				widgetId=1;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}
		}else if(actionName.equalsIgnoreCase("Music Web Search")){
			if(dataType.equalsIgnoreCase("webSearchTerm")){
				musicData = new MusicData();
				// getJSONObject throws JSONException when Catchall is missing, whereas the
				// optJSONObject chains elsewhere would throw NullPointerException.
				String Catchall = mBodyJSONObj.optJSONObject("data").getJSONObject("Catchall").optString("value");
				musicData.setCatchAll(Catchall);
				musicData.setAction(actionName);
				musicData.setType(actionType);
				musicData.setCurrentIndex(currentIndex);
				musicData.setTotalCount(listCount);
				widgetId= 3;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}
		}else if(actionName.equalsIgnoreCase("Play Catch") || actionName.equalsIgnoreCase("Search Popular Music")){
			if(dataType.equalsIgnoreCase("webSearchTerm")){
				musicData = new MusicData();
				// The searchTerm object is required here in the same way.
				String searchTerm = mBodyJSONObj.optJSONObject("data").getJSONObject("searchTerm").optString("value");
				musicData.setSearchTerm(searchTerm);
				musicData.setAction(actionName);
				musicData.setType(actionType);
				musicData.setCurrentIndex(currentIndex);
				musicData.setTotalCount(listCount);
				widgetId=3;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}
		}else if(actionName.equalsIgnoreCase("Search Music Hub")){

			// Each field defaults to null and is filled only when its key exists, so absent fields
			// reach the MusicData setters as null. getString throws JSONException when a present
			// object lacks a value key.
			String artist=null, album=null, genre=null, playType=null, song=null;
			if( mBodyJSONObj.optJSONObject("data").has("artist") )
				artist=mBodyJSONObj.optJSONObject("data").getJSONObject("artist").getString("value");
			if( mBodyJSONObj.optJSONObject("data").has("genre") )
				genre=mBodyJSONObj.optJSONObject("data").getJSONObject("genre").getString("value");
			if( mBodyJSONObj.optJSONObject("data").has("album") )
				album=mBodyJSONObj.optJSONObject("data").getJSONObject("album").getString("value");
			if( mBodyJSONObj.optJSONObject("data").has("playType") )
				playType=mBodyJSONObj.optJSONObject("data").getJSONObject("playType").getString("value");
			if( mBodyJSONObj.optJSONObject("data").has("song") )
				song=mBodyJSONObj.optJSONObject("data").getJSONObject("song").getString("value");

			musicData = new MusicData();
			musicData.setArtist(artist);
			musicData.setAlbum(album);
			musicData.setGenre(genre);
			musicData.setplayType(playType);
			musicData.setSong(song);
			musicData.setAction(actionName);
			musicData.setType(actionType);
			musicData.setCurrentIndex(currentIndex);
			musicData.setTotalCount(listCount);
			widgetId=3;
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);

		}else if(actionName.equalsIgnoreCase("Play Playlist In Order") ){
			// A single playlist needs playlist and playlistID objects.
			if(dataType.equalsIgnoreCase("localMusicItem")){
				musicData = new MusicData();
				musicData.setPlaylist(mBodyJSONObj.optJSONObject("data").optJSONObject("playlist").optString("value"));
				musicData.setPlaylistID(mBodyJSONObj.optJSONObject("data").optJSONObject("playlistID").optString("value"));
				musicData.setAction(actionName);
				musicData.setType(actionType);
				widgetId=1;
				mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
			}else
				if(dataType.equalsIgnoreCase("Play Music List")){

					musicData = new MusicData();
					// The list form collects names only and passes null for ids, unlike Play
					// Playlist, which may add ids.
					if(mBodyJSONObj.optJSONObject("data").has("musicItems")){
						JSONArray jsonArrayMusicItems = mBodyJSONObj.optJSONObject("data").optJSONArray("musicItems");
						ArrayList<String> playlistArray= new ArrayList<String>();

						for (int i = 0; i < jsonArrayMusicItems.length(); i++) {
							JSONObject jsonMusicItem = jsonArrayMusicItems.optJSONObject(i);
							if(jsonMusicItem != null){
								playlistArray.add(jsonMusicItem.getJSONObject("playlist").optString("value"));
							}
						}
						musicData.setMusicItemIDList("Playlist", playlistArray, null);
					}

					musicData.setAction(actionName);
					musicData.setType(actionType);
					musicData.setCurrentIndex(currentIndex);
					musicData.setTotalCount(listCount);
					widgetId=3;
					mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
				}
		}else if(actionName.equalsIgnoreCase("Shuffle Artist")){

			// There is no data type test here, so a result is built whenever data exists. Each
			// object entry in musicItems must supply artist and id.
			musicData = new MusicData();
			if(mBodyJSONObj.optJSONObject("data").has("musicItems")){
				JSONArray jsonArrayMusicItems = mBodyJSONObj.optJSONObject("data").optJSONArray("musicItems");
				ArrayList<String> artistArray= new ArrayList<String>();
				ArrayList<String> idArray= new ArrayList<String>();

				for (int i = 0; i < jsonArrayMusicItems.length(); i++) {
					JSONObject jsonMusicItem = jsonArrayMusicItems.optJSONObject(i);
					if(jsonMusicItem != null){
						artistArray.add(jsonMusicItem.getJSONObject("artist").optString("value"));
						idArray.add(jsonMusicItem.getJSONObject("id").optString("value"));
					}
				}
				musicData.setMusicItemIDList("Artist", artistArray, idArray);
			}

			musicData.setAction(actionName);
			musicData.setType(actionType);
			musicData.setCurrentIndex(currentIndex);
			musicData.setTotalCount(listCount);
			widgetId=3;
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);

		}else if(actionName.equalsIgnoreCase("Repeat Album")){

			// Same shape as Shuffle Artist, but reading album names paired with ids under the
			// "Album" list type.
			musicData = new MusicData();
			if(mBodyJSONObj.optJSONObject("data").has("musicItems")){
				JSONArray jsonArrayMusicItems = mBodyJSONObj.optJSONObject("data").optJSONArray("musicItems");
				ArrayList<String> albumArray= new ArrayList<String>();
				ArrayList<String> idArray= new ArrayList<String>();

				for (int i = 0; i < jsonArrayMusicItems.length(); i++) {
					JSONObject jsonMusicItem = jsonArrayMusicItems.optJSONObject(i);
					if(jsonMusicItem != null){
						albumArray.add(jsonMusicItem.getJSONObject("album").optString("value"));
						idArray.add(jsonMusicItem.getJSONObject("id").optString("value"));
					}
				}
				musicData.setMusicItemIDList("Album", albumArray, idArray);
			}

			musicData.setAction(actionName);
			musicData.setType(actionType);
			musicData.setCurrentIndex(currentIndex);
			musicData.setTotalCount(listCount);
			widgetId=3;
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);

		}else if(actionName.equalsIgnoreCase("Unknown List Selection")){

			String item = mBodyJSONObj.optJSONObject("data").optJSONObject("item").optString("value");
			String index = mBodyJSONObj.optJSONObject("data").optJSONObject("index").optString("value");
			// The result carries only action, type and the paging figures.
			musicData = new MusicData();
			musicData.setAction(actionName);
			musicData.setType(actionType);
			musicData.setCurrentIndex(currentIndex);
			musicData.setTotalCount(listCount);
			widgetId=3;
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);
		}  
		else if(actionName.equalsIgnoreCase("MS Confirmation")){

			// Built whenever the name matches, with paging figures but no data fields.
			musicData = new MusicData();
			musicData.setAction(actionName);
			musicData.setType(actionType);
			musicData.setCurrentIndex(currentIndex);
			musicData.setTotalCount(listCount);
			widgetId=3;
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);

		}else if(actionName.equalsIgnoreCase("Default Mode") || actionName.equalsIgnoreCase("Exit Music") || actionName.equalsIgnoreCase("Next Song") || actionName.equalsIgnoreCase("Next Song - Only One Song") || actionName.equalsIgnoreCase("Play")|| actionName.equalsIgnoreCase("Play Song Catch - Only One Song")|| actionName.equalsIgnoreCase("Play Current Album")|| actionName.equalsIgnoreCase("Play Current Album In Order")|| actionName.equalsIgnoreCase("Play Current Artist")|| actionName.equalsIgnoreCase("Play Current Artist In Order")|| actionName.equalsIgnoreCase("Play Current Genre")|| actionName.equalsIgnoreCase("Play Music In Order")|| actionName.equalsIgnoreCase("Previous Song")|| actionName.equalsIgnoreCase("Repeat All")|| actionName.equalsIgnoreCase("Repeat Current Album")|| actionName.equalsIgnoreCase("Repeat Current Artist")|| actionName.equalsIgnoreCase("Repeat Current Song")|| actionName.equalsIgnoreCase("Repeat Off")|| actionName.equalsIgnoreCase("Repeat On")|| actionName.equalsIgnoreCase("Repeat Play Music")|| actionName.equalsIgnoreCase("Resume - No Music")|| actionName.equalsIgnoreCase("Shuffle All")|| actionName.equalsIgnoreCase("Shuffle Current Album")|| actionName.equalsIgnoreCase("Shuffle Current Artist")|| actionName.equalsIgnoreCase("Shuffle Current Genre")|| actionName.equalsIgnoreCase("Shuffle Off")|| actionName.equalsIgnoreCase("Shuffle On")|| actionName.equalsIgnoreCase("Music Volume Down")|| actionName.equalsIgnoreCase("Music Volume Up")|| actionName.equalsIgnoreCase("Music Volume Up - Max Music")){

			// All these playback commands use widget 1 and no data fields. They keep "DISPLAY"
			// except Exit Music, which is switched to "Launch" just below.
			musicData = new MusicData();
			musicData.setAction(actionName);
			musicData.setType(actionType);
			widgetId=1;
			if(actionName.equalsIgnoreCase("Exit Music")){
				widgetAction="Launch";
			}
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);

		}else if(actionName.equalsIgnoreCase("Pause") || actionName.equalsIgnoreCase("Resume") || actionName.equalsIgnoreCase("Stop") || actionName.equalsIgnoreCase("Mute") || actionName.equalsIgnoreCase("Unmute")){

			// These commands always use "Launch" with widget 1 and carry only action and type.
			musicData = new MusicData();
			musicData.setAction(actionName);
			musicData.setType(actionType);
			widgetId=1;
			widgetAction="Launch";
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);

		}else if(actionName.equalsIgnoreCase("Drive Mode") || actionName.equalsIgnoreCase("Help - Music") || actionName.equalsIgnoreCase("Mark Favorite") || actionName.equalsIgnoreCase("MS Confirmation Reject") || actionName.equalsIgnoreCase("Play Music - Similar") || actionName.equalsIgnoreCase("Play Music - Similar Album") || actionName.equalsIgnoreCase("Play Music - Similar Song") || actionName.equalsIgnoreCase("Top Chart") || actionName.equalsIgnoreCase("Unsupported Feature")){

			// Widget 3 with paging figures, but nothing from the data object is read for these
			// names.
			musicData = new MusicData();
			musicData.setAction(actionName);
			musicData.setType(actionType);
			musicData.setCurrentIndex(currentIndex);
			musicData.setTotalCount(listCount);
			widgetId=3;
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);

		}else if(actionName.equalsIgnoreCase("Cancel") || actionName.equalsIgnoreCase("Hub Not Available") || actionName.equalsIgnoreCase("Music Square Not Catalogued") || actionName.equalsIgnoreCase("Music Square Not Catalogued No Music") || actionName.equalsIgnoreCase("Music Volume Up - Max Reached") || actionName.equalsIgnoreCase("Music Volume Down - Min Reached") || actionName.equalsIgnoreCase("Music Volume Down - One Step Above Lowest") || actionName.equalsIgnoreCase("Music Web Search Reject") || actionName.equalsIgnoreCase("No Album Playing") || actionName.equalsIgnoreCase("No Albums") || actionName.equalsIgnoreCase("No Artist Playing") || actionName.equalsIgnoreCase("No Artists") || actionName.equalsIgnoreCase("No Genre Playing") || actionName.equalsIgnoreCase("No Genres") || actionName.equalsIgnoreCase("No Local Music") || actionName.equalsIgnoreCase("No Music Context") || actionName.equalsIgnoreCase("No Playlists") || actionName.equalsIgnoreCase("No Song Playing")  || actionName.equalsIgnoreCase("No Songs")  || actionName.equalsIgnoreCase("Play Genre - Invalid Genre") || actionName.equalsIgnoreCase("Play MS Mood - MS Not Catalogued") || actionName.equalsIgnoreCase("Search Music Hub Reject") || actionName.equalsIgnoreCase("Playlist Empty")){

			// Each name in this group gets widget 0 and "DISPLAY", with only action and type set;
			// no data object is needed.
			musicData = new MusicData();
			musicData.setAction(actionName);
			musicData.setType(actionType);
			widgetId=0;
			mSVActionData = new SVActionData(widgetAction, widgetId, musicData);

		}
		// null when no branch matched, or when the matched branch's data type test failed.
		return mSVActionData;
	}

	/**
	 * No outgoing JSON is built; callers get null for every upload action.
	 */
	@Override
	protected JSONObject createJson(SVUploadAction svUploadAction) {
		return null;
	}

	/**
	 * Returns null for every send command as well.
	 */
	@Override
	protected JSONObject createJsonForSendCommand(SVUploadAction svUploadAction) throws JSONException {
		return null;
	}
}
