package com.garnodex.app.bridge

import android.webkit.JavascriptInterface
import com.garnodex.app.compositor.AudioMixerManager
import com.garnodex.app.compositor.VideoCompositor

/**
 * NativeWebBridge is a JavaScript-Native bridge.
 * It allows the web UIs running inside the WebViews to query state from the native side.
 */
class NativeWebBridge(
    private val videoCompositor: VideoCompositor,
    private val audioMixer: AudioMixerManager,
    private val onLogCallback: (String) -> Unit
) {

    /**
     * Set by the web view that exposes the bridge: true only while its page is on the site that
     * the app opened. Calls come on the script's thread, hence volatile.
     */
    @Volatile
    var isPageTrusted = false

    private fun requireTrustedPage() {
        if (!isPageTrusted) throw SecurityException("Native bridge called from an untrusted page")
    }

    /**
     * Called by JS to get the current camera facing state.
     */
    @JavascriptInterface
    fun getCameraFacing(): String {
        requireTrustedPage()
        // The enum name is lowercased, so JS receives "front", "back" or "off" and should compare
        // against those strings.
        return videoCompositor.getCameraFacing().name.lowercase()
    }

    /**
     * Called by JS to check if the privacy pause is active.
     */
    @JavascriptInterface
    fun isPrivacyPauseActive(): Boolean {
        requireTrustedPage()
        return videoCompositor.isPrivacyPauseActive
    }

    /**
     * Called by JS to check if the overlay is visible.
     */
    @JavascriptInterface
    fun isOverlayVisible(): Boolean {
        requireTrustedPage()
        return videoCompositor.isOverlayVisible
    }

    /**
     * Called by JS to query the current audio mixer overlay volume level.
     */
    @JavascriptInterface
    fun getOverlayVolume(): Float {
        requireTrustedPage()
        return audioMixer.getOverlayVolume()
    }

    /**
     * Called by JS when a WebRTC stream is requested; logs the requested constraints.
     */
    @JavascriptInterface
    fun onWebRTCStreamRequested(constraintsJson: String) {
        requireTrustedPage()
        // Only logs the constraints; no stream is created on the native side here.
        onLogCallback("MeetMe requested WebRTC stream: $constraintsJson")
    }

    /**
     * Generic logging callback for JS inside WebViews.
     */
    @JavascriptInterface
    fun log(message: String) {
        requireTrustedPage()
        // The prefix marks lines that came from page scripts so they can be told apart from native
        // log output.
        onLogCallback("[WebView JS] $message")
    }
}
