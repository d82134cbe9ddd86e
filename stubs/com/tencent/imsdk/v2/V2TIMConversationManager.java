/* Stand-in for the Tencent IM SDK; see V2TIMManager. */
package com.tencent.imsdk.v2;

import static com.tencent.imsdk.v2.V2TIMManager.*;

import java.util.*;

public class V2TIMConversationManager {

    /** Conversations with a message or a draft, pinned first, then by last message, newest first. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        value(callback, () -> {
            user();
            List<V2TIMConversation> all = conversations.values().stream()
                    .filter(c -> c.getLastMessage() != null || c.draftText != null)
                    .sorted(Comparator.comparing((V2TIMConversation c) -> !c.pinned)
                            .thenComparing(c -> c.getLastMessage() == null ? 0 : -c.getLastMessage().timestamp))
                    .toList();
            // Here nextSeq is a plain index into the sorted list, and the page's end index comes
            // back as the next one. The SDK documents nextSeq only as a cursor passed back from
            // the previous page, starting at 0.
            int end = (int) Math.min(all.size(), nextSeq + count);
            return new V2TIMConversationResult(end, end == all.size(), all.subList((int) Math.min(nextSeq, end), end));
        });
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        value(callback, () -> conversation(conversationID));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        run(callback, () -> conversations.remove(conversation(conversationID).conversationID));
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        run(callback, () -> conversation(conversationID).draftText = draftText);
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        run(callback, () -> conversation(conversationID).pinned = isPinned);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        value(callback, () -> allMessages().stream().filter(m -> !m.isRead).count());
    }

    private static V2TIMConversation conversation(String conversationID) {
        if (conversationID.startsWith("c2c_")) {
            return V2TIMManager.conversation(V2TIMConversation.V2TIM_C2C, conversationID.substring(4));
        }
        if (conversationID.startsWith("group_")) {
            return V2TIMManager.conversation(V2TIMConversation.V2TIM_GROUP, conversationID.substring(6));
        }
        throw new Failure(6017, "invalid conversationID: " + conversationID);
    }
}
