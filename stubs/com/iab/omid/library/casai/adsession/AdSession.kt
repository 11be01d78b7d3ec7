// Stand-in for the OM SDK's ad sessions: each factory holds its arguments, and a session records
// what it is told, so a caller can read it.
package com.iab.omid.library.casai.adsession

import android.view.View
import android.webkit.WebView
import com.iab.omid.library.casai.adsession.media.VastProperties

enum class CreativeType { VIDEO, HTML_DISPLAY, DEFINED_BY_JAVASCRIPT }

enum class ImpressionType { BEGIN_TO_RENDER, DEFINED_BY_JAVASCRIPT }

enum class Owner { NATIVE, JAVASCRIPT, NONE }

enum class FriendlyObstructionPurpose { VIDEO_CONTROLS, OTHER }

data class Partner(val name: String, val version: String) {
    companion object {
        @JvmStatic
        fun createPartner(name: String, version: String) = Partner(name, version)
    }
}

data class VerificationScriptResource(val vendorKey: String, val resourceUrl: String, val parameters: String?) {
    companion object {
        @JvmStatic
        fun createVerificationScriptResourceWithParameters(vendorKey: String, resourceUrl: String, parameters: String?) =
            VerificationScriptResource(vendorKey, resourceUrl, parameters)
    }
}

data class AdSessionConfiguration(
    val creativeType: CreativeType,
    val impressionType: ImpressionType,
    val impressionOwner: Owner,
    val mediaEventsOwner: Owner,
    val isolateVerificationScripts: Boolean
) {
    companion object {
        @JvmStatic
        fun createAdSessionConfiguration(
            creativeType: CreativeType, impressionType: ImpressionType, impressionOwner: Owner,
            mediaEventsOwner: Owner, isolateVerificationScripts: Boolean
        ) = AdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner, isolateVerificationScripts)
    }
}

class AdSessionContext(
    val partner: Partner?,
    val script: String?,
    val resources: List<VerificationScriptResource>,
    val webView: WebView?,
    val customReferenceData: String?,
    val contentUrl: String?
) {
    companion object {
        @JvmStatic
        fun createNativeAdSessionContext(
            partner: Partner, script: String, resources: List<VerificationScriptResource>,
            customReferenceData: String?, contentUrl: String?
        ) = AdSessionContext(partner, script, resources, null, customReferenceData, contentUrl)

        @JvmStatic
        fun createHtmlAdSessionContext(partner: Partner?, webView: WebView, contentUrl: String?, customReferenceData: String?) =
            AdSessionContext(partner, null, emptyList(), webView, customReferenceData, contentUrl)
    }
}

class AdSession(val configuration: AdSessionConfiguration, val context: AdSessionContext) {
    var started = false
        private set
    var finished = false
        private set
    var adView: View? = null
        private set
    val obstructions = mutableMapOf<View, FriendlyObstructionPurpose>()

    /**
     * The ad and media events sent for this session, in order, with their values.
     */
    val events = mutableListOf<String>()

    fun start() {
        started = true
    }

    fun finish() {
        finished = true
    }

    fun registerAdView(view: View?) {
        adView = view
    }

    fun addFriendlyObstruction(view: View, purpose: FriendlyObstructionPurpose, reason: String?) {
        obstructions[view] = purpose
    }

    companion object {
        /**
         * This stub creates a session whether or not Omid.activate ran, while the OM SDK throws
         * IllegalStateException when a session is created before activation.
         */
        @JvmStatic
        fun createAdSession(configuration: AdSessionConfiguration, context: AdSessionContext) =
            AdSession(configuration, context)
    }
}

class AdEvents(private val session: AdSession) {
    fun loaded() {
        session.events += "loaded"
    }

    fun loaded(properties: VastProperties) {
        session.events += "loaded $properties"
    }

    fun impressionOccurred() {
        session.events += "impression"
    }

    companion object {
        /**
         * This stub makes a new AdEvents on every call, while the OM SDK throws
         * IllegalStateException when AdEvents already exists for the session.
         */
        @JvmStatic
        fun createAdEvents(session: AdSession) = AdEvents(session)
    }
}
