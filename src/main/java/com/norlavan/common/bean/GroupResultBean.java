/*
 * Holds a single public int result, read directly, default 0.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

public class GroupResultBean implements Serializable {
    public int result;
}
