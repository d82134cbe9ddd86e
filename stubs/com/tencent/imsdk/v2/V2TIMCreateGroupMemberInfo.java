/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

public class V2TIMCreateGroupMemberInfo {
    public String userID;
    public int role = V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER;
}
