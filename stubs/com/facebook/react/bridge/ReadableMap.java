/* Stand-in for React Native's bridge; see README. */
package com.facebook.react.bridge;

import java.util.HashMap;

public class ReadableMap extends HashMap<String, Object> {
    public boolean hasKey(String name) {
        return containsKey(name);
    }

    public String getString(String name) {
        return (String) get(name);
    }

    public boolean getBoolean(String name) {
        return (Boolean) get(name);
    }

    public int getInt(String name) {
        return ((Number) get(name)).intValue();
    }

    public ReadableMap getMap(String name) {
        return (ReadableMap) get(name);
    }

    /**
     * Gives this map itself; React Native's toHashMap builds a new copy.
     */
    public HashMap<String, Object> toHashMap() {
        return this;
    }
}
