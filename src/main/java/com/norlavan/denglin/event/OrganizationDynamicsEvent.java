/*
 * Carries an optional organization id; the no-argument constructor leaves it null.
 */
package com.norlavan.denglin.event;

public class OrganizationDynamicsEvent {
    public String organizationId;

    public OrganizationDynamicsEvent() {
    }

    public OrganizationDynamicsEvent(String organizationId) {
        this.organizationId = organizationId;
    }
}
