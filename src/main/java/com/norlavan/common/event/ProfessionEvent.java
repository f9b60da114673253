/*
 * Holds one profession name, stored in the field name by the constructor.
 */
package com.norlavan.common.event;

public class ProfessionEvent {

    public String name;

    public ProfessionEvent(String profession) {
        this.name = profession;
    }
}
