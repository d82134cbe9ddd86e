/*
 * Wraps the SDK's conversation manager for JS. Conversation lists and single conversations are
 * copied into ConversationFake through a JSON round trip before the promise resolves. The other
 * calls settle through PromiseCallback with true or the SDK's own value.
 */
package com.sysario.oiltogetherc.module.im.proxy;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sysario.oiltogetherc.bean.ConversationFake;
import com.sysario.oiltogetherc.bean.ConversationResultFake;
import com.tencent.imsdk.v2.*;

/** Conversations, named "c2c_" and a user ID or "group_" and a group ID. */
public class ConversationProxy {
    private final V2TIMConversationManager manager = V2TIMManager.getConversationManager();

    /**
     * The context is not kept, because the manager comes from the SDK singleton.
     */
    public ConversationProxy(ReactApplicationContext context) {
    }

    /** offset is the nextSeq that the page before gave, 0 for the first. */
    public void getConversationList(int offset, int count, Promise promise) {
        // Each page is rebuilt as a ConversationResultFake. JS passes its nextSeq back as offset
        // for the next page, and isFinished tells it there is none.
        manager.getConversationList(offset, count, new PromiseCallback<V2TIMConversationResult>(promise, result -> {
            ConversationResultFake fake = new ConversationResultFake();
            fake.setNextSeq(result.getNextSeq());
            fake.setIsFinished(result.isFinished());
            // Conversations keep the order in which the SDK lists them.
            result.getConversationList().forEach(conversation -> fake.getList().add(toFake(conversation)));
            return fake;
        }));
    }

    public void getConversation(String conversationId, Promise promise) {
        manager.getConversation(conversationId, new PromiseCallback<>(promise, ConversationProxy::toFake));
    }

    public void deleteConversation(String conversationId, Promise promise) {
        manager.deleteConversation(conversationId, new PromiseCallback<>(promise));
    }

    public void setConversationDraft(String conversationId, String draft, Promise promise) {
        manager.setConversationDraft(conversationId, draft, new PromiseCallback<>(promise));
    }

    public void pinConversation(String conversationId, boolean isPinned, Promise promise) {
        manager.pinConversation(conversationId, isPinned, new PromiseCallback<>(promise));
    }

    public void getTotalUnreadMessageCount(Promise promise) {
        manager.getTotalUnreadMessageCount(new PromiseCallback<>(promise));
    }

    private static ConversationFake toFake(V2TIMConversation conversation) {
        // Serialising the SDK object and parsing it into ConversationFake keeps only values whose
        // names match a field there. A field with no match keeps its default of null, 0 or false.
        return JSON.parseObject(JSON.toJSONString(conversation), ConversationFake.class);
    }
}
