/*
 * Parses JSON text into plain maps one level deep. getMapObj and getListMap both go through toMap,
 * which keeps scalar values as org.json returns them and turns nested objects and arrays back into
 * their JSON text. A nested field can therefore be parsed by passing it back in, as LoginActivity
 * does with the status and backinfo fields.
 */
package com.misanix.dpush.common.parser.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON 解析：嵌套的对象和数组以其JSON文本返回
 */
public class JsonUtils {

    public static Map<String, String> getMapStr(String json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : getMapObj(json).entrySet()) {
            // String.valueOf turns numbers into their text and JSONObject.NULL into "null", so a
            // value of 200 becomes "200".
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    public static Map<String, Object> getMapObj(String json) throws JSONException {
        return toMap(new JSONObject(json));
    }

    public static List<Map<String, Object>> getListMap(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws JSONException when an element is not an object, so an array
            // like [1,2] fails as a whole.
            list.add(toMap(array.getJSONObject(i)));
        }
        return list;
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            map.put(key, value instanceof JSONObject || value instanceof JSONArray ? value.toString() : value);
        }
        return map;
    }
}
