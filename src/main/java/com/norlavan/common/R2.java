/*
 * Empty nested classes named after Android resource kinds, so code can refer to R2 and its groups
 * by name.
 */
package com.norlavan.common;

public final class R2 {

  public static final class styleable {}

  public static final class style {}

  public static final class string {}

  public static final class layout {}

  public static final class id {}

  public static final class drawable {}

  public static final class dimen {}

  public static final class color {}

  public static final class attr {}

  public static final class anim {}
}
