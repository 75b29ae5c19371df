// Stands in for the Tencent IM SDK entry point: logs a user in and keeps every chat of this process in memory; at the
// first login the IM cloud gets the school's accounts, groups and messages (stubs/data/im-seed.json), as its back end put them there.
package com.tencent.imsdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Chats, groups and profiles exist only in this process; login needs no prior init and no server,
 * and callbacks and listeners run at once on the calling thread rather than later on the main
 * thread as in the real SDK.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private String loginUser = "";
    private boolean seeded;

    static class Chat {
        final TIMConversationType type;
        final String key;
        final List<TIMMessage> msgs = new ArrayList<>();
        final Map<String, Integer> read = new HashMap<>();
        final Set<String> deletedFor = new HashSet<>();

        Chat(TIMConversationType type, String key) {
            this.type = type;
            this.key = key;
        }
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String identifier, String userSig, TIMCallBack cb) {
        // Any non-empty userSig is accepted; the real SDK has the IM cloud verify it.
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            cb.onError(6017, "invalid identifier or userSig");
            return;
        }
        seed();
        loginUser = identifier;
        cb.onSuccess();
    }

    /** Users (id, nick, role), groups (id, type, name, owner, members) and messages (group, or to; from, text, time). */
    private synchronized void seed() {
        if (seeded) return;
        seeded = true;
        File f = new File("stubs/data/im-seed.json");
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/data/im-seed.json").isFile()) {
                f = new File(d, "stubs/data/im-seed.json");
                break;
            }
        }
        try {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : seed.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                TIMFriendshipManager.getInstance().put(s(u, "id"), s(u, "nick"), u.has("role") ? u.get("role").getAsInt() : 0);
            }
            for (JsonElement e : seed.getAsJsonArray("groups")) {
                JsonObject g = e.getAsJsonObject();
                List<String> members = new ArrayList<>();
                for (JsonElement m : g.getAsJsonArray("members")) members.add(m.getAsString());
                TIMGroupManager.getInstance().put(s(g, "id"), s(g, "type"), s(g, "name"), s(g, "owner"), members);
            }
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (JsonElement e : seed.getAsJsonArray("messages")) {
                JsonObject o = e.getAsJsonObject();
                TIMTextElem text = new TIMTextElem();
                text.setText(s(o, "text"));
                TIMMessage msg = new TIMMessage();
                msg.addElement(text);
                msg.sender = s(o, "from");
                msg.timestamp = time.parse(s(o, "time")).getTime() / 1000;
                msg.conversation = o.has("group") ? new TIMConversation(TIMConversationType.Group, s(o, "group"), msg.sender)
                        : new TIMConversation(TIMConversationType.C2C, s(o, "to"), msg.sender);
                Chat chat = chat(msg.conversation.getType(), msg.conversation.key());
                chat.msgs.add(msg);
                chat.read.put(msg.sender, chat.msgs.size());
            }
        } catch (Exception e) {
            throw new IllegalStateException("IM seed " + f + ": " + e, e);
        }
    }

    private static String s(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    /** "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    boolean isLogin(String user) {
        return !loginUser.isEmpty() && loginUser.equals(user);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer, loginUser);
    }

    synchronized Chat chat(TIMConversationType type, String key) {
        String k = type + ":" + key;
        Chat c = chats.get(k);
        if (c == null) {
            c = new Chat(type, key);
            chats.put(k, c);
        }
        return c;
    }

    /** The logged-in user's conversations: chats with messages they take part in, and every group they are in, newest first. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> out = new ArrayList<>();
        if (loginUser.isEmpty()) return out;
        for (String g : TIMGroupManager.getInstance().groupsOf(loginUser)) chat(TIMConversationType.Group, g);
        final Map<TIMConversation, Long> time = new HashMap<>();
        for (Chat c : chats.values()) {
            if (c.deletedFor.contains(loginUser)) continue;
            String peer = null;
            if (c.type == TIMConversationType.Group) {
                if (TIMGroupManager.getInstance().isMember(c.key, loginUser)) peer = c.key;
            } else if (!c.msgs.isEmpty()) {
                String[] pair = c.key.split("\\|", -1);
                if (pair[0].equals(loginUser)) peer = pair[1];
                else if (pair[1].equals(loginUser)) peer = pair[0];
            }
            if (peer == null) continue;
            TIMConversation conv = new TIMConversation(c.type, peer, loginUser);
            time.put(conv, c.msgs.isEmpty() ? 0 : c.msgs.get(c.msgs.size() - 1).timestamp);
            out.add(conv);
        }
        Collections.sort(out, (a, b) -> Long.compare(time.get(b), time.get(a)));
        return out;
    }

    /** Hides the conversation from the logged-in user's list until a new message comes. */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        TIMConversation conv = getConversation(type, peer);
        Chat c = chats.get(type + ":" + conv.key());
        if (c == null) return false;
        c.deletedFor.add(loginUser);
        return true;
    }

    public void addMessageListener(TIMMessageListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeMessageListener(TIMMessageListener l) {
        listeners.remove(l);
    }

    /** Tells the listeners about a new message (or, with null, about a change of read state). */
    void dispatch(TIMMessage msg) {
        List<TIMMessage> list = msg == null ? new ArrayList<TIMMessage>() : Collections.singletonList(msg);
        for (TIMMessageListener l : listeners) l.onNewMessages(list);
    }
}
