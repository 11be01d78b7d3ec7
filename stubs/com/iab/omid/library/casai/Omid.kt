// Stand-in for the OM SDK: activation is a flag; nothing is measured.
package com.iab.omid.library.casai

import android.content.Context

object Omid {
    private var active = false

    @JvmStatic
    fun activate(context: Context) {
        active = true
    }

    @JvmStatic
    fun isActive(): Boolean = active
}
