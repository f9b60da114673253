/*
 * Empty Serializable class with no fields, constructors or methods.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
}
