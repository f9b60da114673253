package com.norlavan.makefriends;

public final class BuildConfig {
}
