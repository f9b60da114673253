package com.norlavan.im.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that marks a field of a message class as one carried in the message content.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IMMessageField {
    /**
     * The field name, used as the key of this field in the message content.
     *
     * @return the field name
     */
    String name() default "";
}
