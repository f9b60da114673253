/*
 * Carries an int organization type code.
 */
package com.norlavan.denglin.event;

public class OrganizationEvent {
    public int organizationType;

    public OrganizationEvent(int organizationType) {
        this.organizationType = organizationType;
    }
}
