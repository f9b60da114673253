// Stand-in for Realm Java's io.realm.Realm (realm-android-library, which ships only Android-native
// code). Each configuration name has one in-memory store that lives as long as the process:
// objects written through one Realm instance are read back through any later instance of the same
// configuration, and a store of another name is a separate one. Write transactions are serialized
// per store; rows are keyed by the @PrimaryKey field of their class.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    private static final Object LOCK = new Object();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();

    private final RealmConfiguration configuration;
    private final Store store;
    private boolean inTransaction;
    private Map<Class<?>, LinkedHashMap<Object, RealmModel>> beforeTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (LOCK) {
            if (applicationContext == null) {
                applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                if (defaultConfiguration == null) {
                    defaultConfiguration = new RealmConfiguration.Builder().build();
                }
            }
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        Store store;
        synchronized (LOCK) {
            configuration = defaultConfiguration;
            if (configuration == null) {
                if (applicationContext == null) {
                    throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
                }
                throw new IllegalStateException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
            }
            // Two configurations with the same file name share one store here even if their other
            // settings differ, while Realm rejects a second, different configuration for a file
            // that is already open.
            store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new Store();
                STORES.put(configuration.getRealmFileName(), store);
            }
        }
        return new Realm(configuration, store);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getRealmFileName());
        }
        store.writeLock.lock();
        inTransaction = true;
        beforeTransaction = store.copy();
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed, the Realm is not in a write transaction.");
        }
        endTransaction();
    }

    /** Gives the transaction up: the rows are as they were when it began. */
    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction.");
        }
        store.restore(beforeTransaction);
        endTransaction();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            // On an exception the write lock is released but rows written so far stay in the
            // store, whereas Realm cancels the transaction and undoes them.
            if (inTransaction) {
                endTransaction();
            }
            throw e;
        }
    }

    public void insertOrUpdate(RealmModel object) {
        checkIfValidAndInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        RealmModel copy = copyOf(object);
        store.put(copy.getClass(), primaryKeyOf(copy), copy);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkIfValidAndInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        // Closing inside a write transaction gives the transaction up, as Realm does.
        if (inTransaction) {
            endTransaction();
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private void endTransaction() {
        inTransaction = false;
        store.writeLock.unlock();
    }

    /**
     * Only closing is checked here; Realm also throws when an instance is used on a thread other
     * than the one that opened it, which this stub permits.
     */
    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkIfValidAndInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    void deleteRow(Class<?> clazz, Object rowKey) {
        checkIfValidAndInTransaction();
        store.remove(clazz, rowKey);
    }

    /** The stored rows of a class by row key, in insertion order; a stored row is never changed. */
    List<Map.Entry<Object, RealmModel>> rows(Class<?> clazz) {
        checkIfValid();
        return store.rows(clazz);
    }

    /** A detached copy of a stored row that remembers this Realm and the row it came from. */
    <E> E copyOut(Object rowKey, RealmModel row) {
        // Callers get detached copies, so setting a field on a query result leaves the stored row
        // as it was; Realm hands out live managed objects instead.
        RealmModel copy = copyOf(row);
        if (copy instanceof RealmObject) {
            ((RealmObject) copy).realm = this;
            ((RealmObject) copy).rowKey = rowKey;
        }
        @SuppressWarnings("unchecked")
        E result = (E) copy;
        return result;
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(String.format("Invalid query: field '%s' not found in class '%s'.",
                fieldName, clazz.getSimpleName()));
    }

    static Object valueOf(Object row, Field field) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object primaryKeyOf(RealmModel object) {
        for (Class<?> c = object.getClass(); c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    return valueOf(object, f);
                }
            }
        }
        if (object instanceof RealmObject && ((RealmObject) object).rowKey != null) {
            return ((RealmObject) object).rowKey;
        }
        // A class without a primary key gets a new row for every object written.
        return new Object();
    }

    private static RealmModel copyOf(RealmModel source) {
        try {
            Constructor<? extends RealmModel> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            RealmModel copy = constructor.newInstance();
            for (Class<?> c = source.getClass(); c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    // Each field value is copied by reference, so lists and nested objects stay
                    // shared between the caller's object and the stored row, while Realm copies
                    // the whole object graph.
                    f.set(copy, f.get(source));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + source.getClass().getName() + ": " + e, e);
        }
    }

    private static final class Store {

        final ReentrantLock writeLock = new ReentrantLock();
        private final Map<Class<?>, LinkedHashMap<Object, RealmModel>> tables = new HashMap<>();

        synchronized void put(Class<?> clazz, Object key, RealmModel row) {
            tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>()).put(key, row);
        }

        synchronized void remove(Class<?> clazz, Object key) {
            LinkedHashMap<Object, RealmModel> table = tables.get(clazz);
            if (table != null) {
                table.remove(key);
            }
        }

        synchronized Map<Class<?>, LinkedHashMap<Object, RealmModel>> copy() {
            Map<Class<?>, LinkedHashMap<Object, RealmModel>> copy = new HashMap<>();
            tables.forEach((clazz, table) -> copy.put(clazz, new LinkedHashMap<>(table)));
            return copy;
        }

        synchronized void restore(Map<Class<?>, LinkedHashMap<Object, RealmModel>> copy) {
            tables.clear();
            tables.putAll(copy);
        }

        synchronized List<Map.Entry<Object, RealmModel>> rows(Class<?> clazz) {
            List<Map.Entry<Object, RealmModel>> rows = new ArrayList<>();
            LinkedHashMap<Object, RealmModel> table = tables.get(clazz);
            if (table != null) {
                for (Map.Entry<Object, RealmModel> entry : table.entrySet()) {
                    rows.add(new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), entry.getValue()));
                }
            }
            return rows;
        }
    }
}
