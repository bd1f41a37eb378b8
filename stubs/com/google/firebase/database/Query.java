package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realtime Database's Query: the children of one path ordered by the value of
 * their own child (null, then false/true, numbers, text, objects; equal values by key), within
 * optional bounds.
 */
public class Query implements Cloneable {
    final FirebaseDatabase database;
    final List<String> path;
    private List<String> orderBy;
    private boolean hasStart;
    private boolean hasEnd;
    private boolean startIncluded;
    private boolean endIncluded;
    private Object start;
    private Object end;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** Orders by a child. */
    public Query orderByChild(String child) {
        Query query = copy();
        // A second call simply replaces the order in this stub, while the real Query throws.
        query.orderBy = DatabaseReference.join(Collections.emptyList(), child);
        return query;
    }

    /** Starts at the value, included. */
    public Query startAt(String value) {
        return bound(true, value, true);
    }

    /** Starts after the value. */
    public Query startAfter(String value) {
        return bound(true, value, false);
    }

    /** Ends at the value, included. */
    public Query endAt(String value) {
        return bound(false, value, true);
    }

    /** Ends before the value. */
    public Query endBefore(String value) {
        return bound(false, value, false);
    }

    /** Delivers the matching data once, on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        // This stub never calls onCancelled, unlike the real Query, which calls it when a read
        // fails.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String key = path.isEmpty() ? null : path.get(path.size() - 1);
                listener.onDataChange(new DataSnapshot(key, select(database.read(path))));
            }
        });
    }

    private Object select(Object value) {
        // Without orderByChild this stub ignores the bounds, while the real Query applies them to
        // priority order.
        if (orderBy == null || !(value instanceof Map)) {
            return value;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
        children.sort((a, b) -> {
            int c = compare(orderValue(a.getValue()), orderValue(b.getValue()));
            // Ties fall back to plain string order of keys, unlike Firebase, which puts 32-bit
            // integer keys first, in numeric order.
            return c != 0 ? c : a.getKey().compareTo(b.getKey());
        });
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            Object v = orderValue(child.getValue());
            if ((hasStart && compare(v, start) < (startIncluded ? 0 : 1))
                    || (hasEnd && compare(v, end) > (endIncluded ? 0 : -1))) {
                continue;
            }
            result.put(child.getKey(), child.getValue());
        }
        return result.isEmpty() ? null : result;
    }

    private Object orderValue(Object node) {
        for (String key : orderBy) {
            node = node instanceof Map ? ((Map) node).get(key) : null;
        }
        return node;
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }

    private static int compare(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0 || a == null) {
            return c;
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private Query bound(boolean isStart, Object value, boolean included) {
        Query query = copy();
        if (isStart) {
            query.hasStart = true;
            query.start = value;
            query.startIncluded = included;
        } else {
            query.hasEnd = true;
            query.end = value;
            query.endIncluded = included;
        }
        return query;
    }

    private Query copy() {
        try {
            return (Query) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
