// Stand-in for Realm Java (io.realm): an in-memory object store, because Realm's native core loads on Android only.
package io.realm;

import java.util.ArrayList;

/** A list of query results: the stored (managed) instances, in stored order. */
public class RealmResults<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    RealmResults() {
        super();
    }

    /** The stand-in keeps no change listeners (its results are not live), so there is none to remove. */
    public void removeAllChangeListeners() {
    }

    /** Deletes these objects from the store; inside a transaction only. */
    public boolean deleteAllFromRealm() {
        synchronized (Realm.LOCK) {
            for (E object : this) {
                Realm.delete(object);
            }
        }
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }

    /** Results are found at once, so they are always loaded. */
    public boolean isLoaded() {
        return true;
    }
}
