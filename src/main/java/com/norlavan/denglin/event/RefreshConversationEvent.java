/*
 * Declares no fields, so an instance carries only its type.
 */
package com.norlavan.denglin.event;

public class RefreshConversationEvent {
}
