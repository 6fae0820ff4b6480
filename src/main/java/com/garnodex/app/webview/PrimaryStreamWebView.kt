package com.garnodex.app.webview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.garnodex.app.bridge.NativeWebBridge
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Primary WebView layer, configured to host external streaming chat platforms.
 */
class PrimaryStreamWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    /**
     * This stays empty if the asset cannot be read, and injectWebRTCHook then does nothing.
     */
    private var hookScriptContent: String = ""

    /**
     * Origin of the site that loadMeetMe opened; only its pages get the bridge and media access.
     */
    private var trustedOrigin: String? = null
    private var bridge: NativeWebBridge? = null

    companion object {
        private const val TAG = "Garnodex_PrimaryWeb"
        private const val USER_AGENT_MOBILE_CHROME = "Mozilla/5.0 (Linux; Android 14; Pixel 8 Pro) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/128.0.0.0 Mobile Safari/537.36"
        private const val DEFAULT_MEETME_URL = "https://www.meetme.com"
    }

    init {
        loadHookScript()
        setupWebSettings()
    }

    private fun loadHookScript() {
        try {
            val inputStream = context.assets.open("hooks/webrtc_hook.js")
            val reader = BufferedReader(InputStreamReader(inputStream))
            hookScriptContent = reader.readText()
            reader.close()
            Log.d(TAG, "Loaded WebRTC Hook script (${hookScriptContent.length} bytes).")
        } catch (e: Exception) {
            Log.e(TAG, "Failed reading webrtc_hook.js asset", e)
        }
    }

    private fun setupWebSettings() {
        // Attach optimized WebChromeClient to auto-grant camera/mic to the loaded site
        webChromeClient = GarnodexWebChromeClient("MeetMe_Primary") { trustedOrigin }

        // Attach WebViewClient to inject the WebRTC hook on every page load
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // A page of another origin, reached by navigation, may not call the bridge
                bridge?.isPageTrusted = trustedOrigin != null && GarnodexWebChromeClient.originOf(url) == trustedOrigin
                // The hook runs at page start and again at finish, so the script must tolerate
                // being evaluated twice per load.
                injectWebRTCHook()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Inject again once the page has finished loading
                injectWebRTCHook()
            }
        }

        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            mediaPlaybackRequiresUserGesture = false
            allowFileAccess = true
            allowContentAccess = true
            userAgentString = USER_AGENT_MOBILE_CHROME
            cacheMode = WebSettings.LOAD_DEFAULT
            loadsImagesAutomatically = true
        }
    }

    /**
     * Attaches the JavaScript Bridge allowing MeetMe JS to call Android natives.
     */
    fun attachBridge(bridge: NativeWebBridge) {
        // The reference is kept so onPageStarted can update isPageTrusted on each navigation.
        this.bridge = bridge
        // Register bridge under both names
        addJavascriptInterface(bridge, "AndroidNativeBridge")
        addJavascriptInterface(bridge, "GarnodexNativeBridge")
    }

    /**
     * Injects the WebRTC hook script into the current WebView.
     */
    private fun injectWebRTCHook() {
        if (hookScriptContent.isNotEmpty()) {
            evaluateJavascript(hookScriptContent) { result ->
                Log.d(TAG, "Injected WebRTC hook script result: $result")
            }
        }
    }

    /**
     * Loads MeetMe URL.
     */
    fun loadMeetMe(customUrl: String? = null) {
        // A null customUrl falls back to the default site.
        val url = customUrl ?: DEFAULT_MEETME_URL
        Log.d(TAG, "Loading MeetMe interface: $url")
        // This is set before loadUrl so the first onPageStarted and any permission request compare
        // against the new origin.
        trustedOrigin = GarnodexWebChromeClient.originOf(url)
        loadUrl(url)
    }

    /**
     * Sends state synchronization to JavaScript inside the WebView.
     */
    fun syncBRBState(isBRB: Boolean) {
        // The Boolean is inserted as a true or false literal. The guard makes the call do nothing
        // on pages without the controller.
        val js = "if (window.GarnodexController) { window.GarnodexController.setBRBMode($isBRB); }"
        evaluateJavascript(js, null)
    }

    fun syncCameraFacing(facing: String) {
        // Escape so the value stays inside the single-quoted JS string
        val escaped = facing.replace("\\", "\\\\").replace("'", "\\'")
        val js = "if (window.GarnodexController) { window.GarnodexController.setCameraFacing('$escaped'); }"
        evaluateJavascript(js, null)
    }

    fun syncOverlayVisibility(visible: Boolean) {
        val js = "if (window.GarnodexController) { window.GarnodexController.setOverlayVisibility($visible); }"
        evaluateJavascript(js, null)
    }

    fun syncOverlayVolume(volume: Float) {
        // The Float is inserted as its decimal text, for example 0.5f becomes 0.5.
        val js = "if (window.GarnodexController) { window.GarnodexController.setOverlayVolume($volume); }"
        evaluateJavascript(js, null)
    }
}
