/* Stand-in for the com.csxbank.megLive face-detection SDK (camera and verification service; not served). */
package com.csxbank.megLive;

public interface MegLiveListener {
    void onPreStart();

    void onPreFinish(String token, int code, String msg);

    void onDetectFinish(String token, int code, String msg, String data);
}
