// Stand-in for the Madex SDK: no ad server is reached. It resolves the publisher URL's host, as
// the SDK's first request would, and answers loads at once.
package sspnet.tech.core

import android.app.Activity
import sspnet.tech.unfiled.AdException
import java.net.InetAddress
import java.net.URI
import java.net.UnknownHostException

interface InitializationListener {
    fun onInitializeSuccess()

    fun onInitializeFailed(error: AdException?)
}

interface AdListener {
    fun onAdLoaded()

    fun onAdFailed(error: AdException?)
}

object SspnetCore {
    var debug = false
        private set
    val customParams = mutableMapOf<String, String>()
    var appId: String? = null
        private set
    private var initialized = false
    private val listeners = mutableMapOf<Int, AdListener>()

    fun getSdkVersion(): String = "1.7.1"

    fun enableDebug(debug: Boolean) {
        this.debug = debug
    }

    fun setCustomParams(key: String, value: String) {
        customParams[key] = value
    }

    fun isInitialized(): Boolean = initialized

    fun initialize(appId: String, listener: InitializationListener) {
        this.appId = appId
        val url = customParams["PUBLISHER_URL"]
        val host = runCatching { URI(url).host }.getOrNull()
            ?: return listener.onInitializeFailed(AdException("PUBLISHER_URL has no host: $url"))
        try {
            InetAddress.getByName(host)
        } catch (e: UnknownHostException) {
            return listener.onInitializeFailed(
                AdException("Unable to resolve host \"$host\": No address associated with hostname")
            )
        }
        initialized = true
        listener.onInitializeSuccess()
    }

    fun canLoadAd(type: Int, unitId: String): Boolean =
        initialized && (type == 1 || type == 3) && unitId.isNotEmpty()

    fun setInterstitialListener(listener: AdListener) {
        listeners[1] = listener
    }

    fun setRewardedListener(listener: AdListener) {
        listeners[3] = listener
    }

    fun loadAd(activity: Activity, type: Int, unitId: String) {
        val listener = listeners[type] ?: return
        if (activity.isFinishing) listener.onAdFailed(AdException("Activity is finishing: $unitId"))
        else listener.onAdLoaded()
    }
}
