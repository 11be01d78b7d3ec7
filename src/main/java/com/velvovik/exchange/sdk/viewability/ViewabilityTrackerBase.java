package com.velvovik.exchange.sdk.viewability;

import com.velvovik.exchange.sdk.viewability.baseom.ViewabilityBridge;
import com.velvovik.exchange.sdk.viewability.baseom.VerificationResource;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad's viewability session: the bridge it runs through, the session and its ad events once
 * created, and the verification resources it measures with.
 */
public abstract class ViewabilityTrackerBase {
    protected final ViewabilityBridge bridge;
    protected Object adSession;
    protected Object adEvents;
    protected final List<VerificationResource> resources = new ArrayList<>();

    public ViewabilityTrackerBase(ViewabilityBridge bridge) {
        this.bridge = bridge;
    }

    public abstract void sendLoaded();
}
