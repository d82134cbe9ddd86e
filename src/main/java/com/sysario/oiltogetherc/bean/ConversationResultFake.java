/*
 * Plain data holder for one page of conversations: the list, the sequence to ask for next and
 * whether the listing is finished.
 */
package com.sysario.oiltogetherc.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class ConversationResultFake {
    private long nextSeq;
    /**
     * Pins the JSON key to "isFinished" for reading and writing, instead of leaving fastjson to
     * derive the name from the accessors.
     */
    @JSONField(name = "isFinished")
    private boolean isFinished;
    /**
     * Starts as an empty list, so getList returns null only after setList(null).
     */
    private List<ConversationFake> list = new ArrayList<>();

    public long getNextSeq() {
        return nextSeq;
    }

    public void setNextSeq(long nextSeq) {
        this.nextSeq = nextSeq;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public List<ConversationFake> getList() {
        return list;
    }

    public void setList(List<ConversationFake> list) {
        this.list = list;
    }
}
