/*
 * Converts nested Java maps and collections into org.json objects. toJsonArray and toJsonObject
 * call each other for every nested Map or Collection value, and null values become empty strings.
 */
package com.dalvetia.calendar.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static JSONArray toJsonArray(Collection listValue) {
		JSONArray array = new JSONArray();
		for (Iterator it = listValue.iterator(); it.hasNext();) {
			Object value = it.next();
			if (value == null)
				value = "";
			if (value instanceof Map) {
				array.put(toJsonObject((Map) value));
			} else if (value instanceof Collection) {
				array.put(toJsonArray((Collection) value));
			} else {
				array.put(value);
			}
		}
		return array;
	}

	public static JSONObject toJsonObject(Map mapValue) {
		JSONObject object = new JSONObject();
		for (Iterator it = mapValue.entrySet().iterator(); it.hasNext();) {
			Entry entry = (Entry) it.next();
			// Keys are cast to String, so a non-String key throws ClassCastException; a null key
			// is stored as "".
			String key = (String) entry.getKey();
			if (key == null)
				key = "";
			Object val = entry.getValue();
			if (val == null)
				val = "";
			// A JSONException from put is caught and ignored, so that one entry is left out while
			// the rest still convert.
			try {
				if (val instanceof Collection)
					object.put(key, toJsonArray((Collection) val));
				else if (val instanceof Map)
					object.put(key, toJsonObject((Map) val));
				else
					object.put(key, val);
			} catch (JSONException e) {
			}
		}
		return object;
	}

}
