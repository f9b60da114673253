/*
 * Declares an empty class with no fields or methods.
 */
package com.norlavan.common.utils;

public class SIMCardInfo {}
