/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

import java.util.*;

public class V2TIMGroupInfo {
    public String groupID;
    public String groupType;
    public String groupName;
    public String faceUrl;
    public String introduction;
    public String notification;
    public String owner;
    public long createTime;
    final Map<String, V2TIMGroupMemberFullInfo> members = new LinkedHashMap<>();
    final HashMap<String, String> attributes = new HashMap<>();

    public int getMemberCount() {
        return members.size();
    }

    /** Whether the user was not a member yet. */
    boolean addMember(String userID, int role) {
        return members.putIfAbsent(userID, new V2TIMGroupMemberFullInfo(userID, role)) == null;
    }
}
