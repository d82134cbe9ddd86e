/*
 * Exposes instant-messaging operations to React Native JavaScript as a native module. Each
 * exported method receives its arguments as converted by the bridge, plus a Promise. It passes
 * both straight to one of four helper objects, grouped as common, message, conversation and group
 * calls. All four helpers are built once in the constructor from the same application context. No
 * method here resolves or rejects a promise itself; settling it is left to the helper it calls.
 */
package com.sysario.oiltogetherc.module.im;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.sysario.oiltogetherc.module.im.proxy.CommonProxy;
import com.sysario.oiltogetherc.module.im.proxy.ConversationProxy;
import com.sysario.oiltogetherc.module.im.proxy.GroupProxy;
import com.sysario.oiltogetherc.module.im.proxy.MessageProxy;
import com.sysario.oiltogetherc.utils.LogUtils;

/**
 * The four proxy fields are the only per-instance state. They are assigned in the constructor and
 * never reassigned in this class, so every exported method sees the same helpers for the module's
 * lifetime.
 */
public class ImModule extends ReactContextBaseJavaModule {

    private static final String TAG = ImModule.class.getSimpleName();

    // 公共相关方法
    private CommonProxy commonProxy;
    // 群组相关方法
    private GroupProxy groupProxy;
    // 消息相关方法
    private MessageProxy messageProxy;
    // 会话相关方法
    private ConversationProxy conversationProxy;


    /**
     * Builds all four proxies eagerly from the same context before any exported method can be
     * called. If one of their constructors throws, the module is not created at all.
     */
    public ImModule(ReactApplicationContext reactContext) {
        super(reactContext);
        groupProxy = new GroupProxy(reactContext);
        commonProxy = new CommonProxy(reactContext);
        messageProxy = new MessageProxy(reactContext);
        conversationProxy = new ConversationProxy(reactContext);
    }

    /**
     * Looks up the JS-side device event emitter through the React context. It is the channel
     * native code uses to push named events to JS listeners, as opposed to answering a single call
     * through a Promise.
     */
    private DeviceEventManagerModule.RCTDeviceEventEmitter getJsEmitter() {
        return this.getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
    }

    /**
     * Adds nothing to the base class setup, because the constructor has already built the proxies.
     */
    @Override
    public void initialize() {
        super.initialize();
    }

    /**
     * Only writes a debug log. It does not call unInitSDK or clear the proxies, so SDK teardown
     * happens only when JS calls unInitSDK.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        LogUtils.d("onCatalyst", "onCatalystInstanceDestroy");
    }


    /**
     * The null guard here is repeated in every exported method. When the proxy is missing, the
     * call returns without touching the promise, which would leave the JS promise pending. Since
     * the constructor assigns all four fields with new objects, the guard never trips in this
     * class.
     */
    @ReactMethod
    public void initSDK(int SDKAppID, int log, Promise promise) {
        if (commonProxy != null) commonProxy.initSDK(SDKAppID, log, promise);
    }

    @ReactMethod
    public void unInitSDK(Promise promise) {
        if (commonProxy != null) commonProxy.unInitSDK(promise);
    }

    @ReactMethod
    public void getVersion(Promise promise) {
        if (commonProxy != null) commonProxy.getVersion(promise);
    }

    @ReactMethod
    public void getServerTime(Promise promise) {
        if (commonProxy != null) commonProxy.getServerTime(promise);
    }

    /**
     * Both strings are forwarded unchanged, including null or empty values. Any checking of them
     * happens in CommonProxy.
     */
    @ReactMethod
    public void login(String userID, String userSig, Promise promise) {
        if (commonProxy != null) commonProxy.login(userID, userSig, promise);
    }

    @ReactMethod
    public void logout(Promise promise) {
        if (commonProxy != null) commonProxy.logout(promise);
    }

    @ReactMethod
    public void getLoginStatus(Promise promise) {
        if (commonProxy != null) commonProxy.getLoginStatus(promise);
    }

    @ReactMethod
    public void getLoginUser(Promise promise) {
        if (commonProxy != null) commonProxy.getLoginUser(promise);
    }

    @ReactMethod
    public void setUnreadCount(int unreadCount, Promise promise) {
        if (commonProxy != null) commonProxy.setUnreadCount(unreadCount, promise);
    }

    /**
     * The ReadableArray is handed on exactly as received from JS. Reading its elements and
     * checking their types is left to the proxy.
     */
    @ReactMethod
    public void getUsersInfo(ReadableArray userIDList, Promise promise) {
        if (commonProxy != null) commonProxy.getUsersInfo(userIDList, promise);
    }

    @ReactMethod
    public void setUserInfo(ReadableMap message, Promise promise) {
        if (commonProxy != null) commonProxy.setUserInfo(message, promise);
    }


    /**
     * options is passed on as a ReadableMap. Its keys are read by MessageProxy, not here, so
     * adding a field on the JS side needs no change in this class.
     */
    @ReactMethod
    public void sendMessage(ReadableMap options, Promise promise) {
        if (messageProxy != null) messageProxy.sendMessage(options, promise);
    }

    @ReactMethod
    public void revokeMessage(String messageID, Promise promise) {
        if (messageProxy != null) messageProxy.revokeMessage(messageID, promise);
    }

    @ReactMethod
    public void forwardMessage(ReadableMap options, Promise promise) {
        if (messageProxy != null) messageProxy.forwardMessage(options, promise);
    }

    /**
     * Not exported, as the bridge takes one method a name: JS calls the four-argument one below,
     * with a null lastMsgID for the newest messages.
     */
    public void getC2CHistoryMessageList(String userID, int count, Promise promise) {
        if (messageProxy != null) messageProxy.getC2CHistoryMessageList(userID, count, promise);
    }

    /**
     * Forwards to the proxy's four-argument method, passing lastMsgID and count through unchanged.
     * This is the only C2C history entry JS can reach.
     */
    @ReactMethod
    public void getC2CHistoryMessageList(String userID, int count, String lastMsgID, Promise promise) {
        if (messageProxy != null)
            messageProxy.getC2CHistoryMessageList(userID, count, lastMsgID, promise);
    }

    /**
     * Same pairing as the C2C history calls: this variant has no lastMsgID and is not exported.
     */
    public void getGroupHistoryMessageList(String groupID, int count, Promise promise) {
        if (messageProxy != null)
            messageProxy.getGroupHistoryMessageList(groupID, count, promise);
    }


    /**
     * Mirrors the C2C variant above. It goes to the proxy's four-argument group history method
     * with lastMsgID untouched.
     */
    @ReactMethod
    public void getGroupHistoryMessageList(String groupID, int count, String lastMsgID, Promise promise) {
        if (messageProxy != null)
            messageProxy.getGroupHistoryMessageList(groupID, count, lastMsgID, promise);
    }

    /**
     * type is forwarded as a plain int with no range check. The accepted values and their meaning
     * are set by MessageProxy.
     */
    @ReactMethod
    public void markMessagesAsRead(int type, String userID, Promise promise) {
        if (messageProxy != null) messageProxy.markMessagesAsRead(type, userID, promise);
    }

    @ReactMethod
    public void markAllMessageAsRead(Promise promise) {
        if (messageProxy != null) messageProxy.markAllMessageAsRead(promise);
    }

    @ReactMethod
    public void deleteMessageFromLocalStorage(String messageId, Promise promise) {
        if (messageProxy != null)
            messageProxy.deleteMessageFromLocalStorage(messageId, promise);
    }

    @ReactMethod
    public void deleteMessages(ReadableArray messageList, Promise promise) {
        if (messageProxy != null) messageProxy.deleteMessages(messageList, promise);
    }

    @ReactMethod
    public void findMessages(ReadableArray messageIDList, Promise promise) {
        if (messageProxy != null) messageProxy.findMessages(messageIDList, promise);
    }

    /**
     * chatType and dialogID are passed together with the message map in one proxy call. This class
     * does not check that they agree with each other.
     */
    @ReactMethod
    public void insertMessageToLocalStorage(int chatType, String dialogID, ReadableMap message, Promise promise) {
        if (messageProxy != null)
            messageProxy.insertMessageToLocalStorage(chatType, dialogID, message, promise);
    }

    @ReactMethod
    public void reSendMessage(String messageId, ReadableMap message, Promise promise) {
        if (messageProxy != null) messageProxy.reSendMessage(messageId, message, promise);
    }

    @ReactMethod
    public void getMessageFileUrl(String messageId, Promise promise) {
        if (messageProxy != null) messageProxy.getMessageFileUrl(messageId, promise);
    }

    /**
     * The whole ID list and the single statusOpt value go to the proxy in one call.
     */
    @ReactMethod
    public void setC2CReceiveMessageOpt(ReadableArray imUserIdList, int statusOpt, Promise promise) {
        if (messageProxy != null)
            messageProxy.setC2CReceiveMessageOpt(imUserIdList, statusOpt, promise);
    }

    @ReactMethod
    public void getC2CReceiveMessageOpt(ReadableArray imUserIdList, Promise promise) {
        if (messageProxy != null)
            messageProxy.getC2CReceiveMessageOpt(imUserIdList, promise);
    }

    @ReactMethod
    public void setGroupReceiveMessageOpt(String groupID, int type, Promise promise) {
        if (messageProxy != null)
            messageProxy.setGroupReceiveMessageOpt(groupID, type, promise);
    }


    @ReactMethod
    public void clearC2CHistoryMessage(String userId, Promise promise) {
        if (messageProxy != null) messageProxy.clearC2CHistoryMessage(userId, promise);
    }


    @ReactMethod
    public void clearGroupHistoryMessage(String groupId, Promise promise) {
        if (messageProxy != null) messageProxy.clearGroupHistoryMessage(groupId, promise);

    }


    /**
     * elemType and uploadType arrive as raw ints and are not validated here. An unexpected value
     * reaches MessageProxy as is.
     */
    @ReactMethod
    public void getFileLocalPath(String messageId, int elemType, int uploadType, Promise promise) {
        if (messageProxy != null)
            messageProxy.getFileLocalPath(messageId, elemType, uploadType, promise);

    }

    /**
     * cachePath comes from JS and is handed on unchanged. Unlike the other download calls, the
     * caller chooses the location here.
     */
    @ReactMethod
    public void downloadImage(String messageId, String cachePath, Promise promise) {
        if (messageProxy != null) messageProxy.downloadImage(messageId, cachePath, promise);

    }

    @ReactMethod
    public void downloadSound(String messageId, Promise promise) {
        if (messageProxy != null) messageProxy.downloadSound(messageId, promise);
    }

    @ReactMethod
    public void downloadVideo(String messageId, Promise promise) {
        if (messageProxy != null) messageProxy.downloadVideo(messageId, promise);
    }

    @ReactMethod
    public void downloadSnapshot(String messageId, Promise promise) {
        if (messageProxy != null) messageProxy.downloadSnapshot(messageId, promise);
    }


    /**
     * offset and count are forwarded without a bounds check. A zero or negative value reaches the
     * proxy as is.
     */
    @ReactMethod
    public void getConversationList(int offset, int count, Promise promise) {
        if (conversationProxy != null)
            conversationProxy.getConversationList(offset, count, promise);
    }


    @ReactMethod
    public void getConversation(String conversationId, Promise promise) {
        if (conversationProxy != null) conversationProxy.getConversation(conversationId, promise);

    }

    @ReactMethod
    public void deleteConversation(String conversationId, Promise promise) {
        if (conversationProxy != null)
            conversationProxy.deleteConversation(conversationId, promise);
    }

    @ReactMethod
    public void setConversationDraft(String conversationId, String draft, Promise promise) {
        if (conversationProxy != null)
            conversationProxy.setConversationDraft(conversationId, draft, promise);

    }

    /**
     * The boolean is forwarded as is, so one exported method covers both the pinned and unpinned
     * states.
     */
    @ReactMethod
    public void pinConversation(String conversationId, boolean isPinned, Promise promise) {
        if (conversationProxy != null)
            conversationProxy.pinConversation(conversationId, isPinned, promise);
    }

    @ReactMethod
    public void getTotalUnreadMessageCount(Promise promise) {
        if (conversationProxy != null) conversationProxy.getTotalUnreadMessageCount(promise);
    }


    @ReactMethod
    public void getJoinedGroupList(Promise promise) {
        if (groupProxy != null) groupProxy.getJoinedGroupList(promise);
    }

    /**
     * filter and offset are JS numbers that the bridge turns into int, so a fractional value such
     * as 2.7 arrives as 2.
     */
    @ReactMethod
    public void getGroupMemberList(String groupId, int filter, int offset, Promise promise) {
        if (groupProxy != null) groupProxy.getGroupMemberList(groupId, filter, offset, promise);
    }

    @ReactMethod
    public void inviteUserToGroup(String groupId, ReadableArray userList, Promise promise) {
        if (groupProxy != null) groupProxy.inviteUserToGroup(groupId, userList, promise);

    }

    /**
     * reason may be null when JS omits it. It is passed on without a check, as is the member
     * array.
     */
    @ReactMethod
    public void kickGroupMember(String groupId, ReadableArray memberList, String reason, Promise promise) {
        if (groupProxy != null) groupProxy.kickGroupMember(groupId, memberList, reason, promise);
    }

    @ReactMethod
    public void joinGroup(String groupId, String message, Promise promise) {
        if (groupProxy != null) groupProxy.joinGroup(groupId, message, promise);

    }

    @ReactMethod
    public void quitGroup(String groupId, Promise promise) {
        if (groupProxy != null) groupProxy.quitGroup(groupId, promise);
    }

    @ReactMethod
    public void transferGroupOwner(String groupId, String userID, Promise promise) {
        if (groupProxy != null) groupProxy.transferGroupOwner(groupId, userID, promise);
    }

    /**
     * This three-string form and createGroup2 below both reach GroupProxy. They differ only in how
     * the group fields are supplied: separate strings here, a map plus an array there.
     */
    @ReactMethod
    public void createGroup(String groupType, String groupName, String faceUrl, Promise promise) {
        if (groupProxy != null) groupProxy.createGroup(groupType, groupName, faceUrl, promise);

    }


    /**
     * The map-based variant has its own name because the bridge exports methods by name and cannot
     * tell two createGroup overloads apart.
     */
    @ReactMethod
    public void createGroup2(ReadableMap paramsGroupInfo, ReadableArray paramsList, Promise promise) {
        if (groupProxy != null) groupProxy.createGroup2(paramsGroupInfo, paramsList, promise);

    }

    @ReactMethod
    public void getGroupsInfo(ReadableArray groupIdList, Promise promise) {
        if (groupProxy != null) groupProxy.getGroupsInfo(groupIdList, promise);

    }


    @ReactMethod
    public void setGroupInfo(ReadableMap groupInfo, Promise promise) {
        if (groupProxy != null) groupProxy.setGroupInfo(groupInfo, promise);

    }

    /**
     * The four group attribute calls share one shape: a group ID plus either an attribute map or
     * an array of keys, forwarded unchanged.
     */
    @ReactMethod
    public void initGroupAttributes(String groupID, ReadableMap attributes, Promise promise) {
        if (groupProxy != null) groupProxy.initGroupAttributes(groupID, attributes, promise);

    }

    @ReactMethod
    public void setGroupAttributes(String groupID, ReadableMap attributes, Promise promise) {
        if (groupProxy != null) groupProxy.setGroupAttributes(groupID, attributes, promise);

    }

    @ReactMethod
    public void deleteGroupAttributes(String groupID, ReadableArray keys, Promise promise) {
        if (groupProxy != null) groupProxy.deleteGroupAttributes(groupID, keys, promise);

    }

    @ReactMethod
    public void getGroupAttributes(String groupID, ReadableArray keys, Promise promise) {
        if (groupProxy != null) groupProxy.getGroupAttributes(groupID, keys, promise);

    }


    @ReactMethod
    public void getGroupOnlineMemberCount(String groupID, Promise promise) {
        if (groupProxy != null) groupProxy.getGroupOnlineMemberCount(groupID, promise);

    }

    @ReactMethod
    public void getGroupMembersInfo(String groupID, ReadableArray memberList, Promise promise) {
        if (groupProxy != null) groupProxy.getGroupMembersInfo(groupID, memberList, promise);
    }

    /**
     * MemberInfo is only a parameter name, and the bridge matches arguments by position. Renaming
     * it changes nothing for JS callers.
     */
    @ReactMethod
    public void setGroupMemberInfo(String groupID, ReadableMap MemberInfo, Promise promise) {
        if (groupProxy != null) groupProxy.setGroupMemberInfo(groupID, MemberInfo, promise);
    }

    /**
     * type is a raw int from JS and is forwarded with no check. Its meaning is defined by
     * GroupProxy.
     */
    @ReactMethod
    public void muteGroupMember(String groupID, String userID, int type, Promise promise) {
        if (groupProxy != null) groupProxy.muteGroupMember(groupID, userID, type, promise);

    }


    @ReactMethod
    public void setGroupMemberRole(String groupID, String userID, int role, Promise promise) {
        if (groupProxy != null) groupProxy.setGroupMemberRole(groupID, userID, role, promise);

    }


    /**
     * JS reaches this module as NativeModules.ImApi. Changing this string breaks every JS caller,
     * while the Java class name has no effect on them.
     */
    @Override
    public String getName() {
        return "ImApi";
    }


}
