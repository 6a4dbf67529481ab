package com.ic.json;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/** Turns a JSON array into a list of models with Gson; an empty list when the text is no JSON array. */
public class JsonConverter<T> {

    public ArrayList<T> toArrayList(String json, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonArray()) return list;
            Gson gson = new Gson();
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                list.add(gson.fromJson(item, type));
            }
        } catch (RuntimeException e) {
            list.clear();
        }
        return list;
    }
}
