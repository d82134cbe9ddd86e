/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

public class V2TIMVideoElem extends V2TIMElem {
    public final int duration;
    private final V2TIMElem snapshot = new V2TIMElem();

    V2TIMVideoElem(String snapshotPath, int duration) {
        snapshot.path = snapshotPath;
        this.duration = duration;
    }

    @Override
    void upload() {
        super.upload();
        snapshot.upload();
    }

    public String getVideoUUID() {
        return uuid;
    }

    public String getSnapshotUUID() {
        return snapshot.uuid;
    }

    public void getVideoUrl(V2TIMValueCallback<String> callback) {
        getUrl(callback);
    }

    public void downloadVideo(String path, V2TIMDownloadCallback callback) {
        V2TIMManager.download(uuid, path, callback);
    }

    public void downloadSnapshot(String path, V2TIMDownloadCallback callback) {
        V2TIMManager.download(snapshot.uuid, path, callback);
    }
}
