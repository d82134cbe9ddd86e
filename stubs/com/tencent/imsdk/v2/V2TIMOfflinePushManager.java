/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        V2TIMManager.run(callback, () -> {
            V2TIMManager.user();
            V2TIMManager.badge = unreadCount;
        });
    }
}
