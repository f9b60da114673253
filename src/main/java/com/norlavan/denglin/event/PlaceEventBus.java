/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.norlavan.denglin.event;

public class PlaceEventBus {
}
