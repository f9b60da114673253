package com.norlavan.common;

public final class BuildConfig {
}
