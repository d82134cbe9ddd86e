/*
 * Gives React Native the app's own native modules, which MainApplication.getPackages returns next
 * to WeChatPackage. All eight modules are built with the same ReactApplicationContext that React
 * Native passes in.
 */
package com.sysario.oiltogetherc;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.sysario.oiltogetherc.alipay.AlipayModule;
import com.sysario.oiltogetherc.location.LocationModule;
import com.sysario.oiltogetherc.module.channel.ChannelModule;
import com.sysario.oiltogetherc.module.config.ConfigModule;
import com.sysario.oiltogetherc.module.face.FaceModule;
import com.sysario.oiltogetherc.module.im.ImModule;
import com.sysario.oiltogetherc.module.sdk.SDKInitModule;
import com.sysario.oiltogetherc.module.uuid.UUIDModule;

import java.util.Arrays;
import java.util.List;

public class OilTogetherPackage implements ReactPackage {

    @Override
    public List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds fresh module instances. Arrays.asList gives a fixed-size list, so
        // adding or removing a module means editing this call.
        return Arrays.asList(
                new AlipayModule(reactContext),
                new LocationModule(reactContext),
                new ChannelModule(reactContext),
                new ConfigModule(reactContext),
                new FaceModule(reactContext),
                new ImModule(reactContext),
                new SDKInitModule(reactContext),
                new UUIDModule(reactContext));
    }
}
