/* Stand-in for React Native's bridge (the host that loads these modules; its JNI can't run on the JVM). */
package com.facebook.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.List;

public interface ReactPackage {
    List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext);
}
