/* Stand-in for npm react-native-wechat's package (it needs React Native's real bridge and Fresco). */
package com.theweflex.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.*;

import java.util.*;

public class WeChatPackage implements ReactPackage {
    @Override
    public List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new WeChatModule(reactContext));
    }
}
