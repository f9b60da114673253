/*
 * Holds one chat message in a public field, set at construction.
 */
package com.norlavan.denglin.handler;

import com.norlavan.im.message.IMBaseMessage;

public class AvatarClickHandler {
  public IMBaseMessage message;

  public AvatarClickHandler(IMBaseMessage message) {
    this.message = message;
  }
}
