/* Stand-in for React Native's bridge; see README. */
package com.facebook.react;

import com.facebook.react.bridge.*;

import java.util.List;

public interface ReactPackage {
    List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext);
}
