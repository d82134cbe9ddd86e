/* Stand-in for react-native-wechat; see README. */
package com.theweflex.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.*;

import java.util.*;

/**
 * Unlike the library's class, defines no createViewManagers method.
 */
public class WeChatPackage implements ReactPackage {
    @Override
    public List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new WeChatModule(reactContext));
    }
}
