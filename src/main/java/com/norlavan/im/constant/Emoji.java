/*
 * Empty class declaring no fields, methods or constants.
 */
package com.norlavan.im.constant;

public class Emoji {

}
