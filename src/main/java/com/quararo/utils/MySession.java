/*
 * Persists user settings, song lists and favourites in one private SharedPreferences file named by
 * PREFERENCES_Session. Each setting is stored as a string and read back with a fallback, and some
 * are parsed into ints. Song lists are lists of string maps, saved as one JSON array string by
 * arrayList_to_json_string and parsed back by the matching get method. Favourites use the same
 * format with a songPath key, and each add or remove reads the whole list and rewrites it. Every
 * method reopens the preferences from the context it is given and writes with commit.
 */
package com.quararo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySession {

	/**
	 * Overwritten with the latest context by each of the setting getters and setters; the list and
	 * favourite methods leave it as it was.
	 */
	public static Context mContext = null;
	/**
	 * Reassigned by each method that uses it before any read or write, so no method relies on the
	 * value left by an earlier call.
	 */
	public static SharedPreferences sharedpreferences_Session;
	/**
	 * Key names inside the preferences file; renaming one leaves data already saved under the old
	 * key unread.
	 */
	public static final String Share_UserAccessToken = "UserAccessToken";
	public static final String Share_IsShuffle = "IsShuffle";
	public static final String Share_SleepTime = "SleepTime";
	public static final String Share_HideKB = "HideKB";
	public static final String Share_HideSecond = "HideSecond";
	public static final String Share_Theme = "Theme";
	public static final String Share_SelectedSongs = "SelectedSongs";
	public static final String Share_PlayedSong = "PlayedSong";
	public static final String Share_FavouriteSong = "FavouriteSong";
	/**
	 * Name of the single preferences file shared by every key above, opened in MODE_PRIVATE.
	 */
	public static final String PREFERENCES_Session = "Session";

	/* UserAccessToken */
	public static void setUserAccessToken(Context context, String UserAccessToken) {
		mContext = context;
		sharedpreferences_Session = mContext.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences_Session.edit();
		editor.putString(Share_UserAccessToken, UserAccessToken);
		// commit writes the file synchronously before returning, so the caller waits for the disk
		// write.
		editor.commit();
	}

	public static String getUserAccessToken(Context context) {
		mContext = context;
		sharedpreferences_Session = mContext.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		String UserAccessToken = "";

		// An absent key leaves the empty string, the same result that getString's default would
		// give.
		if (sharedpreferences_Session.contains(Share_UserAccessToken)) {
			UserAccessToken = sharedpreferences_Session.getString(Share_UserAccessToken, "");
		}
		return UserAccessToken;
	}

	/* setting management */
	public static void setIsShuffle(Context context, String Setting) {
		mContext = context;
		sharedpreferences_Session = mContext.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences_Session.edit();
		editor.putString(Share_IsShuffle, Setting);
		editor.commit();
	}

	/**
	 * Returns the stored text unchanged, or the empty string if shuffle was never set.
	 */
	public static String getIsShuffle(Context context) {
		mContext = context;
		sharedpreferences_Session = mContext.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		String Setting = "";
		if (sharedpreferences_Session.contains(Share_IsShuffle)) {
			Setting = sharedpreferences_Session.getString(Share_IsShuffle, "");
		}
		return Setting;
	}

	/* SleepTime */
	public static void setSleepTime(Context context, String SleepTime) {
		mContext = context;
		sharedpreferences_Session = mContext.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences_Session.edit();
		editor.putString(Share_SleepTime, SleepTime);
		editor.commit();
	}

	/**
	 * The value is stored as a string but returned as an int. An absent key gives 5, and "12"
	 * gives 12. Text that does not parse, such as "abc" or "", prints the stack trace and still
	 * returns 5.
	 */
	public static int getSleepTime(Context context) {
		mContext = context;
		sharedpreferences_Session = mContext.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		String SleepTime = "5";
		if (sharedpreferences_Session.contains(Share_SleepTime)) {
			SleepTime = sharedpreferences_Session.getString(Share_SleepTime, "5");
		}
		int min = 5;
		try {
			min = Integer.parseInt(SleepTime);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return min;
	}

	/* HideKB */
	public static void setHideKB(Context context, String HideKB) {
		mContext = context;
		sharedpreferences_Session = mContext.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences_Session.edit();
		editor.putString(Share_HideKB, HideKB);
		editor.commit();
	}

	/**
	 * Same parse as getSleepTime, with 0 as the fallback for an absent key and for unparsable
	 * text.
	 */
	public static int getHideKB(Context context) {
		mContext = context;
		sharedpreferences_Session = mContext.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		String HideKB = "0";

		if (sharedpreferences_Session.contains(Share_HideKB)) {
			HideKB = sharedpreferences_Session.getString(Share_HideKB, "0");
		}

		int min = 0;
		try {
			min = Integer.parseInt(HideKB);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return min;
	}

	/* HideSecond */
	public static void setHideSecond(Context context, String HideSecond) {
		mContext = context;
		sharedpreferences_Session = mContext.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences_Session.edit();
		editor.putString(Share_HideSecond, HideSecond);
		editor.commit();
	}

	/**
	 * Same parse as getSleepTime, with 0 as the fallback for an absent key and for unparsable
	 * text.
	 */
	public static int getHideSecond(Context context) {
		mContext = context;
		sharedpreferences_Session = mContext.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		String HideSecond = "0";

		if (sharedpreferences_Session.contains(Share_HideSecond)) {
			HideSecond = sharedpreferences_Session.getString(Share_HideSecond, "0");
		}

		int min = 0;
		try {
			min = Integer.parseInt(HideSecond);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return min;
	}
	
	/* Theme */
	public static void setTheme(Context context, String Theme) {
		mContext = context;
		sharedpreferences_Session = mContext.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences_Session.edit();
		editor.putString(Share_Theme, Theme);
		editor.commit();
	}

	/**
	 * An absent key gives "1"; any stored text is returned as it is, without validation.
	 */
	public static String getTheme(Context context) {
		mContext = context;
		sharedpreferences_Session = mContext.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		String Theme = "1";
		if (sharedpreferences_Session.contains(Share_Theme)) {
			Theme = sharedpreferences_Session.getString(Share_Theme, "1");
		}
		return Theme;
	}

	/* Selected Song List */
	 public static void addSelectedSongsArray(Context context, ArrayList<HashMap<String, String>> Item_Array) {
		String r = arrayList_to_json_string(Item_Array);

		sharedpreferences_Session = context.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences_Session.edit();
		editor.putString(Share_SelectedSongs, r);
		editor.commit();
		Log.e("Array Added", "" + Item_Array.size());
	}

	/**
	 * Stores an empty string instead of removing the key; getSelectedSongsArray treats that as an
	 * empty list.
	 */
	public static void clearSelectedSongsArray(Context context){
		sharedpreferences_Session = context.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences_Session.edit();
		editor.putString(Share_SelectedSongs, "");
		editor.commit();
	}
	
	public static ArrayList<HashMap<String, String>> getSelectedSongsArray(Context context) {
		sharedpreferences_Session = context.getSharedPreferences(PREFERENCES_Session,Context.MODE_PRIVATE);
		String convertedString = "";

		if (sharedpreferences_Session.contains(Share_SelectedSongs)) {
			convertedString = sharedpreferences_Session.getString(Share_SelectedSongs, "");
		}

		ArrayList<HashMap<String, String>> Item_Array = new ArrayList<HashMap<String, String>>();
		// Empty text and the literal "null" both mean no list, so the caller gets an empty list,
		// never null.
		if (!convertedString.equals("") && !convertedString.equals("null")) {
			try {
				// A JSONException stops the loop and keeps the maps read so far. A value that is
				// not a string makes the cast throw ClassCastException, which this catch does not
				// handle.
				JSONArray jArray = new JSONArray(convertedString);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject ary = jArray.getJSONObject(i);
					Iterator<String> iter = ary.keys();
					HashMap<String, String> item = new HashMap<String, String>();
					while (iter.hasNext()) {
						String key = iter.next();
						String value = (String) ary.get(key);
						item.put(key, value);
					}
					Item_Array.add(item);
				}
			} catch (JSONException e) {
				Log.e("Item Json", "while parsing", e);
			}
		}
		return Item_Array;
	}

	/* Played Song List */
	public static void addPlayedSongArray(Context context, ArrayList<HashMap<String, String>> Item_Array) {
		String r = arrayList_to_json_string(Item_Array);

		sharedpreferences_Session = context.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences_Session.edit();
		editor.putString(Share_PlayedSong, r);
		editor.commit();
		Log.e("Array Added", "" + Item_Array.size());
	}

	/**
	 * Stores an empty string, which getPlayedSongArray reads back as an empty list.
	 */
	public static void clearPlayedSongArray(Context context){
		sharedpreferences_Session = context.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences_Session.edit();
		editor.putString(Share_PlayedSong, "");
		editor.commit();
	}
	
	/**
	 * Same parsing rules as getSelectedSongsArray, applied to the PlayedSong key.
	 */
	public static ArrayList<HashMap<String, String>> getPlayedSongArray(Context context) {
		sharedpreferences_Session = context.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		String convertedString = "";

		if (sharedpreferences_Session.contains(Share_PlayedSong)) {
			convertedString = sharedpreferences_Session.getString(Share_PlayedSong, "");
		}

		ArrayList<HashMap<String, String>> Item_Array = new ArrayList<HashMap<String, String>>();
		if (!convertedString.equals("") && !convertedString.equals("null")) {
			try {
				JSONArray jArray = new JSONArray(convertedString);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject ary = jArray.getJSONObject(i);
					Iterator<String> iter = ary.keys();
					HashMap<String, String> item = new HashMap<String, String>();
					while (iter.hasNext()) {
						String key = iter.next();
						String value = (String) ary.get(key);
						item.put(key, value);
					}
					Item_Array.add(item);
				}
			} catch (JSONException e) {
				Log.e("Item Json", "while parsing", e);
			}
		}
		return Item_Array;
	}

	/* Favouite Song */
	public static void addFavorites(Context context, String sPath) {
		ArrayList<HashMap<String, String>> Item_Array = getFavouriteSongArray(context);

		boolean isAdd = true;
		for (int i = 0; i < Item_Array.size(); i++) {
			String sPath2 = Item_Array.get(i).get("songPath");
			// String.equals is case-sensitive, so paths that differ only in letter case count as
			// different songs.
			if (sPath.equals(sPath2)) {
				isAdd = false;
				break;
			}
		}
		if (isAdd) {
			HashMap<String, String> Map = new HashMap<String, String>();
			Map.put("songPath", sPath);
			Item_Array.add(Map);
			String r = arrayList_to_json_string(Item_Array);

			sharedpreferences_Session = context.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedpreferences_Session.edit();
			editor.putString(Share_FavouriteSong, r);
			editor.commit();
		}
	}
	
	/**
	 * Removes the first entry whose path matches, found at index m; if no entry matches, nothing
	 * is written.
	 */
	public static void removeFavorites(Context context, String sPath) {
		ArrayList<HashMap<String, String>> Item_Array = getFavouriteSongArray(context);

		boolean isRemove = false;
		int m=0;
		for (int i = 0; i < Item_Array.size(); i++) {
			String sPath2 = Item_Array.get(i).get("songPath");
			if (sPath.equals(sPath2)) {
				isRemove = true;
				m=i;
				break;
			}
		}
		if (isRemove) {
			Item_Array.remove(m);
			String r = arrayList_to_json_string(Item_Array);

			sharedpreferences_Session = context.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedpreferences_Session.edit();
			editor.putString(Share_FavouriteSong, r);
			editor.commit();
		}
	}

	/**
	 * Reparses the whole stored JSON on every call, so each check costs a full read of the
	 * favourites list.
	 */
	public static boolean isFavorites(Context context, String sPath){
		ArrayList<HashMap<String, String>> Item_Array = getFavouriteSongArray(context);

		boolean isFavorites = false;
		for (int i = 0; i < Item_Array.size(); i++) {
			String sPath2 = Item_Array.get(i).get("songPath");
			if (sPath.equals(sPath2)) {
				isFavorites = true;
				break;
			}
		}
		return  isFavorites;
	}

	/**
	 * Stores an empty string, which getFavouriteSongArray reads back as an empty list.
	 */
	public static void clearFavorites(Context context){
		sharedpreferences_Session = context.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences_Session.edit();
		editor.putString(Share_FavouriteSong, "");
		editor.commit();
	}
	
	/**
	 * Same parsing rules as getSelectedSongsArray; entries written by addFavorites hold only a
	 * songPath key.
	 */
	public static ArrayList<HashMap<String, String>> getFavouriteSongArray(Context context) {
		sharedpreferences_Session = context.getSharedPreferences(PREFERENCES_Session, Context.MODE_PRIVATE);
		String convertedString = "";

		if (sharedpreferences_Session.contains(Share_FavouriteSong)) {
			convertedString = sharedpreferences_Session.getString(Share_FavouriteSong, "");
		}

		ArrayList<HashMap<String, String>> Item_Array = new ArrayList<HashMap<String, String>>();
		if (!convertedString.equals("") && !convertedString.equals("null")) {
			try {
				JSONArray jArray = new JSONArray(convertedString);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject ary = jArray.getJSONObject(i);
					Iterator<String> iter = ary.keys();
					HashMap<String, String> item = new HashMap<String, String>();
					while (iter.hasNext()) {
						String key = iter.next();
						String value = (String) ary.get(key);
						item.put(key, value);
					}
					Item_Array.add(item);
				}
			} catch (JSONException e) {
				Log.e("Item Json", "while parsing", e);
			}
		}
		return Item_Array;
	}

	/**
	 * Turns each map into a JSON object and the list into a JSON array string, e.g. one map
	 * {title=A} becomes [{"title":"A"}]. An empty list gives "[]", which the get methods parse
	 * back to an empty list.
	 */
	public static String arrayList_to_json_string(ArrayList<HashMap<String, String>> list) {
		JSONArray json_arr = new JSONArray();
		for (Map<String, String> map : list) {
			JSONObject json_obj = new JSONObject();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				try {
					// A null value removes the key from the object instead of storing it, so that
					// key is absent when the list is read back. A key that put rejects is skipped
					// after its stack trace is printed.
					json_obj.put(key, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			json_arr.put(json_obj);
		}
		return json_arr.toString();
	}
	
}
