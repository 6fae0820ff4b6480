package com.garnodex.app.compositor

/**
 * AudioMixerManager keeps the overlay's volume, from 0 (muted) to 1 (full).
 */
class AudioMixerManager {

    private var overlayVolume = 1.0f

    fun getOverlayVolume(): Float = overlayVolume

    fun setOverlayVolume(volume: Float) {
        // Out-of-range input is clamped: 1.5 becomes 1 and -0.2 becomes 0.
        overlayVolume = volume.coerceIn(0f, 1f)
    }
}
