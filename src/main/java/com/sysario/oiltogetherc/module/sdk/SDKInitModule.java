/*
 * Exposes a React Native module that lets JavaScript start the Umeng SDK, plus a static helper
 * that collects device identifiers as a JSON string. The constructor keeps the bridge context, and
 * init later passes it to UMConfigure together with the channel read through ChannelUtils.
 */
package com.sysario.oiltogetherc.module.sdk;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.sysario.oiltogetherc.utils.ChannelUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import org.json.JSONObject;

public class SDKInitModule extends ReactContextBaseJavaModule {

    Context mContext = null;

    public SDKInitModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }
    @Override
    public String getName() {
        return "SDKInitModule";
    }

    @ReactMethod
    public void init() {
        UMConfigure.init(mContext,  "YOUR_UMENG_APP_KEY"
                , ChannelUtils.getConsoleChannel(mContext)
                , UMConfigure.DEVICE_TYPE_PHONE
                , "");

    }

    /**
     * Both identifiers are read before either is stored, so if either lookup throws, no key is
     * added and the result is "{}", the same as for a null context.
     */
    public static String getTestDeviceInfo(Context context) {
        JSONObject object = new JSONObject();

        if (context != null) {
            try {
                String deviceId = DeviceConfig.getDeviceIdForGeneral(context);
                String mac = DeviceConfig.getMac(context);

                object.put("device_id", deviceId);
                object.put("mac", mac);
            } catch(Exception e){
                e.printStackTrace();
            }
        }

        return object.toString();
    }

}
