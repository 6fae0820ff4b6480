package com.garnodex.app.webview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.webkit.WebSettings
import android.webkit.WebView
import com.garnodex.app.bridge.OverlayConfigBridge

/**
 * Transparent WebView for the overlay layer.
 * Touch events can be passed through to the views below it.
 */
class SecondaryOverlayWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "Garnodex_OverlayWeb"
    }

    /**
     * Defaults to true, so the overlay ignores touches until passthrough is switched off.
     */
    var isTouchPassthrough: Boolean = true
        set(value) {
            field = value
            Log.d(TAG, "Touch passthrough mode: $value")
        }

    /**
     * Origin of the overlay page that loadOverlayUrl opened; only it gets media access.
     */
    private var trustedOrigin: String? = null

    init {
        setupTransparentWebView()
    }

    private fun setupTransparentWebView() {
        // Essential for absolute transparency
        setBackgroundColor(Color.TRANSPARENT)
        setLayerType(LAYER_TYPE_HARDWARE, null)

        // Attach optimized WebChromeClient to auto-grant media capture permissions
        webChromeClient = GarnodexWebChromeClient("Overlay_Secondary") { trustedOrigin }

        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            mediaPlaybackRequiresUserGesture = false
            allowFileAccess = true
            // With no cache, refreshOverlay always fetches the overlay again from the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        // Make background transparent
        transparentBackground(settings)
    }

    private fun transparentBackground(webSettings: WebSettings) {
        try {
            setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exposes the config bridge to the overlay page as OverlayNativeBridge.
     */
    fun attachConfigBridge(bridge: OverlayConfigBridge) {
        addJavascriptInterface(bridge, "OverlayNativeBridge")
    }

    /**
     * Override touch event handling for smart touch passthrough.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The flag is checked on every event, so a change applies from the next touch onward.
        if (isTouchPassthrough) {
            return false // Not consumed, so the touch goes to the views below
        }
        return super.onTouchEvent(event)
    }

    /**
     * Loads the overlay URL.
     */
    fun loadOverlayUrl(url: String) {
        Log.d(TAG, "Loading Overlay URL: $url")
        // This is set before loadUrl so permission requests from the new page compare against its
        // origin.
        trustedOrigin = GarnodexWebChromeClient.originOf(url)
        loadUrl(url)
    }

    fun refreshOverlay() {
        Log.d(TAG, "Reloading overlay...")
        // trustedOrigin is not changed here, so a reload keeps the origin set by the last
        // loadOverlayUrl.
        reload()
    }
}
