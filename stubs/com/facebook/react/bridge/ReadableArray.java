/* Stand-in for React Native's bridge; see README. */
package com.facebook.react.bridge;

import java.util.ArrayList;

public class ReadableArray extends ArrayList<Object> {
    public String getString(int index) {
        return (String) get(index);
    }

    public ReadableMap getMap(int index) {
        return (ReadableMap) get(index);
    }

    public ArrayList<Object> toArrayList() {
        return this;
    }
}
