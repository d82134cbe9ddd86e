/*
 * Bridges React Native calls to the IM SDK's message manager. Each public method takes JS
 * arguments and a Promise, and hands that promise to a PromiseCallback so the SDK's success or
 * error settles it. createMessage builds messages from JS maps, and send attaches an offline-push
 * payload before sending. Methods that act on a stored message first resolve its ID through
 * withMessage, which rejects when nothing is found. withFile goes on from there: it picks a file
 * UUID and maps it to a path under the app's cache directory, which getFileLocalPath reports and
 * the download methods write to.
 */
package com.sysario.oiltogetherc.module.im.proxy;

import static com.sysario.oiltogetherc.module.im.proxy.PromiseCallback.strings;
import static com.tencent.imsdk.v2.V2TIMConversation.V2TIM_C2C;
import static com.tencent.imsdk.v2.V2TIMConversation.V2TIM_GROUP;
import static com.tencent.imsdk.v2.V2TIMMessage.*;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.*;
import com.sysario.oiltogetherc.bean.OfflineMessageBean;
import com.sysario.oiltogetherc.bean.OfflineMessageContainerBean;
import com.tencent.imsdk.v2.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class MessageProxy {
    private final ReactApplicationContext context;
    /**
     * Obtained once when the proxy is built; every SDK call below goes through this one manager.
     */
    private final V2TIMMessageManager manager = V2TIMManager.getMessageManager();

    public MessageProxy(ReactApplicationContext context) {
        this.context = context;
    }

    /**
     * A JS message map: elemType (1 text, 2 custom, 3 image, 4 sound, 5 video, 6 file) with its
     * text, data, or file's path (and duration, snapshotPath, fileName); null if none or no file.
     */
    private V2TIMMessage createMessage(ReadableMap map) {
        // Read before the switch, so text and custom maps simply carry a null path; only the
        // file-backed cases use it.
        String path = map.getString("path");
        switch (map.getInt("elemType")) {
            case V2TIM_ELEM_TYPE_TEXT:
                return manager.createTextMessage(map.getString("text"));
            case V2TIM_ELEM_TYPE_CUSTOM:
                return manager.createCustomMessage(map.getString("data").getBytes(StandardCharsets.UTF_8));
            case V2TIM_ELEM_TYPE_IMAGE:
                return manager.createImageMessage(path);
            case V2TIM_ELEM_TYPE_SOUND:
                return manager.createSoundMessage(path, map.getInt("duration"));
            case V2TIM_ELEM_TYPE_VIDEO:
                // The video type argument is the text after the path's last dot, e.g. "clip.mp4"
                // gives "mp4"; with no dot, lastIndexOf gives -1 and the whole path is used.
                return manager.createVideoMessage(path, path.substring(path.lastIndexOf('.') + 1),
                        map.getInt("duration"), map.getString("snapshotPath"));
            case V2TIM_ELEM_TYPE_FILE:
                return manager.createFileMessage(path, map.getString("fileName"));
            default:
                // An unknown elemType gives null, which send and insertMessageToLocalStorage turn
                // into an "invalid message" rejection.
                return null;
        }
    }

    /**
     * Sends to options' userID or groupID; the offline push shows offlinePushText and carries, as
     * ext, what reopens the chat.
     */
    private void send(V2TIMMessage message, ReadableMap options, Promise promise) {
        // Covers both an unknown elemType and an SDK create call that produced no message; ImTest
        // expects an image send with a missing file to be rejected this way.
        if (message == null) {
            promise.reject("-1", "invalid message");
            return;
        }
        String groupID = options.getString("groupID");
        OfflineMessageBean entity = new OfflineMessageBean();
        // An empty or absent groupID means a one-to-one chat, so the push's chatType is C2C;
        // otherwise it is group.
        entity.chatType = TextUtils.isEmpty(groupID) ? V2TIM_C2C : V2TIM_GROUP;
        entity.sender = V2TIMManager.getInstance().getLoginUser();
        entity.nickname = options.getString("nickName");
        entity.content = options.getString("offlinePushText");
        // Stamped with the SDK's server time rather than the device clock.
        entity.sendTime = V2TIMManager.getInstance().getServerTime();
        OfflineMessageContainerBean container = new OfflineMessageContainerBean();
        container.entity = entity;
        V2TIMOfflinePushInfo pushInfo = new V2TIMOfflinePushInfo();
        pushInfo.setDesc(entity.content);
        // The ext is the container serialised by fastjson and encoded as UTF-8; ImTest decodes it
        // back and reads entity's chatType, sender, nickname and content.
        pushInfo.setExt(JSON.toJSONString(container).getBytes(StandardCharsets.UTF_8));
        // Both userID and groupID are passed as read from options. The false argument is the SDK's
        // online-only flag, so the message is not limited to online receivers and the push info
        // applies.
        manager.sendMessage(message, options.getString("userID"), groupID, V2TIM_PRIORITY_DEFAULT, false, pushInfo,
                new PromiseCallback<>(promise));
    }

    /**
     * Resolves one ID to the SDK's message and passes it to action, which must then settle the
     * promise itself. Only onSuccess is overridden, so a failed lookup is left to
     * PromiseCallback's own handling. An empty result rejects with code -1.
     */
    private void withMessage(String messageID, Promise promise, Consumer<V2TIMMessage> action) {
        manager.findMessages(Collections.singletonList(messageID), new PromiseCallback<List<V2TIMMessage>>(promise) {
            @Override
            public void onSuccess(List<V2TIMMessage> found) {
                if (found.isEmpty()) {
                    promise.reject("-1", "message not found: " + messageID);
                } else {
                    // Only the first element of the result is used.
                    action.accept(found.get(0));
                }
            }
        });
    }

    /**
     * Hands on the message of elemType and the local path for its file that uploadType picks:
     * the image type, or for a video 0 the video and 1 the snapshot.
     */
    private void withFile(String messageID, int elemType, int uploadType, Promise promise,
                          BiConsumer<V2TIMMessage, String> action) {
        withMessage(messageID, promise, message -> {
            // Stays null for any element type without a file, which leads to rejection below.
            String uuid = null;
            int type = message.getElemType();
            if (type == V2TIM_ELEM_TYPE_IMAGE) {
                for (V2TIMImageElem.V2TIMImage image : message.getImageElem().getImageList()) {
                    // Keeps the UUID of the last image whose getType equals uploadType; if no
                    // image matches, uuid stays null.
                    uuid = image.getType() == uploadType ? image.getUUID() : uuid;
                }
            } else if (type == V2TIM_ELEM_TYPE_SOUND) {
                uuid = message.getSoundElem().getUUID();
            } else if (type == V2TIM_ELEM_TYPE_VIDEO) {
                // uploadType 0 selects the video's UUID, and any other value selects the
                // snapshot's UUID.
                uuid = uploadType == 0 ? message.getVideoElem().getVideoUUID() : message.getVideoElem().getSnapshotUUID();
            } else if (type == V2TIM_ELEM_TYPE_FILE) {
                uuid = message.getFileElem().getUUID();
            }
            // The type is checked after a UUID is picked. For example, asking for elemType 5 on an
            // image message rejects even though a UUID was found.
            if (type != elemType || uuid == null) {
                promise.reject("-1", "no such file in message " + messageID);
            } else {
                // The path is the cache directory joined with the UUID as file name, so one file
                // keeps one path between calls.
                action.accept(message, new File(context.getCacheDir(), uuid).getPath());
            }
        });
    }

    public void sendMessage(ReadableMap options, Promise promise) {
        // createMessage reads elemType and content from the same options map that send reads
        // recipients and push text from.
        send(createMessage(options), options, promise);
    }

    public void revokeMessage(String messageID, Promise promise) {
        // Revoking needs the message object, so the ID is resolved first.
        withMessage(messageID, promise, message -> manager.revokeMessage(message, new PromiseCallback<>(promise)));
    }

    public void forwardMessage(ReadableMap options, Promise promise) {
        // The SDK makes the forward copy, which is then sent to the userID or groupID in options
        // with the same offline-push payload as a fresh send.
        withMessage(options.getString("messageID"), promise,
                message -> send(manager.createForwardMessage(message), options, promise));
    }

    public void getC2CHistoryMessageList(String userID, int count, Promise promise) {
        // A null last message starts from the newest; ImTest expects msg3, then msg2, for a count
        // of 2.
        manager.getC2CHistoryMessageList(userID, count, null, new PromiseCallback<>(promise));
    }

    public void getC2CHistoryMessageList(String userID, int count, String lastMsgID, Promise promise) {
        // For a later page, the page starts after lastMsgID's message. That message must still be
        // findable, or the promise is rejected as not found.
        if (lastMsgID == null) {
            getC2CHistoryMessageList(userID, count, promise);
        } else {
            withMessage(lastMsgID, promise,
                    last -> manager.getC2CHistoryMessageList(userID, count, last, new PromiseCallback<>(promise)));
        }
    }

    public void getGroupHistoryMessageList(String groupID, int count, Promise promise) {
        manager.getGroupHistoryMessageList(groupID, count, null, new PromiseCallback<>(promise));
    }

    public void getGroupHistoryMessageList(String groupID, int count, String lastMsgID, Promise promise) {
        // Same paging as the C2C overload, keyed by group.
        if (lastMsgID == null) {
            getGroupHistoryMessageList(groupID, count, promise);
        } else {
            withMessage(lastMsgID, promise,
                    last -> manager.getGroupHistoryMessageList(groupID, count, last, new PromiseCallback<>(promise)));
        }
    }

    /** type is the conversation's: 1 C2C, where userID is the peer, or 2 group, where it is the group's ID. */
    public void markMessagesAsRead(int type, String userID, Promise promise) {
        if (type == V2TIM_C2C) {
            manager.markC2CMessageAsRead(userID, new PromiseCallback<>(promise));
        } else if (type == V2TIM_GROUP) {
            manager.markGroupMessageAsRead(userID, new PromiseCallback<>(promise));
        } else {
            // Any other type rejects without calling the SDK.
            promise.reject("-1", "unknown conversation type: " + type);
        }
    }

    public void markAllMessageAsRead(Promise promise) {
        manager.markAllMessageAsRead(new PromiseCallback<>(promise));
    }

    public void deleteMessageFromLocalStorage(String messageId, Promise promise) {
        withMessage(messageId, promise, message -> manager.deleteMessageFromLocalStorage(message, new PromiseCallback<>(promise)));
    }

    public void deleteMessages(ReadableArray messageList, Promise promise) {
        // Deletion needs message objects, so the IDs are looked up first, and whatever the lookup
        // returns is deleted in one call.
        manager.findMessages(strings(messageList), new PromiseCallback<List<V2TIMMessage>>(promise) {
            @Override
            public void onSuccess(List<V2TIMMessage> found) {
                manager.deleteMessages(found, new PromiseCallback<>(promise));
            }
        });
    }

    public void findMessages(ReadableArray messageIDList, Promise promise) {
        manager.findMessages(strings(messageIDList), new PromiseCallback<>(promise));
    }

    /**
     * chatType 1 C2C or 2 group; dialogID the peer or the group; message a map as sendMessage
     * takes it, with its sender.
     */
    public void insertMessageToLocalStorage(int chatType, String dialogID, ReadableMap message, Promise promise) {
        // Created before the checks, so the SDK create call has already run even when chatType is
        // bad.
        V2TIMMessage created = createMessage(message);
        String sender = message.getString("sender");
        // && binds tighter than ||, so this rejects when creation failed or when chatType is
        // neither 1 nor 2.
        if (created == null || chatType != V2TIM_C2C && chatType != V2TIM_GROUP) {
            promise.reject("-1", "invalid message");
        } else if (chatType == V2TIM_C2C) {
            manager.insertC2CMessageToLocalStorage(created, dialogID, sender, new PromiseCallback<>(promise));
        } else {
            manager.insertGroupMessageToLocalStorage(created, dialogID, sender, new PromiseCallback<>(promise));
        }
    }

    public void reSendMessage(String messageId, ReadableMap message, Promise promise) {
        // Resends the stored message object itself, taking recipients and push text from the map
        // as a fresh send does.
        withMessage(messageId, promise, found -> send(found, message, promise));
    }

    public void getMessageFileUrl(String messageId, Promise promise) {
        withMessage(messageId, promise, message -> {
            // Made before the branches but used only by sound, video and file, whose URLs come
            // back through the callback; an image's URL is read at once.
            PromiseCallback<String> callback = new PromiseCallback<>(promise);
            if (message.getImageElem() != null) {
                // The image list is indexed with the origin type constant, so the origin image
                // must sit at that position.
                promise.resolve(message.getImageElem().getImageList().get(V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN).getUrl());
            } else if (message.getSoundElem() != null) {
                message.getSoundElem().getUrl(callback);
            } else if (message.getVideoElem() != null) {
                message.getVideoElem().getVideoUrl(callback);
            } else if (message.getFileElem() != null) {
                message.getFileElem().getUrl(callback);
            } else {
                // Text and custom messages end here.
                promise.reject("-1", "no file in message " + messageId);
            }
        });
    }

    public void setC2CReceiveMessageOpt(ReadableArray imUserIdList, int statusOpt, Promise promise) {
        // The same statusOpt is applied to every listed user.
        manager.setC2CReceiveMessageOpt(strings(imUserIdList), statusOpt, new PromiseCallback<>(promise));
    }

    public void getC2CReceiveMessageOpt(ReadableArray imUserIdList, Promise promise) {
        manager.getC2CReceiveMessageOpt(strings(imUserIdList), new PromiseCallback<>(promise));
    }

    public void setGroupReceiveMessageOpt(String groupID, int type, Promise promise) {
        manager.setGroupReceiveMessageOpt(groupID, type, new PromiseCallback<>(promise));
    }

    public void clearC2CHistoryMessage(String userId, Promise promise) {
        manager.clearC2CHistoryMessage(userId, new PromiseCallback<>(promise));
    }

    public void clearGroupHistoryMessage(String groupId, Promise promise) {
        manager.clearGroupHistoryMessage(groupId, new PromiseCallback<>(promise));
    }

    public void getFileLocalPath(String messageId, int elemType, int uploadType, Promise promise) {
        // Resolves the computed cache path whether or not a file exists there yet.
        withFile(messageId, elemType, uploadType, promise, (message, path) -> promise.resolve(path));
    }

    public void downloadImage(String messageId, String cachePath, Promise promise) {
        // Unlike the other downloads, this one writes to the caller's cachePath rather than the
        // path withFile computed, and that cachePath is also given to the callback.
        withFile(messageId, V2TIM_ELEM_TYPE_IMAGE, V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN, promise, (message, path) ->
                message.getImageElem().getImageList().get(V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN)
                        .downloadImage(cachePath, new PromiseCallback<>(promise, cachePath)));
    }

    public void downloadSound(String messageId, Promise promise) {
        // For sound, uploadType has no effect; withFile takes the sound element's single UUID.
        withFile(messageId, V2TIM_ELEM_TYPE_SOUND, 0, promise,
                (message, path) -> message.getSoundElem().downloadSound(path, new PromiseCallback<>(promise, path)));
    }

    public void downloadVideo(String messageId, Promise promise) {
        withFile(messageId, V2TIM_ELEM_TYPE_VIDEO, 0, promise,
                (message, path) -> message.getVideoElem().downloadVideo(path, new PromiseCallback<>(promise, path)));
    }

    public void downloadSnapshot(String messageId, Promise promise) {
        // uploadType 1 makes withFile pick the snapshot UUID, so the snapshot gets a cache path
        // apart from the video's.
        withFile(messageId, V2TIM_ELEM_TYPE_VIDEO, 1, promise,
                (message, path) -> message.getVideoElem().downloadSnapshot(path, new PromiseCallback<>(promise, path)));
    }
}
