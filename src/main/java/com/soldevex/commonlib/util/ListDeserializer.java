/*
 * Rewrites a JSON array as text before Gson parses it into the requested list type, removing
 * literal null entries.
 */
package com.soldevex.commonlib.util;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

public class ListDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return deserializeList(json, typeOfT, context);
    }

    public List<?> deserializeList(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        String temp = json.toString();
        // Removes every ",null" occurrence, so [1,null,2] becomes [1,2].
        if (temp.contains(",null")) {
            temp = temp.replaceAll(",null", "");
        }

        if (temp.contains("[null")) {
            // A leading null has no comma before it, so "[null," becomes "[". After the first
            // pass, [null,null,3] has become [null,3], and this pass then gives [3].
            temp = temp.replaceAll("\\[null,", "\\[");
        }

        // A plain Gson without this adapter parses the cleaned text, so the call does not enter
        // this deserializer again.
        Gson gson = new Gson();
        List<?> list = gson.fromJson(temp, typeOfT);

        return list;
    }
}
