// Stand-in for Firebase Realtime Database and FirebaseApp (not served): the tree lives on the room host the stub
// backend runs (setting firebase.database.url); listeners watch it and fire on the main thread when it changes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The children of a node, optionally only those whose given child is at least a bound. A child
 * listener reads the node every fifth of a second and reports children that came into the
 * query (added), changed, or left it (removed).
 */
public class Query {
    private static final Map<ChildEventListener, Thread> WATCHERS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final Double start;

    Query(FirebaseDatabase database, String path, String orderBy, Double start) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, start);
    }

    public Query startAt(double value) {
        return new Query(database, path, orderBy, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Thread(() -> {
            try {
                JsonElement value = read();
                MAIN.post(() -> listener.onDataChange(new DataSnapshot(key(), value)));
            } catch (Exception e) {
                MAIN.post(() -> listener.onCancelled(new DatabaseError(e.getMessage())));
            }
        }).start();
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        Thread watcher = new Thread(() -> {
            Map<String, JsonElement> known = new LinkedHashMap<>();
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // Changes are found by reading the whole node over HTTP every 200 ms and
                    // comparing it with the last read, whereas Firebase pushes them;
                    // previousChildName is always null here and onChildMoved never fires.
                    Map<String, JsonElement> now = children(read());
                    for (Map.Entry<String, JsonElement> child : now.entrySet()) {
                        JsonElement before = known.put(child.getKey(), child.getValue());
                        if (before == null) {
                            post(listener, () -> listener.onChildAdded(new DataSnapshot(child.getKey(), child.getValue()), null));
                        } else if (!before.equals(child.getValue())) {
                            post(listener, () -> listener.onChildChanged(new DataSnapshot(child.getKey(), child.getValue()), null));
                        }
                    }
                    for (String gone : new HashMap<>(known).keySet()) {
                        if (!now.containsKey(gone)) {
                            JsonElement value = known.remove(gone);
                            post(listener, () -> listener.onChildRemoved(new DataSnapshot(gone, value)));
                        }
                    }
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    post(listener, () -> listener.onCancelled(new DatabaseError(e.getMessage())));
                    return;
                }
            }
        });
        watcher.setDaemon(true);
        synchronized (WATCHERS) {
            WATCHERS.put(listener, watcher);
        }
        watcher.start();
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        synchronized (WATCHERS) {
            Thread watcher = WATCHERS.remove(listener);
            if (watcher != null) {
                watcher.interrupt();
            }
        }
    }

    /** Runs the event on the main thread unless the listener was removed meanwhile. */
    private static void post(ChildEventListener listener, Runnable event) {
        MAIN.post(() -> {
            synchronized (WATCHERS) {
                if (!WATCHERS.containsKey(listener)) {
                    return;
                }
            }
            event.run();
        });
    }

    private Map<String, JsonElement> children(JsonElement node) {
        Map<String, JsonElement> children = new LinkedHashMap<>();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
                JsonElement order = child.getValue().isJsonObject() ? child.getValue().getAsJsonObject().get(orderBy == null ? "" : orderBy) : null;
                // A bounded query keeps only children whose order child is a number at least the
                // bound, in the node's own order; Firebase sorts by the order child and also lets
                // strings past a numeric bound, since they sort after numbers.
                if (start == null || (order != null && order.isJsonPrimitive() && order.getAsJsonPrimitive().isNumber() && order.getAsDouble() >= start)) {
                    children.put(child.getKey(), child.getValue());
                }
            }
        }
        return children;
    }

    private String key() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private JsonElement read() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(database.url + "firebase/get").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        JsonObject body = new JsonObject();
        body.addProperty("path", path);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class).get("value");
        }
    }
}
