// Stand-in for Realm Java (io.realm): an in-memory object store, because Realm's native core loads on Android only.
package io.realm;

/** Base class for model classes. */
public abstract class RealmObject implements RealmModel {
    /**
     * Nothing is deleted from the in-memory store and it is never closed, so every object stays
     * valid.
     */
    public boolean isValid() {
        return true;
    }
}
