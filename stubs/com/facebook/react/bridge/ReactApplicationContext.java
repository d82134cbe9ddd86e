/* Stand-in for React Native's bridge; see README. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.*;

/** The host sets the current activity and answers getJSModule with its JS side. */
public class ReactApplicationContext extends ContextWrapper {
    private Activity currentActivity;

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return null;
    }
}
