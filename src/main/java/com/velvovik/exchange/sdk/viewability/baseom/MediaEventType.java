/*
 * Video playback and user interaction events, as constants for viewability reporting.
 */
package com.velvovik.exchange.sdk.viewability.baseom;

public enum MediaEventType {
    FIRST_QUARTILE,
    MIDPOINT,
    THIRD_QUARTILE,
    COMPLETE,
    PAUSE,
    RESUME,
    BUFFER_START,
    BUFFER_FINISH,
    SKIPPED,
    CLICK
}
