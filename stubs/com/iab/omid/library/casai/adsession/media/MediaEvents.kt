// Stand-in for the OM SDK's media events: each one is recorded, with its values, in its session.
package com.iab.omid.library.casai.adsession.media

import com.iab.omid.library.casai.adsession.AdSession

enum class InteractionType { CLICK }

enum class Position { STANDALONE }

data class VastProperties(val isSkippable: Boolean, val skipOffset: Float?, val isAutoPlay: Boolean, val position: Position) {
    companion object {
        @JvmStatic
        fun createVastPropertiesForSkippableMedia(skipOffset: Float, isAutoPlay: Boolean, position: Position) =
            VastProperties(true, skipOffset, isAutoPlay, position)

        @JvmStatic
        fun createVastPropertiesForNonSkippableMedia(isAutoPlay: Boolean, position: Position) =
            VastProperties(false, null, isAutoPlay, position)
    }
}

class MediaEvents(private val session: AdSession) {
    private fun record(event: String) {
        session.events += event
    }

    /**
     * Takes any values, whereas the OM SDK throws IllegalArgumentException for a duration of zero
     * or less or a volume outside 0 to 1.
     */
    fun start(duration: Float, volume: Float) = record("start $duration $volume")

    fun volumeChange(volume: Float) = record("volumeChange $volume")

    fun firstQuartile() = record("firstQuartile")

    fun midpoint() = record("midpoint")

    fun thirdQuartile() = record("thirdQuartile")

    fun complete() = record("complete")

    fun pause() = record("pause")

    fun resume() = record("resume")

    fun bufferStart() = record("bufferStart")

    fun bufferFinish() = record("bufferFinish")

    fun skipped() = record("skipped")

    fun adUserInteraction(type: InteractionType) = record("adUserInteraction $type")

    companion object {
        @JvmStatic
        fun createMediaEvents(session: AdSession) = MediaEvents(session)
    }
}
