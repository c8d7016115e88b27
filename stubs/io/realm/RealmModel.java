// Stand-in for Realm Java (io.realm): an in-memory object store, because Realm's native core loads on Android only.
package io.realm;

/** Marker interface for model classes. */
public interface RealmModel {
}
