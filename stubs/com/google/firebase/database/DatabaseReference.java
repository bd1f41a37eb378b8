package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realtime Database's DatabaseReference: one path in the in-memory tree. Writes
 * are done at once and reported through completed Tasks.
 */
public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    /** The reference at a path below this one; keys may not hold . # $ [ or ]. */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, join(path, pathString));
    }

    /** A child with a new unique key. */
    public DatabaseReference push() {
        return new DatabaseReference(database, join(path, database.pushKey()));
    }

    /** The last key of the path, null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Sets the value here: a Map gives children, null removes the node. */
    public Task setValue(Object value) {
        database.write(path, value);
        // The Task is already complete when it is returned. The real client completes it only
        // after the server accepts the write.
        return Tasks.forResult(null);
    }

    /** Sets each given child path to its value, keeping the other children. */
    public Task updateChildren(Map update) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Object entry : update.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            writes.put(join(path, (String) e.getKey()), e.getValue());
        }
        synchronized (database) {
            for (Map.Entry<List<String>, Object> write : writes.entrySet()) {
                database.write(write.getKey(), write.getValue());
            }
        }
        return Tasks.forResult(null);
    }

    public Task removeValue() {
        database.write(path, null);
        return Tasks.forResult(null);
    }

    static List<String> join(List<String> path, String pathString) {
        List<String> result = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid path: " + pathString + " (keys may not hold . # $ [ ])");
            }
            if (!key.isEmpty()) {
                result.add(key);
            }
        }
        return result;
    }
}
