/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

public interface V2TIMDownloadCallback extends V2TIMCallback {
}
