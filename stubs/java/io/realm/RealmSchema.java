// Stand-in for Realm Java 2.x/3.x (io.realm; this API is not served: the served 10.x lacks it and needs native
// code and a bytecode transformer): a small working replacement written from the app's callers. Objects live in memory
// for the life of the process, in one store per configuration name; queries run over them.
package io.realm;

public class RealmSchema {

    private final Realm realm;

    RealmSchema(Realm realm) {
        this.realm = realm;
    }

    /** The schema of the stored class with this simple name, or null if none is stored. */
    public RealmObjectSchema get(String className) {
        Class<?> clazz = realm.storedClass(className);
        return clazz == null ? null : new RealmObjectSchema(realm, clazz);
    }

    /** A class without stored objects yet; its fields are those its Java class declares. */
    public RealmObjectSchema create(String className) {
        return new RealmObjectSchema(realm, realm.storedClass(className));
    }
}
