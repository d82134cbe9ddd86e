/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

public class V2TIMCustomElem extends V2TIMElem {
    public final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }
}
