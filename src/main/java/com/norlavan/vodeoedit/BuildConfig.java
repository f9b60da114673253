package com.norlavan.vodeoedit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
