// Stand-in for Umeng push's PushAgent (com.umeng.message). The served push AAR's classes fail the JVM's bytecode
// verifier under Robolectric, and its server can't be had: aliases and tags are kept in memory on this device.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;
    private final Map<String, String> aliases = new HashMap<>();
    private final TagManager tagManager = new TagManager();
    private boolean enabled;
    private int displayNotificationNumber;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        // Reports success at once, on the calling thread, and never calls onFailure, unlike
        // Umeng's, which first registers the device with its push server and answers later.
        if (callback != null) callback.onSuccess();
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliases.put(type, alias);
        }
        if (callBack != null) callBack.onMessage(true, "");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        boolean removed;
        synchronized (aliases) {
            removed = alias != null && alias.equals(aliases.get(type)) && aliases.remove(type) != null;
        }
        if (callBack != null) callBack.onMessage(removed, removed ? "" : "alias not found");
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
