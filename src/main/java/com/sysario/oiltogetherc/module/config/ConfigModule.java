/*
 * Lets JavaScript change how the current activity's window reacts to the soft keyboard.
 * setWindowSoftInputMode parses a pipe-separated mode string into soft-input flags. fitInputHeight
 * and unfitInputHeight attach and detach an AndroidBug5497Workaround, whose handle is kept in a
 * field between the two calls. All window work is posted to the UI thread. Each promise resolves
 * true after that work runs, or false at once when no activity is current.
 */
package com.sysario.oiltogetherc.module.config;

import android.app.Activity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ConfigModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext context;
    /**
     * Set by fitInputHeight and cleared by unfitInputHeight, both on the UI thread; a later fit
     * call replaces the held reference.
     */
    private AndroidBug5497Workaround workaround;

    public ConfigModule(@Nullable ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.context = reactApplicationContext;
    }


    @ReactMethod
    public void setWindowSoftInputMode(String mode, Promise promise) {
        String[] paramsMode = mode.split("\\|");
        int windowSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        // Each token maps to one flag, and unknown tokens map to resize. The first token replaces
        // the default and later ones are ORed in, so "pan|hidden" gives ADJUST_PAN | STATE_HIDDEN.
        // The default survives only when split yields no tokens, as for "|". An empty string gives
        // one empty token and therefore resize.
        for (int i = 0; i < paramsMode.length; i++) {
            int sim ;
            switch (paramsMode[i]){
                case "resize":
                    sim = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                    break;
                case "pan":
                    sim = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
                    break;
                case "unspecified":
                    sim = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
                    break;
                case "hidden":
                    sim = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
                    break;
                case "always_hidden":
                    sim = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
                    break;
                default:
                    // 未知取值按resize处理
                    sim = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                    break;
            }

            if(i == 0){
                windowSoftInputMode = sim;
            } else {
                windowSoftInputMode = windowSoftInputMode | sim;
            }
        }

        Activity currentActivity = context.getCurrentActivity();
        if(currentActivity != null){
            // The value is copied into an effectively final local so the Runnable can capture it.
            int finalWindowSoftInputMode = windowSoftInputMode;
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentActivity.getWindow().setSoftInputMode(finalWindowSoftInputMode);
                    currentActivity.getWindow().getDecorView().requestLayout();
                    promise.resolve(true);
                }
            });
        } else {
            promise.resolve(false);
        }

    }

    @ReactMethod
    public void fitInputHeight(Promise promise) {
        Activity currentActivity = context.getCurrentActivity();
        if(currentActivity != null){
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    workaround = AndroidBug5497Workaround.assistActivity(currentActivity);
                    promise.resolve(true);
                }
            });
        } else {
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void unfitInputHeight(Promise promise) {
        Activity currentActivity = context.getCurrentActivity();
        if(currentActivity != null){
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check makes unfit a no-op when fit was never called or has already
                    // been undone.
                    if(workaround != null){
                        workaround.unAssistActivity();
                        workaround = null;
                    }
                    promise.resolve(true);
                }
            });
        } else {
            promise.resolve(false);
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "ConfigModule";
    }
}
