/*
 * Maps JS group calls onto the SDK's group manager. ReadableMap and ReadableArray arguments are
 * turned into SDK types, and each promise settles through PromiseCallback. Group maps and member
 * lists become SDK objects through a fastjson round trip, so their keys must match the SDK
 * classes' property names. Member results come back as GroupMemberFullInfoFake lists made the same
 * way, in reverse. Joining and quitting use V2TIMManager itself rather than the group manager.
 */
package com.sysario.oiltogetherc.module.im.proxy;

import static com.sysario.oiltogetherc.module.im.proxy.PromiseCallback.strings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.*;
import com.sysario.oiltogetherc.bean.GroupMemberFullInfoFake;
import com.tencent.imsdk.v2.*;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupProxy {
    private final V2TIMGroupManager manager = V2TIMManager.getGroupManager();

    /**
     * The context is not kept, because the manager comes from the SDK singleton.
     */
    public GroupProxy(ReactApplicationContext context) {
    }

    public void getJoinedGroupList(Promise promise) {
        manager.getJoinedGroupList(new PromiseCallback<>(promise));
    }

    /**
     * filter: 0 all, 1 the owner, 2 admins, 4 common members; offset is the nextSeq of the page
     * before, 0 for the first.
     */
    public void getGroupMemberList(String groupId, int filter, int offset, Promise promise) {
        // Resolves an object holding nextSeq and memberInfoList. PromiseCallback sends it as JSON
        // text because it is not a plain value. To get the next page, pass the returned nextSeq as
        // the next offset, starting from 0.
        manager.getGroupMemberList(groupId, filter, offset, new PromiseCallback<V2TIMGroupMemberInfoResult>(promise, result -> {
            JSONObject page = new JSONObject();
            page.put("nextSeq", result.getNextSeq());
            page.put("memberInfoList", toFakes(result.getMemberInfoList()));
            return page;
        }));
    }

    public void inviteUserToGroup(String groupId, ReadableArray userList, Promise promise) {
        manager.inviteUserToGroup(groupId, strings(userList), new PromiseCallback<>(promise));
    }

    public void kickGroupMember(String groupId, ReadableArray memberList, String reason, Promise promise) {
        manager.kickGroupMember(groupId, strings(memberList), reason, new PromiseCallback<>(promise));
    }

    public void joinGroup(String groupId, String message, Promise promise) {
        V2TIMManager.getInstance().joinGroup(groupId, message, new PromiseCallback<>(promise));
    }

    public void quitGroup(String groupId, Promise promise) {
        V2TIMManager.getInstance().quitGroup(groupId, new PromiseCallback<>(promise));
    }

    public void transferGroupOwner(String groupId, String userID, Promise promise) {
        manager.transferGroupOwner(groupId, userID, new PromiseCallback<>(promise));
    }

    public void createGroup(String groupType, String groupName, String faceUrl, Promise promise) {
        // Builds the same map shape that createGroup2 takes, from three strings, and passes null
        // as the list of first members.
        manager.createGroup(toGroupInfo(new JSONObject().fluentPut("groupType", groupType).fluentPut("groupName", groupName)
                .fluentPut("faceUrl", faceUrl)), null, new PromiseCallback<>(promise));
    }

    /**
     * paramsGroupInfo holds the group's fields (groupType, groupID, groupName, faceUrl,
     * introduction, notification); paramsList its first members, each a userID and a role.
     */
    public void createGroup2(ReadableMap paramsGroupInfo, ReadableArray paramsList, Promise promise) {
        // Each element of paramsList is mapped to V2TIMCreateGroupMemberInfo by property name, so
        // its keys must be userID and role as named in that class.
        manager.createGroup(toGroupInfo(paramsGroupInfo.toHashMap()),
                new JSONArray(paramsList.toArrayList()).toJavaList(V2TIMCreateGroupMemberInfo.class),
                new PromiseCallback<>(promise));
    }

    public void getGroupsInfo(ReadableArray groupIdList, Promise promise) {
        manager.getGroupsInfo(strings(groupIdList), new PromiseCallback<>(promise));
    }

    public void setGroupInfo(ReadableMap groupInfo, Promise promise) {
        // The map is converted the same way as in createGroup2, so keys that match no
        // V2TIMGroupInfo property have no effect.
        manager.setGroupInfo(toGroupInfo(groupInfo.toHashMap()), new PromiseCallback<>(promise));
    }

    public void initGroupAttributes(String groupID, ReadableMap attributes, Promise promise) {
        // Values are made text by toAttributes, so a JS number 3 arrives as "3.0", because React
        // Native hands numbers over as doubles.
        manager.initGroupAttributes(groupID, toAttributes(attributes), new PromiseCallback<>(promise));
    }

    public void setGroupAttributes(String groupID, ReadableMap attributes, Promise promise) {
        manager.setGroupAttributes(groupID, toAttributes(attributes), new PromiseCallback<>(promise));
    }

    public void deleteGroupAttributes(String groupID, ReadableArray keys, Promise promise) {
        // Keys are copied to a List<String> through fastjson, in the order JS gave them.
        manager.deleteGroupAttributes(groupID, strings(keys), new PromiseCallback<>(promise));
    }

    public void getGroupAttributes(String groupID, ReadableArray keys, Promise promise) {
        manager.getGroupAttributes(groupID, strings(keys), new PromiseCallback<>(promise));
    }

    public void getGroupOnlineMemberCount(String groupID, Promise promise) {
        manager.getGroupOnlineMemberCount(groupID, new PromiseCallback<>(promise));
    }

    public void getGroupMembersInfo(String groupID, ReadableArray memberList, Promise promise) {
        // Found members are converted to GroupMemberFullInfoFake, so JS gets the same member shape
        // as in getGroupMemberList's memberInfoList.
        manager.getGroupMembersInfo(groupID, strings(memberList), new PromiseCallback<>(promise, GroupProxy::toFakes));
    }

    /** MemberInfo: the member's userID, and the nameCard and customInfo (text values) to set. */
    public void setGroupMemberInfo(String groupID, ReadableMap MemberInfo, Promise promise) {
        V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
        info.setUserID(MemberInfo.getString("userID"));
        info.setNameCard(MemberInfo.getString("nameCard"));
        Map<String, byte[]> customInfo = new HashMap<>();
        // Without a customInfo key the member is sent an empty custom map.
        if (MemberInfo.hasKey("customInfo")) {
            // Each value becomes the UTF-8 bytes of its String.valueOf text. For example, a number
            // 5 is stored as the bytes of "5.0", and a null value as "null".
            MemberInfo.getMap("customInfo").toHashMap()
                    .forEach((key, value) -> customInfo.put(key, String.valueOf(value).getBytes(StandardCharsets.UTF_8)));
        }
        info.setCustomInfo(customInfo);
        manager.setGroupMemberInfo(groupID, info, new PromiseCallback<>(promise));
    }

    /** type is how long the member stays muted, in seconds; 0 lifts it. */
    public void muteGroupMember(String groupID, String userID, int type, Promise promise) {
        manager.muteGroupMember(groupID, userID, type, new PromiseCallback<>(promise));
    }

    /** role: 200 member, 300 admin, 400 owner. */
    public void setGroupMemberRole(String groupID, String userID, int role, Promise promise) {
        manager.setGroupMemberRole(groupID, userID, role, new PromiseCallback<>(promise));
    }

    private static V2TIMGroupInfo toGroupInfo(Map<String, Object> fields) {
        return new JSONObject(fields).toJavaObject(V2TIMGroupInfo.class);
    }

    private static HashMap<String, String> toAttributes(ReadableMap attributes) {
        HashMap<String, String> values = new HashMap<>();
        // String.valueOf turns a null value into the text "null" and a number into its double
        // form, such as 2 into "2.0".
        attributes.toHashMap().forEach((key, value) -> values.put(key, String.valueOf(value)));
        return values;
    }

    private static List<GroupMemberFullInfoFake> toFakes(List<V2TIMGroupMemberFullInfo> members) {
        // Serialises the SDK members and parses them into GroupMemberFullInfoFake, so only fields
        // with matching names survive.
        return JSON.parseArray(JSON.toJSONString(members), GroupMemberFullInfoFake.class);
    }
}
