// Stand-in for the mediation host SDK's error and network registry: only what the adapters call.
package com.cleversolutions.ads

class AdError(val code: Int, val message: String)

object AdNetwork {
    /**
     * The networks that the host has marked active; it fills this set.
     */
    val activeNetworks = mutableSetOf<String>()

    fun isActiveNetwork(name: String): Boolean = name in activeNetworks
}
