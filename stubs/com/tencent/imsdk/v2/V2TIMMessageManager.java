/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

import static com.tencent.imsdk.v2.V2TIMConversation.*;
import static com.tencent.imsdk.v2.V2TIMManager.*;
import static com.tencent.imsdk.v2.V2TIMMessage.*;

import java.io.File;
import java.util.*;

public class V2TIMMessageManager {
    private static int stored;

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(V2TIM_ELEM_TYPE_TEXT, new V2TIMTextElem(text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(V2TIM_ELEM_TYPE_CUSTOM, new V2TIMCustomElem(data));
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return media(V2TIM_ELEM_TYPE_IMAGE, new V2TIMImageElem(), imagePath);
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        return media(V2TIM_ELEM_TYPE_SOUND, new V2TIMSoundElem(duration), soundPath);
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        return new File(snapshotPath).isFile() ? media(V2TIM_ELEM_TYPE_VIDEO,
                new V2TIMVideoElem(snapshotPath, duration), videoFilePath) : null;
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        return media(V2TIM_ELEM_TYPE_FILE, new V2TIMFileElem(fileName), filePath);
    }

    /** A media message takes a local file that exists, else there is none. */
    private static V2TIMMessage media(int elemType, V2TIMElem elem, String path) {
        elem.path = path;
        return new File(path).isFile() ? new V2TIMMessage(elemType, elem) : null;
    }

    public V2TIMMessage createForwardMessage(V2TIMMessage message) {
        return new V2TIMMessage(message.getElemType(), message.elem);
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        message.offlinePushInfo = offlinePushInfo;
        // priority and onlineUserOnly are ignored here; in the SDK an online-only message is
        // neither kept in history nor pushed offline.
        value(callback, () -> {
            if (groupID != null && !groupID.isEmpty()) {
                member(groupID, user());
            } else if (receiver == null || receiver.isEmpty()) {
                throw new Failure(6017, "no receiver");
            }
            message.elem.upload();
            // Progress jumps straight to 100 here, whereas the SDK reports upload progress step by
            // step.
            callback.onProgress(100);
            store(message, receiver, groupID, user());
            message.status = V2TIM_MSG_STATUS_SEND_SUCC;
            return message;
        });
        return message.msgID;
    }

    private static void store(V2TIMMessage message, String userID, String groupID, String sender) {
        boolean group = groupID != null && !groupID.isEmpty();
        if (message.msgID == null) {
            message.msgID = "msg" + ++stored;
        }
        conversations.values().forEach(c -> c.messages.remove(message));
        message.sender = sender;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.userID = group ? null : userID;
        message.groupID = group ? groupID : null;
        message.isSelf = sender.equals(loginUser);
        message.isRead = message.isSelf;
        conversation(group ? V2TIM_GROUP : V2TIM_C2C, group ? groupID : userID)
                .messages.add(message);
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIM_C2C, userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg,
                                           V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIM_GROUP, groupID, count, lastMsg, callback);
    }

    /** Newest first, starting after lastMsg when one is given. */
    private static void history(int type, String id, int count, V2TIMMessage lastMsg,
                                V2TIMValueCallback<List<V2TIMMessage>> callback) {
        value(callback, () -> {
            List<V2TIMMessage> messages = conversation(type, id).messages;
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            List<V2TIMMessage> page = new ArrayList<>();
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
            return page;
        });
    }

    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        run(callback, () -> {
            user();
            // Only the local status changes here; the SDK also asks its server to withdraw the
            // message on the other side.
            msg.status = V2TIM_MSG_STATUS_LOCAL_REVOKED;
        });
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        run(callback, () -> markAsRead(conversation(V2TIM_C2C, userID).messages));
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        run(callback, () -> markAsRead(conversation(V2TIM_GROUP, groupID).messages));
    }

    public void markAllMessageAsRead(V2TIMCallback callback) {
        run(callback, () -> markAsRead(allMessages()));
    }

    private static void markAsRead(List<V2TIMMessage> messages) {
        messages.forEach(m -> m.isRead = true);
    }

    public void deleteMessageFromLocalStorage(V2TIMMessage msg, V2TIMCallback callback) {
        // This acts the same as deleteMessages here, whereas in the SDK it removes only the local
        // copy and deleteMessages also deletes the message on the server.
        deleteMessages(List.of(msg), callback);
    }

    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        run(callback, () -> conversations.values().forEach(c -> c.messages.removeAll(messages)));
    }

    public String insertC2CMessageToLocalStorage(V2TIMMessage msg, String userID, String sender,
                                                 V2TIMValueCallback<V2TIMMessage> callback) {
        return insert(msg, userID, null, sender, callback);
    }

    public String insertGroupMessageToLocalStorage(V2TIMMessage msg, String groupID, String sender,
                                                   V2TIMValueCallback<V2TIMMessage> callback) {
        return insert(msg, null, groupID, sender, callback);
    }

    private static String insert(V2TIMMessage msg, String userID, String groupID, String sender,
                                 V2TIMValueCallback<V2TIMMessage> callback) {
        value(callback, () -> {
            user();
            msg.elem.upload();
            store(msg, userID, groupID, sender);
            msg.status = V2TIM_MSG_STATUS_LOCAL_IMPORTED;
            return msg;
        });
        return msg.msgID;
    }

    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        value(callback, () -> allMessages().stream().filter(m -> messageIDList.contains(m.msgID)).toList());
    }

    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        run(callback, () -> {
            user();
            userIDList.forEach(userID -> c2cReceiveOpts.put(userID, opt));
        });
    }

    public void getC2CReceiveMessageOpt(List<String> userIDList,
                                        V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> callback) {
        value(callback, () -> {
            user();
            return userIDList.stream().map(userID -> new V2TIMReceiveMessageOptInfo(userID, c2cReceiveOpts.getOrDefault(userID, 0))).toList();
        });
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        run(callback, () -> member(groupID, user()).receiveOpt = opt);
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        run(callback, () -> conversation(V2TIM_C2C, userID).messages.clear());
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        run(callback, () -> conversation(V2TIM_GROUP, groupID).messages.clear());
    }
}
