/*
 * Drives one Open Measurement video ad session through a ViewabilityBridge. startSession builds a
 * native context from the verification resources, creates the session, registers it on a view,
 * creates its ad-events and media-events handles, and then starts it. Playback calls (start,
 * quartiles, complete, pause, resume, skip, click, volume) reach the bridge only while it is
 * present and enabled, and only once the media-events handle exists, so calls made before
 * startSession do nothing. Start, each quartile and complete are sent at most once per tracker,
 * and volume changes stop after complete. Most methods catch and log exceptions instead of
 * rethrowing them.
 */
package com.velvovik.exchange.sdk.viewability;

import android.view.View;

import com.velvovik.exchange.sdk.utils.AdLog;
import com.velvovik.exchange.sdk.viewability.baseom.MediaEventType;
import com.velvovik.exchange.sdk.viewability.baseom.ViewabilityBridge;

import java.util.List;

public class OmidAdSessionTracker extends ViewabilityTrackerBase {
    private static final String TAG = "zu";
    /**
     * Media-events handle from the bridge, kept as Object. It stays null until initMediaEvents
     * succeeds, and every playback notification checks it first.
     */
    private Object mediaEvents;
    /**
     * Once-only flags for start, quartiles and complete. Nothing resets them, so one tracker
     * reports a single playback.
     */
    private boolean startSent = false;
    private boolean firstQuartileSent = false;
    private boolean midpointSent = false;
    private boolean thirdQuartileSent = false;
    private boolean completeSent = false;
    /**
     * Starts true, so setMuted(true) before notifyStart sends nothing. notifyStart later
     * overwrites it with the real starting state.
     */
    private boolean muted = true;
    /**
     * Null or negative means sendLoaded reports non-skippable VAST properties.
     */
    private final Integer skipOffset;

    public OmidAdSessionTracker(ViewabilityBridge bridge, Integer skipOffset) {
        super(bridge);
        this.skipOffset = skipOffset;
    }

    /**
     * Guard used by every public entry point. A missing or disabled bridge turns each call into a
     * silent no-op.
     */
    private boolean isUnavailable() {
        return bridge == null || !bridge.isEnabled();
    }

    public void setMuted(boolean muted) {
        try {
            if (isUnavailable()) {
                return;
            }
            // Only a real change is reported, as volume 0 when muted and 1 otherwise. The field is
            // updated even when no event is sent (no handle yet, or complete already sent), so
            // later comparisons use the new state.
            if (muted != this.muted) {
                this.muted = muted;
                if (mediaEvents != null && !completeSent) {
                    bridge.notifyVolumeChange(mediaEvents, muted ? 0.0f : 1.0f);
                }
            }
        } catch (Exception e) {
            AdLog.error(TAG, "OM SDK Ad Session - Exception", e);
        }
    }

    @Override
    public void sendLoaded() {
        try {
            if (isUnavailable()) {
                return;
            }

            Object vastProperties;

            // Zero and positive offsets count as skippable. For example, 5 gives skippable
            // properties with offset 5, while null or -1 gives non-skippable ones.
            if (skipOffset != null && skipOffset > -1) {
                vastProperties = bridge.createSkippableVastProperties(skipOffset);
            } else {
                vastProperties = bridge.createVastProperties();
            }

            // The loaded event needs the ad-events handle, which exists only after startSession
            // has run initAdEvents.
            if (adEvents != null) {
                bridge.notifyLoadedWithProperties(adEvents, vastProperties);
            }

        } catch (Exception e) {
            AdLog.error(TAG, "OM SDK Ad Session - Exception", e);
        }
    }

    /**
     * Has no catch of its own. When called from startSession, a failure here is caught there,
     * which also skips initMediaEvents and the session start.
     */
    protected void initAdEvents() {
        if (isUnavailable()) {
            return;
        }
        if (adSession != null) {
            adEvents = bridge.createAdEvents(adSession);
        }
    }

    protected void initMediaEvents() {
        try {
            if (isUnavailable()) {
                return;
            }
            if (adSession != null) {
                mediaEvents = bridge.createMediaEvents(adSession);
            }
        } catch (Exception e) {
            AdLog.error(TAG, "OM SDK Ad Session - Exception", e);
        }
    }

    public void notifyClick() {
        try {
            if (isUnavailable()) {
                return;
            }
            if (mediaEvents != null) {
                bridge.notifyMediaEvent(MediaEventType.CLICK, mediaEvents);
            }
        } catch (Exception e) {
            AdLog.error(TAG, "OM SDK Ad Session - Exception", e);
        }
    }

    public void notifySkipped() {
        try {
            if (isUnavailable()) {
                return;
            }
            if (mediaEvents != null) {
                bridge.notifyMediaEvent(MediaEventType.SKIPPED, mediaEvents);
            }
        } catch (Exception e) {
            AdLog.error(TAG, "OM SDK Ad Session - Exception", e);
        }
    }

    public void notifyPause() {
        try {
            if (isUnavailable()) {
                return;
            }
            if (mediaEvents != null) {
                bridge.notifyMediaEvent(MediaEventType.PAUSE, mediaEvents);
            }
        } catch (Exception e) {
            AdLog.error(TAG, "OM SDK Ad Session - Exception", e);
        }
    }

    public void notifyComplete() {
        try {
            if (isUnavailable()) {
                return;
            }
            // The complete flag is set only after the bridge call returns, so a call that throws
            // can be retried. Once set, it also stops setMuted from sending volume changes.
            if (mediaEvents != null && !completeSent) {
                bridge.notifyMediaEvent(MediaEventType.COMPLETE, mediaEvents);
                completeSent = true;
            }
        } catch (Exception e) {
            AdLog.error(TAG, "OM SDK Ad Session - Exception", e);
        }
    }

    public void notifyResume() {
        try {
            if (isUnavailable()) {
                return;
            }
            if (mediaEvents != null) {
                bridge.notifyMediaEvent(MediaEventType.RESUME, mediaEvents);
            }
        } catch (Exception e) {
            AdLog.error(TAG, "OM SDK Ad Session - Exception", e);
        }
    }

    public void notifyFirstQuartile() {
        try {
            if (isUnavailable()) {
                return;
            }
            // Each quartile is sent at most once. Nothing here checks that the quartiles arrive in
            // order or after start.
            if (mediaEvents != null && !firstQuartileSent) {
                bridge.notifyMediaEvent(MediaEventType.FIRST_QUARTILE, mediaEvents);
                firstQuartileSent = true;
            }
        } catch (Exception e) {
            AdLog.error(TAG, "OM SDK Ad Session - Exception", e);
        }
    }

    public void notifyMidpoint() {
        try {
            if (isUnavailable()) {
                return;
            }
            if (mediaEvents != null && !midpointSent) {
                bridge.notifyMediaEvent(MediaEventType.MIDPOINT, mediaEvents);
                midpointSent = true;
            }
        } catch (Exception e) {
            AdLog.error(TAG, "OM SDK Ad Session - Exception", e);
        }
    }

    public void notifyThirdQuartile() {
        try {
            if (isUnavailable()) {
                return;
            }
            if (mediaEvents != null && !thirdQuartileSent) {
                bridge.notifyMediaEvent(MediaEventType.THIRD_QUARTILE, mediaEvents);
                thirdQuartileSent = true;
            }
        } catch (Exception e) {
            AdLog.error(TAG, "OM SDK Ad Session - Exception", e);
        }
    }

    /**
     * The muted argument sets the start volume and the muted field that setMuted compares against.
     */
    public void notifyStart(float duration, boolean muted) {
        try {
            if (isUnavailable()) {
                return;
            }
            // Sends start with duration and volume (0 when muted, 1 otherwise) only once. It
            // records the muted state so setMuted compares against it.
            if (mediaEvents != null && !startSent) {
                bridge.notifyMediaStart(mediaEvents, duration, muted ? 0.0f : 1.0f);
                this.muted = muted;
                startSent = true;
            }
        } catch (Exception e) {
            AdLog.error(TAG, "OM SDK Ad Session - Exception", e);
        }
    }

    /**
     * Must run before any playback notification, because it creates the handles they depend on. A
     * second call appends the resources again and creates a new session over the old references.
     */
    public void startSession(View view, List externalResources) {

        if (isUnavailable()) {
            return;
        }

        // Runs before the try block, so an exception here reaches the caller instead of being
        // logged.
        resources.addAll(externalResources);

        try {
            Object ctx = bridge.createNativeContext(resources);
            Object cfg = bridge.createSessionConfiguration();

            // The view is registered and both event handles are created before the session starts,
            // because Open Measurement expects event objects to exist before start.
            adSession = bridge.createAdSession(cfg, ctx);
            bridge.registerAdView(adSession, view);

            initAdEvents();
            initMediaEvents();

            bridge.startSession(adSession);

        } catch (Exception e) {
            AdLog.error(TAG, "OM SDK Ad Session - Exception", e);
        }

    }
}
