/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

public class V2TIMElem {
    String path;
    String uuid;

    void upload() {
        if (path != null && uuid == null) {
            uuid = V2TIMManager.store(path);
        }
    }

    public String getUUID() {
        return uuid;
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        V2TIMManager.value(callback, () -> V2TIMManager.url(uuid));
    }
}
