package com.garnodex.app.bridge

import android.webkit.JavascriptInterface

/**
 * OverlayConfigBridge forwards events from the overlay web app to native callbacks.
 */
class OverlayConfigBridge(
    private val onAlertTriggered: (payloadJson: String) -> Unit,
    private val onAudioPlaybackStateChanged: (Boolean) -> Unit
) {
    /**
     * Called by the overlay web app when an alert occurs; forwards the JSON payload.
     */
    @JavascriptInterface
    fun onAlert(payloadJson: String) {
        // The payload is passed on as an unparsed string; the callback owns any JSON parsing and
        // error handling.
        onAlertTriggered(payloadJson)
    }

    /**
     * Called by the overlay web app to notify the native side that audio playback
     * has started or stopped.
     */
    @JavascriptInterface
    fun onAudioState(isPlaying: Boolean) {
        // Invoked from a script call, so the callback may run off the main thread and must not
        // touch views directly.
        onAudioPlaybackStateChanged(isPlaying)
    }
}
