/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

public class V2TIMFileElem extends V2TIMElem {
    public final String fileName;

    V2TIMFileElem(String fileName) {
        this.fileName = fileName;
    }
}
