/*
 * Wraps JsonPath reads so that a missing or invalid path yields null instead of an exception.
 */
package com.velnono.core.helper;

import com.jayway.jsonpath.InvalidPathException;
import com.jayway.jsonpath.JsonPath;

import net.minidev.json.JSONObject;

/**
 * JsonPath reads that give null instead of throwing when the path is missing.
 */
public class JsonPathExt {

    public static Object readOpt(JSONObject json, String jsonPath) {
        try {
            return JsonPath.read(json, jsonPath);
        } catch (InvalidPathException e) {
            return null;
        }
    }
}
