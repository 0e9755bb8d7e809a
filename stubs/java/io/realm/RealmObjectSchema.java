// Stand-in for Realm Java 2.x/3.x (io.realm; this API is not served: the served 10.x lacks it and needs native
// code and a bytecode transformer): a small working replacement written from the app's callers. Objects live in memory
// for the life of the process, in one store per configuration name; queries run over them.
package io.realm;

public class RealmObjectSchema {

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final Realm realm;
    private final Class<?> clazz;

    RealmObjectSchema(Realm realm, Class<?> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** The objects are instances of their Java class, which already has the field: nothing to add. */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        return this;
    }

    /** Applies the function to every stored object of the class. */
    public RealmObjectSchema transform(Function function) {
        if (clazz != null) {
            for (Object object : realm.objectsOf(clazz)) {
                function.apply(new DynamicRealmObject(object));
            }
        }
        return this;
    }
}
