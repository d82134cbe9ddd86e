/*
 * Adds join time, role, a mute-until time and a map of custom byte values to GroupMemberInfoFake.
 * Each is exposed through a plain getter and setter that does no checking.
 */
package com.sysario.oiltogetherc.bean;

import java.util.Map;

public class GroupMemberFullInfoFake extends GroupMemberInfoFake {

    private long joinTime;
    private int role;
    private long muteUntil;
    /**
     * Stays null until setCustomInfo is called, and the setter stores the given map itself rather
     * than a copy.
     */
    private Map<String, byte[]> customInfo;

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(Map<String, byte[]> customInfo) {
        this.customInfo = customInfo;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getMuteUntil() {
        return muteUntil;
    }

    public void setMuteUntil(long muteUntil) {
        this.muteUntil = muteUntil;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }
}
