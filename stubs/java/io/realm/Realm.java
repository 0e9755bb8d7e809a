// Stand-in for Realm Java 2.x/3.x (io.realm; this API is not served: the served 10.x lacks it and needs native
// code and a bytecode transformer): a small working replacement written from the app's callers. Objects live in memory
// for the life of the process, in one store per configuration name; queries run over them.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Realm, which ties an instance to its opening thread and throws on writes outside a
 * transaction, this stub checks neither, so createObject works outside executeTransaction.
 */
public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Configuration name to store; a store maps each model class to its objects. */
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Map<Class<?>, List<RealmObject>> store;
    private boolean closed;

    private Realm(RealmConfiguration configuration, Map<Class<?>, List<RealmObject>> store) {
        this.configuration = configuration;
        this.store = store;
    }

    /** Sets the default configuration ("default.realm") unless one was set before. */
    public static synchronized void init(Context context) {
        // The context is ignored here; Realm uses it to place the default file in the app's files
        // directory.
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.init(Context) before calling this method.");
        }
        // Each call makes a new instance over the shared store, where Realm caches one per thread
        // and counts references that close then decrements.
        synchronized (STORES) {
            Map<Class<?>, List<RealmObject>> store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new HashMap<>();
                STORES.put(configuration.getRealmFileName(), store);
            }
            return new Realm(configuration, store);
        }
    }

    /** Drops every object stored under the configuration's name. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (STORES) {
            // Realm throws IllegalStateException while an instance of the configuration is open;
            // this stub does not check, and open instances keep the emptied map.
            Map<Class<?>, List<RealmObject>> store = STORES.remove(configuration.getRealmFileName());
            if (store == null) return false;
            synchronized (store) {
                for (List<RealmObject> objects : store.values()) {
                    for (RealmObject object : objects) object.realm = null;
                }
                store.clear();
            }
            return true;
        }
    }

    /** Runs the transaction; if it throws, the objects it added or deleted are put back as they were. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        synchronized (store) {
            Map<Class<?>, List<RealmObject>> before = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : store.entrySet()) {
                before.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                // Only which objects exist is put back; field values changed inside the
                // transaction stay changed, whereas a cancelled Realm transaction undoes them too.
                for (List<RealmObject> objects : store.values()) {
                    for (RealmObject object : objects) object.realm = null;
                }
                store.clear();
                store.putAll(before);
                for (List<RealmObject> objects : store.values()) {
                    for (RealmObject object : objects) object.realm = this;
                }
                throw e;
            }
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, objectsOf(clazz));
    }

    /** Makes a managed object whose @PrimaryKey field holds primaryKeyValue, which must be new. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        Field key = null;
        for (Class<?> c = clazz; c != null && key == null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) key = field;
            }
        }
        if (key == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key defined");
        }
        synchronized (store) {
            for (E existing : objectsOf(clazz)) {
                if (RealmQuery.matches(fieldValue(existing, key.getName()), primaryKeyValue)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                }
            }
            E object = createObject(clazz);
            setField(object, key.getName(), primaryKeyValue);
            return object;
        }
    }

    /** Makes a managed object of a class that has no primary key. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkOpen();
        // A class with a @PrimaryKey field is accepted here, leaving the key unset; Realm 2.x
        // throws and asks for createObject(Class, Object).
        synchronized (store) {
            try {
                Constructor<E> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                E object = constructor.newInstance();
                object.realm = this;
                List<RealmObject> table = store.get(clazz);
                if (table == null) {
                    table = new ArrayList<>();
                    store.put(clazz, table);
                }
                table.add(object);
                return object;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    void remove(RealmObject object) {
        synchronized (store) {
            List<RealmObject> table = store.get(object.getClass());
            if (table != null) table.remove(object);
        }
    }

    /** A snapshot of the class's objects, in the order they were made. */
    @SuppressWarnings("unchecked")
    <E> List<E> objectsOf(Class<E> clazz) {
        synchronized (store) {
            List<RealmObject> table = store.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
        }
    }

    /** The stored model class with this simple name, or null. */
    Class<?> storedClass(String simpleName) {
        synchronized (store) {
            for (Class<?> clazz : store.keySet()) {
                if (clazz.getSimpleName().equals(simpleName)) return clazz;
            }
            return null;
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object fieldValue(Object object, String name) {
        try {
            return field(object.getClass(), name).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a field, converting a number to the field's number type. */
    static void setField(Object object, String name, Object value) {
        Field field = field(object.getClass(), name);
        Class<?> type = field.getType();
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == long.class || type == Long.class) value = n.longValue();
            else if (type == int.class || type == Integer.class) value = n.intValue();
            else if (type == short.class || type == Short.class) value = n.shortValue();
            else if (type == byte.class || type == Byte.class) value = n.byteValue();
            else if (type == double.class || type == Double.class) value = n.doubleValue();
            else if (type == float.class || type == Float.class) value = n.floatValue();
        }
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
