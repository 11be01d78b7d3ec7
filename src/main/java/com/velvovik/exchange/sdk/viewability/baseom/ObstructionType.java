/*
 * Kinds of view a caller can declare as a friendly obstruction.
 */
package com.velvovik.exchange.sdk.viewability.baseom;

public enum ObstructionType {
    VIDEO_CONTROLS,
    OTHER
}
