/* Stand-in for react-native-wechat; see README. */
package com.theweflex.react;

import android.content.Intent;

import com.facebook.react.bridge.*;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.opensdk.modelbase.*;
import com.tencent.mm.opensdk.openapi.*;

import java.util.*;

/** Hands WeChat's intents to the SDK and each response to JS as a "WeChat_Resp" event. */
public class WeChatModule extends ReactContextBaseJavaModule implements IWXAPIEventHandler {
    private static final List<WeChatModule> modules = new ArrayList<>();
    private final IWXAPI api;

    public WeChatModule(ReactApplicationContext reactContext) {
        super(reactContext);
        api = WXAPIFactory.createWXAPI(reactContext, null, true);
        modules.add(this);
    }

    public static void handleIntent(Intent intent) {
        for (WeChatModule module : modules) {
            module.api.handleIntent(intent, module);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode, errStr and the numeric type go to JS here; react-native-wechat also sends
        // openId and transaction, plus the auth code for login replies.
        WritableMap map = Arguments.createMap();
        map.putInt("errCode", resp.errCode);
        map.putString("errStr", resp.errStr);
        map.putInt("type", resp.getType());
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("WeChat_Resp", map);
    }

    @Override
    public String getName() {
        return "RCTWeChat";
    }
}
