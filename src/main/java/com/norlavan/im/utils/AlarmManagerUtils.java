/*
 * Declares an empty class with no fields or methods.
 */
package com.norlavan.im.utils;

public class AlarmManagerUtils {
}
