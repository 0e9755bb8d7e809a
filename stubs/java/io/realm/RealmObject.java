// Stand-in for Realm Java 2.x/3.x (io.realm; this API is not served: the served 10.x lacks it and needs native
// code and a bytecode transformer): a small working replacement written from the app's callers. Objects live in memory
// for the life of the process, in one store per configuration name; queries run over them.
package io.realm;

/** Base of the stored model classes; an object is managed once createObject made it. */
public abstract class RealmObject {

    /** The Realm that manages this object, or null. */
    transient Realm realm;

    /** Removes this object from its store. */
    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not managed by a Realm.");
        }
        realm.remove(this);
        realm = null;
    }
}
