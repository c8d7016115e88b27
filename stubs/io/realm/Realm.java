// Stand-in for Realm Java (io.realm): an in-memory object store, because Realm's native core loads on Android only.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * All instances share one static in-memory store (model class -> stored objects) and one
 * transaction state. Stored objects are deep copies (via Gson) of what was written; queries
 * return the stored instances themselves, so setters called on them change the stored data.
 */
public class Realm {

    static final Object LOCK = new Object();
    private static final Map<Class<?>, List<Object>> STORE = new LinkedHashMap<>();
    /** Non-null while a transaction is open. */
    private static Map<Class<?>, List<Object>> snapshot;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Realm() {
    }

    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** Instances hold nothing of their own, so closing one releases nothing. */
    public void close() {
    }

    public boolean isInTransaction() {
        synchronized (LOCK) {
            return snapshot != null;
        }
    }

    public void beginTransaction() {
        synchronized (LOCK) {
            if (snapshot != null) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            Map<Class<?>, List<Object>> copy = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : STORE.entrySet()) {
                List<Object> list = new ArrayList<>();
                for (Object o : e.getValue()) {
                    list.add(deepCopy(o));
                }
                copy.put(e.getKey(), list);
            }
            snapshot = copy;
        }
    }

    public void commitTransaction() {
        synchronized (LOCK) {
            requireTransaction();
            snapshot = null;
        }
    }

    public void cancelTransaction() {
        synchronized (LOCK) {
            requireTransaction();
            STORE.clear();
            STORE.putAll(snapshot);
            snapshot = null;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        synchronized (LOCK) {
            requireTransaction();
            return store(object);
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        synchronized (LOCK) {
            requireTransaction();
            return store(object);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        synchronized (LOCK) {
            requireTransaction();
            store(object);
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        synchronized (LOCK) {
            requireTransaction();
            for (RealmModel o : objects) {
                store(o);
            }
        }
    }

    public <E extends RealmModel> E copyFromRealm(E managed) {
        if (managed == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        synchronized (LOCK) {
            return deepCopy(managed);
        }
    }

    // ---- internals -------------------------------------------------------------------------

    private static void requireTransaction() {
        if (snapshot == null) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Stores a deep copy, or updates in place the stored object with an equal primary key, as Realm
     * updates a managed object. Caller holds LOCK.
     */
    @SuppressWarnings("unchecked")
    private static <E> E store(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        E copy = deepCopy(object);
        List<Object> list = STORE.computeIfAbsent(object.getClass(), k -> new ArrayList<>());
        Field pk = primaryKeyField(object.getClass());
        if (pk != null) {
            Object key = read(pk, copy);
            for (int i = 0; i < list.size(); i++) {
                Object stored = list.get(i);
                if (Objects.equals(read(pk, stored), key)) {
                    return (E) new GsonBuilder().serializeNulls().registerTypeAdapter(stored.getClass(), (InstanceCreator<Object>) type -> stored).create()
                            .fromJson(GSON.toJson(object), stored.getClass());
                }
            }
        }
        list.add(copy);
        return copy;
    }

    /** Removes this very stored instance. */
    static void delete(Object stored) {
        synchronized (LOCK) {
            requireTransaction();
            stored(stored.getClass()).removeIf(o -> o == stored);
        }
    }

    /** The live list of stored objects of exactly this class (may be empty). Caller holds LOCK. */
    static List<Object> stored(Class<?> clazz) {
        List<Object> list = STORE.get(clazz);
        return list != null ? list : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static <T> T deepCopy(T obj) {
        return (T) GSON.fromJson(GSON.toJson(obj), obj.getClass());
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
