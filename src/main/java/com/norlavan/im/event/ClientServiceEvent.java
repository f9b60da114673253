/*
 * Empty event class with no fields and only the default constructor.
 */
package com.norlavan.im.event;

public class ClientServiceEvent {
}
