/*
 * Checks that ViewabilityAssets reads the OMID script through the Application once and then serves
 * it from a static cache, and that the ad HTML can be read.
 */
package com.velvovik.exchange.sdk.viewability

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewabilityAssetsTest {
    @Before
    fun clearCachedScript() {
        // Clears the static cache by reflection so each test starts with no script read.
        ViewabilityAssets::class.java.getDeclaredField("cachedScript").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun scriptIsReadOnceAndAdHtmlIsRead() {
        ViewabilityAssets.setApplication(RuntimeEnvironment.getApplication())
        val script = ViewabilityAssets.getScript()
        assertTrue(script.contains("omidServiceLoaded"))
        assertTrue(ViewabilityAssets.loadAdHtml().contains("<body>"))

        ViewabilityAssets.setApplication(null)
        // The cached script still comes back with the Application cleared.
        assertEquals(script, ViewabilityAssets.getScript())
    }

    @Test
    fun scriptNeedsAnApplication() {
        ViewabilityAssets.setApplication(null)
        assertThrows(IllegalStateException::class.java) { ViewabilityAssets.getScript() }
    }
}
