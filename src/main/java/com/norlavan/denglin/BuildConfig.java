package com.norlavan.denglin;

public final class BuildConfig {
}
