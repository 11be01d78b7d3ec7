// Stand-in for the mediation host SDK's entry point: only its settings, as the adapters read them.
package com.cleversolutions.ads.android

object CAS {
    val settings = Settings()

    class Settings {
        var debugMode = false
    }
}
