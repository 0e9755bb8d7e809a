// Stand-in for Realm Java 2.x/3.x (io.realm; this API is not served: the served 10.x lacks it and needs native
// code and a bytecode transformer): a small working replacement written from the app's callers. Objects live in memory
// for the life of the process, in one store per configuration name; queries run over them.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {

    private final Realm realm;
    private final List<E> source;
    private final List<Object[]> equalTo = new ArrayList<>();

    RealmQuery(Realm realm, List<E> source) {
        this.realm = realm;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        equalTo.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        equalTo.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E object : source) {
            if (accepts(object)) found.add(object);
        }
        return new RealmResults<>(realm, found);
    }

    /** The first match, or null. */
    public E findFirst() {
        for (E object : source) {
            if (accepts(object)) return object;
        }
        return null;
    }

    private boolean accepts(E object) {
        for (Object[] condition : equalTo) {
            if (!matches(Realm.fieldValue(object, (String) condition[0]), condition[1])) return false;
        }
        return true;
    }

    /** Equal values; numbers compare by value whatever their boxed types. */
    static boolean matches(Object fieldValue, Object value) {
        if (fieldValue instanceof Number && value instanceof Number) {
            return ((Number) fieldValue).longValue() == ((Number) value).longValue()
                    && ((Number) fieldValue).doubleValue() == ((Number) value).doubleValue();
        }
        return fieldValue == null ? value == null : fieldValue.equals(value);
    }
}
