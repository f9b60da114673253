/*
 * Declares an empty public class with no fields or methods beyond the default constructor.
 */
package com.norlavan.common.utils;

public class EncryptUtils {
}
