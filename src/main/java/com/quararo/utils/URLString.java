/*
 * Holds path constants for an app folder named "Featured Music Player" on external storage. Each
 * path is built once from the storage directory when the class initialises. Names starting with a
 * dot follow the Unix convention for hidden entries.
 */
package com.quararo.utils;

import android.os.Environment;

/**
 * RootDatabaseCache is the only non-final field, so other code can reassign it at run time.
 */
public class URLString {
	
	/*	Client URL	*/
	public static final String WebURL = "";
	
	/*	RootPath	*/
	public static final String RootPath = Environment.getExternalStorageDirectory() + "/Featured Music Player";

	/*	Root Database Cache Path */
	public static String RootDatabaseCache = "";

	/*	Hidden Image Path	*/
	public static final String RootImagePathHide = Environment.getExternalStorageDirectory() + "/Featured Music Player/.Image";
	
	/*	Background Image	*/
	public static final String RootImageBG = Environment.getExternalStorageDirectory() + "/Featured Music Player/.Image/.bg.jpg";
	
	/*	Image Path	*/
	public static final String RootImagePath = Environment.getExternalStorageDirectory() + "/Featured Music Player/Image";
	
	/*	Temp Path	*/
	public static final String RootTemp = Environment.getExternalStorageDirectory() + "/Featured Music Player/.Temp";
}
