/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

import java.util.*;

public class V2TIMGroupMemberFullInfo {
    public static final int V2TIM_GROUP_MEMBER_ROLE_MEMBER = 200;
    public static final int V2TIM_GROUP_MEMBER_ROLE_ADMIN = 300;
    public static final int V2TIM_GROUP_MEMBER_ROLE_OWNER = 400;
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0;
    public static final int V2TIM_GROUP_MEMBER_FILTER_OWNER = 1;
    public static final int V2TIM_GROUP_MEMBER_FILTER_ADMIN = 2;
    public static final int V2TIM_GROUP_MEMBER_FILTER_COMMON = 4;
    /** Public fields stand for the SDK's getters, for JSON. */
    public String userID;
    public String nameCard;
    public int role;
    public long joinTime;
    public long muteUntil;
    public Map<String, byte[]> customInfo = new HashMap<>();
    int receiveOpt;

    public V2TIMGroupMemberFullInfo() {
    }

    V2TIMGroupMemberFullInfo(String userID, int role) {
        this.userID = userID;
        this.role = role;
        joinTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Reads the nickname from this stub's shared user table at each call, whereas the Tencent SDK
     * returns the nickname stored with the member record.
     */
    public String getNickName() {
        return V2TIMManager.users.getOrDefault(userID, new V2TIMUserFullInfo()).nickName;
    }

    public String getFaceUrl() {
        return V2TIMManager.users.getOrDefault(userID, new V2TIMUserFullInfo()).faceUrl;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }

    public void setCustomInfo(Map<String, byte[]> customInfo) {
        this.customInfo = customInfo;
    }
}
