// Stand-in for Realm Java's io.realm.RealmQuery: conditions on the fields of one stored class.
// Conditions in a row are joined by AND; or() starts another such group, so
// a.b.or().c matches (a AND b) OR c; beginGroup()..endGroup() stands as one condition.
// Results are sorted, then limited, then copied out.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private List<List<Predicate<Object>>> groups = new ArrayList<>();
    private final Deque<List<List<Predicate<Object>>>> outerGroups = new ArrayDeque<>();
    private String sortField;
    private Sort sortOrder;
    private long limit = -1;

    /**
     * This stub never checks the Realm on query calls, while Realm Java's query methods throw
     * IllegalStateException when the Realm is closed or used off its own thread.
     */
    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, v -> Objects.equals(v, value), value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(fieldName, v -> sameNumber(v, value), value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addCondition(fieldName, v -> sameNumber(v, value), value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return addCondition(fieldName, v -> !sameNumber(v, value), value);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return addCondition(fieldName, v -> v != null && ((Number) v).longValue() > value, value);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return addCondition(fieldName, v -> v != null && ((Number) v).longValue() < value, value);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        return addCondition(fieldName, v -> {
            for (Integer value : values) {
                if (sameNumber(v, value)) {
                    return true;
                }
            }
            return false;
        }, values[0]);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return addCondition(fieldName, Objects::nonNull, null);
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return addCondition(fieldName, v -> v != null && !v.toString().isEmpty(), null);
    }

    public RealmQuery<E> or() {
        if (groups.get(groups.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of OR");
        }
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        outerGroups.push(groups);
        groups = new ArrayList<>();
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (outerGroups.isEmpty()) {
            throw new UnsupportedOperationException("Subgroup was not started (beginGroup)");
        }
        checkRightHandSide();
        List<List<Predicate<Object>>> group = groups;
        groups = outerGroups.pop();
        groups.get(groups.size() - 1).add(row -> matches(group, row));
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Realm.field(clazz, fieldName);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, run());
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return matchingRows().size();
    }

    /** The largest value of a numeric field among the matching rows, or null when none match. */
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Long max = null;
        for (Map.Entry<Object, RealmModel> row : matchingRows()) {
            Object value = Realm.valueOf(row.getValue(), field);
            if (value == null) {
                continue;
            }
            if (!(value instanceof Number)) {
                throw new IllegalArgumentException("Field '" + fieldName + "' is not a number.");
            }
            // Every value is cut to long, so a float or double field yields a truncated Long here,
            // unlike Realm Java, which returns the fractional maximum for those fields.
            long v = ((Number) value).longValue();
            if (max == null || v > max) {
                max = v;
            }
        }
        return max;
    }

    private RealmQuery<E> addCondition(String fieldName, Predicate<Object> test, Object value) {
        Field field = Realm.field(clazz, fieldName);
        Class<?> type = field.getType();
        boolean numericField = type.isPrimitive() && type != boolean.class || Number.class.isAssignableFrom(type);
        if (value instanceof Number && !numericField || value instanceof String && type != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + type.getSimpleName()
                    + ", expected " + value.getClass().getSimpleName() + ".");
        }
        groups.get(groups.size() - 1).add(row -> test.test(Realm.valueOf(row, field)));
        return this;
    }

    private static boolean sameNumber(Object fieldValue, Number value) {
        if (fieldValue == null || value == null) {
            return fieldValue == null && value == null;
        }
        return ((Number) fieldValue).longValue() == value.longValue();
    }

    private void checkRightHandSide() {
        if (groups.get(groups.size() - 1).isEmpty() && groups.size() > 1) {
            throw new UnsupportedOperationException("Missing right-hand side of OR");
        }
    }

    /** True when all conditions of one of the OR-joined groups hold for the row. */
    private static boolean matches(List<List<Predicate<Object>>> orGroups, Object row) {
        for (List<Predicate<Object>> group : orGroups) {
            boolean all = true;
            for (Predicate<Object> condition : group) {
                if (!condition.test(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private List<Map.Entry<Object, RealmModel>> matchingRows() {
        if (!outerGroups.isEmpty()) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        checkRightHandSide();
        List<Map.Entry<Object, RealmModel>> matches = new ArrayList<>();
        for (Map.Entry<Object, RealmModel> row : realm.rows(clazz)) {
            if (matches(groups, row.getValue())) {
                matches.add(row);
            }
        }
        return matches;
    }

    private List<E> run() {
        List<Map.Entry<Object, RealmModel>> rows = matchingRows();
        if (sortField != null) {
            rows.sort(Comparator.comparing(row -> row.getValue(), RealmResults.comparator(clazz, sortField, sortOrder)));
        }
        List<E> result = new ArrayList<>();
        for (Map.Entry<Object, RealmModel> row : rows) {
            if (limit >= 0 && result.size() >= limit) {
                break;
            }
            result.add(realm.copyOut(row.getKey(), row.getValue()));
        }
        return result;
    }
}
