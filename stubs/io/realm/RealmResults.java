// Stand-in for Realm Java's io.realm.RealmResults: the objects a query found. They are copies of
// the stored rows taken when the query ran (this stand-in's results are not live).
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Deletes every object of these results from the Realm; must run in a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkIfValidAndInTransaction();
        if (items.isEmpty()) {
            return false;
        }
        for (E item : items) {
            if (item instanceof RealmObject && ((RealmObject) item).realm != null) {
                ((RealmObject) item).deleteFromRealm();
            }
        }
        items.clear();
        return true;
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(items);
        if (!sorted.isEmpty()) {
            Comparator<Object> comparator = comparator(sorted.get(0).getClass(), fieldName, sortOrder);
            sorted.sort(comparator::compare);
        }
        return new RealmResults<>(realm, sorted);
    }

    /** Orders objects by one field; null sorts before any value in ascending order. */
    static Comparator<Object> comparator(Class<?> clazz, String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        Comparator<Object> ascending = (a, b) -> {
            Object va = Realm.valueOf(a, field);
            Object vb = Realm.valueOf(b, field);
            if (va == null || vb == null) {
                return va == null ? (vb == null ? 0 : -1) : 1;
            }
            @SuppressWarnings("unchecked")
            int result = ((Comparable<Object>) va).compareTo(vb);
            return result;
        };
        return sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
    }
}
