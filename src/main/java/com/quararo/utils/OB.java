package com.quararo.utils;

import org.json.JSONObject;

public class OB {

	/**
	 * Returns {"ColumnName":...,"ColumnData":...} as a string, or "" if building it throws. A null
	 * argument leaves out its key. SetParameter produces identical output.
	 */
	public static String SetData(String ColumnName, String ColumnData) {

		// JSON Object
		JSONObject j = new JSONObject();

		// JSON String Result
		String Result = "";

		try {

			// Add Names and Data
			j.put("ColumnName", ColumnName);
			j.put("ColumnData", ColumnData);

			Result = j.toString();

		} catch (Exception e) {

		}

		return Result;
	}

	public static String SetParameter(String ColumnName, String ColumnData) {

		// JSON Object
		JSONObject j = new JSONObject();

		// JSON String Result
		String Result = "";

		try {

			// Add Names and Data
			j.put("ColumnName", ColumnName);
			j.put("ColumnData", ColumnData);

			Result = j.toString();

		} catch (Exception e) {

		}

		return Result;
	}

}
