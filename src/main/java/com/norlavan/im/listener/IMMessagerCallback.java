/*
 * Empty interface that declares no methods, so implementing it adds no obligations.
 */
package com.norlavan.im.listener;

public interface IMMessagerCallback {

}
