/* Stand-in for React Native's bridge; see README. */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
