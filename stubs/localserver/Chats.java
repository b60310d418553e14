/*
 * Stand-in for the IM server's message calls, messages kept in memory: a message sent to a user
 * (/im/sinchat, "touid") or a group (/im/group/chat, "dialogid") gets a server id and a time;
 * /im/history/msgs pages a chat's messages older than "offset", newest first; /im/del/msg deletes
 * one of the caller's messages. Each call needs the caller's token.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer.Failure;
import localserver.LocalServer.Request;

class Chats {
    private static final int SINGLE = 1;
    private static final int GROUP = 2;
    private static final int PAGE = 20;

    static class Message {
        long msgid;
        long ct;
        long uid;
        int ctype;
        long to;
        int mtype;
        String content;
    }

    private final List<Message> mMessages = new ArrayList<>();
    private final Accounts mAccounts;
    private long mNextId = 1;

    Chats(LocalServer server) {
        mAccounts = server.accounts;
        server.routes.put("/im/sinchat", r -> send(r, SINGLE, r.number("touid")));
        server.routes.put("/im/group/chat", r -> send(r, GROUP, r.number("dialogid")));
        server.routes.put("/im/history/msgs", this::history);
        server.routes.put("/im/del/msg", this::delete);
    }

    private JsonObject send(Request r, int ctype, long to) throws Failure {
        Message message = new Message();
        message.uid = mAccounts.authed(r).mid;
        message.ctype = ctype;
        message.to = to;
        message.mtype = (int) r.number("mtype");
        message.content = r.str("content");
        message.msgid = mNextId++;
        message.ct = System.currentTimeMillis() / 1000;
        mMessages.add(message);
        JsonObject data = new JsonObject();
        data.addProperty("msgid", message.msgid);
        data.addProperty("ct", message.ct);
        return data;
    }

    private JsonObject history(Request r) throws Failure {
        long me = mAccounts.authed(r).mid;
        int ctype = (int) r.number("ctype");
        long chat = ctype == GROUP ? r.number("dialogid") : r.number("touid");
        long offset = r.number("offset");
        JsonArray items = new JsonArray();
        boolean more = false;
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            Message m = mMessages.get(i);
            boolean inChat = m.ctype == ctype && (ctype == GROUP ? m.to == chat
                    : (m.uid == me && m.to == chat) || (m.uid == chat && m.to == me));
            if (!inChat || (offset != 0 && m.msgid >= offset)) {
                continue;
            }
            if (items.size() == PAGE) {
                more = true;
                break;
            }
            JsonObject item = new JsonObject();
            item.addProperty("msgid", m.msgid);
            item.addProperty("ct", m.ct);
            item.addProperty("ctype", m.ctype);
            item.addProperty("mtype", m.mtype);
            item.addProperty("content", m.content);
            item.addProperty("uid", m.uid);
            item.addProperty("chat_id", chat);
            if (ctype == GROUP) {
                item.addProperty("peer_id", m.uid);
            }
            items.add(item);
        }
        JsonObject ent = new JsonObject();
        ent.add("items", items);
        ent.addProperty("more", more);
        JsonObject ext = new JsonObject();
        ext.add("users", new JsonArray());
        JsonObject data = new JsonObject();
        data.add("ent", ent);
        data.add("ext", ext);
        return data;
    }

    private JsonObject delete(Request r) throws Failure {
        long me = mAccounts.authed(r).mid;
        long msgid = r.number("msgid");
        if (!mMessages.removeIf(m -> m.msgid == msgid && m.uid == me)) {
            throw new Failure(-1, "消息不存在");
        }
        return new JsonObject();
    }
}
