// Stand-in for Realm Java (io.realm): an in-memory object store, because Realm's native core loads on Android only.
package io.realm;

import java.util.ArrayList;

/** A list of query results: the stored (managed) instances, in stored order. */
public class RealmResults<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    RealmResults() {
        super();
    }

    /** Results are found at once, so they are always loaded. */
    public boolean isLoaded() {
        return true;
    }
}
