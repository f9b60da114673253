/*
 * Empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.norlavan.im.db.interfaces;

public interface DBMessageCountInterface {
}
