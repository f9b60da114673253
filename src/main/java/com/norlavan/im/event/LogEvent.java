/*
 * Final, empty event class: carries no data and cannot be subclassed.
 */
package com.norlavan.im.event;

public final class LogEvent {
}
