package com.garnodex.app.webview

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient

/**
 * Custom WebChromeClient to auto-grant camera, microphone and protected media permissions
 * in the background without showing prompt dialogs to the user.
 */
class GarnodexWebChromeClient(private val clientName: String = "GarnodexWebView") : WebChromeClient() {

    companion object {
        private const val TAG = "Garnodex_WebChrome"
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        if (request == null) return
        Log.d(TAG, "[$clientName] Received permission request for: ${request.resources.joinToString()}")
        
        val requestedResources = mutableListOf<String>()
        request.resources.forEach { resource ->
            when (resource) {
                PermissionRequest.RESOURCE_VIDEO_CAPTURE,
                PermissionRequest.RESOURCE_AUDIO_CAPTURE,
                PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID -> {
                    requestedResources.add(resource)
                }
            }
        }

        if (requestedResources.isNotEmpty()) {
            // Auto-grant all media capture access to prevent web prompts
            request.grant(requestedResources.toTypedArray())
            Log.d(TAG, "[$clientName] Auto-granted permissions: ${requestedResources.joinToString()}")
        } else {
            request.deny()
        }
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleMessage?.apply {
            Log.d(TAG, "[${this@GarnodexWebChromeClient.clientName} Console] ${message()} -- From line ${lineNumber()} of ${sourceId()}")
        }
        return true
    }
}
