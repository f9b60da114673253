package com.norlavan.common.app;

/**
 * Declares no members; no constants are defined here.
 */
public class AppConstants {
}
