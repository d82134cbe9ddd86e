/*
 * Checks IM behaviour against the transcript Example makes of example/im-calls.txt. Each test
 * picks the results of one call line and compares them with fixed strings or parsed JSON. All
 * tests share one run, so what a test sees depends on the order of lines in the calls file, not on
 * the order of the tests.
 */
package com.sysario.oiltogetherc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.*;

/** One test an IM job, on what example/im-calls.txt gives through ImApi as the package creates it. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
    /** What each run of the call in example/im-calls.txt gave. */
    private static String results(String call) {
        // The list's toString gives "[a, b]", which the assertions compare against.
        return Example.results("example/im-calls.txt", "ImApi." + call).toString();
    }

    /** The JSON that the call resolved. */
    private static <T> T json(String call) {
        String result = Example.results("example/im-calls.txt", "ImApi." + call).get(0);
        // Only the first run is used. The resolved value is a JSON string holding JSON, so it is
        // parsed twice; e.g. resolve "[]" gives an empty array.
        return (T) JSON.parse((String) JSON.parse(result.substring("resolve ".length())));
    }

    @Test
    public void accountLogsInAndOut() {
        // startsWith checks only the first run's code, leaving the message text free.
        assertTrue(results("sendMessage [{'elemType':1,'text':'too early','userID':'bob'}]").startsWith("[reject 6014 "));
        // Two runs of the same line give two entries, in file order.
        assertEquals("[resolve \"alice\", resolve null]", results("getLoginUser []"));
        assertEquals("[resolve 1]", results("getLoginStatus []"));
    }

    @Test
    public void profilesAreSetAndRead() {
        assertEquals(JSON.parse("[{'nickName':'Alice','userID':'alice'},{'userID':'bob'}]"), json("getUsersInfo [['alice','bob']]"));
    }

    @Test
    public void messagesAreSentWithTheirPushForwardedAndRevoked() {
        JSONObject sent = json("sendMessage [{'elemType':1,'text':'hi bob','userID':'bob','nickName':'Alice','offlinePushText':'Alice: hi bob'}]");
        // fastjson writes the ext bytes as base64, and getBytes decodes them back to the UTF-8
        // JSON that send built.
        JSONObject entity = JSON.parseObject(sent.getJSONObject("offlinePushInfo").getBytes("ext")).getJSONObject("entity");
        // chatType 1 is C2C because the send named a userID and no groupID.
        assertEquals("msg1 2 1 alice Alice Alice: hi bob", sent.get("msgID") + " " + sent.get("status") + " " + entity.get("chatType")
                + " " + entity.get("sender") + " " + entity.get("nickname") + " " + entity.get("content"));
        assertEquals("carol", this.<JSONObject>json("forwardMessage [{'messageID':'msg1','userID':'carol'}]").get("userID"));
        assertEquals(6, this.<JSONArray>json("findMessages [['msg1','msg9']]").getJSONObject(0).get("status"));
    }

    @Test
    public void historyIsNewestFirstAndPaged() {
        // The first page of two is newest first.
        assertEquals(JSON.parse("['msg3','msg2']"), this.<JSONArray>json("getC2CHistoryMessageList ['bob',2,null]").stream()
                .map(message -> ((JSONObject) message).get("msgID")).toList());
        // Paging after msg2 leaves a single older message.
        assertEquals(1, this.<JSONArray>json("getC2CHistoryMessageList ['bob',2,'msg2']").size());
    }

    @Test
    public void readMarksClearTheUnreadCount() {
        assertEquals("[resolve 1, resolve 0]", results("getTotalUnreadMessageCount []"));
    }

    @Test
    public void localStorageKeepsAndDeletesMessages() {
        JSONObject inserted = json("insertMessageToLocalStorage [1,'bob',{'elemType':1,'text':'hi alice','sender':'bob'}]");
        assertEquals("bob false", inserted.get("sender") + " " + inserted.get("isRead"));
        // The resolved value is the JSON text of an empty list: at that point in the file neither
        // msg4 nor msg5 is found.
        assertEquals("[resolve \"[]\"]", results("findMessages [['msg4','msg5']]"));
    }

    @Test
    public void receiveOptionsAreKeptPerUser() {
        assertEquals(JSON.parse("[{'c2CReceiveMessageOpt':2,'userID':'bob'},{'c2CReceiveMessageOpt':0,'userID':'carol'}]"),
                json("getC2CReceiveMessageOpt [['bob','carol']]"));
    }

    @Test
    public void mediaFilesAreUploadedAndDownloaded() throws Exception {
        assertEquals("[reject -1 invalid message]", results("sendMessage [{'elemType':3,'path':'example/none.png','userID':'bob'}]"));
        assertTrue(results("getMessageFileUrl ['msg2']").startsWith("[resolve \"file:"));
        // The local path ends with the image's UUID, which here ends in _1.
        assertTrue(results("getFileLocalPath ['msg2',3,1]").endsWith("_1\"]"));
        assertArrayEquals(Files.readAllBytes(Paths.get("example/photo.png")),
                Files.readAllBytes(Paths.get(results("downloadSnapshot ['msg6']").split("\"")[1])));
    }

    @Test
    public void conversationsArePagedPinnedFirst() {
        // The first call asks from seq 0 for one conversation, and the second from seq 1 for up to
        // ten.
        JSONObject first = json("getConversationList [0,1]"), rest = json("getConversationList [1,10]");
        JSONObject pinned = first.getJSONArray("list").getJSONObject(0);
        assertEquals("group_drivers true 1 false", pinned.get("conversationID") + " " + pinned.get("pinned") + " "
                + first.get("nextSeq") + " " + first.get("isFinished"));
        assertEquals("see you true", rest.getJSONArray("list").getJSONObject(0).get("draftText") + " " + rest.get("isFinished"));
    }

    @Test
    public void groupsAreCreatedChangedAndLeft() {
        assertTrue(results("createGroup2 [{'groupType':'Public','groupID':'drivers'},[]]").startsWith("[reject 10021 "));
        JSONArray infos = json("getGroupsInfo [['drivers','nope']]");
        assertEquals("for drivers 10010", infos.getJSONObject(0).getJSONObject("groupInfo").get("introduction") + " "
                + infos.getJSONObject(1).get("resultCode"));
        assertTrue(results("sendMessage [{'elemType':1,'text':'left','groupID':'drivers'}]").startsWith("[reject 10007 "));
    }

    @Test
    public void groupAttributesAreInitSetDeletedAndRead() {
        assertEquals(JSON.parse("{'shift':'night'}"), json("getGroupAttributes ['drivers',[]]"));
    }

    @Test
    public void groupMembersAreInvitedChangedAndKicked() {
        assertEquals(JSON.parse("[{'memberID':'carol','result':1},{'memberID':'bob','result':2}]"), json("inviteUserToGroup ['drivers',['carol','bob']]"));
        assertEquals(JSON.parse("[{'memberID':'carol','result':1},{'memberID':'erin','result':0}]"), json("kickGroupMember ['drivers',['carol','erin'],'']"));
        JSONObject bob = this.<JSONArray>json("getGroupMembersInfo ['drivers',['bob']]").getJSONObject(0);
        // customInfo values are bytes written as base64, decoded by getBytes.
        assertEquals("Bob 200 T1", bob.get("nameCard") + " " + bob.get("role") + " " + new String(bob.getJSONObject("customInfo").getBytes("truck")));
        assertEquals(400, this.<JSONObject>json("getGroupMemberList ['drivers',1,0]").getJSONArray("memberInfoList").getJSONObject(0).get("role"));
    }
}
