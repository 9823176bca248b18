// Stand-in for the server database's DatabaseReference: a path into the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DatabaseReference {

    private static long lastPushId;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, Collections.unmodifiableList(childPath));
    }

    /**
     * @return a child with a new key; keys are fixed width and grow with time, so a newer key
     *         sorts after all older ones
     */
    public DatabaseReference push() {
        long id;
        synchronized (DatabaseReference.class) {
            // milliseconds times 1000 leaves room for a counter within the same millisecond
            id = Math.max(System.currentTimeMillis() * 1000, lastPushId + 1);
            lastPushId = id;
        }
        return child(String.format(Locale.ROOT, "-%019d", id));
    }

    /** @return the last path segment, or null for the root */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores the value at once (null deletes the node); the task completes later. */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return completedLater();
    }

    /** Sets each given child (keys may be paths), leaving the other children as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            database.write(child(entry.getKey()).path, entry.getValue());
        }
        return completedLater();
    }

    /** Later on the main thread, hands the listener a snapshot of the node as it is then. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onDataChange(new DataSnapshot(this, database.read(path))));
    }

    private static Task<Void> completedLater() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(null));
        return source.getTask();
    }
}
