/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
	/** A JSON array of beans; null or blank input gives an empty list. */
	public static <T> List<T> jsonToList(String json, Class<T> clazz) {
		if (json == null || json.trim().length() == 0) {
			return new ArrayList<T>();
		}
		List<T> list = new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
		return list == null ? new ArrayList<T>() : list;
	}
}
