/*
 * Empty marker interface that declares no members.
 */
package com.norlavan.common.api;

public interface Api {
}
