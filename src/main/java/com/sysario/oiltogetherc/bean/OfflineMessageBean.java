package com.sysario.oiltogetherc.bean;

/** What an offline push needs to reopen the chat. */
public class OfflineMessageBean {
    /** 1 C2C, 2 group. */
    public int chatType;
    public String sender;
    public String nickname;
    public String content;
    public long sendTime;
}
