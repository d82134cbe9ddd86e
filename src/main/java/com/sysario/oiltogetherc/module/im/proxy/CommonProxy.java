/*
 * Passes JS calls for IM setup, login and the logged-in user's profile to the V2TIMManager
 * singleton, and settles the given Promise for each. Synchronous SDK calls resolve their return
 * value at once. Asynchronous ones hand the promise to a PromiseCallback, which resolves true for
 * a success without a value, resolves JSON text for objects, and rejects with the SDK's error code
 * as text.
 */
package com.sysario.oiltogetherc.module.im.proxy;

import static com.sysario.oiltogetherc.module.im.proxy.PromiseCallback.strings;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.*;
import com.tencent.imsdk.v2.*;

public class CommonProxy {
    private final ReactApplicationContext context;
    private final V2TIMManager manager = V2TIMManager.getInstance();

    public CommonProxy(ReactApplicationContext context) {
        this.context = context;
    }

    /** log is the SDK's log level: 0 none, 3 debug, 4 info, 5 warnings, 6 errors. */
    public void initSDK(int SDKAppID, int log, Promise promise) {
        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(log);
        // The boolean that initSDK returns is resolved as it is, so a failed init resolves false
        // rather than rejecting.
        promise.resolve(manager.initSDK(context, SDKAppID, config));
    }

    public void unInitSDK(Promise promise) {
        manager.unInitSDK();
        // Resolves true unconditionally, because unInitSDK returns nothing to check.
        promise.resolve(true);
    }

    public void getVersion(Promise promise) {
        promise.resolve(manager.getVersion());
    }

    public void getServerTime(Promise promise) {
        promise.resolve(manager.getServerTime());
    }

    public void login(String userID, String userSig, Promise promise) {
        manager.login(userID, userSig, new PromiseCallback<>(promise));
    }

    public void logout(Promise promise) {
        manager.logout(new PromiseCallback<>(promise));
    }

    public void getLoginStatus(Promise promise) {
        promise.resolve(manager.getLoginStatus());
    }

    public void getLoginUser(Promise promise) {
        promise.resolve(manager.getLoginUser());
    }

    /** The badge count, reported as the app goes to the background. */
    public void setUnreadCount(int unreadCount, Promise promise) {
        V2TIMManager.getOfflinePushManager().doBackground(unreadCount, new PromiseCallback<>(promise));
    }

    public void getUsersInfo(ReadableArray userIDList, Promise promise) {
        manager.getUsersInfo(strings(userIDList), new PromiseCallback<>(promise));
    }

    public void setUserInfo(ReadableMap message, Promise promise) {
        // The JS map goes through fastjson into V2TIMUserFullInfo, so its keys must match that
        // class's property names to take effect.
        manager.setSelfInfo(new JSONObject(message.toHashMap()).toJavaObject(V2TIMUserFullInfo.class), new PromiseCallback<>(promise));
    }
}
