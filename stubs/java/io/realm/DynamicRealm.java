// Stand-in for Realm Java 2.x/3.x (io.realm; this API is not served: the served 10.x lacks it and needs native
// code and a bytecode transformer): a small working replacement written from the app's callers. Objects live in memory
// for the life of the process, in one store per configuration name; queries run over them.
package io.realm;

/** A Realm seen by class names, as a migration sees it. */
public class DynamicRealm {

    private final Realm realm;

    DynamicRealm(Realm realm) {
        this.realm = realm;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(realm);
    }
}
