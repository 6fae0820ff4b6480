/*
 * Wraps CameraX so that one device camera streams its preview into a SurfaceTexture supplied by
 * the caller. initialize must finish before any binding, because it fills in the camera provider
 * asynchronously. The surface provider should be registered before setFacing or toggleCamera is
 * called. Those calls store currentFacing, rebind or unbind the camera, and then report the result
 * to onStateChangedListener as a CameraState. A failed bind resets currentFacing to OFF before the
 * listener is notified.
 */
package com.garnodex.app.camera

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.Log
import android.util.Size
import android.view.Surface
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * CameraManager wraps Android CameraX API to initialize and control the physical device camera.
 * It binds the camera preview to a surface texture supplied by a registered provider.
 */
class CameraManager(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) {
    companion object {
        private const val TAG = "Garnodex_Camera"
    }

    /**
     * Stays null until the future in initialize completes. Until then, bindCamera returns without
     * binding anything.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private val cameraExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    private var currentFacing: CameraFacing = CameraFacing.FRONT

    var onStateChangedListener: ((CameraState) -> Unit)? = null
    /**
     * Invoked lazily each time CameraX asks for a surface, not at registration time. If it is
     * unset when asked, the request is declined.
     */
    private var surfaceTextureProvider: (() -> SurfaceTexture)? = null

    /**
     * Initializes the CameraX provider and invokes onReady once it is available.
     */
    fun initialize(onReady: () -> Unit) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

        // The listener runs on the main thread. onReady is called only if get() succeeds; a
        // failure is only logged.
        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()
                Log.d(TAG, "CameraX initialized successfully.")
                onReady()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to initialize CameraX", e)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Registers a provider for the surface texture that CameraX renders the preview into.
     */
    fun setSurfaceTextureProvider(provider: () -> SurfaceTexture) {
        surfaceTextureProvider = provider
    }

    /**
     * Toggles between Front and Back camera.
     */
    fun toggleCamera() {
        // Coming from OFF, a toggle always resumes on the front camera.
        val nextFacing = when (currentFacing) {
            CameraFacing.FRONT -> CameraFacing.BACK
            CameraFacing.BACK -> CameraFacing.FRONT
            CameraFacing.OFF -> CameraFacing.FRONT
        }
        setFacing(nextFacing)
    }

    /**
     * Switches to the requested camera, or unbinds all cameras when OFF is requested.
     */
    fun setFacing(facing: CameraFacing) {
        currentFacing = facing
        if (facing == CameraFacing.OFF) {
            cameraProvider?.unbindAll()
        } else {
            bindCamera()
        }
        // Runs after binding so that a bind failure, which sets currentFacing to OFF, is what the
        // listener sees.
        notifyState()
    }

    private fun bindCamera() {
        val provider = cameraProvider ?: return

        try {
            // Clears any earlier binding so that switching cameras never leaves two use cases
            // attached to the lifecycle.
            provider.unbindAll()

            val cameraSelector = when (currentFacing) {
                CameraFacing.FRONT -> CameraSelector.DEFAULT_FRONT_CAMERA
                CameraFacing.BACK -> CameraSelector.DEFAULT_BACK_CAMERA
                CameraFacing.OFF -> return
            }

            preview = Preview.Builder()
                .setTargetResolution(Size(1280, 720))
                .build()

            // Each request gets a new Surface wrapping the shared texture. It is released once
            // CameraX reports it is done with it.
            preview!!.setSurfaceProvider { request ->
                val surfaceTexture = surfaceTextureProvider?.invoke()
                if (surfaceTexture != null) {
                    val surface = Surface(surfaceTexture)
                    request.provideSurface(surface, ContextCompat.getMainExecutor(context)) {
                        surface.release()
                    }
                } else {
                    request.willNotProvideSurface()
                }
            }

            provider.bindToLifecycle(lifecycleOwner, cameraSelector, preview)
            Log.d(TAG, "Bound CameraX to $currentFacing")

        } catch (e: Exception) {
            Log.e(TAG, "Error binding camera lifecycle", e)
            // Nothing is bound now, so the state reports OFF rather than streaming.
            currentFacing = CameraFacing.OFF
        }
    }

    private fun notifyState() {
        onStateChangedListener?.invoke(
            CameraState(
                facing = currentFacing,
                isTorchOn = false,
                isStreaming = currentFacing != CameraFacing.OFF
            )
        )
    }

    fun release() {
        // Also unbinds the camera, so the preview stops regardless of lifecycle state.
        cameraExecutor.shutdown()
        cameraProvider?.unbindAll()
    }

    fun getCurrentFacing(): CameraFacing = currentFacing
}
