// Stand-in for Realm Java (io.realm): an in-memory object store, because Realm's native core loads on Android only.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/** A query over the stored objects of one class; conditions are ANDed. */
public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(field, value, true);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, value, true);
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return add(field, value, false);
    }

    public E findFirst() {
        List<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * The results list the matches found at this call and don't change later, unlike Realm's live
     * results, which update as the data changes.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        synchronized (Realm.LOCK) {
            for (Object o : Realm.stored(clazz)) {
                if (matches(o)) {
                    results.add(clazz.cast(o));
                }
            }
        }
        return results;
    }

    // ---- internals -------------------------------------------------------------------------

    private boolean matches(Object o) {
        for (Predicate<Object> c : conditions) {
            if (!c.test(o)) {
                return false;
            }
        }
        return true;
    }

    private RealmQuery<E> add(String fieldName, Object value, boolean equal) {
        Field field = findField(fieldName);
        conditions.add(o -> same(Realm.read(field, o), value) == equal);
        return this;
    }

    /**
     * A value whose type doesn't fit the field simply fails to match here, whereas Realm throws
     * IllegalArgumentException for it.
     */
    private static boolean same(Object fieldValue, Object value) {
        if (value instanceof Integer && (fieldValue instanceof Integer || fieldValue instanceof Long
                || fieldValue instanceof Short || fieldValue instanceof Byte)) {
            return ((Number) fieldValue).longValue() == ((Integer) value).longValue();
        }
        return Objects.equals(fieldValue, value);
    }

    private Field findField(String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // try the superclass
            }
        }
        throw new IllegalArgumentException(
                "Invalid query: field '" + name + "' does not exist in class " + clazz.getSimpleName() + ".");
    }
}
