package com.norlavan.makefriends;

/**
 * Fake R2 class for library projects.
 */
public final class R2 {
  /**
   * Empty nested classes keep R2 references compiling in this library module.
   */
  public static final class attr { }
  public static final class color { }
  public static final class drawable { }
  public static final class id { }
  public static final class layout { }
  public static final class style { }
  public static final class styleable { }
}
