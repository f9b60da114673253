/*
 * Declares a utility class with no fields or methods.
 */
package com.norlavan.common.utils;

public class MD5Utils {
}
