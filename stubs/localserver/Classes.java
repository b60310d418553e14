/*
 * Stand-in for the class (group chat) server, classes kept in memory: a class has a dialog id, an
 * owner, a name and its members, made by LocalServer.createClass (the app has no call that makes
 * one). /ugc/class/share/list pages the classes that the "owner" user (the caller) belongs to, as
 * the share-to-class screen asks for them: {ent:{items:[{info:{...}, cn}], more, offset}}.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer.Failure;
import localserver.LocalServer.Request;

class Classes {
    static class SchoolClass {
        long dialogid;
        long owner;
        String name;
        boolean shutup;
        final List<Long> members = new ArrayList<>();
    }

    private final List<SchoolClass> mClasses = new ArrayList<>();
    private final Accounts mAccounts;
    private long mNextId = 3001;

    Classes(LocalServer server) {
        mAccounts = server.accounts;
        server.routes.put("/ugc/class/share/list", this::shareList);
    }

    long create(long owner, String name, boolean shutup, Long... members) {
        SchoolClass c = new SchoolClass();
        c.dialogid = mNextId++;
        c.owner = owner;
        c.name = name;
        c.shutup = shutup;
        c.members.add(owner);
        c.members.addAll(Arrays.asList(members));
        mClasses.add(c);
        return c.dialogid;
    }

    private JsonObject shareList(Request r) throws Failure {
        mAccounts.authed(r);
        long user = r.number("owner");
        int offset = (int) r.number("offset");
        int limit = Math.max(1, (int) r.number("limit"));
        List<SchoolClass> mine = new ArrayList<>();
        for (SchoolClass c : mClasses) {
            if (c.members.contains(user)) {
                mine.add(c);
            }
        }
        JsonArray items = new JsonArray();
        int end = Math.min(mine.size(), offset + limit);
        for (int i = offset; i < end; i++) {
            SchoolClass c = mine.get(i);
            JsonObject info = new JsonObject();
            info.addProperty("dialogid", c.dialogid);
            info.addProperty("uid", c.owner);
            info.addProperty("name", c.name);
            info.addProperty("ctype", 2);
            info.addProperty("gtype", 1);
            info.addProperty("shutup", c.shutup);
            JsonObject item = new JsonObject();
            item.add("info", info);
            item.addProperty("cn", c.members.size());
            items.add(item);
        }
        JsonObject ent = new JsonObject();
        ent.add("items", items);
        ent.addProperty("more", end < mine.size());
        ent.addProperty("offset", Math.max(offset, end));
        JsonObject data = new JsonObject();
        data.add("ent", ent);
        return data;
    }
}
