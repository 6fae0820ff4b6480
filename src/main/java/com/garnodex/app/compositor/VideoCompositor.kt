package com.garnodex.app.compositor

import android.graphics.SurfaceTexture
import com.garnodex.app.camera.CameraFacing
import com.garnodex.app.camera.CameraManager

/**
 * VideoCompositor holds the stream's video state: the camera texture, the BRB pause and the
 * overlay's visibility.
 */
class VideoCompositor(private val cameraManager: CameraManager) {

    /**
     * The texture that the camera preview renders into; the compositor keeps it for its lifetime.
     */
    private val cameraTexture = SurfaceTexture(false)

    var isPrivacyPauseActive = false

    /**
     * Starts visible, as the HUD's overlay toggle does.
     */
    var isOverlayVisible = true

    init {
        // The camera fetches the texture through this provider. Without a compositor, its surface
        // requests are declined (see CameraManagerTest).
        cameraManager.setSurfaceTextureProvider { cameraTexture }
    }

    fun getCameraFacing(): CameraFacing = cameraManager.getCurrentFacing()
}
