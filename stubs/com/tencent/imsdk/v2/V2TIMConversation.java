/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

import java.util.*;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;
    final List<V2TIMMessage> messages = new ArrayList<>();
    private final String conversationID;
    private final int type;
    private final String id;
    String draftText;
    boolean pinned;

    V2TIMConversation(String conversationID, int type, String id) {
        this.conversationID = conversationID;
        this.type = type;
        this.id = id;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return type == V2TIM_C2C ? id : null;
    }

    public String getGroupID() {
        return type == V2TIM_GROUP ? id : null;
    }

    public int getUnreadCount() {
        return (int) messages.stream().filter(m -> !m.isRead).count();
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public String getDraftText() {
        return draftText;
    }

    public boolean isPinned() {
        return pinned;
    }
}
