/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

import java.util.*;

/** Once uploaded, the original, thumbnail and large images all stand for the one stored file. */
public class V2TIMImageElem extends V2TIMElem {
    public static final int V2TIM_IMAGE_TYPE_ORIGIN = 0;
    public static final int V2TIM_IMAGE_TYPE_LARGE = 2;

    public List<V2TIMImage> getImageList() {
        List<V2TIMImage> list = new ArrayList<>();
        for (int type = V2TIM_IMAGE_TYPE_ORIGIN; uuid != null && type <= V2TIM_IMAGE_TYPE_LARGE; type++) {
            list.add(new V2TIMImage(type));
        }
        return list;
    }

    public class V2TIMImage {
        private final int type;

        V2TIMImage(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public String getUUID() {
            return uuid + "_" + type;
        }

        public String getUrl() {
            return V2TIMManager.url(uuid);
        }

        public void downloadImage(String path, V2TIMDownloadCallback callback) {
            V2TIMManager.download(uuid, path, callback);
        }
    }
}
