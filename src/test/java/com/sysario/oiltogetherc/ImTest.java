package com.sysario.oiltogetherc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;

/** One test an IM job, through ImApi as the package creates it; the stand-in server lives on across tests. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
    private final Host host = new Host();

    private String call(String line) throws Exception {
        return host.call("ImApi." + line.replace('\'', '"'));
    }

    /** What the call resolved, parsed from JSON. */
    private Object resolved(String line) throws Exception {
        Object value = JSON.parse(call(line).substring("resolve ".length()));
        return value instanceof String ? JSON.parse((String) value) : value;
    }

    private JSONObject json(String line) throws Exception {
        return (JSONObject) resolved(line);
    }

    private String ids(String line) throws Exception {
        return ((JSONArray) resolved(line)).stream().map(m -> ((JSONObject) m).getString("msgID")).collect(Collectors.joining(","));
    }

    private String send(String to, String text) throws Exception {
        return json("sendMessage [{'elemType':1,'text':'" + text + "','userID':'" + to + "','offlinePushText':'" + text + "'}]").getString("msgID");
    }

    @Before
    public void login() throws Exception {
        call("initSDK [1, 3]");
        call("login ['me', 'sig']");
    }

    @Test
    public void accountLogsInAndOut() throws Exception {
        assertEquals("resolve \"me\"", call("getLoginUser []"));
        call("logout []");
        assertEquals("resolve 3", call("getLoginStatus []"));
        assertEquals("reject 6014 not logged in", call("getTotalUnreadMessageCount []"));
        assertTrue(call("login ['me', '']").startsWith("reject 6017 "));
        call("unInitSDK []");
        assertTrue(call("login ['me', 'sig']").startsWith("reject 6013 "));
    }

    @Test
    public void profilesAreSetAndRead() throws Exception {
        call("setUserInfo [{'nickName':'Me'}]");
        assertEquals(JSON.parse("[{'nickName':'Me','userID':'me'},{'userID':'nobody'}]"), resolved("getUsersInfo [['me','nobody']]"));
    }

    @Test
    public void messagesAreSentWithTheirPushForwardedAndRevoked() throws Exception {
        JSONObject sent = json("sendMessage [{'elemType':2,'data':'{}','groupID':'','userID':'peer','nickName':'Me','offlinePushText':'new'}]");
        assertEquals(2, sent.getIntValue("status"));
        JSONObject entity = JSON.parseObject(sent.getJSONObject("offlinePushInfo").getBytes("ext")).getJSONObject("entity");
        assertEquals(JSON.parseObject("{'chatType':1,'content':'new','nickname':'Me','sender':'me','sendTime':" + entity.get("sendTime") + "}"), entity);
        String id = sent.getString("msgID");
        assertEquals("peer2", json("forwardMessage [{'messageID':'" + id + "','userID':'peer2'}]").getString("userID"));
        call("revokeMessage ['" + id + "']");
        assertEquals("6", ((JSONArray) resolved("findMessages [['" + id + "']]")).getJSONObject(0).getString("status"));
        assertEquals("reject 10010 group not found: none", call("sendMessage [{'elemType':1,'text':'x','groupID':'none'}]"));
    }

    @Test
    public void historyIsNewestFirstAndPaged() throws Exception {
        String first = send("h", "1"), second = send("h", "2"), third = send("h", "3");
        assertEquals(third + "," + second, ids("getC2CHistoryMessageList ['h', 2]"));
        assertEquals(first, ids("getC2CHistoryMessageList ['h', 2, '" + second + "']"));
    }

    @Test
    public void readMarksClearTheUnreadCount() throws Exception {
        call("insertMessageToLocalStorage [1, 'r', {'elemType':1,'text':'hi','sender':'r'}]");
        assertEquals(1, json("getConversation ['c2c_r']").getIntValue("unreadCount"));
        call("markMessagesAsRead [1, 'r']");
        assertEquals(0, json("getConversation ['c2c_r']").getIntValue("unreadCount"));
        assertEquals("reject -1 unknown conversation type: 3", call("markMessagesAsRead [3, 'r']"));
    }

    @Test
    public void localStorageKeepsAndDeletesMessages() throws Exception {
        String id = json("insertMessageToLocalStorage [2, 'g', {'elemType':1,'text':'kept','sender':'me'}]").getString("msgID");
        assertTrue(call("findMessages [['" + id + "']]").contains("kept"));
        call("deleteMessageFromLocalStorage ['" + id + "']");
        assertEquals("resolve \"[]\"", call("findMessages [['" + id + "']]"));
    }

    @Test
    public void receiveOptionsAreKeptPerUser() throws Exception {
        call("setC2CReceiveMessageOpt [['o'], 2]");
        assertTrue(call("getC2CReceiveMessageOpt [['o']]").contains("\\\"c2CReceiveMessageOpt\\\":2"));
    }

    @Test
    public void mediaFilesAreUploadedAndDownloaded() throws Exception {
        assertEquals("reject -1 invalid message", call("sendMessage [{'elemType':3,'path':'none.png','userID':'m'}]"));
        String id = json("sendMessage [{'elemType':3,'path':'example/photo.png','userID':'m'}]").getString("msgID");
        assertTrue(call("getMessageFileUrl ['" + id + "']").startsWith("resolve \"file:"));
        assertTrue(call("getFileLocalPath ['" + id + "', 4, 0]").startsWith("reject -1 "));
        String path = host.app.getFilesDir() + "/copy.png";
        assertEquals("resolve \"" + path + "\"", call("downloadImage ['" + id + "', '" + path + "']"));
        assertArrayEquals(Files.readAllBytes(Paths.get("example/photo.png")), Files.readAllBytes(Paths.get(path)));
    }

    @Test
    public void conversationsArePagedPinnedFirst() throws Exception {
        send("c1", "a");
        send("c2", "b");
        call("pinConversation ['c2c_c1', true]");
        call("setConversationDraft ['c2c_c2', 'draft']");
        JSONObject page = json("getConversationList [0, 1]");
        assertEquals("c2c_c1", page.getJSONArray("list").getJSONObject(0).getString("conversationID"));
        assertEquals(1, page.getIntValue("nextSeq"));
        assertTrue(json("getConversationList [1, 100]").getBoolean("isFinished"));
        assertEquals("draft", json("getConversation ['c2c_c2']").getString("draftText"));
    }

    @Test
    public void groupsAreCreatedChangedAndLeft() throws Exception {
        assertEquals("resolve \"grp\"", call("createGroup2 [{'groupType':'Public','groupID':'grp','groupName':'G'}, []]"));
        assertTrue(call("createGroup2 [{'groupType':'Public','groupID':'grp'}, []]").startsWith("reject 10021 "));
        call("setGroupInfo [{'groupID':'grp','introduction':'about'}]");
        assertTrue(call("getGroupsInfo [['grp']]").contains("\\\"groupName\\\":\\\"G\\\",\\\"groupType\\\":\\\"Public\\\",\\\"introduction\\\":\\\"about\\\""));
        call("quitGroup ['grp']");
        assertTrue(call("sendMessage [{'elemType':1,'text':'x','groupID':'grp'}]").startsWith("reject 10007 "));
    }

    @Test
    public void groupAttributesAreInitSetDeletedAndRead() throws Exception {
        String group = call("createGroup ['Work', 'A', '']").split("\"")[1];
        call("initGroupAttributes ['" + group + "', {'a':'1','b':'2','c':'3'}]");
        call("setGroupAttributes ['" + group + "', {'b':'4'}]");
        call("deleteGroupAttributes ['" + group + "', ['c']]");
        assertEquals("{\"a\":\"1\",\"b\":\"4\"}", json("getGroupAttributes ['" + group + "', []]").toString());
        assertEquals("{\"b\":\"4\"}", json("getGroupAttributes ['" + group + "', ['b']]").toString());
    }

    @Test
    public void groupMembersAreInvitedChangedAndKicked() throws Exception {
        call("createGroup2 [{'groupType':'Work','groupID':'team'}, [{'userID':'ann','role':300}]]");
        assertTrue(call("inviteUserToGroup ['team', ['ann','ben']]").contains("ann\\\",\\\"result\\\":2},{\\\"memberID\\\":\\\"ben\\\",\\\"result\\\":1"));
        call("setGroupMemberInfo ['team', {'userID':'ben','nameCard':'B','customInfo':{'k':'v'}}]");
        call("setGroupMemberRole ['team', 'ben', 300]");
        JSONObject ben = ((JSONArray) resolved("getGroupMembersInfo ['team', ['ben']]")).getJSONObject(0);
        assertEquals("B 300 v", ben.getString("nameCard") + " " + ben.getIntValue("role") + " " + new String(ben.getJSONObject("customInfo").getBytes("k")));
        assertEquals(2, json("getGroupMemberList ['team', 2, 0]").getJSONArray("memberInfoList").size());
        call("kickGroupMember ['team', ['ann'], '']");
        assertEquals(1, json("getGroupMemberList ['team', 2, 0]").getJSONArray("memberInfoList").size());
        assertEquals("resolve 1", call("getGroupOnlineMemberCount ['team']"));
    }
}
