package com.norlavan.im;

public final class BuildConfig {
}
