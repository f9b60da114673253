// Stand-in for Realm Java's io.realm.annotations.PrimaryKey (realm-annotations): marks the field
// that identifies a row; insertOrUpdate replaces the row holding the same key.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
