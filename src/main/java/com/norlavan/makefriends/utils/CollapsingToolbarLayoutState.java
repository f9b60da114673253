package com.norlavan.makefriends.utils;

/**
 * Tracks how far a collapsing toolbar is expanded; INTERNEDIATE covers any offset between fully
 * expanded and fully collapsed.
 */
public enum CollapsingToolbarLayoutState {
    EXPANDED,//展开状态
    COLLAPSED,//折叠状态
    INTERNEDIATE//中间状态
}
