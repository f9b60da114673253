/*
 * Describes an order location either as a distance or as a coordinate pair. putType is always 1
 * from both constructors. The distance form leaves both coordinates at 0.0, while the coordinate
 * form keeps putDistance at its default of 5.
 */
package com.norlavan.denglin.event;

import java.io.Serializable;

public class OrderLocationEvent implements Serializable {
    public int putType = 1;
    public int putDistance = 5;
    public double putLongitude;
    public double putLatitude;

    public OrderLocationEvent(int putDistance) {
        this.putDistance = putDistance;
    }

    public OrderLocationEvent(double putLongitude, double putLatitude) {
        this.putLongitude = putLongitude;
        this.putLatitude = putLatitude;
    }
}
