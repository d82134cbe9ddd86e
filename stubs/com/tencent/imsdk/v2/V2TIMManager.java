/*
 * Stand-in for the Tencent IM SDK's V2 API (its Maven build calls native code only) and its server,
 * kept in this class's static state for the one user logged in here. Callbacks run at once.
 */
package com.tencent.imsdk.v2;

import android.content.Context;

import java.io.*;
import java.net.URI;
import java.nio.file.*;
import java.util.*;
import java.util.function.Supplier;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGOUT = 3;
    static final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    static final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    static final Map<String, V2TIMGroupInfo> groups = new LinkedHashMap<>();
    static final Map<String, Integer> c2cReceiveOpts = new HashMap<>();
    /** The server's file storage: a stored file's URL is its file: URI. */
    static final File storage = new File(System.getProperty("java.io.tmpdir"), "v2tim-server");
    static boolean inited;
    static String loginUser;
    static int badge;

    public static V2TIMManager getInstance() {
        // A new object comes back on each call here, whereas the SDK hands out one shared
        // instance; all state sits in static fields, so any instance reaches the same data.
        return new V2TIMManager();
    }

    public static V2TIMMessageManager getMessageManager() {
        return new V2TIMMessageManager();
    }

    public static V2TIMConversationManager getConversationManager() {
        return new V2TIMConversationManager();
    }

    public static V2TIMGroupManager getGroupManager() {
        return new V2TIMGroupManager();
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return new V2TIMOfflinePushManager();
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        return inited = sdkAppID > 0;
    }

    public void unInitSDK() {
        inited = false;
        loginUser = null;
    }

    public String getVersion() {
        return "5.1.62-stand-in";
    }

    public long getServerTime() {
        // This is the local clock here, where the SDK returns the time reported by its server.
        return System.currentTimeMillis() / 1000;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        run(callback, () -> {
            if (!inited) {
                throw new Failure(6013, "sdk not initialized");
            }
            // Only emptiness is checked here, while the SDK has its server verify the user
            // signature.
            if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
                throw new Failure(6017, "userID or userSig is empty");
            }
            loginUser = userID;
        });
    }

    public void logout(V2TIMCallback callback) {
        run(callback, () -> loginUser = null);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        value(callback, () -> {
            user();
            return userIDList.stream().map(userID -> users.getOrDefault(userID, new V2TIMUserFullInfo(userID))).toList();
        });
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        // The stored info is replaced whole here, so fields left null wipe earlier values; the SDK
        // updates only the fields that were set.
        run(callback, () -> users.put(info.userID = user(), info));
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        run(callback, () -> group(groupID).addMember(user(), V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER));
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        run(callback, () -> group(groupID).members.remove(member(groupID, user()).userID));
    }

    static String user() {
        if (loginUser == null) {
            throw new Failure(6014, "not logged in");
        }
        return loginUser;
    }

    static V2TIMGroupInfo group(String groupID) {
        user();
        V2TIMGroupInfo group = groups.get(groupID);
        if (group == null) {
            throw new Failure(10010, "group not found: " + groupID);
        }
        return group;
    }

    static V2TIMGroupMemberFullInfo member(String groupID, String userID) {
        V2TIMGroupMemberFullInfo member = group(groupID).members.get(userID);
        if (member == null) {
            throw new Failure(10007, userID + " is not a member of " + groupID);
        }
        return member;
    }

    /** The conversation with a user (type 1) or a group (type 2), made on first use. */
    static V2TIMConversation conversation(int type, String id) {
        user();
        return conversations.computeIfAbsent((type == V2TIMConversation.V2TIM_C2C ? "c2c_" : "group_") + id,
                key -> new V2TIMConversation(key, type, id));
    }

    static List<V2TIMMessage> allMessages() {
        user();
        return conversations.values().stream().flatMap(c -> c.messages.stream()).toList();
    }

    static String store(String path) {
        String uuid = UUID.randomUUID().toString();
        storage.mkdirs();
        copy(Paths.get(path).toFile(), new File(storage, uuid));
        return uuid;
    }

    static String url(String uuid) {
        if (uuid == null) {
            throw new Failure(6017, "the file is not uploaded");
        }
        return new File(storage, uuid).toURI().toString();
    }

    static void download(String uuid, String path, V2TIMCallback callback) {
        run(callback, () -> copy(new File(URI.create(url(uuid))), new File(path)));
    }

    private static void copy(File from, File to) {
        try {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new Failure(6022, e.toString());
        }
    }

    static <T> void value(V2TIMValueCallback<T> callback, Supplier<T> work) {
        T result;
        try {
            result = work.get();
        } catch (Failure e) {
            callback.onError(e.code, e.getMessage());
            return;
        }
        callback.onSuccess(result);
    }

    static void run(V2TIMCallback callback, Runnable work) {
        try {
            work.run();
        } catch (Failure e) {
            callback.onError(e.code, e.getMessage());
            return;
        }
        callback.onSuccess();
    }

    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }
}
