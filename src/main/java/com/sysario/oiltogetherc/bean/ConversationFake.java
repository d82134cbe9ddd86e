package com.sysario.oiltogetherc.bean;

/** One conversation as JS reads it: a C2C peer (type 1) or a group (type 2). */
public class ConversationFake {
    public String conversationID;
    public int type;
    public String userID;
    public String groupID;
    public int unreadCount;
    public String draftText;
    public boolean pinned;
    public Object lastMessage;
}
