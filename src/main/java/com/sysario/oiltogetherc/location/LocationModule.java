/*
 * Exposes location helpers to the React Native JavaScript side: a promise that reports whether the
 * GPS provider is enabled, and two calls that open system settings screens on top of the current
 * activity. Both settings calls do nothing when no activity is in the foreground, and only the
 * app-details call wraps its launch in a catch.
 */
package com.sysario.oiltogetherc.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.sysario.oiltogetherc.utils.CrashUtils;

public class LocationModule extends ReactContextBaseJavaModule {

    private boolean isGameInited = false;
    private ReactApplicationContext context;

    public LocationModule(@Nullable ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.context = reactApplicationContext;

    }



    @NonNull
    @Override
    public String getName() {
        return "LocationModule";
    }

    @ReactMethod
    public String testMethod(String id, Callback callback) {

        return "test";
    }

    /**
     * 判断GPS是否开启，只检查GPS定位
     *
     * promise 返回 true 表示开启
     */
    @ReactMethod
    public void checkGpsOpen(Promise promise) {
        // Only the GPS provider's state is checked, so a device that has only network location
        // enabled still resolves false.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        promise.resolve(gps);
    }


    /**
     * 跳转到APP设置页面
     */
    @ReactMethod
    public void openAppSettings() {
        Activity activity = getCurrentActivity();
        // Settings screens are launched from the foreground activity. With none attached, the call
        // returns silently, and JavaScript gets no result either way because the method takes no
        // promise.
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package URI built from the activity's own package name selects this app's
            // details page.
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            CrashUtils.sumbitToServer(e);
        }
    }

    /**
     * 跳转到定位服务设置页面
     */
    @ReactMethod
    public void openGpsSettings() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }


}
