/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

public class V2TIMSoundElem extends V2TIMElem {
    public final int duration;

    V2TIMSoundElem(int duration) {
        this.duration = duration;
    }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        V2TIMManager.download(uuid, path, callback);
    }
}
