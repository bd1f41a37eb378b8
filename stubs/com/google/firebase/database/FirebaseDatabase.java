package com.google.firebase.database;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database (a server that can't be had here): one JSON-like
 * tree in memory, shared by every reference. A Map is a node with children, anything else a leaf;
 * a node left with no children disappears, as on the server.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String KEY_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private Object root;
    private long pushCount;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root reference. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.emptyList());
    }

    /** A copy of the value at the path, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map) node).get(key) : null;
        }
        return copy(node);
    }

    /** Sets the value at the path; null removes it. */
    synchronized void write(List<String> path, Object value) {
        root = set(root, path, 0, value);
    }

    private static Object set(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return copy(value);
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        String key = path.get(index);
        Object child = set(map.get(key), path, index + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** A deep copy, maps sorted by key, without null entries or empty maps. */
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = copy(entry.getValue());
            if (child != null) {
                map.put(String.valueOf(entry.getKey()), child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** A new unique key: the time, then a running count, so that keys sort in the order made. */
    synchronized String pushKey() {
        // Keys made here have 12 characters and end in a running count. The real client's keys
        // have 20 characters and end in random characters.
        return encode(System.currentTimeMillis(), 8) + encode(pushCount++, 4);
    }

    private static String encode(long value, int digits) {
        char[] chars = new char[digits];
        for (int i = digits - 1; i >= 0; i--) {
            chars[i] = KEY_CHARS.charAt((int) (value % KEY_CHARS.length()));
            value /= KEY_CHARS.length();
        }
        return new String(chars);
    }
}
