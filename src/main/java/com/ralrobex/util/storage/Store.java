package com.ralrobex.util.storage;

import com.google.gson.Gson;

/**
 * Turns objects into the JSON text that is kept in preferences.
 */
public class Store {

    private final Gson gson = new Gson();

    public String serialize(Object value, Class<?> type) {
        return gson.toJson(value, type);
    }
}
