/*
 * Declares each measurement operation the viewability trackers call and leaves it to a subclass;
 * the constructor is the only concrete code. A session is built in steps: a partner, a session
 * configuration and a native or HTML context go into createAdSession, whose result is given its ad
 * view and obstructions, started, and used to create the ad and media events that the notify
 * methods take, until finishSession ends it. Sessions, events and properties pass as Object, so
 * the compiler checks none of their types.
 */
package com.velvovik.exchange.sdk.viewability.baseom;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import com.velvovik.exchange.sdk.viewability.ViewabilityAssets;

import java.util.List;

/**
 * The measurement SDK as the trackers see it. Sessions, events and configurations cross as plain
 * Object. Creating a bridge gives the Application to ViewabilityAssets and activates the SDK.
 */
public abstract class ViewabilityBridge {
    protected final Application application;

    public ViewabilityBridge(Application application) {
        this.application = application;
        ViewabilityAssets.setApplication(application);
        // activateOmid runs inside this constructor, after ViewabilityAssets has the Application
        // and before any subclass field initializer or constructor body.
        activateOmid(application);
    }

    public abstract String getPartnerName();

    public abstract String getPartnerVersion();

    public abstract Object getOwner(boolean isJavaScript);

    public abstract String getTag();

    public abstract void activateOmid(Application application);

    public abstract boolean isEnabled();

    public abstract void notifyMediaEvent(Enum eventType, Object mediaEvents);

    public abstract void notifyLoaded(Object adEvents);

    public abstract void notifyLoadedWithProperties(Object adEvents, Object properties);

    public abstract void notifyImpression(Object adEvents);

    public abstract void notifyMediaStart(Object mediaEvents, float duration, float volume);

    public abstract void notifyVolumeChange(Object mediaEvents, float volume);

    public abstract boolean isActive();

    public abstract Object createSessionConfiguration();

    public abstract Object createSessionConfigurationFor(boolean isRendered, Object owner);

    public abstract Object createPartner();

    public abstract Object createNativeContext(List resources);

    public abstract Object createHtmlContext(WebView webView);

    public abstract void startSession(Object session);

    public abstract void finishSession(Object session);

    public abstract void registerAdView(Object session, View view);

    /**
     * type and reason may be null; OmidViewabilityProviderTest shows the provider mapping a null
     * type to OTHER.
     */
    public abstract void addFriendlyObstruction(Object session, View view, Enum type, String reason);

    public abstract Object createAdEvents(Object session);

    public abstract Object createMediaEvents(Object session);

    public abstract Object createVastProperties();

    public abstract Object createAdSession(Object configuration, Object sessionContext);

    public abstract Object getPartner();

    public abstract Object createSkippableVastProperties(Integer skipOffset);
}
