/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

import java.util.*;

/** Public fields stand for the SDK's getters, for JSON. */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;
    final List<V2TIMMessage> messages = new ArrayList<>();
    public final String conversationID;
    public final int type;
    public final String userID;
    public final String groupID;
    public String draftText;
    public boolean pinned;

    V2TIMConversation(String conversationID, int type, String id) {
        this.conversationID = conversationID;
        this.type = type;
        userID = type == V2TIM_C2C ? id : null;
        groupID = type == V2TIM_GROUP ? id : null;
    }

    /**
     * Counts the unread messages held in this stub's own list, whereas the Tencent SDK reports a
     * count kept by its service.
     */
    public int getUnreadCount() {
        return (int) messages.stream().filter(m -> !m.isRead).count();
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
