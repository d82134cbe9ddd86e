/* Stand-in for the megLive face-detection SDK; see README. */
package com.csxbank.megLive;

public interface MegLiveListener {
    void onPreStart();

    void onPreFinish(String token, int code, String msg);

    void onDetectFinish(String token, int code, String msg, String data);
}
