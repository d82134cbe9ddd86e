/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

import static com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo.*;
import static com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult.*;
import static com.tencent.imsdk.v2.V2TIMManager.*;

import java.util.*;

public class V2TIMGroupManager {
    private static final int MEMBER_PAGE = 100;
    private static int created;

    /** The creator owns the group; without a group ID, one is made. */
    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList,
                            V2TIMValueCallback<String> callback) {
        value(callback, () -> {
            String owner = user();
            if (info.groupID == null || info.groupID.isEmpty()) {
                info.groupID = "@TGS#" + ++created;
            } else if (groups.containsKey(info.groupID)) {
                throw new Failure(10021, "group ID in use: " + info.groupID);
            }
            info.owner = owner;
            info.createTime = System.currentTimeMillis() / 1000;
            info.addMember(owner, V2TIM_GROUP_MEMBER_ROLE_OWNER);
            if (memberList != null) {
                memberList.forEach(m -> info.addMember(m.userID, m.role));
            }
            groups.put(info.groupID, info);
            return info.groupID;
        });
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        value(callback, () -> groups.values().stream().filter(g -> g.members.containsKey(user())).toList());
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        value(callback, () -> {
            user();
            return groupIDList.stream().map(groupID -> groups.containsKey(groupID) ? new V2TIMGroupInfoResult(0, "", groups.get(groupID))
                    : new V2TIMGroupInfoResult(10010, "group not found", null)).toList();
        });
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        run(callback, () -> {
            V2TIMGroupInfo group = group(info.groupID);
            group.groupName = info.groupName != null ? info.groupName : group.groupName;
            group.faceUrl = info.faceUrl != null ? info.faceUrl : group.faceUrl;
            group.introduction = info.introduction != null ? info.introduction : group.introduction;
            group.notification = info.notification != null ? info.notification : group.notification;
        });
    }

    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        run(callback, () -> {
            V2TIMGroupMemberFullInfo next = member(groupID, userID);
            // Only the caller's membership is checked here, not that the caller owns the group,
            // which the SDK's server requires.
            member(groupID, user()).role = V2TIM_GROUP_MEMBER_ROLE_MEMBER;
            next.role = V2TIM_GROUP_MEMBER_ROLE_OWNER;
            group(groupID).owner = userID;
        });
    }

    public void inviteUserToGroup(String groupID, List<String> userList,
                                  V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        value(callback, () -> {
            V2TIMGroupInfo group = group(groupID);
            return userList.stream().map(userID -> new V2TIMGroupMemberOperationResult(userID,
                    group.addMember(userID, V2TIM_GROUP_MEMBER_ROLE_MEMBER) ? OPERATION_RESULT_SUCC : OPERATION_RESULT_INVALID)).toList();
        });
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason,
                                V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        value(callback, () -> {
            V2TIMGroupInfo group = group(groupID);
            // Any logged-in user can remove members here, even one outside the group, while the
            // SDK allows only the owner or an admin.
            return memberList.stream().map(userID -> new V2TIMGroupMemberOperationResult(userID,
                    group.members.remove(userID) != null ? OPERATION_RESULT_SUCC : OPERATION_RESULT_FAIL)).toList();
        });
    }

    public void initGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        run(callback, () -> {
            group(groupID).attributes.clear();
            group(groupID).attributes.putAll(attributes);
        });
    }

    public void setGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        run(callback, () -> group(groupID).attributes.putAll(attributes));
    }

    public void deleteGroupAttributes(String groupID, List<String> keys, V2TIMCallback callback) {
        run(callback, () -> group(groupID).attributes.keySet().removeAll(keys));
    }

    public void getGroupAttributes(String groupID, List<String> keys, V2TIMValueCallback<Map<String, String>> callback) {
        value(callback, () -> {
            Map<String, String> attributes = new HashMap<>(group(groupID).attributes);
            if (keys != null && !keys.isEmpty()) {
                attributes.keySet().retainAll(keys);
            }
            return attributes;
        });
    }

    /** Only the user logged in here is online. */
    public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
        value(callback, () -> group(groupID).members.containsKey(user()) ? 1 : 0);
    }

    /** nextSeq is 0 once the last page is given. */
    public void getGroupMemberList(String groupID, int filter, long nextSeq,
                                   V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        value(callback, () -> {
            List<V2TIMGroupMemberFullInfo> members = group(groupID).members.values().stream().filter(m -> filter == V2TIM_GROUP_MEMBER_FILTER_ALL
                    || (filter & (m.role == V2TIM_GROUP_MEMBER_ROLE_OWNER ? V2TIM_GROUP_MEMBER_FILTER_OWNER
                    : m.role == V2TIM_GROUP_MEMBER_ROLE_ADMIN ? V2TIM_GROUP_MEMBER_FILTER_ADMIN : V2TIM_GROUP_MEMBER_FILTER_COMMON)) != 0).toList();
            int end = (int) Math.min(members.size(), nextSeq + MEMBER_PAGE);
            return new V2TIMGroupMemberInfoResult(end == members.size() ? 0 : end,
                    members.subList((int) Math.min(nextSeq, end), end));
        });
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList,
                                    V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        value(callback, () -> memberList.stream().map(userID -> member(groupID, userID)).toList());
    }

    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        run(callback, () -> {
            V2TIMGroupMemberFullInfo member = member(groupID, info.userID);
            member.nameCard = info.nameCard != null ? info.nameCard : member.nameCard;
            member.customInfo.putAll(info.customInfo);
        });
    }

    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        // No role is checked on the caller here; the SDK lets only the owner or an admin mute.
        run(callback, () -> member(groupID, userID).muteUntil = System.currentTimeMillis() / 1000 + seconds);
    }

    public void setGroupMemberRole(String groupID, String userID, int role, V2TIMCallback callback) {
        // Any role value, the owner role included, can be set by anyone logged in here, whereas
        // the SDK moves ownership only through transferGroupOwner.
        run(callback, () -> member(groupID, userID).role = role);
    }
}
