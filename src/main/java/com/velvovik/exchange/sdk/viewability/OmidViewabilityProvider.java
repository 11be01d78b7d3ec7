/*
 * Implements the bridge over the Open Measurement SDK. Its methods take and return plain Objects
 * and cast them to the SDK's session, context, configuration, event and VAST property types, so
 * callers never touch SDK classes. The notify, start, finish, register and obstruction methods
 * check handle types with instanceof and ignore null or mismatched handles. Native contexts are
 * built from VerificationResource lists plus the measurement script from ViewabilityAssets, each
 * with a newly created Partner that getPartner and createHtmlContext then reuse. Session
 * configurations come as a fixed native video one or a display one shaped by whether rendering is
 * done in JavaScript.
 */
package com.velvovik.exchange.sdk.viewability;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.velvovik.exchange.sdk.viewability.baseom.MediaEventType;
import com.velvovik.exchange.sdk.viewability.baseom.ObstructionType;
import com.velvovik.exchange.sdk.viewability.baseom.ViewabilityBridge;
import com.velvovik.exchange.sdk.viewability.baseom.VerificationResource;
import com.iab.omid.library.casai.Omid;
import com.iab.omid.library.casai.adsession.AdEvents;
import com.iab.omid.library.casai.adsession.AdSession;
import com.iab.omid.library.casai.adsession.AdSessionConfiguration;
import com.iab.omid.library.casai.adsession.AdSessionContext;
import com.iab.omid.library.casai.adsession.CreativeType;
import com.iab.omid.library.casai.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.casai.adsession.ImpressionType;
import com.iab.omid.library.casai.adsession.Owner;
import com.iab.omid.library.casai.adsession.Partner;
import com.iab.omid.library.casai.adsession.VerificationScriptResource;
import com.iab.omid.library.casai.adsession.media.InteractionType;
import com.iab.omid.library.casai.adsession.media.MediaEvents;
import com.iab.omid.library.casai.adsession.media.Position;
import com.iab.omid.library.casai.adsession.media.VastProperties;

import java.util.ArrayList;
import java.util.List;

public class OmidViewabilityProvider extends ViewabilityBridge {

    /**
     * Static, so it is shared by all instances. It is filled on the first non-empty load and kept
     * for later calls.
     */
    private static String scriptContent;
    private static final String TAG = "zt";
    public OmidViewabilityProvider(Application referenceApplication) {
        super(referenceApplication);
    }

    /**
     * Null until createPartner runs, and replaced on every createPartner call, including each
     * native context build.
     */
    private Partner partner = null;

    /**
     * Nothing in this class assigns it, so isEnabled reports true for every instance.
     */
    private boolean enabled = true;

    /**
     * Passed unchanged into both native and HTML contexts, and nothing in this class modifies it.
     */
    private String customReferenceData = "";

    private String contentUrl = "";

    @Override
    public String getPartnerName() {
        return "Casai";
    }

    @Override
    public String getPartnerVersion() {
        return "4.9.0";
    }

    @Override
    public Object getOwner(boolean isJavaScript) {
        return isJavaScript ? Owner.JAVASCRIPT : Owner.NATIVE;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Delegates to ViewabilityAssets, which throws if no Application was set or no candidate asset
     * is readable. An empty result is not cached, so the next call tries again.
     */
    public String getScript() {
        if (TextUtils.isEmpty(scriptContent)) {
            scriptContent = ViewabilityAssets.getScript();
        }
        return scriptContent;
    }

    @Override
    public void activateOmid(Application application) {
        Omid.activate(application);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void notifyMediaEvent(Enum eventType, Object mediaEvents) {
        // A null handle or any non-MediaEvents object is ignored without error.
        if (!(mediaEvents instanceof MediaEvents)) {
            return;
        }
        // MediaEventType constants that have no case below leave the switch without any SDK call.
        MediaEventType type = (MediaEventType) eventType;
        switch (type) {
            case FIRST_QUARTILE:
                ((MediaEvents) mediaEvents).firstQuartile();
                break;
            case MIDPOINT:
                ((MediaEvents) mediaEvents).midpoint();
                break;
            case THIRD_QUARTILE:
                ((MediaEvents) mediaEvents).thirdQuartile();
                break;
            case COMPLETE:
                ((MediaEvents) mediaEvents).complete();
                break;
            case PAUSE:
                ((MediaEvents) mediaEvents).pause();
                break;
            case RESUME:
                ((MediaEvents) mediaEvents).resume();
                break;
            case BUFFER_START:
                ((MediaEvents) mediaEvents).bufferStart();
                break;
            case BUFFER_FINISH:
                ((MediaEvents) mediaEvents).bufferFinish();
                break;
            case SKIPPED:
                ((MediaEvents) mediaEvents).skipped();
                break;
            // A click is reported as a user interaction of type CLICK rather than as a separate
            // playback event.
            case CLICK:
                ((MediaEvents) mediaEvents).adUserInteraction(InteractionType.CLICK);
                break;
        }
    }

    @Override
    public void notifyLoaded(Object adEvents) {
        if (adEvents instanceof AdEvents) {
            ((AdEvents) adEvents).loaded();
        }
    }

    @Override
    public void notifyLoadedWithProperties(Object adEvents, Object properties) {
        // Both arguments must have the SDK types; if either does not, loaded is not reported at
        // all.
        if (adEvents instanceof AdEvents && properties instanceof VastProperties) {
            ((AdEvents) adEvents).loaded((VastProperties) properties);
        }
    }

    @Override
    public void notifyImpression(Object adEvents) {
        if (adEvents instanceof AdEvents) {
            ((AdEvents) adEvents).impressionOccurred();
        }
    }

    @Override
    public void notifyMediaStart(Object mediaEvents, float duration, float volume) {
        if (mediaEvents instanceof MediaEvents) {
            ((MediaEvents) mediaEvents).start(duration, volume);
        }
    }

    @Override
    public void notifyVolumeChange(Object mediaEvents, float volume) {
        if (mediaEvents instanceof MediaEvents) {
            ((MediaEvents) mediaEvents).volumeChange(volume);
        }
    }

    @Override
    public boolean isActive() {
        return Omid.isActive();
    }

    @Override
    public Object createSessionConfiguration() {
        // Fixed native video configuration. The impression is counted at begin-to-render, both
        // impression and media events are owned natively, and verification scripts are not
        // isolated.
        return AdSessionConfiguration.createAdSessionConfiguration(
                CreativeType.VIDEO,
                ImpressionType.BEGIN_TO_RENDER,
                Owner.NATIVE,
                Owner.NATIVE,
                false
        );
    }

    @Override
    public Object createSessionConfigurationFor(boolean isRendered, Object owner) {
        // With isRendered true and Owner.JAVASCRIPT, creative and impression types are defined by
        // JavaScript, which owns both impression and media events. With isRendered false, it is
        // HTML display at begin-to-render, the given owner owns impressions, and no one owns media
        // events.
        return AdSessionConfiguration.createAdSessionConfiguration(
                isRendered ? CreativeType.DEFINED_BY_JAVASCRIPT : CreativeType.HTML_DISPLAY,
                isRendered ? ImpressionType.DEFINED_BY_JAVASCRIPT : ImpressionType.BEGIN_TO_RENDER,
                (Owner) owner,
                isRendered ? (Owner) owner : Owner.NONE,
                false
        );
    }

    @Override
    public Object createPartner() {
        // Stores the new partner so getPartner and createHtmlContext can reuse it afterwards.
        partner = Partner.createPartner(getPartnerName(), getPartnerVersion());
        return partner;
    }

    @Override
    public Object createNativeContext(List resources) {
        List<VerificationScriptResource> list = new ArrayList<>();
        // Each VerificationResource becomes a script resource carrying its vendor key, URL and
        // parameters, in list order. An empty list gives a context with no verification scripts.
        for (VerificationResource resource : (List<VerificationResource>) resources) {
            list.add(VerificationScriptResource.createVerificationScriptResourceWithParameters(
                    resource.getVendorKey(), resource.getResourceUrl(), resource.getParameters()
            ));
        }
        // A fresh partner is created for every native context
        return AdSessionContext.createNativeAdSessionContext(
                (Partner) createPartner(),
                getScript(),
                list,
                customReferenceData,
                contentUrl
        );
    }

    @Override
    public Object createHtmlContext(WebView webView) {
        // Reuses the partner from the most recent createPartner or createNativeContext call
        // instead of creating one.
        return AdSessionContext.createHtmlAdSessionContext(
                (Partner) getPartner(),
                webView,
                contentUrl,
                customReferenceData
        );
    }

    @Override
    public void startSession(Object session) {
        if (session instanceof AdSession) {
            ((AdSession) session).start();
        }
    }

    @Override
    public void finishSession(Object session) {
        if (session instanceof AdSession) {
            ((AdSession) session).finish();
        }
    }

    @Override
    public void registerAdView(Object session, View view) {
        if (session instanceof AdSession) {
            ((AdSession) session).registerAdView(view);
        }
    }

    @Override
    public void addFriendlyObstruction(Object session, View view, Enum type, String reason) {
        if (session instanceof AdSession) {
            FriendlyObstructionPurpose purpose = FriendlyObstructionPurpose.OTHER;
            // Only VIDEO_CONTROLS maps to its own purpose; every other type, including null,
            // becomes OTHER.
            if (type == ObstructionType.VIDEO_CONTROLS) {
                purpose = FriendlyObstructionPurpose.VIDEO_CONTROLS;
            }
            ((AdSession) session).addFriendlyObstruction(view, purpose, reason);
        }
    }

    @Override
    public Object createAdEvents(Object session) {
        // Unlike the notify methods, this casts without a type check, so a non-null non-AdSession
        // argument throws ClassCastException. The tracker catches that exception in its callers.
        return AdEvents.createAdEvents((AdSession)session);
    }

    @Override
    public Object createMediaEvents(Object session) {
        return MediaEvents.createMediaEvents((AdSession)session);
    }

    @Override
    public Object createVastProperties() {
        // Non-skippable media with autoplay false and standalone position.
        return VastProperties.createVastPropertiesForNonSkippableMedia(false, Position.STANDALONE);
    }

    @Override
    public Object createAdSession(Object configuration, Object sessionContext) {
        return AdSession.createAdSession((AdSessionConfiguration) configuration, (AdSessionContext) sessionContext);
    }

    @Override
    public Object getPartner() {
        return partner;
    }

    @Override
    public Object createSkippableVastProperties(Integer skipOffset) {
        // A null offset is passed as -1, and an integer offset of 5 becomes 5.0f. Autoplay is
        // false and the position is standalone, as in the non-skippable case.
        return VastProperties.createVastPropertiesForSkippableMedia(
                skipOffset != null ? skipOffset.floatValue() : -1,
                false,
                Position.STANDALONE
        );
    }
}
