package com.sysario.oiltogetherc;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.theweflex.react.WeChatPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application {

    /** The packages whose modules React Native loads for JS. */
    public List<ReactPackage> getPackages() {
        return Arrays.asList(new OilTogetherPackage(), new WeChatPackage());
    }
}
