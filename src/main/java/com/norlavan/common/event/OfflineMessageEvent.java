/*
 * Empty marker class; with no fields, only its type carries information.
 */
package com.norlavan.common.event;

public class OfflineMessageEvent {
}
