/* Stand-in for the megLive face-detection SDK; see README. */
package com.csxbank.megLive;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Passes every face with a name and ID number; no camera is opened. */
public class FaceUtils {
    public static final int SUCCESS = 1000;
    public static final int INVALID_ARGUMENT = 1001;
    private static FaceUtils instance;

    public static synchronized FaceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FaceUtils();
        }
        return instance;
    }

    public void setManifestPackage(String manifestPackage) {
    }

    public void setVerticalDetectionType(int type) {
    }

    public void openFaceDetect(boolean isRelease, String name, String idCardNo, MegLiveListener listener) {
        listener.onPreStart();
        String token = UUID.nameUUIDFromBytes((name + idCardNo).getBytes(StandardCharsets.UTF_8)).toString();
        if (name == null || name.isEmpty() || idCardNo == null || idCardNo.isEmpty()) {
            listener.onPreFinish(token, INVALID_ARGUMENT, "name or idCardNo is empty");
            listener.onDetectFinish(token, INVALID_ARGUMENT, "name or idCardNo is empty", null);
            return;
        }
        listener.onPreFinish(token, SUCCESS, "SUCCESS");
        listener.onDetectFinish(token, SUCCESS, "SUCCESS", (isRelease ? "release:" : "test:") + name + ":" + idCardNo);
    }
}
