package com.garnodex.app.webview

import android.net.Uri
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient

/**
 * Custom WebChromeClient to auto-grant camera, microphone and protected media permissions
 * in the background without showing prompt dialogs to the user, to the site that the app
 * itself loaded into the view (trustedOrigin); requests from any other origin are denied.
 */
class GarnodexWebChromeClient(
    private val clientName: String = "GarnodexWebView",
    private val trustedOrigin: () -> String?
) : WebChromeClient() {

    companion object {
        private const val TAG = "Garnodex_WebChrome"

        /**
         * The scheme://authority origin of a URL, or null when it has none.
         */
        fun originOf(url: String?): String? {
            val uri = Uri.parse(url ?: return null)
            // A URL with no scheme or host, such as about:blank, yields null, and a null origin
            // never gets media access.
            if (uri.scheme.isNullOrEmpty() || uri.authority.isNullOrEmpty()) return null
            return "${uri.scheme}://${uri.authority}".lowercase()
        }
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        if (request == null) return
        Log.d(TAG, "[$clientName] Received permission request for: ${request.resources.joinToString()}")
        
        val requestedResources = mutableListOf<String>()
        // Only the three media resources are kept, and anything else the page asked for is left
        // out of the grant.
        request.resources.forEach { resource ->
            when (resource) {
                PermissionRequest.RESOURCE_VIDEO_CAPTURE,
                PermissionRequest.RESOURCE_AUDIO_CAPTURE,
                PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID -> {
                    requestedResources.add(resource)
                }
            }
        }

        val origin = originOf(request.origin?.toString())
        // The request is denied when nothing grantable remains, when it has no origin, or when its
        // origin differs from trustedOrigin. A null trustedOrigin never matches, because origin is
        // non-null here.
        if (requestedResources.isNotEmpty() && origin != null && origin == trustedOrigin()) {
            // Auto-grant media capture access to the loaded site to prevent web prompts
            request.grant(requestedResources.toTypedArray())
            Log.d(TAG, "[$clientName] Auto-granted permissions: ${requestedResources.joinToString()}")
        } else {
            request.deny()
        }
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleMessage?.apply {
            Log.d(TAG, "[$clientName Console] ${message()} -- From line ${lineNumber()} of ${sourceId()}")
        }
        // Returning true marks the message as handled, so WebView does not also log it by default.
        return true
    }
}
