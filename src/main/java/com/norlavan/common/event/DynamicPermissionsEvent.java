/*
 * Pairs a permission string with an int status, both public and set by the constructor.
 */
package com.norlavan.common.event;

public class DynamicPermissionsEvent {
    public String permission;
    public int status;


    public DynamicPermissionsEvent(String permission, int status) {
        this.permission = permission;
        this.status = status;
    }
}
