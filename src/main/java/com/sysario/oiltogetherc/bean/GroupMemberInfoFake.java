/*
 * Plain public fields that a group member's data is copied into.
 */
package com.sysario.oiltogetherc.bean;

/** What V2TIMGroupMemberInfo holds. */
public class GroupMemberInfoFake {
    public String userID;
    public String nickName;
    public String nameCard;
    public String faceUrl;
}
