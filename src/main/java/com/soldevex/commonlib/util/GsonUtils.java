/*
 * Wraps Gson and org.json to turn JSON text into objects or a key-sorted map, and objects back
 * into JSON text. Failures are logged or printed, and the methods return null, an empty string or
 * an empty map instead of throwing. Parsing sends List-typed values through ListDeserializer.
 */
package com.soldevex.commonlib.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * GSON工具类
 */
public class GsonUtils {

    public static <T> T fromJson(String value, Class<T> valueType) {
        T result = null;
        GsonBuilder gsonb = new GsonBuilder();
        // The adapter is registered for the raw List type, and a new Gson is built on every call.
        gsonb.registerTypeAdapter(List.class, new ListDeserializer());
        Gson gson = gsonb.create();
        try {
            result = gson.fromJson(value, valueType);
        } catch (Exception e) {
            LogUtils.logError("GsonUtil", "fromJson error " + e.toString());
        }
        return result;
    }

    public static String toJson(Object obj) {
        String result = "";
        // A null object returns the empty string without building a Gson.
        if (null != obj) {
            Gson gson = new GsonBuilder().create();
            try {
                result = gson.toJson(obj);
            } catch (Exception e) {
                LogUtils.logError("GsonUtil", "toJson error " + e.toString());
            }
        }
        return result;
    }

    public static TreeMap jsonToTreeMap(String json) {
        // TreeMap sorts keys in String order, so iteration is alphabetical whatever the order in
        // the JSON. A malformed string gives an empty map.
        TreeMap<String, Object> paramMap = new TreeMap<String, Object>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                paramMap.put(key, jsonObj.get(key));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return paramMap;
    }
}
