/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

public class V2TIMTextElem extends V2TIMElem {
    public final String text;

    V2TIMTextElem(String text) {
        this.text = text;
    }
}
