/* Stand-in for React Native's bridge (the host that loads these modules; its JNI can't run on the JVM). */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(Throwable throwable);
}
