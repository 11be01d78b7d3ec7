package com.velvovik.exchange.sdk.utils;

import android.util.Log;

/**
 * The SDK's log, written to Android's log.
 */
public final class AdLog {
    private AdLog() {
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
