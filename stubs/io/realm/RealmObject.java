// Stand-in for Realm Java (io.realm): an in-memory object store, because Realm's native core loads on Android only.
package io.realm;

/** Base class for model classes. */
public abstract class RealmObject implements RealmModel {
    /** Set once the object is deleted from the store; not copied with the object. */
    private transient boolean deleted;

    public boolean isValid() {
        return !deleted;
    }

    /** Removes this stored instance from the store (inside a transaction). */
    public void deleteFromRealm() {
        Realm.delete(this);
        deleted = true;
    }
}
