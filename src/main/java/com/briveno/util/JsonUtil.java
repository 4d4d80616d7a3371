/*
 * Wraps one shared Gson instance for converting objects to and from JSON strings, typed lists and
 * lists of maps, and adds a reflection-based object-to-map helper. The static block creates the
 * instance when the class loads, and getGson recreates it only if the field is null. The null
 * checks in the other methods guard only that field.
 */
package com.briveno.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil {

	private static Gson gson = null;
	static {
		if (gson == null) {
			gson = new Gson();
		}
	}

	private JsonUtil() {
	}

	public static Gson getGson(){
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

	/**
	 * 转成json
	 * @param object
	 * @return
	 */
	public static String toJson(Object object) {
		String gsonString = "";
		if (gson != null) {
			gsonString = gson.toJson(object);
		}
		return gsonString;
	}

	/**
	 * 转成bean
	 * @param gsonString
	 * @param cls
	 * @return
	 */
	public static <T> T fromJson(String gsonString, Class<T> cls) {
		T t = null;
		if (gson != null) {
			t = gson.fromJson(gsonString, cls);
		}
		return t;
	}

	/**
	 * 转成list
	 * @param gsonString
	 * @param cls
	 * @return
	 */
	public static <T> List<T> fromJsonList(String gsonString, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		try {
			// Input must be a JSON array. If it is malformed or not an array, the error is logged
			// and the list holds only the elements converted before the failure.
			JsonArray arry = new JsonParser().parse(gsonString)
					.getAsJsonArray();
			for (JsonElement jsonElement : arry) {
				if (gson != null) {
					list.add(gson.fromJson(jsonElement, cls));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 转成list中有map的
	 *
	 * @param gsonString
	 * @return
	 */
	public static <T> List<Map<String, T>> fromJsonToMapList(String gsonString) {
		List<Map<String, T>> list = null;
		if (gson != null) {
			// T is erased at runtime, so the map values come back as Gson's default types, such as
			// Double for numbers, rather than as T.
			list = gson.fromJson(gsonString,
					new TypeToken<List<Map<String, T>>>() {
					}.getType());
		}
		return list;
	}


	public static Map<String, Object> toMap(Object object) throws IllegalAccessException {
		if (object == null) {
			return null;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		// Only fields declared on the object's own class are read, static ones included and
		// inherited ones excluded. setAccessible opens private fields, and null values are kept.
		Field[] declaredFields = object.getClass().getDeclaredFields();
		for (Field field : declaredFields) {
			field.setAccessible(true);
			map.put(field.getName(), field.get(object));
		}
		return map;
	}
}
