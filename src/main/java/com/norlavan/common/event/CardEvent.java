/*
 * Serializable holder of a name, an icon and a member id, all set once by the constructor.
 */
package com.norlavan.common.event;

import java.io.Serializable;

public class CardEvent implements Serializable {
    public String name;
    public String icon;
    public long memberId;


    public CardEvent(String name, String icon, long memberId) {
        this.name = name;
        this.icon = icon;
        this.memberId = memberId;
    }
}
