package com.garnodex.app.camera

/**
 * CameraState represents live attributes of the camera.
 */
data class CameraState(
    val facing: CameraFacing = CameraFacing.FRONT,
    val isTorchOn: Boolean = false,
    val isStreaming: Boolean = true
)
