/*
 * Exposes the device OAID to JavaScript through a React Native bridge module, with two
 * promise-based methods that run the same steps. Each asks UMConfigure.getOaid for the identifier
 * and, in its callback, either resolves the promise with the value stripped of hyphens or rejects
 * it with a Throwable when the value is null or empty.
 */
package com.sysario.oiltogetherc.module.uuid;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UUIDModule extends ReactContextBaseJavaModule {

    /**
     * Held so each getOaid call receives the application context.
     */
    private ReactApplicationContext context;

    public UUIDModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        // React Native registers the module under this name, so JavaScript finds it as
        // NativeModules.UUIDModule.
        return "UUIDModule";
    }

    @ReactMethod
    public void getUUID(Promise promise) {

        // The promise settles later inside this callback, and getUUID itself returns before that.
        UMConfigure.getOaid(context, new OnGetOaidListener() {

            @Override
            public void onGetOaid(String oaid) {

                // TextUtils.isEmpty is true for both null and "", so either case leads to
                // rejection.
                if (!TextUtils.isEmpty(oaid)){
                    // Every hyphen is removed, so "ab-cd-12" resolves as "abcd12".
                    promise.resolve(oaid.replaceAll("-", ""));
                }else {
                    promise.reject(new Throwable("OAID 获取失败"));
                }

            }

        });

    }

    @ReactMethod
    public void getUUID4Analytics(Promise promise) {

        // Runs the same OAID lookup and hyphen stripping as getUUID.
        UMConfigure.getOaid(context, new OnGetOaidListener() {

            @Override
            public void onGetOaid(String oaid) {

                if (!TextUtils.isEmpty(oaid)){
                    promise.resolve(oaid.replaceAll("-", ""));
                }else {
                    promise.reject(new Throwable("OAID 获取失败"));
                }

            }

        });

    }


}
