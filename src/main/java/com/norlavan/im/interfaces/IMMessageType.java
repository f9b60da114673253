package com.norlavan.im.interfaces;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that identifies a class as being a message that can be sent or received
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IMMessageType {
    /**
     * The numeric type of this message.
     *
     * @return the type of this message
     */
    int type();
}
